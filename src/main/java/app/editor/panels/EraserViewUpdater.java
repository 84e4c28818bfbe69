/*
 * Runnable built with an EraserActivity and a stage number; run reads and changes the activity's
 * public views directly, so it must run on the UI thread. Stages 1, 2, 4 and 5 first hide
 * transitionView and clear its animation, while stage 3 instead hides the stage-five layout and
 * clears its four views' animations. A stage outside 1 to 5 changes nothing.
 */
package app.editor.panels;

import android.view.View;

import com.zennofen.cutcutphotoeditors.EraserActivity;

// Shows the views that belong to the given editing stage.
public class EraserViewUpdater implements Runnable {
    public final int stage;
    public final EraserActivity activity;

    @Override
    public void run() {
        // Each stage enables its own button and disables another. The pairs give the order
        // initial, 2, 3, 1, 4.
        if (stage == 2) {
            activity.transitionView.setVisibility(View.GONE);
            activity.transitionView.clearAnimation();
            // Stage 2 only animates stageTwoView and never changes its visibility, whereas stages
            // 1, 3 and 4 also set their layout VISIBLE before animating.
            activity.stageTwoView.startAnimation(activity.showAnimation);
            activity.stageTwoButton.setEnabled(true);
            activity.initialButton.setEnabled(false);
        }
        if (stage == 1) {
            activity.transitionView.setVisibility(View.GONE);
            activity.transitionView.clearAnimation();
            activity.stageOneLayout.setVisibility(View.VISIBLE);
            activity.stageOneLayout.startAnimation(activity.showAnimation);
            activity.stageOneView.startAnimation(activity.showAnimation);
            activity.stageOneButton.setEnabled(true);
            activity.stageThreeButton.setEnabled(false);
        }
        if (stage == 4) {
            activity.transitionView.setVisibility(View.GONE);
            activity.transitionView.clearAnimation();
            activity.stageFourLayout.setVisibility(View.VISIBLE);
            activity.stageFourLayout.startAnimation(activity.showAnimation);
            activity.stageFourView.startAnimation(activity.showAnimation);
            activity.stageFourButton.setEnabled(true);
            activity.stageOneButton.setEnabled(false);
        }
        if (stage == 3) {
            // Stage 3 leaves transitionView alone and undoes what stage 5 showed, clearing the
            // animation of each of the four stage-five views.
            activity.stageFiveLayout.setVisibility(View.GONE);
            activity.stageFiveFirstView.clearAnimation();
            activity.stageFiveSecondView.clearAnimation();
            activity.stageFiveThirdView.clearAnimation();
            activity.stageFiveFourthView.clearAnimation();
            activity.stageThreeLayout.setVisibility(View.VISIBLE);
            activity.stageThreeLayout.startAnimation(activity.showAnimation);
            activity.stageThreeView.startAnimation(activity.showAnimation);
            activity.stageThreeButton.setEnabled(true);
            activity.stageTwoButton.setEnabled(false);
        }
        // Stage 5 changes no button state; it reveals all four stage-five views together and hides
        // both stageFiveHiddenLayout and the stage-four layout that stage 4 had shown.
        if (stage == 5) {
            activity.transitionView.setVisibility(View.GONE);
            activity.transitionView.clearAnimation();
            activity.stageFiveLayout.setVisibility(View.VISIBLE);
            activity.stageFiveFirstView.startAnimation(activity.showAnimation);
            activity.stageFiveSecondView.startAnimation(activity.showAnimation);
            activity.stageFiveThirdView.startAnimation(activity.showAnimation);
            activity.stageFiveFourthView.startAnimation(activity.showAnimation);
            activity.stageFiveHiddenLayout.setVisibility(View.GONE);
            activity.stageFourLayout.setVisibility(View.GONE);
            activity.stageFourView.clearAnimation();
        }
    }

    public EraserViewUpdater(EraserActivity activity, int stage) {
        this.activity = activity;
        this.stage = stage;
    }
}

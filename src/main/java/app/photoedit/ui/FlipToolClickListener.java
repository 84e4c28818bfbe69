/*
 * Click listener that calls requestCrop on the TransformToolsView it was built with, ignoring
 * which view was clicked.
 */
package app.photoedit.ui;

import android.view.View;

import com.zennofen.cutcutphotoeditors.photoedit.TransformToolsView;

public class FlipToolClickListener implements View.OnClickListener {
    public final TransformToolsView toolsView;

    public FlipToolClickListener(TransformToolsView toolsView) {
        this.toolsView = toolsView;
    }

    @Override
    public void onClick(View view) {
        toolsView.requestCrop();
    }
}

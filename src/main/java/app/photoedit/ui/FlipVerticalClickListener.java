/*
 * Click listener that calls requestFlipVertical on the TransformToolsView given at construction;
 * the clicked view itself is not used.
 */
package app.photoedit.ui;

import android.view.View;

import com.zennofen.cutcutphotoeditors.photoedit.TransformToolsView;

public class FlipVerticalClickListener implements View.OnClickListener {
    public final TransformToolsView toolsView;

    public FlipVerticalClickListener(TransformToolsView toolsView) {
        this.toolsView = toolsView;
    }

    @Override
    public void onClick(View view) {
        toolsView.requestFlipVertical();
    }
}

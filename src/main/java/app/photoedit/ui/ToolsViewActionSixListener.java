/*
 * Click listener that forwards every tap to the held tools view's selectTransform() and keeps no
 * other state.
 */
package app.photoedit.ui;

import android.view.View;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorToolsView;

public class ToolsViewActionSixListener implements View.OnClickListener {
    public final PhotoEditorToolsView toolsView;
    public ToolsViewActionSixListener(PhotoEditorToolsView v) { toolsView = v; }
    @Override public void onClick(View v) { toolsView.selectTransform(); }
}

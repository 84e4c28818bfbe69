/*
 * Click listener that forwards every tap to the held tools view's toggleFit() and keeps no other
 * state.
 */
package app.photoedit.ui;

import android.view.View;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorToolsView;

public class ToolsViewActionOneListener implements View.OnClickListener {
    public final PhotoEditorToolsView toolsView;
    public ToolsViewActionOneListener(PhotoEditorToolsView v) { toolsView = v; }
    @Override public void onClick(View v) { toolsView.toggleFit(); }
}

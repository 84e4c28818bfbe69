/*
 * Any click on the view this is attached to calls selectSticker on the held tools view; the
 * clicked view itself is not used.
 */
package app.photoedit.ui;

import android.view.View;

import com.zennofen.cutcutphotoeditors.photoedit.PhotoEditorToolsView;

public class ToolsViewClickListener implements View.OnClickListener {
    public final PhotoEditorToolsView toolsView;

    public ToolsViewClickListener(PhotoEditorToolsView toolsView) {
        this.toolsView = toolsView;
    }

    @Override
    public void onClick(View view) {
        this.toolsView.selectSticker();
    }
}

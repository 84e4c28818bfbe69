/*
 * Click listener that forwards each click to its BottomDetailBar's onLeftClick, ignoring which
 * view was clicked.
 */
package app.editor.panels;

import android.view.View;

import com.zennofen.cutcutphotoeditors.BottomDetailBar;

public class DetailBarShowClickListener implements View.OnClickListener {
    public final BottomDetailBar bar;

    public  void onClick(View v){
        bar.onLeftClick();
    }

    public DetailBarShowClickListener(BottomDetailBar bar) {
        this.bar=bar;
    }
}

/*
 * Click listener that forwards each click to its BottomDetailBar's onRightClick, ignoring which
 * view was clicked.
 */
package app.editor.panels;

import android.view.View;

import com.zennofen.cutcutphotoeditors.BottomDetailBar;

public class DetailBarHideClickListener implements View.OnClickListener {
    public final BottomDetailBar bar;

    public  void onClick(View v){
        bar.onRightClick();
    }

    public DetailBarHideClickListener(BottomDetailBar bar) {
        this.bar=bar;
    }
}

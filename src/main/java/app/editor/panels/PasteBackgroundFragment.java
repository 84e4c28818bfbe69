/*
 * Shows a background picker made of a pager of titled tabs plus two icons, one opening a system
 * image chooser and one opening a colour wheel dialog. Results go to the host activity through
 * Callback as a tab title, a #RRGGBB colour code or an image Uri. Tab titles are rebuilt in
 * onViewCreated, copied into the adapter and read back by PageChangeListener by page position. For
 * that reason tabTitles and the adapter's titles must stay in the same order.
 */
package app.editor.panels;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zennofen.cutcutphotoeditors.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.helpers.ViewUtils;

public class PasteBackgroundFragment extends Fragment implements View.OnClickListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TitlesPagerAdapter adapter;
    /**
     * Index i holds the title of pager page i, and onPageSelected looks titles up by that
     * position.
     */
    public List<String> tabTitles = new ArrayList<>();
    /**
     * Host activity, set in onAttach only when it implements Callback; while this is null, every
     * result is dropped.
     */
    public Callback listener;
    public ImageView imageIcon, colorIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paste_background, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Callback) {
            listener = (Callback) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        viewPager= view.findViewById(R.id.viewPager);
        tabLayout= view.findViewById(R.id.tabLayout);

        imageIcon= view.findViewById(R.id.imgImageIcon);
        colorIcon= view.findViewById(R.id.imgColorIcon);

        imageIcon.setOnClickListener(this);
        colorIcon.setOnClickListener(this);


        adapter= new TitlesPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Tabs are built from the adapter's pages, so their text follows whatever titles the
        // adapter holds.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // Unselected tab text is white, and the selected tab uses the accent colour.
        tabLayout.setTabTextColors(Color.WHITE,getContext().getResources().getColor(R.color.moduleColorAccent));

        // register the page listener on the pager's listener list
        viewPager.addOnPageChangeListener(new PageChangeListener());

        // "Local" is always added first, so page 0 is always that tab and any parsed titles follow
        // it. The list is emptied first, since a recreated view runs this again on the same
        // fragment.
        tabTitles.clear();
        tabTitles.add("Local");

        Gson parser = new Gson();
        ViewUtils.ensureInstance();
        // Gson returns null for a null input string, so the key loop below adds nothing and Local
        // stays the only tab.
        JsonObject json = parser.fromJson((String) null, JsonObject.class);

        if(json!=null) {
            for(String title: json.keySet()){
                tabTitles.add(title);
            }
        }

        // hand the titles to the adapter and notify its observers
        adapter.titles.clear();
        adapter.titles.addAll(tabTitles);
        adapter.notifyDataSetChanged();

        // The list always holds Local at this point, so the pager always resets to page 0.
        if(tabTitles.size()>0)
            viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.imgImageIcon){
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            Intent chooser = Intent.createChooser(intent, getString(R.string.select_picture_title));
            // Request code 1001 is the code that onActivityResult checks for.
            startActivityForResult(chooser, 1001);
        }else if(v.getId()==R.id.imgColorIcon){
            // getContext is null once the fragment is detached, and in that case no dialog is
            // shown.
            if(getContext()!=null) {
                ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(getContext());
                builder.setTitle(R.string.choose_color);
                builder.initialColor(Color.WHITE);
                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                builder.density(12);
                builder.setPositiveButton(R.string.OK, new ColorPickedListener());
                builder.setNegativeButton(R.string.cancel, new PasteCancelListener());
                builder.build().show();
            }
        }
    }

    /**
     * Cancel only closes the dialog and sends nothing to the host.
     */
    public class PasteCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    public class ColorPickedListener implements ColorPickerClickListener {
        @Override
        public void onClick(DialogInterface dialog, int color, Integer[] allColors) {
            // Masking with 0xFFFFFF drops alpha, and %06X pads the result to six hex digits, so
            // 0x800000FF becomes #0000FF.
            String colorCode = String.format("#%06X", (0xFFFFFF & color));

            if(listener!=null)
                listener.onColorSelected(colorCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 1001 with a non-null Intent reaches the host; a
        // cancelled pick sends nothing.
        if(requestCode==1001 && resultCode== Activity.RESULT_OK){
            if(data!=null){
                if(listener!=null) {
                    listener.onImagePicked(data.getData());
                }
            }
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Position indexes tabTitles, which matches the adapter's page order because the
            // adapter was filled from it.
            if(listener!=null)
                listener.onTabSelected(tabTitles.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Implemented by the host activity to receive the tab title, the #RRGGBB colour string or the
     * picked image Uri.
     */
    public interface  Callback{
        void onTabSelected(String tabName);
        void onColorSelected(String colorCode);
        void onImagePicked(Uri imageUri);
    }
}

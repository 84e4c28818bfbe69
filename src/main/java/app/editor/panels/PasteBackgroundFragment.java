package app.editor.panels;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zennofen.cutcutphotoeditors.R;

import java.util.ArrayList;
import java.util.List;

public class PasteBackgroundFragment extends Fragment implements View.OnClickListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TitlesPagerAdapter adapter;
    public List<String> tabTitles = new ArrayList<>();
    public Callback listener;
    public ImageView imageIcon, colorIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paste_background, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is set only when the host implements Callback. Otherwise every callback is
        // skipped by its null check.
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


        adapter= new TitlesPagerAdapter(h());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setSelectedTabIndicatorColor(0xFFFFFFFF);
        tabLayout.setTabTextColors(TabLayout.f(0xFFFFFFFF,i().getResources().getColor(R.color.moduleColorAccent)));

        // register the page listener on the pager's listener list
        if (viewPager.S == null) {
            viewPager.S = new ArrayList<>();
        }
        viewPager.S.add(new PageChangeListener());

        // "Local" is always added first, so page 0 is always that tab and any parsed titles follow
        // it.
        tabTitles.add("Local");

        c.f.d.i parser = new c.f.d.i();
        c.f.b.b.a_2.E();
        Object parsed = parser.c(null, c.f.d.q.class);
        c.f.d.q json = (c.f.d.q) c.f.b.b.a_2.N(c.f.d.q.class).cast(parsed);

        // When the parse yields null, only the "Local" tab is shown.
        if(json!=null) {
            for(String n: json.j()){
                tabTitles.add(n);
            }
        }

        // hand the titles to the adapter and notify its observers
        adapter.titles.clear();
        adapter.titles.addAll(tabTitles);
        // The observer is read and called under the adapter's lock, so it cannot change between
        // the null check and the call.
        synchronized (adapter) {
            DataSetObserver observer = adapter.b;
            if (observer != null) {
                observer.onChanged();
            }
        }
        adapter.a.notifyChanged();

        if(tabTitles.size()>0)
            viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.imgImageIcon){
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            Intent chooser = Intent.createChooser(intent, x(R.string.select_picture_title));
            b.m.a.i host = t;
            if (host == null) {
                throw new IllegalStateException("Fragment " + this + " not attached to Activity");
            }
            // Request code 1001 is what onActivityResult checks for the picked image.
            host.m(this, chooser, 1001, null);
        }else if(v.getId()==R.id.imgColorIcon){
            if(i()!=null) {
                Context context = i();
                c.d.a.h.b_2 builder = new c.d.a.h.b_2(context);
                builder.g(R.string.choose_color);
                builder.e(0xFFFFFFFF);
                builder.h(c.d.a.c_2.b_2.FLOWER);
                builder.c_4.setDensity(12);
                builder.f(R.string.OK, new ColorPickedListener());
                builder.a.b(R.string.cancel, new PasteCancelListener());
                builder.a().show();
            }
        }
    }

    public class PasteCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    public class ColorPickedListener implements c.d.a.h.a_2 {
        @Override
        public void a(DialogInterface dialog, int color, Integer[] allColors) {
            // Alpha is dropped and six hex digits are always written. For example, 0xFF3366CC
            // gives "#3366CC" and 0xFF0000FF gives "#0000FF".
            String colorCode = String.format("#%06X", (0xFFFFFF & color));

            if(listener!=null)
                listener.onColorSelected(colorCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 must match the request code passed when the image chooser was started.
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
        public void c(int position) {

            // The position indexes tabTitles, which must stay in step with the titles given to the
            // adapter.
            if(listener!=null)
                listener.onTabSelected(tabTitles.get(position));
        }

        @Override
        public void b(int state) {

        }
    }

    public interface  Callback{
        void onTabSelected(String tabName);
        void onColorSelected(String colorCode);
        void onImagePicked(Uri imageUri);
    }
}

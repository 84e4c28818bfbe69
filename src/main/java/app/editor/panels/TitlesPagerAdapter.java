/*
 * Feeds a pager one freshly built page per string in titles and uses the same string as the tab
 * label. Only the current page is resumed.
 */
package app.editor.panels;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The background panel's pages: one BackgroundListFragment per tab title, handed to it under
 * "title_key".
 */
public class TitlesPagerAdapter extends FragmentStatePagerAdapter {

    public List<String> titles = new ArrayList<>();

    public TitlesPagerAdapter(FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // Pages can be rebuilt by the state adapter, so the title is passed through arguments
        // rather than a field.
        Bundle args = new Bundle();
        args.putString("title_key", titles.get(position));
        BackgroundListFragment fragment = new BackgroundListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

/*
 * Shows a horizontal strip of filters with preview thumbnails and an intensity seek bar, working
 * with a host that implements FilterListener. Each time the view is created, ThumbnailLoadTask
 * pairs FilterConstants names and configs into FilterItems on a background thread and asks the
 * host to render thumbnails. Back on the main thread it swaps the new list into the adapter,
 * recycling the old thumbnails, and the progress bar is visible during the load. Intensity changes
 * go to the host when one is attached.
 */
package app.photoedit.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennofen.cutcutphotoeditors.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FilterFragment extends Fragment implements FilterPickListener
{
    public FilterAdapter filterAdapter;
    public SeekBar intensitySeekBar;
    public RecyclerView filtersRecycler;
    public FilterListener filterListener;
    public ProgressBar progressBar;

    public SeekBar.OnSeekBarChangeListener intensityListener = new IntensityListener();

    public interface FilterListener
    {
        void onIntensityChanged(int intensity);

        void onFilterItemChanged(FilterItem filterItem, int position);

        Bitmap getFilterBitmap(String config);

        List<Bitmap> generateThumbnails(List<FilterItem> filterItems);
    }

    public FilterFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The adapter is made once per fragment, so it and its list outlive the view; every new
        // view is bound to this same adapter.
        filterAdapter = new FilterAdapter(FilterFragment.this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        intensitySeekBar = view.findViewById(R.id.seekBarIntensity);
        filtersRecycler = view.findViewById(R.id.recyclerViewFilters);
        progressBar = view.findViewById(R.id.progressBar);

        filtersRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        filtersRecycler.setAdapter(filterAdapter);
        intensitySeekBar.setOnSeekBarChangeListener(intensityListener);

        // The bar starts invisible; onPreExecute makes it visible and onPostExecute hides it with
        // GONE after the list is swapped in.
        progressBar.setVisibility(View.INVISIBLE);
        // A fresh load starts with every new view; the task reaches the host and this fragment
        // only through weak references.
        new ThumbnailLoadTask(filterListener, FilterFragment.this).execute();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // If the host does not implement FilterListener the field stays null, and intensity
        // changes are then ignored.
        if (context instanceof FilterListener)
        {
            filterListener = (FilterListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_filters_editor, container, false);
    }

    public class ThumbnailLoadTask extends AsyncTask<String, Integer, List<FilterItem>>
    {
        /**
         * Weak references let the fragment and host be collected while the task runs; each step
         * reads them again with get().
         */
        public WeakReference<FilterListener> filterListenerRef;
        public WeakReference<FilterFragment> fragmentRef;

        public ThumbnailLoadTask(FilterListener listener, FilterFragment fragment)
        {
            filterListenerRef = new WeakReference<>(listener);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            FilterFragment fragment = fragmentRef.get();
            // onPreExecute runs on the main thread before doInBackground, so the view can be
            // changed here; isAdded skips that once the fragment has left its host.
            if (fragment.isAdded())
                fragment.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public List<FilterItem> doInBackground(String... strings)
        {

            // Runs on a worker thread and touches no views; the list follows the order of
            // FILTER_NAMES.
            String[] names = FilterConstants.FILTER_NAMES;
            List<FilterItem> filterItems = new ArrayList<>();

            // Items are paired by index, so FILTER_CONFIGS needs at least as many entries as
            // FILTER_NAMES.
            for (int i = 0; i < names.length; i++)
            {
                String name = names[i];
                String config = FilterConstants.FILTER_CONFIGS[i];
                filterItems.add(new FilterItem(name, config));
            }

            // The copy holds the same FilterItem objects, and it is this list that gets thumbnails
            // and is returned.
            List<FilterItem> filters = new ArrayList<>(filterItems);

            SharedInstanceHolder.getInstance();
            // generateThumbnails runs on this worker thread and must return at least one bitmap
            // per item in the same order, because thumbnails are matched by index: thumbs.get(2)
            // goes to the third filter.
            List<Bitmap> thumbs = filterListenerRef.get().generateThumbnails(filters);

            for (int i = 0; i < filters.size(); ++i)
            {
                filters.get(i).thumbnail = thumbs.get(i);
            }

            return filters;
        }

        @Override
        public void onPostExecute(List<FilterItem> filterItems)
        {
            // Runs on the main thread; every old item's thumbnail is recycled before the new list
            // replaces it, so those bitmaps must not be shown anywhere afterwards.
            super.onPostExecute(filterItems);
            FilterFragment fragment = fragmentRef.get();
            if (fragment.isAdded())
            {
                FilterAdapter filterAdapter = fragment.filterAdapter;
                for (FilterItem item : filterAdapter.filters)
                    item.thumbnail.recycle();

                filterAdapter.filters.clear();
                filterAdapter.filters = filterItems;
                // Rebinds all rows to the new items, which already carry their thumbnails.
                filterAdapter.notifyDataSetChanged();

            }
            // When the fragment is no longer added, the new list is dropped, the old bitmaps are
            // not recycled and the bar is left as it was.
            fragment = fragmentRef.get();
            if (fragment.isAdded())
                fragment.progressBar.setVisibility(View.GONE);
        }

    }

    public class IntensityListener implements SeekBar.OnSeekBarChangeListener
    {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // The seek bar's raw progress goes straight to the host.
            if (null != filterListener)
            {
                filterListener.onIntensityChanged(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {

        }
    }
}

/*
 * Fragment with two horizontal lists: background tiles loaded on a worker thread, and a color
 * strip whose clicks go to the host activity. The title argument picks the source, with "Local"
 * listing the Background asset folder, and an empty title skips loading. ListLoadTask fills the
 * shared items list off the UI thread, then posts ListUpdateTask to the activity, which hides the
 * progress bar and hands items to the adapter.
 */
package app.editor.panels;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zennofen.cutcutphotoeditors.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import app.ui.helpers.ViewUtils;

public class BackgroundListFragment extends Fragment{

    public static final int DEFAULT_MODE = 0;
    public String title="";
    /**
     * Filled on the worker thread by ListLoadTask and then handed to the adapter on the UI thread.
     */
    public List<BackgroundItem>items=new ArrayList<>();
    public BackgroundAdapter adapter;
    public ProgressBar progressBar;
    /**
     * Taken from the host in onAttach, which the fragment lifecycle runs before onViewCreated
     * copies it into the adapter; a host that does not implement the interface leaves it null, and
     * tile clicks then do nothing.
     */
    public BackgroundAdapter.BackgroundSelectListener listener;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getString returns null for a missing key. TextUtils.isEmpty in onViewCreated then
            // skips loading, so title.equals never sees null.
            title = arguments.getString("title_key");
        }
    }

        @Override
        public  void onViewCreated(View view, Bundle bundle) {
        progressBar= view.findViewById(R.id.progressBar);
        RecyclerView backgroundList= view.findViewById(R.id.recyclerView);
        RecyclerView colorList= view.findViewById(R.id.recyclerViewcolor);
        // title doubles as the folder the adapter checks for downloaded files.
        adapter=new BackgroundAdapter(view.getContext(),title);
        // This copies the current value, so a later change to the fragment's listener does not
        // reach the adapter.
        adapter.listener=listener;
        backgroundList.setAdapter(adapter);
            // A span count of 2 with HORIZONTAL orientation gives two rows that scroll
            // sideways.
            backgroundList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
            BackgroundColorAdapter colorAdapter = new BackgroundColorAdapter(getActivity());
            // The host activity must implement ColorSelectListener, otherwise this cast throws
            // ClassCastException.
            colorAdapter.colorSelectListener=(ColorSelectListener) getActivity();
            colorList.setAdapter(colorAdapter);
            colorList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
            // Loading runs on a plain thread because listing assets does file I/O; progressBar and
            // adapter are already assigned above, which ListUpdateTask relies on.
            if (!TextUtils.isEmpty(title))
                new Thread(new ListLoadTask()).start();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BackgroundAdapter.BackgroundSelectListener) {
            listener = (BackgroundAdapter.BackgroundSelectListener) context;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_image, container, false);
    }

    public class ListLoadTask implements Runnable
    {
        public void run()
        {
            // fragment names the outer instance, whose items list the worker rewrites.
            BackgroundListFragment fragment= BackgroundListFragment.this;
            List<BackgroundItem> backgroundItems;
            if(title.equals("Local")) {
                    // getContext returns null once the fragment is detached; that case yields an
                    // empty list instead of a crash.
                    Context context=getContext();
                    if (context == null) {
                        backgroundItems = new ArrayList<>();
                    } else {
                        AssetManager assetManager = context.getAssets();
                        if (assetManager == null) {
                            backgroundItems = new ArrayList<>();
                        } else try {
                            // list returns bare file names; each becomes an asset item, e.g.
                            // "a.jpg" gives path "a.jpg" with isAsset true, which
                            // BackgroundAdapter resolves under the same Background folder.
                            String[] fileNames = assetManager.list("Background");
                            if (fileNames == null || fileNames.length <= 0) {
                                backgroundItems = new ArrayList<>();
                            } else {
                                backgroundItems = new ArrayList<>();
                                for (String fileName : fileNames) {
                                    BackgroundItem backgroundItem = new BackgroundItem();
                                    backgroundItem.path = fileName;
                                    backgroundItem.isAsset = true;
                                    backgroundItems.add(backgroundItem);
                                }
                            }
                        }catch(IOException exception){
                                // A listing failure is logged and treated like an empty folder.
                                exception.printStackTrace();
                                backgroundItems = new ArrayList<>();
                            }

                    }
                    // Clearing before addAll makes a reload replace earlier results instead of
                    // appending to them.
                    fragment.items.clear();
                    fragment.items.addAll(backgroundItems);

            }else {
                {

                    String tabTitle = fragment.title;
                    String text="";
                    ViewUtils.ensureInstance();
                    if (!TextUtils.isEmpty(text)) {
                        ViewUtils.ensureInstance();
                        backgroundItems = new ArrayList<BackgroundItem>();

                        //process Json String
                        Gson parser = new Gson();
                        JsonObject root = parser.fromJson(
                                text, JsonObject.class);
                        JsonObject section = root.getAsJsonObject(tabTitle);
                        //iterate over map of elements
                        for (Map.Entry<String, JsonElement> current : section.entrySet()) {
                            JsonElement value = current.getValue();
                            backgroundItems.add(parser.fromJson(value, BackgroundItem.class));
                        }


                        fragment.items.clear();
                        fragment.items.addAll(backgroundItems);
                    }
                }
            }


            // When getActivity() returns null, nothing is posted, and the progress bar stays visible.
            if(getActivity()!=null)getActivity().runOnUiThread(new ListUpdateTask());
        }

        /**
         * Runs on the UI thread through runOnUiThread, since views may only be changed there.
         */
        public class ListUpdateTask implements Runnable {
            public void run() {
                progressBar.setVisibility(View.GONE);
                adapter.setItems(items);
            }
        }
    }
}

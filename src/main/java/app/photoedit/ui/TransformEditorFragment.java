/*
 * Fragment holding the transform tool strip. In onAttach it takes its TransformListener from the
 * host, but only when the host implements that interface; otherwise listener stays null. Once the
 * view exists, it registers itself as the click listener of the TransformToolsView.
 */
package app.photoedit.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zennofen.cutcutphotoeditors.R;
import com.zennofen.cutcutphotoeditors.photoedit.TransformToolsView;

public class TransformEditorFragment extends Fragment implements TransformToolsView.TransformClickListener {
    public TransformListener listener;
    public TransformToolsView toolsView;

    public interface TransformListener {
        void onTransformChanged(EditOperation editOperation);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TransformListener) {
            this.listener = (TransformListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transform_editor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // toolsView stays null until onViewCreated runs with the view inflated from
        // fragment_transform_editor.
        this.toolsView = view.findViewById(R.id.transformToolsView);
        // Passing this means taps on the tools view reach this fragment through
        // TransformToolsView.TransformClickListener.
        this.toolsView.setOnTransformToolsViewClickListener(this);
    }
}

/*
 * RecyclerView adapter listing crop aspect ratios for CropImageActivity. The list is fixed in the
 * constructor, with a free-form entry at index 0. A tap records selectedIndex, rebinds every row
 * and sets the crop view's ratio through the activity. Binding colours the selected row's label
 * with the accent colour and animates its icon by editing the row's constraints with one shared
 * ConstraintSet.
 */
package app.photoedit.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.zennofen.cutcutphotoeditors.R;
import com.zennofen.cutcutphotoeditors.photoedit.CropImageActivity;

import java.util.ArrayList;
import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter {

    public List<AspectRatio> ratios = new ArrayList();
    /**
     * Reused for every row. clone copies the row's current constraints before each edit, so no
     * edit carries over from one row to another.
     */
    public ConstraintSet constraintSet = new ConstraintSet();
    public CropActionListener listener;
    /**
     * Index into ratios of the highlighted row; 0 means free cropping.
     */
    public int selectedIndex;

    public class RatioViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView labelView;
        public ConstraintLayout rootLayout;

        public RatioViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.imgSelect);
            this.labelView = itemView.findViewById(R.id.tvRatio);
            this.rootLayout = itemView.findViewById(R.id.rootView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RatioAdapter.this.selectedIndex = RatioViewHolder.this.getAdapterPosition();
                    RatioAdapter.this.notifyDataSetChanged();
                    int index = RatioAdapter.this.selectedIndex;

                    // The listener must be a CropImageActivity, or this cast throws
                    // ClassCastException.
                    CropImageActivity activity = (CropImageActivity) RatioAdapter.this.listener;


                    // Index 0 unlocks the crop box, and any other index locks it to that ratio.
                    // For example, index 3 calls setAspectRatio(16, 9).
                    if(index==0){
                        activity.cropView.setFixedAspectRatio(false);
                    } else {
                        // This reads the list through the activity's ratioAdapter field, so that
                        // field must refer to an adapter whose ratios are in the same order as
                        // this one's.
                        AspectRatio ratio = activity.ratioAdapter.ratios.get(index);
                        activity.cropView.setAspectRatio(ratio.width, ratio.height);
                    }
                }
            });
        }
    }

    public RatioAdapter(CropActionListener cropActionListener) {
        this.listener = cropActionListener;
        // The 0:0 entry reserves index 0 for free cropping. It is labelled with the free string
        // and is never passed to setAspectRatio.
        this.ratios.add(new AspectRatio(0, 0));
        this.ratios.add(new AspectRatio(1, 1));
        this.ratios.add(new AspectRatio(4, 3));
        this.ratios.add(new AspectRatio(16, 9));
        this.ratios.add(new AspectRatio(3, 2));
        this.ratios.add(new AspectRatio(5, 4));
        this.ratios.add(new AspectRatio(7, 5));
        this.ratios.add(new AspectRatio(3, 4));
        this.ratios.add(new AspectRatio(9, 16));
        this.ratios.add(new AspectRatio(2, 3));
        this.ratios.add(new AspectRatio(4, 5));
        this.ratios.add(new AspectRatio(5, 7));
        this.selectedIndex = 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RatioViewHolder ratioViewHolder = (RatioViewHolder) holder;
        AspectRatio ratio = this.ratios.get(position);
        if (position == 0) {
            ratioViewHolder.labelView.setText(R.string.free);
        } else {
            ratioViewHolder.labelView.setText(ratio.toString());
        }
        boolean isSelected = position == this.selectedIndex;
        this.constraintSet.clone(ratioViewHolder.rootLayout);
        TextView textView;
        Context context;
        int colorRes;
        if (isSelected) {
            // Selected rows drop the icon's top constraint. Unselected rows tie the icon's top to
            // the parent's bottom edge, which places it just below the row's own bounds.
            this.constraintSet.clear(ratioViewHolder.iconView.getId(), ConstraintSet.TOP);
            textView = ratioViewHolder.labelView;
            context = ratioViewHolder.rootLayout.getContext();
            colorRes = R.color.colorAccent;
        } else {
            this.constraintSet.connect(ratioViewHolder.iconView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            textView = ratioViewHolder.labelView;
            context = ratioViewHolder.rootLayout.getContext();
            colorRes = android.R.color.white;
        }
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
        Transition changeBounds = new ChangeBounds();
        changeBounds.setDuration(350);
        changeBounds.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        // beginDelayedTransition must come before applyTo so the constraint change animates over
        // 350 ms with the anticipate-overshoot curve. Each rebind after a tap starts the
        // transition again.
        TransitionManager.beginDelayedTransition(ratioViewHolder.rootLayout, changeBounds);
        this.constraintSet.applyTo(ratioViewHolder.rootLayout);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With attachToRoot false, the inflated row is not added to the parent here, and
        // RecyclerView attaches it itself.
        return new RatioViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_ratio_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.ratios.size();
    }
}

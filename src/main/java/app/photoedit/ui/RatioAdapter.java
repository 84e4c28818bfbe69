package app.photoedit.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zennofen.cutcutphotoeditors.R;
import com.zennofen.cutcutphotoeditors.photoedit.CropImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists crop aspect ratios. Index 0 means free cropping with no fixed ratio.
 */
public class RatioAdapter extends RecyclerView.e {

    public List<AspectRatio> ratios = new ArrayList();
    public b.g.c.d_2 constraintSet = new b.g.c.d_2();
    public CropActionListener listener;
    public int selectedIndex;

    public class RatioViewHolder extends RecyclerView.a0 {
        public ImageView iconView;
        public TextView labelView;
        public ConstraintLayout rootLayout;

        public RatioViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(R.id.imgSelect);
            this.labelView = (TextView) itemView.findViewById(R.id.tvRatio);
            this.rootLayout = (ConstraintLayout) itemView.findViewById(R.id.rootView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is the holder's position at click time, and each row's
                    // highlight is taken from it when that row is bound.
                    RatioAdapter.this.selectedIndex = RatioViewHolder.this.e();
                    RatioAdapter.this.a.b();
                    CropActionListener cropActionListener = RatioAdapter.this.listener;
                    int index = RatioAdapter.this.selectedIndex;

                    // The listener is cast to CropImageActivity, so the constructor must receive
                    // that activity.
                    CropImageActivity activity = (CropImageActivity) cropActionListener;


                    // Index 0 turns the fixed ratio off. Any other index reads width and height
                    // from the activity's own ratioAdapter list, so that list must use the same
                    // order as this one.
                    if(index==0){
                        activity.cropView.setFixedAspectRatio(false);
                    } else {
                        AspectRatio ratio = activity.ratioAdapter.ratios.get(index);
                        activity.cropView.f(ratio.width, ratio.height);
                    }
                }
            });
        }
    }

    public RatioAdapter(CropActionListener cropActionListener) {
        this.listener = cropActionListener;
        // Entry 0 is a 0:0 placeholder for free cropping and is never applied as a ratio. The
        // order here is both the display order and the index used on click.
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
    public void e(RecyclerView.a0 holder, int i) {
        RatioViewHolder ratioViewHolder = (RatioViewHolder) holder;
        AspectRatio ratio = (AspectRatio) this.ratios.get(i);
        // Row 0 shows the "free" string instead of its 0:0 values.
        if (i == 0) {
            ratioViewHolder.labelView.setText(R.string.free);
        } else {
            ratioViewHolder.labelView.setText(ratio.toString());
        }
        // Only the selected row gets the accent text color. All other rows get white text.
        boolean isSelected = i == this.selectedIndex;
        this.constraintSet.d(ratioViewHolder.rootLayout);
        TextView textView;
        Context context;
        int i2;
        if (isSelected) {
            // The selected and unselected branches call different constraintSet methods on the
            // icon's id. Which one runs depends only on isSelected.
            this.constraintSet.c(ratioViewHolder.iconView.getId(), 3);
            textView = ratioViewHolder.labelView;
            context = ratioViewHolder.rootLayout.getContext();
            i2 = R.color.colorAccent;
        } else {
            this.constraintSet.e(ratioViewHolder.iconView.getId(), 3, 0, 4);
            textView = ratioViewHolder.labelView;
            context = ratioViewHolder.rootLayout.getContext();
            i2 = android.R.color.white;
        }
        textView.setTextColor(b.i.c.a_2.b(context, i2));
        b.v.j changeBounds = new b.v.c_2();
        changeBounds.d = 350;
        // The interpolator uses a tension of 1.0, and a new transition object is built on each
        // bind.
        changeBounds.e = new AnticipateOvershootInterpolator(1.0f);
        b.v.n.a(ratioViewHolder.rootLayout, changeBounds);
        this.constraintSet.b(ratioViewHolder.rootLayout);
    }

    @Override
    public RecyclerView.a0 f(ViewGroup viewGroup, int i) {
        return new RatioViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_ratio_item, viewGroup, false));
    }

    @Override
    public int a() {
        return this.ratios.size();
    }
}

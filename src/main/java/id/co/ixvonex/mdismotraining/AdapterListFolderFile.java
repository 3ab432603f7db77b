/*
 * Shows sync status rows from a FolderFile list as item_data_folder_file views, each with an icon,
 * a name and a date, and passes taps on a row to the listener. Binding fills the views, sets a
 * click handler and then calls setAnimation. Only positions beyond the highest one already shown
 * are animated. The row index is passed to ItemAnimation until the first scroll state change, and
 * -1 after that.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.FolderFile;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Status rows of a sync run: the step's status icon, its text and the time it finished. The
 * caller's list is kept by reference.
 */
public class AdapterListFolderFile extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FolderFile> items = new ArrayList<>();

    private Context ctx;
    private int animation_type = 0;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at -1 so row 0 animates on its first bind. It only increases, so after the list is
     * replaced, rows up to the old highest position are not animated.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    public interface OnItemClickListener {
        void onItemClick(View view, FolderFile obj, int position);
    }

    /**
     * A later call replaces the earlier listener. Without a listener, taps do nothing.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterListFolderFile(Context context, List<FolderFile> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView date;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.icon);
            name = (TextView) v.findViewById(R.id.name);
            date = (TextView) v.findViewById(R.id.date);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, and RecyclerView attaches the row itself, hence
        // false.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_folder_file, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        FolderFile obj = items.get(position);
        // onCreateViewHolder only returns OriginalViewHolder, so this branch is always taken.
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            view.name.setText(obj.name);
            view.date.setText(obj.date);
            // image is a drawable id: oke, quest2 (no data) or gagal.
            view.image.setImageResource(obj.image);

            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // Reads the list at tap time using the position bound earlier, so the item
                        // passed is whatever that index holds when the tap happens.
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });
        }
        // Called for fresh and recycled holders alike; the position check in setAnimation keeps
        // repeats from animating.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The first scroll state change turns on_attach off for good, so only rows bound during
        // the first layout get their index as the animation argument.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            // Example: with rows 0 to 5 shown at start, each animates with its own index. After a
            // scroll, row 6 animates with -1.
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
}

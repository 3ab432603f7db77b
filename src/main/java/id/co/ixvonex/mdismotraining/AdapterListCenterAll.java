/*
 * Binds each ListCenterAll row to a card with the HTML center label, the member count and a map
 * button, passing card taps to slot 1 and map taps to slot 2 with the row and its bind-time
 * position. Because items is the caller's list object, getItemCount sees appended pages at once,
 * but cards appear only after a notify call. setAnimation, driven by on_attach and lastPosition,
 * animates each position the first time it is bound.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListCenterAll;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Centers of a branch: id and name, member count. The card goes to slot 1, the map button to
 * slot 2. The list is kept by reference, so pages appended to it show after notifyDataSetChanged.
 */
public class AdapterListCenterAll extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Overwritten by the constructor with the caller's list object, and getItemCount reads its
     * size at call time.
     */
    private List<ListCenterAll> items = new ArrayList<>();

    private Context ctx;
    private int animation_type = 0;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnItemClickListener2;
    /**
     * Never reset, so after pages are appended only positions beyond the last animated one
     * animate.
     */
    private int lastPosition = -1;
    /**
     * True until a scroll-state change. After that every newly reached card is animated with -1 in
     * place of its position.
     */
    private boolean on_attach = true;

    public interface OnItemClickListener {
        void onItemClick(View view, ListCenterAll obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Slot 2 receives only map button taps, which do not also count as a card tap.
     */
    public void setOnItemClickListener2(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener2 = mItemClickListener;
    }

    public AdapterListCenterAll(Context context, List<ListCenterAll> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView nama_center;
        public TextView jml_agt;
        public Button map;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            nama_center = (TextView) v.findViewById(R.id.nama_center);
            jml_agt = (TextView) v.findViewById(R.id.jml_agt);
            map = (Button) v.findViewById(R.id.map);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_center_all, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The position must be within items, since the row is fetched before the holder check.
        ListCenterAll p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            // nama_center is "id<br>name".
            view.nama_center.setText(Html.fromHtml(p.nama_center));
            view.jml_agt.setText(p.jml_agt);

            // Replaced on each bind so a recycled card reports its new row. The row is read from
            // items only when tapped.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });
            // Does nothing while slot 2 is unset.
            view.map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener2 != null) {
                        mOnItemClickListener2.onItemClick(view, items.get(position), position);
                    }
                }
            });
        }
        // Runs on every bind. Positions already animated are skipped inside setAnimation.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The first scroll-state change clears on_attach permanently.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Example: with three cards bound before scrolling, they animate with 0, 1 and 2. After a page
     * is appended and scrolled to, position 20 animates with -1.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
}

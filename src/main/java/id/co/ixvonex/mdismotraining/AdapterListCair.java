/*
 * Shows each ListCair row as a card with HTML-rendered name and status and the amount prefixed
 * "Rp. ", and passes a tap on the card to one listener slot with the row and its position. The
 * list belongs to the caller and is kept by reference. Every bind ends in setAnimation, which with
 * on_attach and lastPosition animates each position once, passing the position until the first
 * scroll and -1 after it.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListCair;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's disbursements of the officer's centers: center, member and loan kind, amount and
 * disbursement status. A tap passes the row to the listener.
 */
public class AdapterListCair extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list, so the caller's later changes show
     * after a notify call.
     */
    private List<ListCair> items = new ArrayList<>();

    private Context ctx;
    private int animation_type = 0;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Never lowered, so scrolling back up does not animate rows again.
     */
    private int lastPosition = -1;
    /**
     * Cleared by the first scroll-state change, which switches the animation argument from the
     * position to -1.
     */
    private boolean on_attach = true;

    public interface OnItemClickListener {
        void onItemClick(View view, ListCair obj, int position);
    }

    /**
     * While unset or null, taps on a card do nothing.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterListCair(Context context, List<ListCair> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView nama;
        public TextView jumlah;
        public TextView status;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            nama = (TextView) v.findViewById(R.id.nama);
            jumlah = (TextView) v.findViewById(R.id.jumlah);
            status = (TextView) v.findViewById(R.id.status);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_cair, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Fetched by the bind position, which must lie within items.
        ListCair p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            // nama_cair and status_cair carry their own HTML line breaks and colours; total_cair
            // is the amount already grouped with commas.
            view.nama.setText(Html.fromHtml(p.nama_cair));
            // Only the prefix is added here, so "1,500,000" shows as "Rp. 1,500,000".
            view.jumlah.setText("Rp. " + p.total_cair);
            view.status.setText(Html.fromHtml(p.status_cair));

            // Set again on each bind of a recycled holder. It uses the bind-time position and
            // reads the row only when tapped.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });
        }
        // Runs on every bind. setAnimation itself skips positions already animated.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any scroll-state change, the first drag included, clears on_attach permanently.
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
     * Example: positions 0 and 1 bound before a scroll animate with 0 and 1. A later bind of 5
     * animates with -1 and makes 5 the new floor.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
}

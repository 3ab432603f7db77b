/*
 * Fills item_data_simpanan_all cards from the ListSimpananAll list held by the adapter and
 * forwards card taps to an OnItemClickListener. Binding copies three text fields into the card,
 * sets the tap handler and calls setAnimation. Because lastPosition only moves up, each position
 * animates once, on its first bind. on_attach decides whether ItemAnimation gets the row index,
 * before any scroll, or -1, after the first scroll state change.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListSimpananAll;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a member's savings accounts from ListSimpananAll into item_data_simpanan_all cards
 * (product, account number, balance) and passes taps on the card to the listener.
 */
public class AdapterListSimpanan_all extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ListSimpananAll> items = new ArrayList<>();

    private Context ctx;
    private int animation_type = 0;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Highest position animated so far. -1 means none yet, so row 0 qualifies.
     */
    private int lastPosition = -1;
    /**
     * True only until the scroll listener added in onAttachedToRecyclerView first fires.
     */
    private boolean on_attach = true;

    public interface OnItemClickListener {
        void onItemClick(View view, ListSimpananAll obj, int position);
    }

    /**
     * Overwrites any earlier listener. While none is set, taps are ignored.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterListSimpanan_all(Context context, List<ListSimpananAll> items, int animation_type) {
        // The caller's list is kept by reference, so the caller must call a notify method after
        // changing it.
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView namasimp;
        public TextView nomorsimp;
        public TextView balance;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            // Without casts, each findViewById result takes its type from the field it is assigned
            // to. If an id belongs to a different view type, this throws ClassCastException.
            namasimp = v.findViewById(R.id.namasimp);
            nomorsimp = v.findViewById(R.id.nomorsimp);
            balance = v.findViewById(R.id.balance);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is used for layout params only; RecyclerView attaches the inflated card.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_simpanan_all, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ListSimpananAll p = items.get(position);
        // Every holder comes from onCreateViewHolder as an OriginalViewHolder, so this always
        // holds.
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;
            view.namasimp.setText(p.namasimp);
            view.nomorsimp.setText(p.nomorsimp);
            // balance is already grouped with commas.
            view.balance.setText(p.balance);

            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // The list is read at tap time with the position captured at bind, so the
                        // listener gets the item currently at that index.
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });
        }
        // Applies to recycled holders too; only positions above lastPosition actually animate.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The first scroll state change of any kind makes later first-time rows animate with -1
        // instead of their index.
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
        // Example: the first screen binds 0 to 6 with their own indexes and sets lastPosition to
        // 6. After a scroll, row 7 gets -1, and rows 0 to 6 never animate again.
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
}

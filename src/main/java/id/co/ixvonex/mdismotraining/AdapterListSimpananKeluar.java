/*
 * Builds item_data_simpanan_keluar rows from a ListSimpananKeluar list and sends taps to the
 * listener given through setOnItemClickListener. Each row shows the product name, the account
 * number, the balance and the withdrawal exactly as the model holds them; nothing is formatted
 * here. The adapter keeps the caller's list object, so the caller changes that list and then calls
 * a notify method. Bind also runs the entry animation, gated by lastPosition and on_attach.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListSimpananKeluar;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * The withdrawal plan of a leaving member: one row per savings account with its balance and the
 * withdrawal staged for it in auto_agt_keluar. A tap on a row is passed to the listener.
 */
public class AdapterListSimpananKeluar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ListSimpananKeluar> items = new ArrayList<>();

    private Context ctx;
    private int animation_type = 0;
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 lets position 0 pass the position > lastPosition test. The value only rises, so each
     * position animates at most once for the adapter's lifetime.
     */
    private int lastPosition = -1;
    /**
     * Cleared by the scroll listener on the first scroll state change. Until then, setAnimation
     * passes the row position to ItemAnimation.
     */
    private boolean on_attach = true;

    public interface OnItemClickListener {
        void onItemClick(View view, ListSimpananKeluar obj, int position);
    }

    /**
     * Only the last listener set is kept. If none is set, a tap is ignored.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterListSimpananKeluar(Context context, List<ListSimpananKeluar> items, int animation_type) {
        // A null list here would fail at the first getItemCount.
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView prodname;
        public TextView accno;
        public TextView balance;
        public TextView withdrawal;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            prodname = (TextView) v.findViewById(R.id.prodname);
            accno = (TextView) v.findViewById(R.id.accno);
            balance = (TextView) v.findViewById(R.id.balance);
            withdrawal = (TextView) v.findViewById(R.id.withdrawal);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row correct layout params;
        // RecyclerView adds it to the list.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_simpanan_keluar, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ListSimpananKeluar p = items.get(position);
        // Holders come only from onCreateViewHolder, which always makes OriginalViewHolder, so the
        // check always passes.
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            view.prodname.setText(p.prodname);
            view.accno.setText(p.accno);
            view.balance.setText(p.balance);
            view.withdrawal.setText(p.withdrawal);

            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        // The item is fetched when the tap happens, at the position captured at
                        // bind time. If the list changed without a rebind, this is the item now at
                        // that index.
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });
        }
        // Runs even for recycled holders; setAnimation skips positions it has already animated.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Every attach adds a listener, and each one sets on_attach to false on any scroll state
        // change.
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
        // Example: rows 0 to 4 bound first animate with indexes 0 to 4. After scrolling, row 5
        // animates with -1. Returning to row 2 does not animate, since 2 is not greater than 5.
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
}

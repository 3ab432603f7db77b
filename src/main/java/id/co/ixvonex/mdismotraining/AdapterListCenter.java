/*
 * Binds each ListCenter row to a summary card whose amount fields are rendered from HTML and whose
 * two droping center lists are shown as plain text. The card, the map button and the location
 * button each pass their view, the row and its bind-time position to their own slot of one shared
 * interface, and an unset slot makes that control do nothing. The list comes from the caller and
 * is kept by reference. Each bind ends in setAnimation, which animates a position once, with
 * on_attach deciding whether the position or -1 is passed on.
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

import id.co.ixvonex.mdismotraining.model.ListCenter;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's summary card of one meeting center (expected instalments and savings, droping in and
 * out with their centers, money in and out). Three listener slots: the card, the map button and
 * the center-location button.
 */
public class AdapterListCenter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced in the constructor by the caller's list, which is not copied, so the caller must
     * notify after changing it.
     */
    private List<ListCenter> items = new ArrayList<>();

    private Context ctx;
    private int animation_type = 0;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnItemClickListener2;
    private OnItemClickListener mOnItemClickListener3;
    /**
     * Highest position animated so far, starting at -1 so the first card animates. Rows at or
     * below it are not animated again.
     */
    private int lastPosition = -1;
    /**
     * Stays true only until the first scroll-state change. While true, ItemAnimation receives the
     * position itself.
     */
    private boolean on_attach = true;

    /**
     * One interface serves the three slots: the card (slot 1), the map button (slot 2) and the
     * location button (slot 3).
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListCenter obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnItemClickListener2(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener2 = mItemClickListener;
    }

    public void setOnItemClickListener3(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener3 = mItemClickListener;
    }

    /**
     * Listener slots start unset and may be filled in any order before or after the list is shown,
     * since each handler checks its slot when tapped.
     */
    public AdapterListCenter(Context context, List<ListCenter> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        /**
         * dms and dks show the droping centers, and the other seven fields show HTML amounts and
         * the center name.
         */
        public TextView nama_center, e_cicilan, e_simpanan, drop_dari, drop_ke, dms, dks, masuk, keluar;
        public Button map, lokasi;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            nama_center = (TextView) v.findViewById(R.id.nama_center);
            e_cicilan = (TextView) v.findViewById(R.id.e_cicilan);
            e_simpanan = (TextView) v.findViewById(R.id.e_simpanan);
            drop_dari = (TextView) v.findViewById(R.id.drop_dari);
            drop_ke = (TextView) v.findViewById(R.id.drop_ke);
            dms = (TextView) v.findViewById(R.id.dms);
            dks = (TextView) v.findViewById(R.id.dks);
            masuk = (TextView) v.findViewById(R.id.masuk);
            keluar = (TextView) v.findViewById(R.id.keluar);
            // map and lokasi get their own click listeners, so their taps reach slots 2 and 3 and
            // are not taken as a tap on the card.
            map = (Button) v.findViewById(R.id.map);
            lokasi = (Button) v.findViewById(R.id.lokasi);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_center, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The row is read by bind position, so position must be within items.
        ListCenter p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            // The amounts come already formatted and coloured as HTML; the labels of the
            // droping and in/out amounts are in the layout.
            view.nama_center.setText(Html.fromHtml(p.nama_center));
            view.e_cicilan.setText(Html.fromHtml(p.e_cicilan));
            view.e_simpanan.setText(Html.fromHtml(p.e_simpanan));
            view.drop_dari.setText(Html.fromHtml(p.drop_dari));
            view.drop_ke.setText(Html.fromHtml(p.drop_ke));
            // The source and target centers of the droping, each followed by ", ".
            view.dms.setText(String.valueOf(p.bufdms));
            view.dks.setText(String.valueOf(p.bufdks));
            // Money in and out totals, both HTML like the amounts above.
            view.masuk.setText(Html.fromHtml(p.pemasukan_total));
            view.keluar.setText(Html.fromHtml(p.pengeluaran_total));

            // All three handlers are replaced on each bind so a recycled card never reports its
            // previous row. Each reads items.get(position) at tap time with the bind-time
            // position.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });
            // Slot 2 only, and nothing happens while it is unset.
            view.map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener2 != null) {
                        mOnItemClickListener2.onItemClick(view, items.get(position), position);
                    }
                }
            });
            // Slot 3 only. It shares the interface with the others, so the receiver tells them
            // apart by slot.
            view.lokasi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener3 != null) {
                        mOnItemClickListener3.onItemClick(view, items.get(position), position);
                    }
                }
            });
        }
        // Called for every bind, but animation runs only for positions beyond lastPosition.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The first scroll-state change of any kind sets on_attach false, and nothing sets it
        // back.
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
     * Example: before any scroll, positions 0 to 2 animate with 0, 1 and 2. After scrolling,
     * position 6 animates with -1 and becomes lastPosition, and rebinding 4 is skipped.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
}

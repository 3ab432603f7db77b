/*
 * Binds a list of ListPinjaman loan rows into a RecyclerView. Each row's text fields are filled
 * in, and rows with a transaction or a settlement get a highlight color and a note line. The host
 * passes the list and an animation type to the constructor, and may register an
 * OnItemClickListener that receives the tapped view, its item and its position. getItemViewType
 * splits rows by the item's section flag, and onBindViewHolder fills the holder. Every bind ends
 * in setAnimation, which shares lastPosition and on_attach with the scroll listener added in
 * onAttachedToRecyclerView.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListPinjaman;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterListPinjaman extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType: 1 for ordinary rows, 0 for rows whose section
     * flag is set.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;

    /**
     * The constructor replaces this empty default with the caller's list, kept by reference. It is
     * read by position on every bind, view-type lookup and click, so the caller's changes to it
     * show up at the next bind.
     */
    private List<ListPinjaman> items = new ArrayList<>();

    private Context ctx;
    private int animation_type = 0;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Highest position animated so far. It starts at -1 so that position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;
    /**
     * True until the first scroll state change. While it is true, setAnimation passes the row
     * position to ItemAnimation; afterwards it passes -1.
     */
    private boolean on_attach = true;

    public interface OnItemClickListener {
        void onItemClick(View view, ListPinjaman obj, int position);
    }


    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterListPinjaman(Context context, List<ListPinjaman> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section =  v.findViewById(R.id.title_section);
        }
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView jenis_pinjaman;
        public TextView loanno;
        public TextView loanamount;
        public TextView period;
        public TextView pinjke;
        public TextView sisa;
        public TextView bayar;
        public TextView pokok;
        public TextView margin;
        public TextView masuk;
        public View layoutpinj;
        public View lyt_parent;
        /**
         * Captured once from the freshly inflated layout, so every later bind can return the row
         * to its plain look before applying highlights.
         */
        private final Drawable defaultBackground;
        private final int defaultMasukVisibility;
        private final CharSequence defaultMasukText;

        public OriginalViewHolder(View v) {
            super(v);
            jenis_pinjaman = v.findViewById(R.id.jenis_pinjaman);
            loanno = v.findViewById(R.id.loanno);
            loanamount =  v.findViewById(R.id.loanamount);
            period =  v.findViewById(R.id.period);
            pinjke =  v.findViewById(R.id.pinjke);
            sisa =  v.findViewById(R.id.sisa);
            bayar = v.findViewById(R.id.bayar);
            pokok =  v.findViewById(R.id.pokok);
            margin =  v.findViewById(R.id.margin);
            masuk =  v.findViewById(R.id.masuk);
            layoutpinj =  v.findViewById(R.id.layoutpinj);


            lyt_parent =  v.findViewById(R.id.lyt_parent);
            defaultBackground = layoutpinj.getBackground();
            defaultMasukVisibility = masuk.getVisibility();
            defaultMasukText = masuk.getText();

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, sections included, uses the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_pinjaman, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Fetched before the holder type is checked because both branches read from it.
        ListPinjaman p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;
            view.jenis_pinjaman.setText(p.jenis_pinjaman);
            view.loanamount.setText(p.loanamount);
            view.loanno.setText(p.loanno);
            view.pinjke.setText(p.pinjke);
            view.period.setText(p.period);
            view.sisa.setText(p.sisa);
            view.bayar.setText(p.bayar);
            view.pokok.setText(p.pokok);
            view.margin.setText(p.margin);

            // Holders are reused, so the defaults are restored first. Otherwise a row could keep
            // the green or red color and note line of the item it showed before.
            view.layoutpinj.setBackground(view.defaultBackground);
            view.masuk.setVisibility(view.defaultMasukVisibility);
            view.masuk.setText(view.defaultMasukText);

            // A pending transaction paints the row green and shows the count, e.g. xbayar 2 gives
            // "Masuk 2x Angsuran - " followed by nibay.
            if (p.adatrx == 1) {
                view.layoutpinj.setBackgroundResource(R.color.green_200);
                view.masuk.setVisibility(View.VISIBLE);
                view.masuk.setText("Masuk "+p.xbayar+"x Angsuran - "+p.nibay);
            }

            // Checked after the transaction case, so when both apply, the red color and the
            // settlement text win. Example: lunas 1500000 shows "Pelunasan - 1,500,000".
            if (p.lunas> 0){
                view.layoutpinj.setBackgroundResource(R.color.red_100);
                view.masuk.setVisibility(View.VISIBLE);
                view.masuk.setText("Pelunasan - "+getFormatedAmount(p.lunas));
            }

            // The click handler is replaced on each bind and uses the position captured by this
            // bind. If no OnItemClickListener is set, a tap does nothing.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
                }
            });
        } else {
            SectionViewHolder view = (SectionViewHolder) holder;
            view.title_section.setText(p.jenis_pinjaman);
        }
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    /**
     * Uses US grouping with a comma every three digits, and an int never gets decimals, e.g. 2500
     * becomes "2,500".
     */
    private String getFormatedAmount(int amount) {
        return  NumberFormat.getNumberInstance(Locale.US).format(amount);
    }




    /**
     * RecyclerView hands the value returned here to onCreateViewHolder as viewType.
     */
    @Override
    public int getItemViewType(int position) {
        if (!items.get(position).section) {
            return VIEW_ITEM;
        } else {
            return VIEW_SECTION;
        }
    }

    /**
     * The first scroll state change of any kind clears on_attach, and nothing sets it back. Only
     * rows bound before the user first scrolls get a position-based animation.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        super.onAttachedToRecyclerView(recyclerView);
    }

    // Staggers the animation by position only until the list is first scrolled
    private void setAnimation(View view, int position) {
        // lastPosition only grows, so scrolling back up rebinds rows without animating them again.
        // For example, once positions 0 to 7 have animated, rebinding position 3 skips the
        // animation.
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
}

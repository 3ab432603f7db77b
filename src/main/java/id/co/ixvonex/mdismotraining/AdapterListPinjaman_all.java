/*
 * Shows ListPinjamanAll loan records in a RecyclerView, one card per loan. Each card shows the
 * product and cycle as bold HTML, the loan number, disbursement date, weeks, amount and purpose. A
 * status code of "10" marks the loan as settled, with a green card and a settlement line; any
 * other code shows it as running on white. The constructor takes the list and the animation type,
 * and setOnItemClickListener registers the tap callback. Each bind ends with an entrance animation
 * gated by position, driven by lastPosition and on_attach.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListPinjamanAll;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterListPinjaman_all extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;

    /**
     * The caller's list, kept by reference and read on every bind, view-type lookup and click.
     */
    private List<ListPinjamanAll> items = new ArrayList<>();

    private Context ctx;
    private int animation_type = 0;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at -1 so position 0 animates. It is raised to each newly animated position.
     */
    private int lastPosition = -1;
    /**
     * Cleared by the scroll listener registered in onAttachedToRecyclerView.
     */
    private boolean on_attach = true;

    public interface OnItemClickListener {
        void onItemClick(View view,  ListPinjamanAll obj, int position);
    }


    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterListPinjaman_all(Context context, List<ListPinjamanAll> items, int animation_type) {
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
        public TextView nama_pinjaman;
        public TextView nomor_pinjaman;
        public TextView tglcair;
        public TextView brpx;
        public TextView jumlah;
        public TextView tujuan;
        public TextView status;
        public View layoutpinj;
        public View lyt_parent;
        public TextView lunas;

        public OriginalViewHolder(View v) {
            super(v);
            nama_pinjaman = v.findViewById(R.id.nama_pinjaman);
            nomor_pinjaman = v.findViewById(R.id.nomor_pinjaman);
            tglcair =  v.findViewById(R.id.tglcair);
            brpx =  v.findViewById(R.id.brpx);
            jumlah =  v.findViewById(R.id.jumlah);
            tujuan =  v.findViewById(R.id.tujuan);
            status = v.findViewById(R.id.status);
            lyt_parent =  v.findViewById(R.id.lyt_parent);
            lunas = v.findViewById(R.id.lunas);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, sections included, uses the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_pinjaman_all, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ListPinjamanAll p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;
            // Wrapped in <b> so that Html.fromHtml renders it bold, e.g. product X with pinjke 2
            // shows a bold "X Ke 2". Any markup inside productname is interpreted too.
            final String pname = "<b>"+p.productname+" Ke "+p.pinjke+"</b>";
            view.nama_pinjaman.setText(Html.fromHtml(pname));
            view.nomor_pinjaman.setText(p.loanno);
            view.tglcair.setText("Cair : "+p.disbdate);
            view.brpx.setText("Minggu : "+p.period);
            view.jumlah.setText(p.loanamount);
            view.tujuan.setText(p.purposename);
            final String sts;
            // Empty by default, so a running loan clears any settlement line left on a reused
            // card.
            String lun = "";
            // Plain string comparison on the status code; p.status must not be null, or equals
            // throws.
            if(p.status.equals("10")){
                sts = "Lunas";
                view.lyt_parent.setBackgroundResource(R.color.green_50);
                // For example, termdate T and jmlmg 40 read "Lunas : T - Minggu ke : 40".
                lun = "Lunas : " +p.termdate +" - Minggu ke : "+ p.jmlmg;
            } else {
                sts = "Berjalan";
                // Both branches set the background, so a reused card does not keep the green of a
                // settled loan.
                view.lyt_parent.setBackgroundResource(R.color.white);
            }

            view.status.setText(sts);
            view.lunas.setText(lun);


            // Reports the position captured at bind time, and only when a listener is registered.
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
     * US grouping, e.g. 1234567 becomes "1,234,567".
     */
    private String getFormatedAmount(int amount) {
        return  NumberFormat.getNumberInstance(Locale.US).format(amount);
    }




    /**
     * Section rows map to VIEW_SECTION (0) and all others to VIEW_ITEM (1); onCreateViewHolder
     * receives this as viewType.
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
     * Any scroll state change turns on_attach off for the rest of the adapter's life, ending the
     * position-staggered animation.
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
        // Only positions above lastPosition animate, so rows revisited while scrolling back are
        // shown without animation.
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
}

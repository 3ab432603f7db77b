/*
 * Fills a RecyclerView with ListMutasiSimpanan records, showing each row's thc, jenis, total and
 * tglinput as HTML-parsed text. The jenis code decides which of the logomasuk and logokeluar icons
 * appears and how jumlah is styled. getItemViewType separates header items by isHeader, while
 * onCreateViewHolder builds an OriginalViewHolder from item_data_mutasi_simpanan for every type.
 * After each bind, setAnimation uses lastPosition together with the on_attach flag, which the
 * first scroll state change clears. As a result, each position animates at most once.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListMutasiSimpanan;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdapterListMutasiSimpanan extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor always replaces this empty default with the caller's own list, not a copy,
     * so getItemCount and binding read whatever the host has put in that list.
     */
    private List<ListMutasiSimpanan> items = new ArrayList<>();

    private int animation_type = 0;
    /**
     * -1 before any bind, so position 0 is the first that can animate. After that it only grows.
     */
    private int lastPosition = -1;
    /**
     * While true, ItemAnimation receives the row position; after any scroll state change it
     * receives -1.
     */
    private boolean on_attach = true;

    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;

    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnLongClickListener;
    public View bgheaderagt, lyt_expand_items;
    public View bgagt;

    public interface OnItemClickListener {
        void onItemClick(View view, ListMutasiSimpanan obj, int pos) throws JSONException, IOException;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
   /**
    * animation_type is forwarded unchanged to ItemAnimation.animate. No listener is set here.
    */
   public AdapterListMutasiSimpanan(Context context, List<ListMutasiSimpanan> items , int animation_type){
        this.items=items;
        ctx=context;
        this.animation_type=animation_type;
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).isHeader ? VIEW_SECTION : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the row itself. viewType is not read, so
        // every row uses the item layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_mutasi_simpanan, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ListMutasiSimpanan p = items.get(position);
        if (holder instanceof OriginalViewHolder){
            final OriginalViewHolder view = (OriginalViewHolder) holder;
            // masuk stays empty for any jenis other than DPST, WTDR, WTDH or INTR, so such rows
            // show no amount and neither icon.
            String masuk="";
            view.nomorthc.setText(Html.fromHtml(p.thc));
            view.jenis.setText(Html.fromHtml(p.jenis));
            view.saldo.setText(Html.fromHtml(p.total));
            view.tglinput.setText(Html.fromHtml(p.tglinput));
            // Both icons are hidden first because holders are recycled. Without this, an icon left
            // from an earlier record could remain next to the new one.
            view.logomasuk.setVisibility(View.GONE);
            view.logokeluar.setVisibility(View.GONE);
            // jenis must be non-null, since equals is called on it. Example: "WTDR" or "WTDH" with
            // jumlah "50000" shows logokeluar and the amount inside a span whose inline style sets
            // red. "DPST" and "INTR" show logomasuk and the amount unstyled.
            if (p.jenis.equals("DPST")) {
                view.logomasuk.setVisibility(View.VISIBLE);
                masuk = p.jumlah;
            }else if (p.jenis.equals("WTDR") || p.jenis.equals("WTDH")) {
                view.logokeluar.setVisibility(View.VISIBLE);
                masuk = "<span style=\"color: red;\">" + p.jumlah + "</span>";
            }else if (p.jenis.equals("INTR")) {
                view.logomasuk.setVisibility(View.VISIBLE);
                masuk = p.jumlah;
            }
            // Html.fromHtml parses the span markup built above along with the amount. For the
            // other codes, jumlah itself is parsed as HTML.
            view.jumlah.setText(Html.fromHtml(masuk));
            }else {
            SectionViewHolder view = (SectionViewHolder) holder;
            // Header rows show akuno as plain text, without HTML parsing.
            view.title_section.setText(p.akuno);
        }
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Each attach adds another listener. The first scroll state change of any kind turns
        // on_attach off for good.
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
        // Example: binding positions 0, 1 and 2 animates each and leaves lastPosition at 2.
        // Rebinding position 1 after scrolling back does not animate.
        if (position > lastPosition) {
            ItemAnimation.animate(view, (on_attach ? position : -1), animation_type);
            lastPosition = position;
        }
    }

    /**
     * Looks up the row's text and icon views once per inflated row, so each bind only sets their
     * content and icon visibility.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView nomorthc;
        public TextView tglinput;
        public TextView saldo;
        public TextView jenis;
        public TextView jumlah;
        public ImageView logomasuk;
        public ImageView logokeluar;
        public View lyt_parent;
        public View lyt_expand_items;
        public OriginalViewHolder(View v) {
            super(v);

            jumlah = (TextView) v.findViewById(R.id.jumlah);
            nomorthc = (TextView) v.findViewById(R.id.nomorthc);
            jenis = (TextView) v.findViewById(R.id.jenis);
            saldo = (TextView) v.findViewById(R.id.saldo);
            tglinput = (TextView) v.findViewById(R.id.tglinput);
            logomasuk = (ImageView) v.findViewById(R.id.logo_masuk);
            logokeluar = (ImageView) v.findViewById(R.id.logo_keluar);
            lyt_parent = v.findViewById(R.id.lyt_parent);

        }
    }

    /**
     * Holds only title_section. It is static because it needs nothing from the adapter instance.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section = (TextView) v.findViewById(R.id.title_section);
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
    }
}

/*
 * Fills a RecyclerView with ListMonitoring records, showing each row's centerid, nama_anggota,
 * loanno and loan fields as HTML-parsed text, tinting rows whose sts is "uploaded", and letting a
 * toggle button expand or collapse a detail area. The host passes the list and an animation type
 * to the constructor, then registers up to three OnItemClickListener callbacks. Bound rows forward
 * taps, long presses and upload-button presses to those callbacks. getItemViewType separates
 * headers from items by isHeader, but onCreateViewHolder inflates the same layout and
 * OriginalViewHolder for every type. onBindViewHolder, the scroll listener and setAnimation share
 * lastPosition and on_attach, so a position animates at most once.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListMonitoring;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;
import id.co.ixvonex.mdismotraining.utils.ViewAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdapterListMonitoring extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor always replaces this empty default with the caller's own list, not a copy,
     * so getItemCount and every bind read whatever the host has put in that list.
     */
    private List<ListMonitoring> items = new ArrayList<>();

    /**
     * Passed unchanged as the third argument to ItemAnimation.animate for every animated row.
     */
    private int animation_type = 0;
    /**
     * Highest position animated so far; -1 means none, so position 0 is the first that can
     * animate, and the value only ever grows.
     */
    private int lastPosition = -1;
    /**
     * Stays true until the RecyclerView reports its first scroll state change; while true,
     * setAnimation hands ItemAnimation the row position, afterwards -1.
     */
    private boolean on_attach = true;

    /**
     * getItemViewType returns VIEW_SECTION for items with isHeader set and VIEW_ITEM for the rest.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;

    private Context ctx;

    /**
     * Receives onItemClick when a row's lyt_parent is tapped.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set through setOnLongClickListener2; only its onLongItemClick method is called, on a long
     * press of lyt_parent.
     */
    private OnItemClickListener mOnLongClickListener;
    /**
     * Receives onItemClick when a row's upload button is pressed. The host tells this apart from a
     * row tap only by which instance it registered.
     */
    private OnItemClickListener mOnItemClickListener2;
    public View lyt_expand_items;

    /**
     * Implementers must supply both methods. Either may throw JSONException or IOException, which
     * the bound row handlers rethrow wrapped in RuntimeException.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListMonitoring obj, int pos) throws JSONException, IOException;
        void onLongItemClick(View view, ListMonitoring obj, int pos) throws JSONException, IOException;
    }

    /**
     * The row handlers read these fields at event time, so setting or replacing a listener also
     * affects rows that are already bound.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnLongClickListener2(final OnItemClickListener mLongItemClickListener) {
        this.mOnLongClickListener = mLongItemClickListener;
    }

    public void setOnItemClickListener2(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener2 = mItemClickListener;
    }

    /**
     * No listener is set here, so events do nothing until the setters run; a row tap still shows
     * the waiting layout.
     */
    public AdapterListMonitoring(Context context, List<ListMonitoring> items , int animation_type){
        this.items=items;
        ctx=context;
        this.animation_type=animation_type;
    }

    /**
     * Passes bt to Tools.toggleArrow and uses its boolean result to choose between
     * ViewAnimation.expand and ViewAnimation.collapse on lyt. The same value is then stored in
     * item.isExpanded.
     */
    private void toggleSection(View bt,final View lyt,final ListMonitoring item) {
        boolean show = Tools.toggleArrow(bt);
        if (show) {
            // The AnimListener's onFinish is empty, so nothing follows the end of the expand
            // animation.
            ViewAnimation.expand(lyt, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                }
            });
        } else {
            ViewAnimation.collapse(lyt);

        }
        item.isExpanded = show;
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).isHeader ? VIEW_SECTION : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView itself adds the row to parent. viewType is not
        // read, so header items get the item layout too.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_monitoring, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The click handlers below call items.get(position) again when the event fires, so they
        // report whatever object is at this index at that moment.
        final ListMonitoring p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;

            // sts must be non-null because equals is called on it. With "oke", tgloke becomes a
            // third line after loanno; any other status shows only two lines.
            if (p.sts.equals("oke")) {
                view.nomoragt.setText(Html.fromHtml(p.centerid+" - "+p.nama_anggota+"<br>" + p.loanno+ "<br>"+p.tgloke));
            } else  {
                view.nomoragt.setText(Html.fromHtml(p.centerid+" - "+p.nama_anggota+"<br>" + p.loanno));}
            view.tv_namapinjaman.setText(Html.fromHtml(p.productname));
            view.tv_tujuanpinjaman.setText(Html.fromHtml(p.purposename));

            String jenisp;

            // nilaitopup must hold an integer string, or parseInt throws NumberFormatException and
            // the bind fails. Example: nilaitopup "250000" with jenistopup "2" gives "Topup
            // Khusus", with any other jenistopup "Topup Reguler"; "0" or a negative value gives
            // "Reguler" whatever jenistopup is.
            if (Integer.parseInt(p.nilaitopup)>0)
            {
                if (p.jenistopup.equals("2"))
                {
                    jenisp="Topup Khusus";
                } else {
                    jenisp="Topup Reguler";
                }
            } else {
                jenisp="Reguler";
            }

            view.tv_jenispinjaman.setText(Html.fromHtml(jenisp));
            view.tv_pinjamanke.setText(Html.fromHtml(p.pinjke));
            view.tv_jumlahpinjaman.setText(Html.fromHtml(p.loanamount));
            view.tv_jkwaktubayar.setText(Html.fromHtml(p.period));
            view.tv_tglaju.setText(Html.fromHtml(p.disbdate));
            view.tv_clientid.setText(Html.fromHtml(p.clientid));
            view.tv_loanid.setText(Html.fromHtml(p.loanno));

            // Holders are recycled, so the else branch must restore the backgrounds and hedco2
            // visibility that the constructor captured. Without it, a row reused after an
            // "uploaded" record would stay green.
            if (p.sts.equals("uploaded")) {
                view.hedco.setBackgroundResource(R.color.green_100);
                view.hedco2.setBackgroundResource(R.color.green_100);
                view.lyt_expand_items.setBackgroundResource(R.color.green_100);
                view.hedco2.setVisibility(View.VISIBLE);

            } else {
                view.hedco.setBackground(view.hedcoBg);
                view.hedco2.setBackground(view.hedco2Bg);
                view.lyt_expand_items.setBackground(view.expandBg);
                view.hedco2.setVisibility(view.hedco2Vis);
            }

            view.namapinj.setText(p.productname+" - "+p.loanamount);
            // position is fixed at bind time here, unlike bt_toggle's handler, which reads the
            // adapter position when clicked.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        try {
                            mOnItemClickListener.onItemClick(v, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    // show the waiting layout for two seconds after a click
                    view.lyt_nunggu.setVisibility(View.VISIBLE);
                    // This runs even when no row listener is set, and a second tap within the
                    // delay posts a second restore.
                    view.itemContainer.setVisibility(View.GONE);
                    // A Handler made with no arguments uses the calling thread's looper, which is
                    // the UI thread inside a click callback, so the restore touches the views on
                    // that thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            view.lyt_nunggu.setVisibility(View.GONE);
                            view.itemContainer.setVisibility(View.VISIBLE);
                        }
                    }, 2000);
                }
            });
            // Upload presses skip the waiting layout. Inside this handler, the parameter named
            // view shadows the holder variable of the same name.
            view.upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener2 != null) {
                        try {
                            mOnItemClickListener2.onItemClick(view, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            });
            // A long press goes only to onLongItemClick on the listener set by
            // setOnLongClickListener2; the tap listener is not called.
            view.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnLongClickListener != null) {
                        try {
                            mOnLongClickListener.onLongItemClick(view, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    // Returning true consumes the long press, so the framework does not also
                    // deliver the ordinary click on release.
                    return true;
                }
            });
        } else {
            // This branch handles holders that are not OriginalViewHolder; it sets the header
            // title from nama_anggota as plain text.
            SectionViewHolder view = (SectionViewHolder) holder;
            view.title_section.setText(p.nama_anggota);
        }
        // Called on every bind, but setAnimation acts only when position exceeds lastPosition.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Each attach adds another scroll listener. Any state change, including the start of a
        // drag, clears on_attach for good.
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
        // Example: on first layout, positions 0 to 4 animate with their own positions. After a
        // scroll, position 5 animates with -1, and returning to position 2 does not animate
        // because 2 is not above lastPosition 5.
        if (position > lastPosition) {
            ItemAnimation.animate(view, (on_attach ? position : -1), animation_type);
            lastPosition = position;
        }
    }

    /**
     * Looks up each row view once per inflated row. It is an inner class so bt_toggle's handler
     * can reach items and toggleSection.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView nomoragt;
        public TextView ktp;
        public TextView nohp;
        public TextView alamat;
        public TextView inputercapres;
        public TextView kemampuanbayar;
        public TextView pendapatanbersih;
        public TextView tv_namapinjaman;
        public TextView tv_tujuanpinjaman;
        public TextView tv_jenispinjaman;
        public TextView tv_pinjamanke;
        public TextView tv_jumlahpinjaman;
        public TextView tv_jkwaktubayar;
        public TextView tv_jkwaktupensiun;
        public TextView tv_tglaju;
        public TextView tv_tglttd;
        public TextView tv_clientid;
        public TextView tv_loanid, namapinj,text;

        public View lyt_parent, lyt_nunggu;
        public View lyt_expand_items;
        public View itemContainer,hedco2,hedco;
        /**
         * Holds the inflated defaults of hedco, hedco2 and lyt_expand_items so onBindViewHolder
         * can undo the "uploaded" tint on recycled rows.
         */
        private Drawable hedcoBg, hedco2Bg, expandBg;
        private int hedco2Vis;
        public Button upload;
        public ImageView icon,iconpar;


        public ImageButton bt_toggle;

        public OriginalViewHolder(View v) {
            super(v);

            nomoragt = (TextView) v.findViewById(R.id.nomoragt);
            nohp = (TextView) v.findViewById(R.id.nohp);
            kemampuanbayar = (TextView) v.findViewById(R.id.kemampuanbayar);
            pendapatanbersih = (TextView) v.findViewById(R.id.pendapatanbersih);
            tv_namapinjaman = (TextView) v.findViewById(R.id.tv_namapinjaman);
            tv_tujuanpinjaman = (TextView) v.findViewById(R.id.tv_tujuanpinjaman);
            tv_jenispinjaman = (TextView) v.findViewById(R.id.tv_jenispinjaman);
            tv_pinjamanke = (TextView) v.findViewById(R.id.tv_pinjamanke);
            tv_jumlahpinjaman = (TextView) v.findViewById(R.id.tv_jumlahpinjaman);
            tv_jkwaktubayar = (TextView) v.findViewById(R.id.tv_jkwaktubayar);
            tv_jkwaktupensiun = (TextView) v.findViewById(R.id.tv_jkwaktupensiun);
            tv_tglaju = (TextView) v.findViewById(R.id.tv_tglaju);
            tv_tglttd = (TextView) v.findViewById(R.id.tv_tglttd);
            tv_clientid = (TextView) v.findViewById(R.id.clientid);
            tv_loanid = (TextView) v.findViewById(R.id.loanid);
            namapinj = (TextView) v.findViewById(R.id.namapinj);
            upload = (Button) v.findViewById(R.id.upload);
            inputercapres = (TextView) v.findViewById(R.id.inputercapres);
            bt_toggle = (ImageButton) v.findViewById(R.id.bt_toggle_passenger);
            lyt_expand_items = (View) v.findViewById(R.id.lyt_expand_items);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            hedco2 = v.findViewById(R.id.hedco2);
            hedco = v.findViewById(R.id.hedco);
            // These are captured before any bind changes the views. hedco, hedco2 and
            // lyt_expand_items must exist in the layout, or these calls throw
            // NullPointerException.
            hedcoBg = hedco.getBackground();
            hedco2Bg = hedco2.getBackground();
            expandBg = lyt_expand_items.getBackground();
            hedco2Vis = hedco2.getVisibility();
            itemContainer = v.findViewById(R.id.laycen);
            text = (TextView) v.findViewById(R.id.progress_text);
            lyt_nunggu = v.findViewById(R.id.laynunggu);
            icon = v.findViewById(R.id.fotodep);
            iconpar = v.findViewById(R.id.fotopar);

            bt_toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's adapter position at click time, so the toggle acts on the
                    // item currently shown in this row.
                    ListMonitoring item = items.get(getAbsoluteAdapterPosition());
                    toggleSection(bt_toggle, lyt_expand_items, item);
                }
            });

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

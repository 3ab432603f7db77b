/*
 * Binds member records to cards in a RecyclerView, using one card layout for every row.
 * onBindViewHolder fills each card's text fields from the record at that position, passing each
 * string through Html.fromHtml, and picks one of two icons from the record's par flag. Tapping a
 * card passes the record and its position to the registered OnItemClickListener, then swaps the
 * card for its waiting layout for two seconds. The toggle button in each card flips the record's
 * isExpanded flag and animates the card's expandable area open or closed through toggleSection.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListAgtAll;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;
import id.co.ixvonex.mdismotraining.utils.ViewAnimation;

import java.util.ArrayList;
import java.util.List;

public class AdapterListAgtAll extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes returned by getItemViewType: records with isHeader set map to VIEW_SECTION, all
     * others to VIEW_ITEM.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;

    /**
     * The constructor replaces this with the caller's list reference, so the adapter reads that
     * same list and the caller must notify the adapter after changing it.
     */
    private List<ListAgtAll> items = new ArrayList<>();
    public View bgagt;
    public View bgheaderagt;

    public View lyt_expand_items;

    private int animation_type = 0;
    /**
     * lastPosition and on_attach feed setAnimation: only positions above lastPosition are
     * animated, and on_attach decides whether the position is passed on to ItemAnimation.
     */
    private int lastPosition = -1;
    private boolean on_attach = true;

    private Context ctx;
    /**
     * May stay null, in which case a tap only runs the waiting-layout swap.
     */
    private id.co.ixvonex.mdismotraining.AdapterListAgtAll.OnItemClickListener mOnItemClickListener;

    // Provide a suitable constructor (depends on the kind of dataset)
    public AdapterListAgtAll(Context context, List<ListAgtAll> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    public void setOnItemClickListener(final id.co.ixvonex.mdismotraining.AdapterListAgtAll.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ListAgtAll obj, int position);
    }

    /**
     * Tools.toggleArrow returns the new state, true meaning expand; it is written into
     * item.isExpanded before the animation starts, so the record holds the state the arrow now
     * shows.
     */
    private void toggleSection(View bt, final View lyt, ListAgtAll item) {
        boolean show = Tools.toggleArrow(bt);
        item.isExpanded = show;
        if (show) {
            ViewAnimation.expand(lyt, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                }
            });
        } else {
            ViewAnimation.collapse(lyt);
        }
    }




    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).isHeader ? VIEW_SECTION : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        // Every viewType gets the same card layout and an OriginalViewHolder, whatever value is
        // passed.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_agt_all, parent, false);
        vh = new id.co.ixvonex.mdismotraining.AdapterListAgtAll.OriginalViewHolder(v);


        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ListAgtAll p = items.get(position);
        if (holder instanceof id.co.ixvonex.mdismotraining.AdapterListAgtAll.OriginalViewHolder) {
            final id.co.ixvonex.mdismotraining.AdapterListAgtAll.OriginalViewHolder view = (id.co.ixvonex.mdismotraining.AdapterListAgtAll.OriginalViewHolder) holder;
            // Html.fromHtml turns any markup in the stored strings into styled text, so a value
            // containing tags appears formatted rather than as raw tags.
            view.nomoragt.setText(Html.fromHtml(p.nama_anggota));
            view.tm.setText(Html.fromHtml(p.tahun_masuk));
            // The word Tahun is appended to the stored value; for example, a tgllahir of 35 shows
            // as "35 Tahun".
            view.tgllhr.setText(Html.fromHtml(p.tgllahir+" Tahun"));
            view.ktp.setText(Html.fromHtml(p.ktp));
            view.nohp.setText(Html.fromHtml(p.phone));
            view.statuskawin.setText(Html.fromHtml(p.kawin));
            view.pasangan.setText(Html.fromHtml(p.namapasangan));
            view.jmlfml.setText(Html.fromHtml(p.jml_family));
            view.alamat.setMaxLines(2);
            view.alamat.setText(Html.fromHtml(p.address));
            view.ibu.setText(Html.fromHtml(p.namaibukandung));
            // Both icons get an explicit visibility on every bind because holders are recycled,
            // and a reused card must not keep the previous record's icon. A par of "yes" shows
            // iconpar; any other value shows icon.
            if (p.par.equals("yes")){
                view.icon.setVisibility(View.GONE);
                view.iconpar.setVisibility(View.VISIBLE);
            } else {
                view.icon.setVisibility(View.VISIBLE);
                view.iconpar.setVisibility(View.GONE);
            }
            view.alamat.setMaxLines(2);
            view.alamat.setEllipsize(TextUtils.TruncateAt.END);


            // position is the index captured when this card was bound, so the listener reports the
            // record at that index in the list.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, items.get(position), position);


                    }
                    // show the waiting layout for two seconds, then the item again
                    view.lyt_nunggu.setVisibility(View.VISIBLE);
                    view.itemContainer.setVisibility(View.GONE);
                    // A no-argument Handler uses the looper of the thread that creates it, here
                    // the UI thread handling the click, so the restore runs on the UI thread 2000
                    // ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            view.lyt_nunggu.setVisibility(View.GONE);
                            view.itemContainer.setVisibility(View.VISIBLE);
                        }
                    }, 2000);

                }
            });

        } else {
            id.co.ixvonex.mdismotraining.AdapterListAgtAll.SectionViewHolder view = (id.co.ixvonex.mdismotraining.AdapterListAgtAll.SectionViewHolder) holder;
            view.title_section.setText(p.nama_anggota);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up every view of the card once, when the holder is created, so each bind only sets
     * values. It also wires the toggle button here because that listener needs no per-bind data.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView nomoragt, tm, tgllhr, ktp, nohp, statuskawin, pasangan, jmlfml, alamat, ibu;
        public ImageView icon, iconpar;
        public View bgagt;
        public ProgressBar progressBar;
        public View itemContainer;
        public TextView text;
        public View lyt_nunggu;

        public View bgheaderagt;
        public ImageButton bt_toggle;
        public View lyt_expand_items, lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);

            nomoragt = (TextView) v.findViewById(R.id.nomoragt);
            tm = (TextView) v.findViewById(R.id.tm);
            tgllhr = (TextView) v.findViewById(R.id.tgllhr);
            ktp = (TextView) v.findViewById(R.id.ktp);
            nohp = (TextView) v.findViewById(R.id.nohp);
            statuskawin = (TextView) v.findViewById(R.id.statuskawin);
            pasangan = (TextView) v.findViewById(R.id.pasangan);
            jmlfml = (TextView) v.findViewById(R.id.jmlfml);
            alamat = (TextView) v.findViewById(R.id.alamat);
            ibu = (TextView) v.findViewById(R.id.ibu);

            icon =  (ImageView) v.findViewById(R.id.fotodep);
            iconpar =  (ImageView) v.findViewById(R.id.fotopar);
            bt_toggle = v.findViewById(R.id.bt_toggle_passenger);
            lyt_expand_items = v.findViewById(R.id.lyt_expand_items);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            progressBar = v.findViewById(R.id.progress_bar);
            itemContainer = v.findViewById(R.id.laycen);
            text = v.findViewById(R.id.progress_text);
            lyt_nunggu =  (View) v.findViewById(R.id.laynunggu);
            bt_toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the toggle acts on the record
                    // this holder currently shows rather than the one it showed when it was
                    // created.
                    ListAgtAll item = items.get(getAdapterPosition());

                    toggleSection(bt_toggle, lyt_expand_items, item);
                }
            });


        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section = (TextView) v.findViewById(R.id.title_section);
        }
    }


    /**
     * Animates a row only the first time its position is passed while moving down the list. For
     * example, rows 0, 1 and 2 animate on first layout and lastPosition becomes 2; rebinding row 1
     * later does nothing. While on_attach is true the position is passed as the animator type,
     * otherwise -1 is passed.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            int animator_type = (on_attach ? position : -1);
            ItemAnimation.animate(view, animator_type, animation_type);
            lastPosition = position;
        }
    }
}

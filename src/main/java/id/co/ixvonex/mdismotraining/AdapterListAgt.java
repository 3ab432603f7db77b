/*
 * Binds a list of ListAgt records to RecyclerView rows, filling each row's text fields from
 * HTML-formatted strings and choosing icons, header color and name suffix from the record's flags.
 * Each row has an arrow button that expands or collapses a detail section and records the new
 * state in the item. Clicks and long presses on a row are passed to listeners the caller
 * registers. Rows animate when first bound; the index handed to ItemAnimation is the row position
 * until the list's first scroll-state change, and -1 after that.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListAgt;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;
import id.co.ixvonex.mdismotraining.utils.ViewAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdapterListAgt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows are looked up here by adapter position. The constructor replaces this empty list with
     * the caller's list reference, so the caller's later changes to that list show up here.
     */
    private List<ListAgt> items = new ArrayList<>();
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnItemClickListener2;
    /**
     * Passed unchanged to ItemAnimation.animate for every row that animates.
     */
    private int animation_type = 0;
    /**
     * Highest position animated so far. It starts at -1 so that position 0 animates too.
     */
    private int lastPosition = -1;
    /**
     * Stays true until the first scroll-state change on the attached list and never becomes true
     * again.
     */
    private boolean on_attach = true;

    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    /**
     * Set through setOnLongClickListener2 and called when a row is long-pressed.
     */
    private OnItemClickListener mOnLongClickListener;

    /**
     * Both callbacks get the touched view, the bound item and its position. A checked exception
     * from onLongItemClick is wrapped in a RuntimeException by the adapter.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, ListAgt obj, int position);

        void onLongItemClick(View view, ListAgt obj, int position) throws JSONException, IOException;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnLongClickListener2(final OnItemClickListener mLongItemClickListener) {
        this.mOnLongClickListener = mLongItemClickListener;
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section = (TextView) v.findViewById(R.id.title_section);

        }
    }

    /**
     * Non-static so that the toggle listener can read the adapter's items and call toggleSection.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView groupid,clientname,clientid,cair,dnr,cicilan,wajib,sukarela,pensiun,hariraya,qurban,sipadan,khusus,total,alasankeluar;
        public View bgagt;
        public View lyt_parent,bgheaderagt,alasan;
        public ImageButton bt_toggle;
        public View lyt_expand_items;
        public ImageView icon,imgv,iconpar,iconsuamimeninggal,iconmeninggal;
        /**
         * Backgrounds as inflated, captured once per holder so that onBindViewHolder can restore
         * them on a recycled view.
         */
        public Drawable headerBg,imgvBg;
        /**
         * Visibilities as inflated, captured once per holder for the same reset in
         * onBindViewHolder.
         */
        public int iconVis,iconparVis,iconsuamimeninggalVis,iconmeninggalVis;

        public OriginalViewHolder(View v) {

            super(v);
            clientname = (TextView) v.findViewById(R.id.clientname);
            clientid = (TextView) v.findViewById(R.id.clientid);
            cair = (TextView) v.findViewById(R.id.cair);
            dnr = (TextView) v.findViewById(R.id.dnr);
            cicilan = (TextView) v.findViewById(R.id.cicilan);
            wajib = (TextView) v.findViewById(R.id.wajib);
            sukarela = (TextView) v.findViewById(R.id.sukarela);
            pensiun = (TextView) v.findViewById(R.id.pensiun);
            hariraya = (TextView) v.findViewById(R.id.hariraya);
            qurban = (TextView) v.findViewById(R.id.qurban);
            sipadan = (TextView) v.findViewById(R.id.sipadan);
            khusus = (TextView) v.findViewById(R.id.khusus);
            total = (TextView) v.findViewById(R.id.total);
            bgagt=(View)v.findViewById(R.id.bgagt);
            bgheaderagt=(View)v.findViewById(R.id.headeragt);
            icon = (ImageView) v.findViewById(R.id.fotodep);
            iconpar = (ImageView) v.findViewById(R.id.fotopar);
            iconsuamimeninggal= (ImageView) v.findViewById(R.id.fotosuamimeninggal);
            iconmeninggal = (ImageView) v.findViewById(R.id.fotomeninggal);
            lyt_parent = (View) v.findViewById(R.id.lyt_parent);
            bt_toggle = (ImageButton) v.findViewById(R.id.bt_toggle_passenger);
            lyt_expand_items = (View) v.findViewById(R.id.lyt_expand_items);
            imgv=(ImageView) v.findViewById(R.id.fotodep);
            alasan =  v.findViewById(R.id.alasan);
            alasankeluar = (TextView) v.findViewById(R.id.alasankeluar);
            headerBg = bgheaderagt.getBackground();
            imgvBg = imgv.getBackground();
            iconVis = icon.getVisibility();
            iconparVis = iconpar.getVisibility();
            iconsuamimeninggalVis = iconsuamimeninggal.getVisibility();
            iconmeninggalVis = iconmeninggal.getVisibility();




            bt_toggle.setOnClickListener(new View.OnClickListener()

            {
                @Override
                public void onClick(View view)
                {
                    // The position is read when the button is tapped, not when the row is bound,
                    // so the item that is toggled is the row's current one.
                    ListAgt item =items.get(getAdapterPosition());
                    toggleSection(bt_toggle, lyt_expand_items,item);
                }
            });


        }
    }

    /**
     * item.isExpanded is set to match the arrow's new state.
     */
    private void toggleSection(View bt, final View lyt, ListAgt item) {
        // An arrow that turns toward 180 means the section is shown. That case runs
        // ViewAnimation.expand with an empty finish callback; the other case collapses the
        // section.
        boolean show = toggleArrow(bt);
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

    /**
     * The arrow counts as collapsed only at rotation exactly 0. It then turns to 180 over 200 ms
     * and the method returns true. Any other value, including a part-way value during that 200 ms,
     * turns it back to 0 and returns false.
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    public AdapterListAgt(Context context, List<ListAgt> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    @Override
    public int getItemViewType(int position) {
        // isHeader picks VIEW_SECTION (0); every other item is VIEW_ITEM (1).
        if (items.get(position).isHeader) {
            return VIEW_SECTION;
        } else {
            return VIEW_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Every view type gets the item_data_agt layout inside an OriginalViewHolder.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_agt, parent, false);
        vh = new OriginalViewHolder(v);

        return vh;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ListAgt agt = items.get(position);
        Integer totu=0;
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder p = (OriginalViewHolder) holder;

            p.clientname.setText(Html.fromHtml(agt.clientname));
            p.clientid.setText(Html.fromHtml(agt.clientid));
            p.cair.setText(Html.fromHtml(agt.cair));
            p.dnr.setText(Html.fromHtml(agt.dnr));
            p.wajib.setText(Html.fromHtml(agt.wajib));
            p.cicilan.setText(Html.fromHtml(agt.cicilan));
            p.wajib.setText(Html.fromHtml(agt.wajib));
            p.sukarela.setText(Html.fromHtml(agt.sukarela));
            p.pensiun.setText(Html.fromHtml(agt.pensiun));
            p.hariraya.setText(Html.fromHtml(agt.hariraya));
            p.qurban.setText(Html.fromHtml(agt.qurban));
            p.sipadan.setText(Html.fromHtml(agt.sipadan));
            p.khusus.setText(Html.fromHtml(agt.khusus));
            p.total.setText(Html.fromHtml(agt.total));
            // Holders are reused. The inflated defaults are restored first so that icons and
            // backgrounds set for an earlier item don't stay on this row.
            p.icon.setVisibility(p.iconVis);
            p.iconpar.setVisibility(p.iconparVis);
            p.iconsuamimeninggal.setVisibility(p.iconsuamimeninggalVis);
            p.iconmeninggal.setVisibility(p.iconmeninggalVis);
            p.bgheaderagt.setBackground(p.headerBg);
            p.imgv.setBackground(p.imgvBg);
            // Later checks override earlier ones. For example, par "yes" together with meninggal
            // "yes" ends with iconpar gone and iconmeninggal visible. A disburse above 0 then
            // shows icon again and hides iconpar, whatever the earlier flags set.
            if (agt.par.equals("yes")){
                p.icon.setVisibility(View.GONE);
                p.iconpar.setVisibility(View.VISIBLE);
            }

            if (agt.suami_meninggal.equals("yes")){
                p.icon.setVisibility(View.GONE);
                p.iconpar.setVisibility(View.GONE);
                p.iconsuamimeninggal.setVisibility(View.VISIBLE);
            }

            if (agt.meninggal.equals("yes")){
                p.icon.setVisibility(View.GONE);
                p.iconpar.setVisibility(View.GONE);
                p.iconmeninggal.setVisibility(View.VISIBLE);
            }

            // The last matching rule sets the header color. In order these are: totals above 0
            // gives amber, udahtrx brown, ambil "ada" light blue, kel red, and absen "Tidak" cyan.
            // For example, totals 5 with kel 1 ends red.
            if (agt.totals>0){
                p.bgheaderagt.setBackgroundResource(R.color.amber_200);
            }

            if (agt.udahtrx>0){
                p.bgheaderagt.setBackgroundResource(R.color.brown_200);
            }

            if (agt.ambil.equals("ada")){
                p.bgheaderagt.setBackgroundResource(R.color.light_blue_A100);
            }

            if (agt.kel>0){
                p.bgheaderagt.setBackgroundResource(R.color.red_100);
            }

            // The absen "Tidak" branch below replaces this suffix with the alasan text, and adds
            // the Tanggung Renteng part again when ket is "Iya".
            if (agt.ket.equals("Iya")){
                p.clientname.setText(Html.fromHtml(agt.clientname + " ( Tanggung Renteng )"));
            }

            if(agt.absen.equals("Tidak")){
                p.bgheaderagt.setBackgroundResource(R.color.cyan_A100);
                p.clientname.setText(Html.fromHtml(agt.clientname+" ("+agt.alasan+")"));
                if(agt.ket.equals("Iya")){
                    p.clientname.setText(Html.fromHtml(agt.clientname+" ("+agt.alasan+" - Tanggung Renteng )"));
                }
            }

            if(agt.disburse>0){
                p.imgv.setBackgroundResource(R.drawable.badge_verified);
                p.icon.setVisibility(View.VISIBLE);
                p.iconpar.setVisibility(View.GONE);
            }

            // Any value other than "tidak" shows the reason block with that text.
            if(!agt.alasankeluar.equals("tidak")){
                p.alasan.setVisibility(View.VISIBLE);
                p.alasankeluar.setText(agt.alasankeluar);
            }else{
                p.alasan.setVisibility(View.GONE);
            }

            // This uses the position captured at bind time, not the holder's current adapter
            // position.
            p.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, items.get(position), position);


                    }
                }
            });

            // Returning true consumes the long press, so the plain click listener does not
            // fire when the finger lifts.
            p.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Without a registered listener, the long press still returns true and so is
                    // still consumed.
                    if(mOnLongClickListener != null){
                        try {
                            mOnLongClickListener.onLongItemClick(view, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    return true;
                }
            });



        } else {
            SectionViewHolder p = (SectionViewHolder) holder;
            // A section row shows the item's clientid as its title.
            p.title_section.setText(agt.clientid);
        }

        setAnimation(holder.itemView, position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An index outside 0..size-1 is ignored. An index inside that range updates the item, and
     * notifyItemChanged rebinds just that row.
     */
    public void updatetotal(Integer itemId, Integer total, String totu) {
        if (itemId >= 0 && itemId < items.size()) {
            // Memperbarui total
            items.get(itemId).setTotals(total, totu);
            // Beri tahu adaptor tentang perubahan data
            notifyItemChanged(itemId);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any scroll-state change, including the first drag, switches staggered animation off for
        // the rest of the adapter's life.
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
        // Only positions past the highest one animated so far are animated, so scrolling back
        // doesn't replay the animation. For example, after rows 0 to 5 are bound, lastPosition is
        // 5, and binding row 3 again skips it.
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }

    public static class AdapterListCenterAll {
    }
}

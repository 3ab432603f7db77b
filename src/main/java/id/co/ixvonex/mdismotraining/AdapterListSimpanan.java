/*
 * Lists ListSimpanan savings accounts in a RecyclerView, showing name, number, balances, deposit
 * and withdrawal figures and a note for each account. Based on the transaction id, a row may hide
 * the available balance, show a withdrawal flag when the id contains HARIRAYA, or show an end date
 * parsed as yyyy-MM-dd and colored against the current time. Rows with a deposit or withdrawal are
 * tinted green or red; otherwise they keep the background captured at inflation. Clicks go to the
 * registered OnItemClickListener, and the lastPosition and on_attach fields gate the entrance
 * animation on each bind.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListSimpanan;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdapterListSimpanan extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;

    /**
     * The caller's list, kept by reference and read on every bind, view-type lookup and click.
     */
    private List<ListSimpanan> items = new ArrayList<>();

    private Context ctx;
    private int animation_type = 0;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at -1 so position 0 animates, then tracks the highest animated position.
     */
    private int lastPosition = -1;
    /**
     * Set to false by the scroll listener. After that, animations no longer get the row position.
     */
    private boolean on_attach = true;

    public interface OnItemClickListener {
        void onItemClick(View view, ListSimpanan obj, int position);
    }


    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterListSimpanan(Context context, List<ListSimpanan> items, int animation_type) {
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
        public TextView namasimp;
        public TextView nomorsimp;
        public TextView balance;
        public TextView balav;
        public TextView saldo;
        public TextView depo;
        public TextView wd;
        public TextView depomust;
        public View linearsimp;
        /**
         * Captured once per holder so each bind can clear the deposit or withdrawal tint before
         * deciding on a new one.
         */
        private final Drawable defaultBackground;
        public View lyt_parent;
        public TextView enddate;

        public OriginalViewHolder(View v) {
            super(v);
            namasimp = v.findViewById(R.id.namasimp);
            nomorsimp =  v.findViewById(R.id.nomorsimp);
            balance =  v.findViewById(R.id.balance);
            balav =  v.findViewById(R.id.balav);
            saldo =  v.findViewById(R.id.saldo);
            depo =  v.findViewById(R.id.depo);
            wd = v.findViewById(R.id.wd);
            depomust =  v.findViewById(R.id.depomust);
            linearsimp =  v.findViewById(R.id.linearsimp);
            defaultBackground = linearsimp.getBackground();


            lyt_parent =  v.findViewById(R.id.lyt_parent);
            enddate =  v.findViewById(R.id.endate);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, sections included, uses the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_simpanan, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ListSimpanan p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;
            view.namasimp.setText(p.namasimp);
            view.nomorsimp.setText(p.nomorsimp);
            view.balance.setText(p.balance);

            // An idtrx containing POKOK hides the available balance. Every other row shows it,
            // which also undoes a GONE left by a reused row.
            if(p.idtrx.contains("POKOK")){
                view.balav.setVisibility(View.GONE);
            }else {
                view.balav.setVisibility(View.VISIBLE);
                view.balav.setText(p.balav);
            }

            view.saldo.setText(p.saldo);
            view.depo.setText(p.depo);
            view.wd.setText(p.wd);
            view.depomust.setText(p.ketdepo);

            String enddates = "";
            // Made visible up front because the end-date branch may hide it and holders are
            // reused.
            view.enddate.setVisibility(View.VISIBLE);

            // For these ids the field shows whether the amount can be withdrawn instead of a date:
            // "ga" in red, "boleh" in green.
            if(p.idtrx.contains("HARIRAYA")){
                if(p.ambil.equals("ga")){
                    view.enddate.setText("Tidak bisa diambil");
                    view.enddate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.red_500));
                }else if(p.ambil.equals("boleh")){
                    view.enddate.setText("Bisa diambil");
                    view.enddate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.green_500));
                }
            }else{
                // "0000-00-00", an empty string and the literal "null" all mean there is no end
                // date. The field itself must not be null, or equals throws.
                if(p.enddate.equals("0000-00-00")||p.enddate.equals("")||p.enddate.equals("null")) {
                    view.enddate.setVisibility(View.GONE);
                }else{
                    // Parsed only to pick the color; the text shown is the raw string from the
                    // item.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                    Date end = null;
                    try {
                        end = sdf.parse(p.enddate);
                        // The parsed end is midnight of its date, while today carries the current
                        // time. An end date equal to today's date therefore already counts as
                        // before today.
                        Date today = new Date();
                        // Past end dates are shown green, future ones red
                        if (end.before(today) || end.equals(today)) {
                            view.enddate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.green_500));
                        }else{
                            view.enddate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.red_500));
                        }


                    } catch (ParseException e) {
                        // If parsing fails, the color is left as it was, and the raw date is still
                        // shown below.
                        e.printStackTrace();
                    }
                    // The raw date, prefixed with "End Date : ". When there is no date, the empty
                    // default is set instead while the view stays hidden.
                    enddates = "End Date : "+p.enddate;
                }
                view.enddate.setText(enddates);
            }

            // Reset to the inflated background first, so a reused row drops an earlier tint.
            view.linearsimp.setBackground(view.defaultBackground);
            if(p.adadepo> 0){
                view.linearsimp.setBackgroundResource(R.color.green_100);
            }

            // Checked after deposits, so a row with both a deposit and a withdrawal turns red.
            if(p.adawd> 0){
                view.linearsimp.setBackgroundResource(R.color.red_100);
            }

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
            view.title_section.setText(p.namasimp);
        }
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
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
     * The first scroll state change permanently clears on_attach, ending the position-staggered
     * animation.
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
        // Only positions above lastPosition animate, so rows revisited while scrolling back appear
        // without animation.
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
}

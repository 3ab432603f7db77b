/*
 * Binds loan disbursement records to cards in a RecyclerView. onBindViewHolder builds the
 * loan-type heading from the top-up fields, formats amounts with US digit grouping, and sets the
 * status text, background colour and DNR lines from the record's cair value. Taps go to the
 * registered OnItemClickListener with the record and its position. Each bind ends by passing the
 * row to setAnimation, which animates rows as they first appear and switches to a -1 animator type
 * once the list has been scrolled.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListAgtCair;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterListAgtCair extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;

    /**
     * The constructor stores the caller's list reference rather than a copy, so changes to that
     * list need a notify call on the adapter.
     */
    private List<ListAgtCair> items = new ArrayList<>();

    private int animation_type = 0;
    private int lastPosition = -1;
    private boolean on_attach = true;

    private Context ctx;
    private id.co.ixvonex.mdismotraining.AdapterListAgtCair.OnItemClickListener mOnItemClickListener;

    // Provide a suitable constructor (depends on the kind of dataset)
    public AdapterListAgtCair(Context context, List<ListAgtCair> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    public void setOnItemClickListener(final id.co.ixvonex.mdismotraining.AdapterListAgtCair.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        // One card layout and one OriginalViewHolder serve every viewType.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_agt_cair, parent, false);
        vh = new id.co.ixvonex.mdismotraining.AdapterListAgtCair.OriginalViewHolder(v);


        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ListAgtCair p = items.get(position);
        if (holder instanceof id.co.ixvonex.mdismotraining.AdapterListAgtCair.OriginalViewHolder) {
            final id.co.ixvonex.mdismotraining.AdapterListAgtCair.OriginalViewHolder view = (id.co.ixvonex.mdismotraining.AdapterListAgtCair.OriginalViewHolder) holder;

            String topup = "";
            String status_cair = "";
            // An empty loanlama gives no top-up line. Otherwise a jenistopup of "1" gives the
            // regular top-up label and "2" gives the special one, while any other code leaves
            // topup empty. Each label ends in a newline so the product name starts on its own
            // line.
            if (p.loanlama.equals("")){
                topup = "";
            } else {
                if(p.jenistopup.equals("1"))
                    topup = "TOPUP REGULER \n";
                else if(p.jenistopup.equals("2"))
                    topup = "TOPUP KHUSUS \n";
            }

            // Both DNR lines are cleared first because holders are recycled and only the "sudah"
            // branch fills them; without this step, a reused card would show the DNR of an earlier
            // record.
            view.dnrinfo.setText("");
            view.statusdnr.setText("");
            // cair sets the status text and background: "no" gives amber, "sudah" gives green plus
            // the DNR percentage and amount, and "batal" gives red. Any other value leaves
            // status_cair empty.
            if(p.cair.equals("no")){
                status_cair = "Belum Dicairkan";
                view.lay_cair.setBackgroundResource(R.color.amber_100);
            } else if(p.cair.equals("sudah")){
                view.dnrinfo.setText("DNR "+p.perdnr+"%");
                view.statusdnr.setText("DNR "+getFormatedAmount(p.dnr.intValue()));
                status_cair = "Sudah Dicairkan";
                view.lay_cair.setBackgroundResource(R.color.green_100);
            } else if(p.cair.equals("batal")){
                status_cair = "Batal Dicairkan";
                view.lay_cair.setBackgroundResource(R.color.red_100);
            }

            // For example, a non-empty loanlama with jenistopup "1" shows three lines: Pencairan,
            // TOPUP REGULER, then productname.
            view.jenis_pinjaman.setText("Pencairan \n"+topup+p.productname);
            view.loanamount.setText("Rp. "+getFormatedAmount(p.loan_amount.intValue()));
            view.loanno.setText(p.loan_no);
            view.periode.setText(p.periode+" Minggu");
            view.status.setText(status_cair);
            view.pinjke.setText("Pinj Ke: "+p.pinjkes);

            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, items.get(position), position);
                    }

                }
            });

        } else {
            id.co.ixvonex.mdismotraining.AdapterListAgtCair.SectionViewHolder view = (id.co.ixvonex.mdismotraining.AdapterListAgtCair.SectionViewHolder) holder;
            view.title_section.setText(p.loanlama);
        }

        // Runs for every bound row, sections included, so lastPosition advances with each new
        // position reached.
        setAnimation(holder.itemView, position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A record with section set gives VIEW_SECTION; otherwise it gives VIEW_ITEM.
        return !this.items.get(position).section ? VIEW_ITEM : VIEW_SECTION;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, ListAgtCair obj, int position);
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public View lyt_parent;
        public TextView jenis_pinjaman, loanno, loanamount, status, periode, pinjke, dnrinfo, statusdnr;
        public View lay_cair;


        public OriginalViewHolder(View v) {
            super(v);

            lyt_parent = v.findViewById(R.id.lyt_parent);
            lay_cair = v.findViewById(R.id.lay_cair);
            jenis_pinjaman = (TextView) v.findViewById(R.id.jenis_pinjaman);
            loanno = (TextView) v.findViewById(R.id.loanno);
            loanamount = (TextView) v.findViewById(R.id.loanamount);
            status = (TextView) v.findViewById(R.id.status);
            periode = (TextView) v.findViewById(R.id.periode);
            pinjke = (TextView) v.findViewById(R.id.pinjke);
            dnrinfo = (TextView) v.findViewById(R.id.dnrinfo);
            statusdnr= (TextView) v.findViewById(R.id.statusdnr);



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
     * Registers a scroll listener whose first state change sets on_attach to false. Nothing in
     * this class sets it back, so every later setAnimation call passes -1 instead of the position.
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


    /**
     * Only positions beyond lastPosition animate, so each position animates at most once and
     * scrolling back up rebinds rows without animation. For example, after rows 0 to 5 have
     * appeared, rebinding row 3 is skipped.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            int animator_type = (on_attach ? position : -1);
            ItemAnimation.animate(view, animator_type, animation_type);
            lastPosition = position;
        }
    }

    /**
     * Formats with US grouping, a comma every three digits and no decimals for an int; for
     * example, 2500000 becomes "2,500,000". Callers add the Rp. or DNR prefix themselves.
     */
    private String getFormatedAmount(int amount) {
        return NumberFormat.getNumberInstance(Locale.US).format(amount);
    }
}

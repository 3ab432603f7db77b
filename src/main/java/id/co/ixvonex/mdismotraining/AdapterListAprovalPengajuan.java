/*
 * Shows loan-application approval cards. Each card holds the applicant name, the formatted loan
 * amount, a centre line and a photo stored as compressed Base64 text. onBindViewHolder
 * decompresses and decodes the photo, colours the bottom bar from the record's sts value, and
 * wires tap and long-press to two separately registered listeners that share the
 * OnItemClickListener interface. updateItemStatus lets the host change one record's status and
 * have that row rebound. A scroll listener clears on_attach on the first scroll, and setAnimation
 * reads that flag.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListAprovalPengajuan;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdapterListAprovalPengajuan extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;

    /**
     * The constructor stores the caller's list reference rather than a copy, so updateItemStatus
     * and the click listeners act on that same list.
     */
    private List<ListAprovalPengajuan> items = new ArrayList<>();

    public View lyt_expand_items;

    private int animation_type = 0;
    private int lastPosition = -1;
    private boolean on_attach = true;

    private Context ctx;
    /**
     * Two slots share one interface: taps call onItemClick on the first and long presses call
     * onLongItemClick on the second, so one implementation can be registered in both.
     */
    private AdapterListAprovalPengajuan.OnItemClickListener mOnItemClickListener;
    private AdapterListAprovalPengajuan.OnItemClickListener mOnLongClickListener;

    // Provide a suitable constructor (depends on the kind of dataset)
    public AdapterListAprovalPengajuan(Context context, List<ListAprovalPengajuan> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    public void setOnItemClickListener(final AdapterListAprovalPengajuan.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnLongClickListener2(final AdapterListAprovalPengajuan.OnItemClickListener mLongItemClickListener) {
        this.mOnLongClickListener = mLongItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Both methods may throw the checked JSONException or IOException; the adapter's listeners
         * rethrow these wrapped in RuntimeException.
         */
        void onItemClick(View view, ListAprovalPengajuan obj, int position) throws JSONException, IOException;

        void onLongItemClick(View view, ListAprovalPengajuan obj, int position) throws JSONException, IOException;
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).isHeader ? VIEW_SECTION : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        // The same card layout and OriginalViewHolder are used for every viewType.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foto_aproval_pengajuan, parent, false);
        vh = new AdapterListAprovalPengajuan.OriginalViewHolder(v);


        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ListAprovalPengajuan obj = items.get(position);

        if (holder instanceof AdapterListAprovalPengajuan.OriginalViewHolder) {
            final AdapterListAprovalPengajuan.OriginalViewHolder view = (AdapterListAprovalPengajuan.OriginalViewHolder) holder;
            view.name.setText(obj.namaagt);
            view.brief.setText(Tools.getDecimalFormattedString(obj.jumlahpinjaman));
            // The centre line is C. followed by centerid, a colon and nama_nikof; for example,
            // centerid 12 gives "C.12 : " followed by the name.
            view.ctr.setText("C."+obj.centerid+" : "+obj.nama_nikof);

            // kode_file_foto holds the photo as compressed text. It is decompressed here into a
            // Base64 string, which the try block below decodes into a Bitmap.
            String originalDataDatang = Tools.decompressString(obj.kode_file_foto);

            // Any NullPointerException inside this block is caught and ignored. When one occurs,
            // the steps after it are skipped for this row, including the image display and the
            // listener setup.
            try {
                Bitmap decodedBitmapdatang = Tools.decodeBase64StringToBitmap(originalDataDatang);
                // sts picks the bottom bar colour: "ditolakbm" gives red, "okemgr" gives green and
                // "oke" gives white; other values set no colour.
                if(obj.sts.equals("ditolakbm"))
                    view.lyt_bottom.setBackgroundResource(R.color.red_200);
                else if(obj.sts.equals("okemgr"))
                    view.lyt_bottom.setBackgroundResource(R.color.green_200);
                else if(obj.sts.equals("oke"))
                    view.lyt_bottom.setBackgroundResource(R.color.white);
                Tools.displayImageOriginal(ctx, view.image,decodedBitmapdatang);

                // View.OnClickListener cannot throw checked exceptions, so the listener's
                // JSONException and IOException are rethrown as unchecked exceptions on the UI
                // thread.
                view.lyt_parent.setOnClickListener(view1 -> {
                    if (mOnItemClickListener != null) {
                        try {
                            mOnItemClickListener.onItemClick(view1, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });

                // Checked exceptions are wrapped the same way as in the tap listener, and position
                // is again the index captured at this bind.
                view.lyt_parent.setOnLongClickListener(view12 -> {
                    if (mOnLongClickListener != null) {
                        try {
                            mOnLongClickListener.onLongItemClick(view12, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    // Returning true consumes the long press, so lifting the finger
                    // afterwards does not also fire the regular click listener.
                    return true;
                });

            } catch (NullPointerException e){
            }

        }

    }

    private void showLoadingView(AdapterListAprovalPengajuan.LoadingViewHolder viewHolder, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView brief;
        public TextView ctr;
        public LinearLayout lyt_bottom;
        public ImageView image;

        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            image =  (ImageView) v.findViewById(R.id.image);
            name = (TextView) v.findViewById(R.id.name);
            brief = (TextView) v.findViewById(R.id.brief);
            ctr = (TextView) v.findViewById(R.id.ctr);
            lyt_bottom = (LinearLayout) v.findViewById(R.id.lyt_bottom);

            lyt_parent = v.findViewById(R.id.lyt_parent);

        }
    }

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
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }


    /**
     * itemId is a list index, not a record id. Indexes outside 0 to size-1 are ignored; for
     * example, with 5 items, 5 or -1 does nothing. A valid index updates that record and rebinds
     * only its row.
     */
    public void updateItemStatus(Integer itemId, String newStatus) {
        if (itemId >= 0 && itemId < items.size()) {
            // Update the status in the list model
            items.get(itemId).setStatus(newStatus);
            notifyItemChanged(itemId); // Notify the adapter that the item at itemId has changed
        }
    }



    /**
     * The first scroll state change sets on_attach to false, and nothing in this class sets it
     * back to true.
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
     * Only positions beyond lastPosition animate, so each position animates at most once. While
     * on_attach is true the position is passed as the animator type; after the first scroll, -1 is
     * passed instead.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            int animator_type = (on_attach ? position : -1);
            ItemAnimation.animate(view, animator_type, animation_type);
            lastPosition = position;
        }
    }
}

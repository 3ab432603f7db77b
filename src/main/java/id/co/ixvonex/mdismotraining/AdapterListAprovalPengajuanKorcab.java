/*
 * Binds each application row to a card showing the member name, the formatted loan amount, a
 * center line and the decoded photo, with the bottom strip coloured by sts. Taps and long presses
 * pass the row and its bind-time position to two listener slots that the owning screen sets.
 * updateItemStatus changes one row in the shared list and rebinds only that card. Every bind ends
 * in setAnimation, where on_attach and lastPosition make each position animate only the first time
 * it is reached.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListAprovalPengajuanKorcab;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Coordinator's approval grid: one card per application with the member's photo (decoded from the
 * row's stored string), name, amount and center, coloured by the coordinator's decision.
 */
public class AdapterListAprovalPengajuanKorcab extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's own list, held by reference, so
     * the caller's later edits show after a notify call.
     */
    private List<ListAprovalPengajuanKorcab> items = new ArrayList<>();

    /**
     * Passed unchanged to ItemAnimation.animate as its third argument.
     */
    private int animation_type = 0;
    /**
     * Highest position animated so far. It starts at -1 so position 0 animates on its first bind,
     * and it is never lowered.
     */
    private int lastPosition = -1;
    /**
     * True until the first scroll-state change after attach. While true, setAnimation passes the
     * position itself to ItemAnimation, afterwards -1.
     */
    private boolean on_attach = true;

    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnLongClickListener;

    public AdapterListAprovalPengajuanKorcab(Context context, List<ListAprovalPengajuanKorcab> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    /**
     * Either slot may stay unset. The handlers then do nothing, though a long press is still
     * consumed.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnLongClickListener2(final OnItemClickListener mLongItemClickListener) {
        this.mOnLongClickListener = mLongItemClickListener;
    }

    /**
     * One interface serves both slots: the click slot only calls onItemClick, the long-click slot
     * only onLongItemClick. Both may throw, and are rethrown unchecked.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListAprovalPengajuanKorcab obj, int position) throws JSONException, IOException;

        void onLongItemClick(View view, ListAprovalPengajuanKorcab obj, int position) throws JSONException, IOException;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foto_aproval_pengajuan_korcab, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The row is looked up before the holder check, so position must be within items. obj.sts
        // must be non-null, since the colour choice calls equals on it, and any value besides the
        // two decided ones gives white.
        ListAprovalPengajuanKorcab obj = items.get(position);

        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;
            view.name.setText(obj.namaagt);
            // jumlahpinjaman is shown only after passing through Tools.getDecimalFormattedString.
            view.brief.setText(Tools.getDecimalFormattedString(obj.jumlahpinjaman));
            // For example, centerid 012 gives "C.012 : " followed by nama_nikof.
            view.ctr.setText("C." + obj.centerid + " : " + obj.nama_nikof);

            // The stored photo string is decompressed, then decoded from base64.
            Bitmap foto = Tools.decodeBase64StringToBitmap(Tools.decompressString(obj.kode_file_foto));
            Tools.displayImageOriginal(ctx, view.image, foto);

            // "ditolakkorcab" red, "okekorcab" green, "waitkorcab" (not decided yet) white.
            if (obj.sts.equals("ditolakkorcab"))
                view.lyt_bottom.setBackgroundResource(R.color.red_200);
            else if (obj.sts.equals("okekorcab"))
                view.lyt_bottom.setBackgroundResource(R.color.green_200);
            else
                view.lyt_bottom.setBackgroundResource(R.color.white);

            // Listeners are set again on every bind, replacing those of the row this recycled
            // holder showed before. position is the bind-time value, and items.get(position) is
            // read at click time.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    if (mOnItemClickListener != null) {
                        try {
                            mOnItemClickListener.onItemClick(view1, items.get(position), position);
                        } catch (JSONException e) {
                            // View.OnClickListener cannot throw checked exceptions, so the
                            // listener's exceptions leave the handler as RuntimeException.
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            });

            view.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view12) {
                    if (mOnLongClickListener != null) {
                        try {
                            mOnLongClickListener.onLongItemClick(view12, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    // Consumed, so the name toast does not also open the detail screen.
                    return true;
                }
            });
        }
        // Runs on every bind, including the rebind from updateItemStatus. A card whose position is
        // at or below lastPosition is not animated again.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the child views once per inflated card, so binds reuse them.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView brief;
        public TextView ctr;
        public LinearLayout lyt_bottom;
        public ImageView image;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            name = (TextView) v.findViewById(R.id.name);
            brief = (TextView) v.findViewById(R.id.brief);
            ctr = (TextView) v.findViewById(R.id.ctr);
            lyt_bottom = (LinearLayout) v.findViewById(R.id.lyt_bottom);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    /**
     * itemId is an adapter position; out-of-range values are ignored. The status is set on the
     * caller's own row, then only that card is rebound.
     */
    public void updateItemStatus(Integer itemId, String newStatus) {
        // itemId is unboxed, so null throws. With 5 items, 4 updates the last card, while 5 or -1
        // is ignored.
        if (itemId >= 0 && itemId < items.size()) {
            items.get(itemId).setStatus(newStatus);
            notifyItemChanged(itemId);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A listener is added on each attach. Any scroll-state change, including a return to idle,
        // clears on_attach for good.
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
     * With on_attach true, binding positions 0, 1 and 2 animates them with 0, 1 and 2. After a
     * scroll, binding 7 animates with -1 and sets lastPosition to 7, and a later bind of 3 does
     * nothing.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
}

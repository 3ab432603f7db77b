package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListCenterUpload;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Upload card of one meeting center: center, member count, the day's net total and its upload
 * state. Five click slots (upload, upload again, report, PDF, the card) and one long-click slot.
 */
public class AdapterListCenterUpload extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ListCenterUpload> items = new ArrayList<>();

    private Context ctx;
    private int animation_type = 0;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnItemClickListener2;
    private OnItemClickListener mOnItemClickListener3;
    private OnItemClickListener mOnItemClickListener4;
    private OnItemClickListener mOnItemClickListener5;
    private OnItemClickListener mOnLongClickListener;
    private int lastPosition = -1;
    private boolean on_attach = true;

    /**
     * One interface serves every slot. Click slots only call onItemClick; the long-click slot only
     * calls onLongItemClick. Both may throw, and are rethrown unchecked.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException;

        void onLongItemClick(View view, ListCenterUpload obj, int position) throws JSONException, IOException;
    }

    /** The upload button (center not uploaded yet). */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /** The upload-again button (center already uploaded). */
    public void setOnItemClickListener2(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener2 = mItemClickListener;
    }

    /** The report button. */
    public void setOnItemClickListener3(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener3 = mItemClickListener;
    }

    /** The PDF button. */
    public void setOnItemClickListener4(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener4 = mItemClickListener;
    }

    /** A tap on the card. */
    public void setOnItemClickListener5(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener5 = mItemClickListener;
    }

    /** A long press on the card. */
    public void setOnLongClickListener2(final OnItemClickListener mLongItemClickListener) {
        this.mOnLongClickListener = mLongItemClickListener;
    }

    public AdapterListCenterUpload(Context context, List<ListCenterUpload> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView nomor_center, nama_center, totc, total, status;
        public Button upload, upload_ulang, report, pdf;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            nomor_center = (TextView) v.findViewById(R.id.nomor_center);
            nama_center = (TextView) v.findViewById(R.id.nama_center);
            totc = (TextView) v.findViewById(R.id.totc);
            total = (TextView) v.findViewById(R.id.total);
            status = (TextView) v.findViewById(R.id.status);
            upload = (Button) v.findViewById(R.id.upload);
            upload_ulang = (Button) v.findViewById(R.id.upload_ulang);
            report = (Button) v.findViewById(R.id.report);
            pdf = (Button) v.findViewById(R.id.pdf);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_center_upload, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ListCenterUpload p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            view.nomor_center.setText(p.nomor_center);
            view.nama_center.setText(p.nama_center);
            view.totc.setText(p.totc + " Orang");
            // total is the net amount already formatted and coloured as HTML.
            view.total.setText(Html.fromHtml("Rp. " + p.total));

            // upload is the center's upload_data status: "upload" once sent, "" before. The
            // buttons are set on both branches, since a recycled card keeps the last state.
            // Upload ulang is offered either way: the plain upload is closed in this edition.
            if (p.upload.equals("upload")) {
                view.status.setText("Sudah Upload");
                view.lyt_parent.setBackgroundResource(R.color.green_100);
                view.upload.setVisibility(View.GONE);
                view.upload_ulang.setVisibility(View.VISIBLE);
            } else {
                view.status.setText("Belum Upload");
                view.lyt_parent.setBackgroundResource(R.color.white);
                view.upload.setVisibility(View.VISIBLE);
                view.upload_ulang.setVisibility(View.VISIBLE);
            }
            // boleupload is "gabole" when the device was found offline; only "bole" offers upload.
            if (!p.boleupload.equals("bole")) {
                view.upload.setVisibility(View.GONE);
                view.upload_ulang.setVisibility(View.GONE);
            }

            view.upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    klik(mOnItemClickListener, view, position);
                }
            });
            view.upload_ulang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    klik(mOnItemClickListener2, view, position);
                }
            });
            view.report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    klik(mOnItemClickListener3, view, position);
                }
            });
            view.pdf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    klik(mOnItemClickListener4, view, position);
                }
            });
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    klik(mOnItemClickListener5, view, position);
                }
            });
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
                    // Consumed, so the card's own click (slot 5) does not fire as well.
                    return true;
                }
            });
        }
        setAnimation(holder.itemView, position);
    }

    /**
     * Calls a click slot if it is set. View.OnClickListener cannot throw the listener's checked
     * exceptions, so they are rethrown unchecked.
     */
    private void klik(OnItemClickListener listener, View view, int position) {
        if (listener != null) {
            try {
                listener.onItemClick(view, items.get(position), position);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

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

    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
}

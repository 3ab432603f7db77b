package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListCapres;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Today's loan candidates (status "capres" or "wait"): name with client, center and group codes,
 * phone, net income and repayment capacity. A tap goes to the click slot, a long press to the
 * long-click slot.
 */
public class AdapterListCapres extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ListCapres> items = new ArrayList<>();

    private Context ctx;
    private int animation_type = 0;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnLongClickListener;
    private int lastPosition = -1;
    private boolean on_attach = true;

    /**
     * One interface serves both slots: the click slot only calls onItemClick, the long-click slot
     * only onLongItemClick. Both may throw, and are rethrown unchecked.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListCapres obj, int position) throws JSONException, IOException;

        void onLongItemClick(View view, ListCapres obj, int position) throws JSONException, IOException;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnLongClickListener2(final OnItemClickListener mLongItemClickListener) {
        this.mOnLongClickListener = mLongItemClickListener;
    }

    public AdapterListCapres(Context context, List<ListCapres> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView nomoragt, nohp, pendapatanbersih, kemampuanbayar;
        public ImageView icon, iconpar;
        public View hedco, lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            nomoragt = (TextView) v.findViewById(R.id.nomoragt);
            nohp = (TextView) v.findViewById(R.id.nohp);
            pendapatanbersih = (TextView) v.findViewById(R.id.pendapatanbersih);
            kemampuanbayar = (TextView) v.findViewById(R.id.kemampuanbayar);
            icon = (ImageView) v.findViewById(R.id.fotodep);
            iconpar = (ImageView) v.findViewById(R.id.fotopar);
            hedco = v.findViewById(R.id.hedco);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_capres, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ListCapres p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            // nama_anggota is "name<br><small>client - center - group</small>"; the two amounts
            // come grouped with commas, or empty when not filled in yet.
            view.nomoragt.setText(Html.fromHtml(p.nama_anggota));
            view.nohp.setText(p.nohp);
            view.pendapatanbersih.setText(p.pendapatanbersih);
            view.kemampuanbayar.setText(p.kemampuanbayar);

            // par "yes" (a member in arrears) swaps the member icon for the PAR icon. Both
            // branches set both icons, since a recycled holder keeps the last row's state.
            if (p.par.equals("yes")) {
                view.icon.setVisibility(View.GONE);
                view.iconpar.setVisibility(View.VISIBLE);
            } else {
                view.icon.setVisibility(View.VISIBLE);
                view.iconpar.setVisibility(View.GONE);
            }

            // "wait" is an application still waiting for photo and signature (amber, as in the
            // applications list); "capres" is a screened candidate.
            if (p.sts.equals("wait")) {
                view.hedco.setBackgroundResource(R.color.amber_300);
            } else {
                view.hedco.setBackgroundResource(R.color.white);
            }

            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        try {
                            mOnItemClickListener.onItemClick(view, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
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
                    // Consumed, so the delete prompt does not also open the member screen.
                    return true;
                }
            });
        }
        setAnimation(holder.itemView, position);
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

package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListSimpananKeluar;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * The withdrawal plan of a leaving member: one row per savings account with its balance and an
 * editable withdrawal. An edited withdrawal is written to the account's auto_agt_keluar row (the
 * staging table the exit is saved from), then the listener is told so it can re-sum the table.
 */
public class AdapterListSimpananKeluar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ListSimpananKeluar> items = new ArrayList<>();

    private Context ctx;
    private int animation_type = 0;
    private OnItemClickListener mOnItemClickListener;
    private int lastPosition = -1;
    private boolean on_attach = true;

    public interface OnItemClickListener {
        void onItemClick(View view, ListSimpananKeluar obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterListSimpananKeluar(Context context, List<ListSimpananKeluar> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView prodname;
        public TextView accno;
        public TextView balance;
        public EditText withdrawal;
        public View lyt_parent;
        /**
         * True while onBindViewHolder fills the field, so that filling it is not taken as an edit.
         */
        boolean binding = false;

        public OriginalViewHolder(View v) {
            super(v);
            prodname = (TextView) v.findViewById(R.id.prodname);
            accno = (TextView) v.findViewById(R.id.accno);
            balance = (TextView) v.findViewById(R.id.balance);
            withdrawal = (EditText) v.findViewById(R.id.withdrawal);
            lyt_parent = v.findViewById(R.id.lyt_parent);

            // Attached once per holder; the row is read at edit time, as the holder is rebound.
            withdrawal.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int position = getAdapterPosition();
                    if (binding || position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The field may hold the grouped form it was filled with ("48,000").
                    String raw = s.toString().replace(",", "");
                    int amount;
                    if (raw.equals("")) {
                        amount = 0;
                    } else {
                        try {
                            amount = Integer.parseInt(raw);
                        } catch (NumberFormatException e) {
                            return;
                        }
                    }
                    ListSimpananKeluar obj = items.get(position);
                    obj.withdrawal = s.toString();
                    simpan_withdrawal(obj, amount);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(withdrawal, obj, position);
                    }
                }
            });
        }
    }

    /**
     * Writes the new withdrawal into the account's staging row, keyed by client and account
     * number, on its own connection to the app database.
     */
    private void simpan_withdrawal(ListSimpananKeluar obj, int amount) {
        SQLiteDatabase database_mdismo = ctx.openOrCreateDatabase("md.db", Context.MODE_PRIVATE, null);
        database_mdismo.execSQL("update auto_agt_keluar set withdrawal = ? where clientid = ? and accno = ?",
                new Object[]{amount, obj.clientid, obj.accno});
        database_mdismo.close();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_simpanan_keluar, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ListSimpananKeluar p = items.get(position);
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            view.prodname.setText(p.prodname);
            view.accno.setText(p.accno);
            view.balance.setText(p.balance);
            view.binding = true;
            view.withdrawal.setText(p.withdrawal);
            view.binding = false;

            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, items.get(position), position);
                    }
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

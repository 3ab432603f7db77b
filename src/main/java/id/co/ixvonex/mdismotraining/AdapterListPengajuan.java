/*
 * Binds ListPengajuan records to RecyclerView rows that show a member's contact, income and loan
 * fields, each run through Html.fromHtml. Each bind first resets the row's header and expandable
 * backgrounds. It then colours them by status_p, amber for "wait" and green for "oke", and turns
 * hedco red when kemampuanbayar parses to zero. Three optional listeners receive row taps, long
 * presses and upload taps, with checked exceptions rethrown as RuntimeException. A row tap also
 * swaps the row content for a waiting layout for 2000 ms. Rows animate in once per position,
 * tracked by lastPosition and by on_attach, which a scroll listener clears.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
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

import id.co.ixvonex.mdismotraining.model.ListPengajuan;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;
import id.co.ixvonex.mdismotraining.utils.ViewAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdapterListPengajuan  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    private List<ListPengajuan> items = new ArrayList<>();
    public View lyt_expand_items;
    /**
     * True until the attached RecyclerView reports its first scroll state change. Until then
     * setAnimation hands ItemAnimation the row position, and afterwards it passes -1.
     */
    private boolean on_attach = true;
    private int animation_type = 0;
    private Context ctx;
    /**
     * Highest position already animated; -1 means none yet, so the first bind of position 0
     * animates.
     */
    private int lastPosition = -1;

    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnItemClickListener2;
    private OnItemClickListener mOnLongClickListener;
    /**
     * The View callbacks that invoke these methods cannot throw checked exceptions, so each call
     * site wraps JSONException and IOException in RuntimeException.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListPengajuan obj, int position) throws JSONException, IOException;
        void onLongItemClick(View view, ListPengajuan obj, int pos) throws JSONException, IOException;

    }
    /**
     * Registers the listener whose onItemClick runs on a row tap. It is called before the waiting
     * layout is shown, so an exception it throws leaves the row content unchanged.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
    /**
     * Registers the listener whose onLongItemClick receives long presses on lyt_parent; its
     * onItemClick is never called from here.
     */
    public void setOnLongClickListener2(final OnItemClickListener mLongItemClickListener) {
        this.mOnLongClickListener = mLongItemClickListener;
    }
    /**
     * Registers the listener whose onItemClick receives taps on the upload button, with that
     * button passed as the view.
     */
    public void setOnItemClickListener2(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener2 = mItemClickListener;
    }

    /**
     * Stores the state returned by Tools.toggleArrow as the item's isExpanded, then expands or
     * collapses lyt to match; the expand callback does nothing on finish.
     */
    private void toggleSection(View bt, final View lyt, ListPengajuan item) {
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
        // Records flagged isHeader report VIEW_SECTION (0); every other record reports VIEW_ITEM
        // (1).
        if (items.get(position).isHeader) {
            return VIEW_SECTION;
        }
        return VIEW_ITEM;

    }

    public  class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView nomoragt,nohp,kemampuanbayar,
                ktp,pendapatanbersih,alamat, tv_namapinjaman,tv_tujuanpinjaman,
                tv_jenispinjaman,tv_pinjamanke,tv_jumlahpinjaman,tv_jkwaktubayar,tv_jkwaktupensiun,
                tv_tglaju,tv_tglttd,namapinj,inputercapres;
        public ImageButton bt_toggle;
        public View lyt_expand_items, lyt_parent, hedco2,hedco,itemContainer,lyt_nunggu;
        public Button upload;
        public ImageView icon,iconpar;
        public TextView text;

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
            namapinj = (TextView) v.findViewById(R.id.namapinj);
            upload = (Button) v.findViewById(R.id.upload);
            inputercapres = (TextView) v.findViewById(R.id.inputercapres);
            bt_toggle = (ImageButton) v.findViewById(R.id.bt_toggle_passenger);
            lyt_expand_items = v.findViewById(R.id.lyt_expand_items);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            hedco2 = v.findViewById(R.id.hedco2);
            hedco = v.findViewById(R.id.hedco);
            itemContainer = v.findViewById(R.id.laycen);
            text = (TextView) v.findViewById(R.id.progress_text);
            lyt_nunggu = v.findViewById(R.id.laynunggu);
            icon = (ImageView) v.findViewById(R.id.fotodep);
            iconpar = (ImageView) v.findViewById(R.id.fotopar);
            // Resolves the item when the button is clicked, via getAbsoluteAdapterPosition. This
            // listener is attached once per holder, and the holder moves between rows as it is
            // recycled.
            bt_toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListPengajuan item = items.get(getAbsoluteAdapterPosition());
                    toggleSection(bt_toggle, lyt_expand_items, item);
                }
            });
        }
    }

    public  static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section = (TextView) v.findViewById(R.id.title_section);
        }
    }


    /**
     * Holds the caller's list by reference, so the adapter reads whatever that list contains at
     * bind time.
     */
    public AdapterListPengajuan(Context context, List<ListPengajuan> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Inflates item_data_pengajuan for every viewType, so each holder created here is an
        // OriginalViewHolder.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_pengajuan, parent, false);
        vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;
            ListPengajuan p = items.get(position);


            view.nomoragt.setText(Html.fromHtml(p.nama_anggota));
            view.nohp.setText(Html.fromHtml(p.nohp));
            view.pendapatanbersih.setText(Html.fromHtml(p.pendapatanbersih));
            view.kemampuanbayar.setText(Html.fromHtml(p.kemampuanbayar));
            view.tv_namapinjaman.setText(Html.fromHtml(p.namapinjaman));
            view.tv_tujuanpinjaman.setText(Html.fromHtml(p.tujuanpinjaman));
            view.tv_jenispinjaman.setText(Html.fromHtml(p.jenispinjaman));
            view.tv_pinjamanke.setText(Html.fromHtml(p.pinjamanke));
            view.tv_jumlahpinjaman.setText(Html.fromHtml(p.jumlahpinjaman));
            view.tv_jkwaktubayar.setText(Html.fromHtml(p.jkwaktubayar));
            view.tv_jkwaktupensiun.setText(Html.fromHtml(p.jkwaktupensiun));
            view.tv_tglaju.setText(Html.fromHtml(p.tgl_aju));
            view.tv_tglttd.setText(Html.fromHtml(p.tgl_ttd));
            // The par value picks one of two icons: fotopar is shown only for "yes", fotodep for
            // anything else.
            if(p.par.equals("yes")){
                view.icon.setVisibility(View.GONE);
                view.iconpar.setVisibility(View.VISIBLE);
            } else {
                view.icon.setVisibility(View.VISIBLE);
                view.iconpar.setVisibility(View.GONE);
            }
            // Joins nik_inputer and nama_inputer with a line break inside a right-aligned
            // paragraph, then parses the whole string as HTML.
            view.inputercapres.setText(Html.fromHtml("<p style='text-align: right;'>" + p.nik_inputer + " <br> " + p.nama_inputer + "</p>"));


            // A recycled holder still carries the colours and hedco2 visibility of the row it
            // showed last, so both are reset before the status checks below.
            view.hedco.setBackgroundResource(0);
            view.hedco2.setBackgroundResource(0);
            view.lyt_expand_items.setBackgroundResource(0);
            view.hedco2.setVisibility(View.GONE);
            // A "wait" row turns its header, second header and expandable area amber. It also
            // shows hedco2 with namapinj set to the loan name, the amount and an extra second
            // line.
            if(p.status_p.equals("wait")){
                view.hedco.setBackgroundResource(R.color.amber_300);
                view.hedco2.setBackgroundResource(R.color.amber_300);
                view.lyt_expand_items.setBackgroundResource(R.color.amber_300);
                view.hedco2.setVisibility(View.VISIBLE);
                view.namapinj.setText(p.namapinjaman+" - "+p.jumlahpinjaman
                        +"\n(Belum Foto & TTD)");


            }
            // An "oke" row gets green backgrounds and a one-line label. Any other status keeps the
            // plain header with the label hidden.
            if(p.status_p.equals("oke")){
                view.hedco.setBackgroundResource(R.color.green_100);
                view.hedco2.setBackgroundResource(R.color.green_100);
                view.lyt_expand_items.setBackgroundResource(R.color.green_100);
                view.hedco2.setVisibility(View.VISIBLE);
                view.namapinj.setText(p.namapinjaman+" - "+p.jumlahpinjaman);
            }
            // This check runs after the status colours, so it replaces only hedco's colour. For
            // example, a "wait" row whose kemampuanbayar reduces to "0" gets a red hedco while
            // hedco2 and lyt_expand_items stay amber. Text that is not an int after
            // Tools.removeKoma makes Integer.parseInt throw NumberFormatException during the bind.
            if(Integer.parseInt(Tools.removeKoma(p.kemampuanbayar))==0){
                view.hedco.setBackgroundResource(R.color.red_200);
            }


            // The listener runs first, then the waiting layout replaces itemContainer; the swap
            // happens even when no listener is registered.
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

                    // show the waiting layout briefly after a tap
                    view.lyt_nunggu.setVisibility(View.VISIBLE);
                    view.itemContainer.setVisibility(View.GONE);
                    // new Handler() uses the looper of the thread running onClick, which is the
                    // main thread for a View callback. The restore therefore runs on that thread
                    // after 2000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.lyt_nunggu.setVisibility(View.GONE);
                            view.itemContainer.setVisibility(View.VISIBLE);
                        }
                    }, 2000);

                }

            });
            // Upload taps go to mOnItemClickListener2, not to the row tap listener, so they do not
            // trigger the waiting layout.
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
            view.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With no long-click listener registered, the press is still consumed below,
                    // so a long press never falls through to the row tap.
                    if (mOnLongClickListener != null) {
                        try {
                            mOnLongClickListener.onLongItemClick(v, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    // Returning true consumes the long press, so the row click,
                    // including its 2000 ms overlay, does not also fire when the finger lifts.
                    return true;
                }

            });
        } else {
            SectionViewHolder view = (SectionViewHolder) holder;
            ListPengajuan p = items.get(position);
            // Header rows use nama_anggota as their section title.
            view.title_section.setText(p.nama_anggota);
        }


        // Called for every bound holder; setAnimation skips positions already animated.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The first scroll state change of any kind turns on_attach off for good.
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
     * Animates only when position exceeds lastPosition, then raises lastPosition to it. For
     * example, after positions 0 to 4 have animated, a later bind of 3 is skipped while 5
     * animates. The delay argument is the position only before the first scroll and -1 after it.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);

            lastPosition = position;
        }
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {

    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }
}

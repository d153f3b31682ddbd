/*
 * RecyclerView adapter over a list of accounts supplied by the caller; each row shows the code and
 * phone on two lines. Selection is stored on the account objects, and each row's selected state
 * mirrors isChecked. Clicks go to an optional listener with the row's current position. The
 * listener is left to change the checked flags and refresh the list.
 */
package com.allanor.skuaidi.sto.e3universal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.sto.e3universal.bean.E3UniAccount;

import java.util.List;

/**
 * 巴枪账号表格，选中的账号高亮
 */
public class E3UniAccountAdapter extends RecyclerView.Adapter<E3UniAccountAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, so the caller's changes show up after the adapter is
     * notified.
     */
    private List<E3UniAccount> data;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public E3UniAccountAdapter(List<E3UniAccount> data, String title, Context context) {
        this.data = data;
        this.context = context;
    }

    public List<E3UniAccount> getData() {
        return data;
    }

    /**
     * Only clears the flags; the caller must notify the adapter for rows to lose their highlight.
     */
    public void clearCheckedItem() {
        for (E3UniAccount account : data) {
            account.setChecked(false);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_e3_uni_account, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        E3UniAccount account = data.get(position);
        holder.tvAccount.setText(account.getCmCode() + "\n" + account.getCmPhone());
        holder.tvAccount.setSelected(account.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the click happens, not when the row is bound, so
                    // it stays correct after inserts or removals. It can be NO_POSITION while the
                    // row is being removed.
                    onItemClickListener.onItemClick(E3UniAccountAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAccount;

        ViewHolder(View itemView) {
            super(itemView);
            tvAccount = (TextView) itemView.findViewById(R.id.tv_e3_uni_account);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(E3UniAccountAdapter adapter, View view, int position);
    }
}

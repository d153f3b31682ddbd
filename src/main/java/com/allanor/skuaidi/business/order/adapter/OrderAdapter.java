/*
 * Shows Order rows with sender, address, time and status. Each row has a check icon drawn from the
 * order's ischeck flag. setEnableChoose hides or shows that icon for every row.
 */
package com.allanor.skuaidi.business.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.business.order.entry.Order;
import com.allanor.skuaidi.util.StringUtils;

import java.util.List;

/**
 * 订单列表, 选择模式下显示勾选框
 */
public class OrderAdapter extends BaseAdapter {

    private Context context;
    private List<Order> orders;
    /**
     * Starts true, so check icons show until setEnableChoose(false) is called.
     */
    private boolean enableChoose = true;

    public OrderAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    public void setEnableChoose(boolean enableChoose) {
        // Only changes what the next getView draws. Visible rows update once the list redraws
        // them.
        this.enableChoose = enableChoose;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Order getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching, so the row keeps its layout params and
            // the ListView adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
        }
        // The address text joins province, city, country and detail with no separator between
        // them.
        Order order = getItem(position);
        ImageView iv_order_check = (ImageView) convertView.findViewById(R.id.iv_order_check);
        // Visibility and image are set on every call because recycled rows keep the previous
        // order's state.
        iv_order_check.setVisibility(enableChoose ? View.VISIBLE : View.GONE);
        iv_order_check.setImageResource(order.getIscheck() ? R.drawable.batch_add_checked : R.drawable.select_edit_identity);
        ((TextView) convertView.findViewById(R.id.tv_order_sender)).setText(StringUtils.isEmpty(order.getSenderName()) + "  " + StringUtils.isEmpty(order.getSenderPhone()));
        ((TextView) convertView.findViewById(R.id.tv_order_address)).setText(StringUtils.isEmpty(order.getSenderProvince()) + StringUtils.isEmpty(order.getSenderCity())
                + StringUtils.isEmpty(order.getSenderCountry()) + StringUtils.isEmpty(order.getSenderDetailAddress()));
        ((TextView) convertView.findViewById(R.id.tv_order_time)).setText(StringUtils.isEmpty(order.getTime()));
        ((TextView) convertView.findViewById(R.id.tv_order_status)).setText(StringUtils.isEmpty(order.getStatusText()));
        return convertView;
    }
}

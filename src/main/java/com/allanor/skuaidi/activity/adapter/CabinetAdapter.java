/*
 * Supplies rows for a list view from a list of CabinetInfo entries, one row per entry. getView
 * inflates cabinet_item only when no row is recycled, and caches its child views in a ViewHolder
 * stored as the row's tag. It then fills in the cabinet name, the joined address and four box-size
 * status lines. Each status line pairs the status text with an icon, and both the drawable and the
 * text colour are chosen from the status string.
 */
package com.allanor.skuaidi.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.entry.CabinetInfo;

import java.util.List;

public class CabinetAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied: every call reads the caller's list, so changes to it show up
     * once the list redraws, for example after notifyDataSetChanged.
     */
    private List<CabinetInfo> infos;

    public CabinetAdapter(Context context, List<CabinetInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int i) {
        return infos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable: an item at position 3 gets id 2
        // once an earlier row is removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available. The layout is then inflated with
        // attachToRoot false, so the parent list attaches it, and each child view is looked up
        // once.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.cabinet_item, viewGroup, false);
            viewHolder.tv_terminal_name = (TextView) view.findViewById(R.id.tv_terminal_name);
            viewHolder.tv_terminal_address = (TextView) view.findViewById(R.id.tv_terminal_address);
            viewHolder.tv_terminal_big = (TextView) view.findViewById(R.id.tv_terminal_big);
            viewHolder.iv_terminal_address_big = (ImageView) view.findViewById(R.id.iv_terminal_address_big);
            viewHolder.tv_terminal_middle = (TextView) view.findViewById(R.id.tv_terminal_middle);
            viewHolder.iv_terminal_address_middle = (ImageView) view.findViewById(R.id.iv_terminal_address_middle);
            viewHolder.tv_terminal_small = (TextView) view.findViewById(R.id.tv_terminal_small);
            viewHolder.iv_terminal_address_small = (ImageView) view.findViewById(R.id.iv_terminal_address_small);
            viewHolder.tv_terminal_micro = (TextView) view.findViewById(R.id.tv_terminal_micro);
            viewHolder.iv_terminal_address_micro = (ImageView) view.findViewById(R.id.iv_terminal_address_micro);
            // Storing the holder as the tag lets later calls skip findViewById; the else branch
            // relies on every recycled row having been created by this method.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        CabinetInfo cabinetInfo = infos.get(i);
        viewHolder.tv_terminal_name.setText(cabinetInfo.getTerminal_name());
        // Address and village address are joined with no separator, so "A" and "B" show as "AB".
        viewHolder.tv_terminal_address.setText(cabinetInfo.getTerminal_address()+cabinetInfo.getTerminal_village_address());
       // 大型件空闲格口
        if ("有大量空闲".equals(cabinetInfo.getTerminal_info().getBox_type1())) {
            viewHolder.iv_terminal_address_big.setImageResource(R.drawable.big_green_icon);
            viewHolder.tv_terminal_big.setTextColor(context.getResources().getColor(R.color.gray_2));
        } else if ("有少量空闲".equals(cabinetInfo.getTerminal_info().getBox_type1())) {
            viewHolder.iv_terminal_address_big.setImageResource(R.drawable.big_red_icon);
            viewHolder.tv_terminal_big.setTextColor(context.getResources().getColor(R.color.gray_2));
        } else if ("已满".equals(cabinetInfo.getTerminal_info().getBox_type1())) {
            viewHolder.tv_terminal_big.setTextColor(context.getResources().getColor(R.color.gray_3));
            viewHolder.iv_terminal_address_big.setImageResource(R.drawable.big_gray_icon);
        }
        // The raw status string is shown whether or not it matched a branch above.
        viewHolder.tv_terminal_big.setText(cabinetInfo.getTerminal_info().getBox_type1());
        // 中型件空闲格口
        if ("有大量空闲".equals(cabinetInfo.getTerminal_info().getBox_type2())) {
            viewHolder.iv_terminal_address_middle.setImageResource(R.drawable.centre_green_icon);
            viewHolder.tv_terminal_middle.setTextColor(context.getResources().getColor(R.color.gray_2));
        } else if ("有少量空闲".equals(cabinetInfo.getTerminal_info().getBox_type2())) {
            viewHolder.iv_terminal_address_middle.setImageResource(R.drawable.centre_red_icon);
            viewHolder.tv_terminal_middle.setTextColor(context.getResources().getColor(R.color.gray_2));
        } else if ("已满".equals(cabinetInfo.getTerminal_info().getBox_type2())) {
            viewHolder.iv_terminal_address_middle.setImageResource(R.drawable.centre_gray_icon);
            viewHolder.tv_terminal_middle.setTextColor(context.getResources().getColor(R.color.gray_3));
        }
        viewHolder.tv_terminal_middle.setText(cabinetInfo.getTerminal_info().getBox_type2());
        // 小型件空闲格口
        if ("有大量空闲".equals(cabinetInfo.getTerminal_info().getBox_type3())) {
            viewHolder.iv_terminal_address_small.setImageResource(R.drawable.small_green_icon);
            viewHolder.tv_terminal_small.setTextColor(context.getResources().getColor(R.color.gray_2));
        } else if ("有少量空闲".equals(cabinetInfo.getTerminal_info().getBox_type3())) {
            viewHolder.iv_terminal_address_small.setImageResource(R.drawable.small_red_icon);
            viewHolder.tv_terminal_small.setTextColor(context.getResources().getColor(R.color.gray_2));
        } else if ("已满".equals(cabinetInfo.getTerminal_info().getBox_type3())) {
            viewHolder.iv_terminal_address_small.setImageResource(R.drawable.small_gray_icon);
            viewHolder.tv_terminal_small.setTextColor(context.getResources().getColor(R.color.gray_3));
        }
        viewHolder.tv_terminal_small.setText(cabinetInfo.getTerminal_info().getBox_type3());
        // 微型件空闲格口
        if ("有大量空闲".equals(cabinetInfo.getTerminal_info().getBox_type4())) {
            viewHolder.iv_terminal_address_micro.setImageResource(R.drawable.micro_green_icon);
            viewHolder.tv_terminal_micro.setTextColor(context.getResources().getColor(R.color.gray_2));
        } else if ("有少量空闲".equals(cabinetInfo.getTerminal_info().getBox_type4())) {
            viewHolder.iv_terminal_address_micro.setImageResource(R.drawable.micro_red_icon);
            viewHolder.tv_terminal_micro.setTextColor(context.getResources().getColor(R.color.gray_2));
        } else if ("已满".equals(cabinetInfo.getTerminal_info().getBox_type4())) {
            viewHolder.iv_terminal_address_micro.setImageResource(R.drawable.micro_gray_icon);
            viewHolder.tv_terminal_micro.setTextColor(context.getResources().getColor(R.color.gray_3));
        }
        viewHolder.tv_terminal_micro.setText(cabinetInfo.getTerminal_info().getBox_type4());
        return view;
    }

    /**
     * Caches one row's ten child views, so each rebind only touches text, colours and images.
     */
    class ViewHolder {
        TextView tv_terminal_name;//自提柜名字
        TextView tv_terminal_address;//自提柜地址
        TextView tv_terminal_big;//大型件空闲格口
        ImageView iv_terminal_address_big;//大型件空闲格口图标
        TextView tv_terminal_middle;//中型件空闲格口
        ImageView iv_terminal_address_middle;//中型件空闲格口图标
        TextView tv_terminal_small;//小型件空闲格口
        ImageView iv_terminal_address_small;//小型件空闲格口图标
        TextView tv_terminal_micro;//微型件空闲格口
        ImageView iv_terminal_address_micro;//微型件空闲格口图标
    }
}

/*
 * Full-screen popup with a main column and a sub column. Tapping a main item only changes which
 * sub list is shown, while the highlighted choice stays in selectMain and selectSub. Each redraw
 * clears and re-inflates every item. A sub-item tap passes the shown main index, the sub index and
 * the whole menu table to the listener. The starting selection is read from saved preferences.
 */
package com.allanor.skuaidi.activity.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.util.SkuaidiSpf;

/**
 * 短信记录筛选菜单：左边主菜单（留言状态、按条件搜索），右边对应的子菜单
 */
public class DeliverNoFilterPop extends PopupWindow {
	private static final String[] main_menu_str = { "留言状态", "按条件搜索" };
	/**
	 * Row i of this table is the sub list for main entry i, so both arrays must keep the same
	 * order and length.
	 */
	private static final String[][] right_menu_str = { { "全部", "发送失败", "已发送", "已收到", "已回复", "未取件" },
			{ "按时间搜索", "按手机号搜索", "按编号搜索" } };
	private Context context;
	private LinearLayout ll_main_menu, ll_sub_menu;
	/**
	 * mainIndex is the column being browsed, and selectMain and selectSub are the chosen pair. The
	 * sub highlight appears only while the chosen column is browsed.
	 */
	private int mainIndex, selectMain, selectSub;
	private ViewClickListener viewClickListener;
	private FilterMenuClickListener filterMenuClickListener;

	public interface ViewClickListener {
		void viewClickListener();
	}

	public interface FilterMenuClickListener {
		void onClickListener(int mainMenuIndex, int subMenuIndex, String[][] right_menu_str);
	}

	public DeliverNoFilterPop(Context context, Activity activity) {
		super(View.inflate(context, R.layout.deliver_no_filter_pop, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.context = context;
		ll_main_menu = (LinearLayout) getContentView().findViewById(R.id.ll_main_menu);
		ll_sub_menu = (LinearLayout) getContentView().findViewById(R.id.ll_sub_menu);
		// A tap on the background goes to viewClickListener if one is set, and the popup does not
		// dismiss itself.
		getContentView().findViewById(R.id.view_pop_bg).setOnClickListener(v -> {
			if (viewClickListener != null) viewClickListener.viewClickListener();
		});
		// The stored pair is used directly as indexes. main must be 0 or 1, or showMenu fails when
		// it indexes right_menu_str.
		int[] index = SkuaidiSpf.getDeliverFilterMenuIndex(context);
		setSelectSubMenuItemIndex(index[0], index[1]);
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	public void setSelectSubMenuItemIndex(int main, int sub) {
		mainIndex = selectMain = main;
		selectSub = sub;
		showMenu();
	}

	private void showMenu() {
		ll_main_menu.removeAllViews();
		ll_sub_menu.removeAllViews();
		for (int i = 0; i < main_menu_str.length; i++) {
			final int main = i;
			// A main tap only switches the browsed column and redraws. It neither moves the
			// selection nor calls the listener.
			addItem(ll_main_menu, main_menu_str[i], i == mainIndex).setOnClickListener(v -> {
				mainIndex = main;
				showMenu();
			});
		}
		for (int j = 0; j < right_menu_str[mainIndex].length; j++) {
			final int sub = j;
			// With selectMain 1 and selectSub 2, browsing column 1 highlights its third item,
			// while browsing column 0 highlights nothing.
			addItem(ll_sub_menu, right_menu_str[mainIndex][j], mainIndex == selectMain && j == selectSub).setOnClickListener(v -> {
				// The listener receives mainIndex at tap time. It must call
				// setSelectSubMenuItemIndex itself for the highlight to move.
				if (filterMenuClickListener != null) filterMenuClickListener.onClickListener(mainIndex, sub, right_menu_str);
			});
		}
	}

	private TextView addItem(LinearLayout parent, String text, boolean selected) {
		TextView tv = (TextView) View.inflate(context, R.layout.deliver_no_filter_item, null);
		tv.setText(text);
		tv.setSelected(selected);
		parent.addView(tv);
		return tv;
	}

	public void setViewClickListener(ViewClickListener viewClickListener) {
		this.viewClickListener = viewClickListener;
	}

	public void setFilterMenuClickListener(FilterMenuClickListener filterMenuClickListener) {
		this.filterMenuClickListener = filterMenuClickListener;
	}
}

/*
 * A test list screen that fills the list activity with seventeen sample MyCustom entries and shows
 * each entry's name in one TextView per row. The names mix Chinese characters, Latin letters and
 * digit strings, and each entry's sort name is copied unchanged from its display name. initAdapter
 * builds the list, wraps it in the inner Myadapter and keeps that adapter in a field, which the
 * row-binding code reads back. The top and bottom views are null, and the three request callbacks
 * are empty.
 */
package com.allanor.skuaidi.test;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.base.activity.SkuaidiBaseListActivity;
import com.allanor.skuaidi.base.adapter.SkuaidiBaseAdapter;
import com.allanor.skuaidi.entry.MyCustom;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TestListView extends SkuaidiBaseListActivity {

    /**
     * Set in initAdapter before it returns. initConvertView reads items through this field, so
     * rows can only be bound after initAdapter has run.
     */
    private Myadapter myadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initTopView() {
        // Null is returned, so this screen supplies no header view.
        return null;
    }

    @Override
    protected View initBottomView() {
        return null;
    }

    @Override
    protected SkuaidiBaseAdapter initAdapter() {
        // Typed as List<Object> because SkuaidiBaseAdapter's constructor takes that type. Rows
        // keep this insertion order, since nothing here sorts the list.
        List<Object> customs = new ArrayList<Object>();
        MyCustom custom = new MyCustom();
        custom.setName("啊");
        // The sort name is the raw display name, with no conversion, for every entry below.
        custom.setSortName(custom.getName());
        customs.add(custom);

        MyCustom custom1 = new MyCustom();
        custom1.setName("不");
        custom1.setSortName(custom1.getName());
        customs.add(custom1);

        MyCustom custom5 = new MyCustom();
        custom5.setName("发");
        custom5.setSortName(custom5.getName());
        customs.add(custom5);

        MyCustom custom2 = new MyCustom();
        custom2.setName("从");
        custom2.setSortName(custom2.getName());
        customs.add(custom2);
        MyCustom custom3 = new MyCustom();
        custom3.setName("的");
        custom3.setSortName(custom3.getName());
        customs.add(custom3);

        MyCustom custom8 = new MyCustom();
        // Entries "432" and "1234" are digit-only names, and "sdf" and "Ysp" are Latin names,
        // mixed in among the Chinese ones.
        custom8.setName("432");
        custom8.setSortName(custom8.getName());
        customs.add(custom8);


        MyCustom custom4 = new MyCustom();
        custom4.setName("呃");
        custom4.setSortName(custom4.getName());
        customs.add(custom4);

        MyCustom custom6 = new MyCustom();
        custom6.setName("共");
        custom6.setSortName(custom6.getName());
        customs.add(custom6);

        MyCustom custom7 = new MyCustom();
        custom7.setName("户");
        custom7.setSortName(custom7.getName());
        customs.add(custom7);

        MyCustom custom17 = new MyCustom();
        custom17.setName("玩儿");
        custom17.setSortName(custom17.getName());
        customs.add(custom17);

        MyCustom custom9 = new MyCustom();
        custom9.setName("sdf");
        custom9.setSortName(custom9.getName());
        customs.add(custom9);

        MyCustom custom10 = new MyCustom();
        custom10.setName("Ysp");
        custom10.setSortName(custom10.getName());
        customs.add(custom10);

        MyCustom custom11 = new MyCustom();
        custom11.setName("姚");
        custom11.setSortName(custom11.getName());
        customs.add(custom11);

        MyCustom custom12 = new MyCustom();
        custom12.setName("谁啊是");
        custom12.setSortName(custom12.getName());
        customs.add(custom12);

        MyCustom custom13 = new MyCustom();
        custom13.setName("1234");
        custom13.setSortName(custom13.getName());
        customs.add(custom13);

        MyCustom custom14 = new MyCustom();
        custom14.setName("儿童");
        custom14.setSortName(custom14.getName());
        customs.add(custom14);

        MyCustom custom15 = new MyCustom();
        custom15.setName("里面");
        custom15.setSortName(custom15.getName());
        customs.add(custom15);
        // The adapter must be stored before it is returned, because the inner adapter's binding
        // code reaches items through myadapter.
        myadapter = new Myadapter(this, customs);
        return myadapter;
    }

    /**
     * These request callbacks are left empty, so any result or failure delivered to this screen is
     * ignored.
     */
    @Override
    protected void onRequestSuccess(String sname, String msg, String result, String act) {

    }

    @Override
    protected void onRequestFail(String code, String sname, String result, String act, JSONObject data_fail) {

    }

    @Override
    protected void onRequestOldInterFaceFail(String code, String sname, String msg, JSONObject result) {

    }

    /**
     * A non-static inner class, so it can use TestListView.this as the inflater context and read
     * the outer myadapter field.
     */
    private class Myadapter extends SkuaidiBaseAdapter {
        public Myadapter(Context context, List<Object> list) {
            super(context, list);
        }

        @Override
        protected View initViewHolder() {
            // A null parent is passed, so the layout params on the root of test_list_item are not
            // applied to the row.
            return LayoutInflater.from(TestListView.this).inflate(R.layout.test_list_item, null);
        }

        @Override
        protected void initConvertView(int position, View holder, ViewGroup viewGroup) {
            // The TextView is looked up again on every bind, with nothing cached on the row.
            TextView tv = (TextView) holder.findViewById(R.id.tv_test);
            // The cast assumes every item is a MyCustom, and any other object in the list would
            // throw ClassCastException.
            tv.setText(((MyCustom) myadapter.getItem(position)).getName());
        }
    }
}

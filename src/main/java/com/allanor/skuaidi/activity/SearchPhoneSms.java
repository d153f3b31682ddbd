/*
 * Lets the user type a phone number and pick from a list of matching customers. Each text change
 * runs BackUpService's fuzzy search on the full input and pushes the result into the list adapter.
 * Tapping a row copies that customer's phone into the input field. Starting a touch scroll on the
 * list hides the soft keyboard. onCreate must bind views, then build the adapter, then attach
 * listeners, because each step uses fields set by the one before it.
 */
package com.allanor.skuaidi.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.adapter.NotifyShowPhoneAdapter;
import com.allanor.skuaidi.base.activity.SkuaiDiBaseActivity;
import com.allanor.skuaidi.common.view.SkuaidiTextView;
import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.service.BackUpService;

import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class SearchPhoneSms extends SkuaiDiBaseActivity implements View.OnClickListener {

    /**
     * Holds the current search results. The item-click handler indexes into this list by position,
     * so it must always be the same list the adapter was last given.
     */
    private List<MyCustom> list_cuss;
    private Context mContext = null;
    private NotifyShowPhoneAdapter adapter = null;
    /**
     * Fetched from the system only when a touch scroll first starts, and fetched again on each
     * later touch scroll.
     */
    private InputMethodManager imm = null;

    //控件
    private SkuaidiTextView tvSend = null;
    private SkuaidiTextView tvMore = null;
    private TextView tv_notify_num = null;
    private TextView tv_title_des = null;
    private EditText et_phone_number = null;
    private TextView next = null;
    private ListView lv_show_phonenumber = null;
    private ViewGroup ll_voice_distinguish = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_search_phone);
        mContext = this;
        // Order matters: getData needs lv_show_phonenumber from initView, and the watcher in
        // setListener uses list_cuss and adapter from getData.
        initView();
        getData();
        setListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tvSend = (SkuaidiTextView) findViewById(R.id.tvSend);
        tvMore = (SkuaidiTextView) findViewById(R.id.tvMore);
        tv_notify_num = (TextView) findViewById(R.id.tv_notify_num);
        tv_title_des = (TextView) findViewById(R.id.tv_title_des);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        next = (TextView) findViewById(R.id.next);
        lv_show_phonenumber = (ListView) findViewById(R.id.lv_show_phonenumber);
        ll_voice_distinguish = (ViewGroup) findViewById(R.id.ll_voice_distinguish);
        tvSend.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        next.setOnClickListener(this);
        ll_voice_distinguish.setOnClickListener(this);

        // The hint is wrapped in a span so it renders at 16sp, independent of the text size used
        // for typed input.
        SpannableString ss = new SpannableString("手机号变绿直接输入下个手机号");//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16,true);//设置字体大小 true表示单位是sp
        // The span covers the whole hint, from index 0 to ss.length().
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_phone_number.setHint(new SpannedString(ss));
    }

    /**
     * 获取数据源
     */
    private void getData() {
        // The initial list comes from a fuzzy search with an empty query, before anything is
        // typed.
        list_cuss = BackUpService.getMycusListFuzzySearch("");
        adapter = new NotifyShowPhoneAdapter(mContext, list_cuss);
        lv_show_phonenumber.setAdapter(adapter);
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        et_phone_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // The whole current text is the query, not just the changed range, so every
                // keystroke runs a fresh search from scratch.
                String inputPhone = et_phone_number.getText().toString();
                // The old result list is emptied and the field is then pointed at the new result.
                // That same new list is handed to the adapter, so rows and item-click positions
                // stay in step.
                list_cuss.clear();
                list_cuss = BackUpService.getMycusListFuzzySearch(inputPhone);
                adapter.freshData(list_cuss);
                // The text colour is reset to gray_1 on every edit.
                et_phone_number.setTextColor(mContext.getResources().getColor(R.color.gray_1));
                // Measures the length from the first '1' in the input. For "13812345678", indexOf
                // gives 0 and the length 11 equals index + 11. For "a13812345678", index is 1 and
                // the length 12 again equals index + 11.
                if (inputPhone.contains("1")) {
                    int index = inputPhone.indexOf("1", 0);
                    if (inputPhone.length() == index + 12) {
                    } else if (inputPhone.length() == index + 11) {
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        lv_show_phonenumber.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only SCROLL_STATE_TOUCH_SCROLL does any work; the idle and fling states fall
                // through with no action.
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        break;
                    // 正在滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // 收起键盘
                        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The edit field's window token identifies the keyboard to hide; flag 0
                        // means no extra hide conditions.
                        imm.hideSoftInputFromWindow(et_phone_number.getWindowToken(), 0);
                        break;

                    // 正在飞速滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        lv_show_phonenumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the row position in list_cuss. setText fires the text watcher again, so
                // the list is re-searched with the chosen phone.
                et_phone_number.setText(list_cuss.get(arg2).getPhone());
                // Moves the cursor to the end of the inserted number so typing continues after it.
                et_phone_number.setSelection(et_phone_number.getText().toString().length());
            }
        });
    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    protected void onRequestSuccess(String sname, String msg, String result, String act) {

    }

    @Override
    protected void onRequestFail(String code, String sname, String result, String act, JSONObject data_fail) {

    }

    @Override
    protected void onRequestOldInterFaceFail(String code, String sname, String msg, JSONObject result) {

    }
}

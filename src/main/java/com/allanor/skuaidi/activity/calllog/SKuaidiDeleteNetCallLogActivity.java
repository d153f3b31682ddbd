/*
 * Shows the logged-in user's network call records from the last 31 days in a multi-choice list and
 * deletes them from the local FinalDb table. Deletion happens either for the checked set, after a
 * confirm dialog, or for a single row by long press. onCreate has to bind the views, load
 * callLogs, build the adapter in initView and then attach listeners, because each step reads
 * fields set by the one before it. checkedList tracks the rows whose flag is set, and the confirm
 * button label is kept at "checked/total". Leaving by the back icon or the back key returns
 * RESULT_OK.
 */
package com.allanor.skuaidi.activity.calllog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.Finder;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.calllog.adapter.DeleteNetCallLogAdapter;
import com.allanor.skuaidi.activity.model.SKuaidiNetCallInfo;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.common.view.SkuaidiImageView;
import com.allanor.skuaidi.dialog.SkuaidiDialogGrayStyle;
import com.allanor.skuaidi.manager.SkuaidiSkinManager;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class SKuaidiDeleteNetCallLogActivity extends Activity implements View.OnClickListener{

    @BindView(R.id.iv_title_back) SkuaidiImageView iv_title_back;
    @BindView(R.id.call_logs) ListView lv;
    @BindView(R.id.tv_title_des) TextView tv_title;
    @BindView(R.id.log_btn_ok) TextView log_btn_ok;
    @BindView(R.id.select_all) CheckBox select_all;

    /**
     * Rows shown in the list; the query result replaces this list in onCreate, and the delete
     * paths shrink it in place.
     */
    private List<SKuaidiNetCallInfo> callLogs = new ArrayList<>();
    private DeleteNetCallLogAdapter adapter;
    /**
     * Rows the user has ticked; the confirm dialog deletes exactly these, and onCommitBTNClick
     * empties the list afterwards.
     */
    private ArrayList<SKuaidiNetCallInfo> checkedList = new ArrayList<>();
    /**
     * Set when the select-all box itself is checked; item clicks reset it so that the box's later
     * unchecked callback keeps the current picks instead of clearing them.
     */
    private boolean all_select = false;
    /**
     * Whether the last remove actually changed callLogs; it picks the success toast or the hint
     * toast.
     */
    private boolean delete_ok = false;
    private Context context;
    private FinalDb finalDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skuaidi_delete_net_call_log);

        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout.
        new SKuaidiDeleteNetCallLogActivity_ViewBinder().bind(Finder.ACTIVITY, this, this);
        this.context = this;
        finalDb = SKuaidiApplication.getInstance().getFinalDbCache();
        callLogs = getNetCallLogsFromDB();
        initView();
        addListener();
    }

    private void initView(){
        tv_title.setText("删除记录");
        // Nothing is checked yet, so with 12 loaded rows the label reads 确定(0/12).
        log_btn_ok.setText("确定(" + checkedList.size() + "/" + callLogs.size() + ")");
        log_btn_ok.setTextColor(getResources().getColorStateList(R.color.white));
        log_btn_ok.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_btn_gray1));

        // Children can't take focus, so a tap reaches the row's item listener, which toggles the
        // holder's checkbox.
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv.setItemsCanFocus(false);
        lv.setClickable(true);
        adapter = new DeleteNetCallLogAdapter(this, callLogs );
        lv.setAdapter(adapter);
    }

    private void addListener() {
        iv_title_back.setOnClickListener(this);
        log_btn_ok.setOnClickListener(this);
        lv.setOnItemClickListener(new MOnItemClickListener());         // item 点击事件监听
        select_all.setOnCheckedChangeListener(new MOnCheckedChangeListener());
        //长按删除单条记录
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Returning true consumes the long press, so the ordinary item click does not also
                // toggle the row.
                deleteByLongClick(view,i);
                return true;
            }
        });

    }
    // 查询当前登录用户最近31天的通话记录，按时间倒序
    private List<SKuaidiNetCallInfo> getNetCallLogsFromDB(){
        Calendar calendar =  Calendar.getInstance();
        // Adding -31 days lets Calendar roll back across month ends, so the bound is exactly 31
        // days before now, in epoch milliseconds.
        calendar.add(Calendar.DAY_OF_MONTH,-31);
        // Doubles any single quote so the id stays inside the quoted SQL literal below.
        String userId = String.valueOf(SkuaidiSpf.getLoginUser().getUserId()).replace("'", "''");
        // Rows on or after the cutoff for this user, newest first.
        return finalDb.findAllByWhere(SKuaidiNetCallInfo.class,"callDate >= "+calendar.getTimeInMillis()+" and userId = '"+ userId+"'","callDate DESC");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.log_btn_ok :
                // Only asks for confirmation; the positive button runs onCommitBTNClick with
                // checkedList.
                final SkuaidiDialogGrayStyle dialog = new SkuaidiDialogGrayStyle(context);
                dialog.setTitleGray("温馨提示");
                dialog.setContentGray("你确定要删除所选记录吗？");
                dialog.setPositionButtonTextGray("确定");
                dialog.setNegativeButtonTextGray("取消");
                dialog.setPositionButtonClickListenerGray(new MPositionButtonOnclickListenerGray());
                dialog.showDialogGray(v);
                break;
            case R.id.iv_title_back :
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
    //长按删除单条记录，删除前弹框确认
    private void deleteByLongClick(View v, final int i){
        final SkuaidiDialogGrayStyle dialog = new SkuaidiDialogGrayStyle(context);
        dialog.setTitleGray("温馨提示");
        dialog.setContentGray("你确定要删除该条记录吗？");
        dialog.setPositionButtonTextGray("确定");
        dialog.setNegativeButtonTextGray("取消");
        dialog.setPositionButtonClickListenerGray(new SkuaidiDialogGrayStyle.PositionButtonOnclickListenerGray() {
            @Override
            public void onClick(View view) {
                // The row is captured before removal because, once callLogs shrinks, index i
                // points at a different row.
                final SKuaidiNetCallInfo info = callLogs.get(i);
                // Deletes the database row by id first, then the in-memory row, and drops it from
                // checkedList so both counts in the label stay right.
                finalDb.deleteById(SKuaidiNetCallInfo.class, callLogs.get(i).getId());
                delete_ok = callLogs.remove(callLogs.get(i));
                if(checkedList.size()>=1)
                    checkedList.remove(info);
                adapter.notifyDataSetChanged();
                if(delete_ok){
                    UtilToolkit.showToast("删除成功");
                    log_btn_ok.setText("确定("+checkedList.size()+"/" + callLogs.size() + ")");
                }else{
                    UtilToolkit.showToast("先选择你要删除的记录！");
                }
            }
        });
        dialog.showDialogGray(v);
    }

    /**
     * Deletes each given row from the database by id, then removes them all from callLogs. Callers
     * pass checkedList itself, so clear() also empties the selection. With 5 rows and 2 checked:
     * two deleteById calls, removeAll returns true, and the label becomes 确定(0/3). With nothing
     * checked, removeAll returns false and the hint toast shows.
     */
    protected void onCommitBTNClick(ArrayList<SKuaidiNetCallInfo> criteriaObjs,View v) {
        for (int i = 0; i < criteriaObjs.size(); i++) {
            finalDb.deleteById(SKuaidiNetCallInfo.class, criteriaObjs.get(i).getId());
            log_btn_ok.setText("确定("+criteriaObjs.size()+"/" + callLogs.size() + ")");
        }
        delete_ok = callLogs.removeAll(criteriaObjs);
        criteriaObjs.clear();
        adapter.notifyDataSetChanged();
        if(delete_ok){
            UtilToolkit.showToast("删除成功");
            log_btn_ok.setText("确定(0/"+ callLogs.size() + ")");
        }else{
            UtilToolkit.showToast("先选择你要删除的记录！");
        }
    }

    /**
     * Handles the select-all box, whether the user taps it or the item listener sets it through
     * setChecked.
     */
    private class MOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Flags every row and rebuilds checkedList from scratch, so rows already picked are
            // not added twice.
            if (isChecked) {
                log_btn_ok.setEnabled(true);
                log_btn_ok.setBackgroundResource(SkuaidiSkinManager.getSkinResId("big_button_selector"));
                all_select = true;
                checkedList.clear();
                for (int i = 0; i < callLogs.size(); i++) {
                    if (!callLogs.get(i).isFlag()) {
                        callLogs.get(i).setFlag(true);
                    }
                    checkedList.add(callLogs.get(i));
                }
                log_btn_ok.setText("确定(" + checkedList.size() + "/" + callLogs.size() + ")");
                adapter.notifyDataSetChanged();
            } else {
                // Unchecked after a real select-all: clear every flag and the whole selection.
                if (all_select == true) {
                    log_btn_ok.setEnabled(false);
                    log_btn_ok.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_btn_gray1));
                    for (int i = 0; i < callLogs.size(); i++) {
                        if(callLogs.get(i).isFlag())
                            callLogs.get(i).setFlag(false);
                    }
                    checkedList.clear();
                    adapter.notifyDataSetChanged();
                    log_btn_ok.setText("确定(" + checkedList.size() + "/" + callLogs.size() + ")");
                } else {
                    // Reached when an item click unticks the box (all_select is false); the
                    // current picks are kept and only the button is refreshed.
                    if (checkedList.size() >= 1) {
                        log_btn_ok.setEnabled(true);
                        log_btn_ok.setBackgroundResource(SkuaidiSkinManager.getSkinResId("big_button_selector"));
                        log_btn_ok.setText("确定(" + checkedList.size() + "/" + callLogs.size() + ")");
                    }
                }

            }
        }
    }

    /**
     * Toggles one row's check state and keeps checkedList, the button and the select-all box in
     * step with it.
     */
    private class MOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DeleteNetCallLogAdapter.ViewHolder holder = (DeleteNetCallLogAdapter.ViewHolder) view
                    .getTag();
            // The checkbox state is copied onto the item's flag so that the adapter draws it the
            // same way on redraw.
            holder.cb.toggle();
            adapter.getAllItem().get(position)
                    .setFlag(holder.cb.isChecked());
            if (holder.cb.isChecked()) {
                log_btn_ok.setEnabled(true);
                log_btn_ok.setBackgroundResource(SkuaidiSkinManager.getSkinResId("big_button_selector"));
                checkedList.add(adapter.getItem(position));
            } else {
                if(checkedList.size()>=1) {
                    checkedList.remove(adapter.getItem(position));
                    if(checkedList.size()==0){
                        log_btn_ok.setEnabled(false);
                        log_btn_ok.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_btn_gray1));
                    }
                }
            }
            // Cleared first so that select_all's unchecked callback takes the keep-selection
            // branch.
            all_select = false;
            // With 3 rows and the third just ticked, 3 == 3 checks the box, and its listener
            // rebuilds checkedList over all rows; setChecked fires the listener only when the
            // state changes.
            if (checkedList.size() == callLogs.size())
                select_all.setChecked(true);
            else
                select_all.setChecked(false);

            log_btn_ok.setText("确定(" + checkedList.size() + "/" + callLogs.size() + ")");
        }

    }
    /**
     * Positive button of the bulk-delete dialog; deletes whatever checkedList holds at that
     * moment.
     */
    private class MPositionButtonOnclickListenerGray implements SkuaidiDialogGrayStyle.PositionButtonOnclickListenerGray{

        @Override
        public void onClick(View v) {
            onCommitBTNClick( checkedList, log_btn_ok);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key leaves with RESULT_OK, like the title back icon.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

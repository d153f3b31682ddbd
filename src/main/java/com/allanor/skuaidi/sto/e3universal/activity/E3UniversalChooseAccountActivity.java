/*
 * Shows the scanner accounts passed in the "authedList" extra as a three-column grid and, when one
 * is tapped, opens the right screen for the requested scanType. For "problem_regist_u" the brand
 * is checked locally and the camera opens; every other type first sends Gun.scanAccessGet through
 * the base class's httpInterfaceRequest, and onRequestSuccess reads the returned scope to allow or
 * refuse the scan. startScanActivity chooses the scanner screen from the equipment type and
 * honeyWellState, which onResume refreshes each time the screen resumes. Every launched intent
 * carries the tapped account as "e3UniAccount".
 */
package com.allanor.skuaidi.sto.e3universal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.base.activity.SkuaiDiBaseActivity;
import com.allanor.skuaidi.common.view.SkuaidiButton;
import com.allanor.skuaidi.common.view.SkuaidiImageView;
import com.allanor.skuaidi.equipment.EquipmentConfig;
import com.allanor.skuaidi.entry.ScanScope;
import com.allanor.skuaidi.entry.UserInfo;
import com.allanor.skuaidi.activity.notifycontacts.sendmsg_signed.decoration.SendMsgItemDecoration;
import com.allanor.skuaidi.qrcode.E3HoneywellActivity;
import com.allanor.skuaidi.qrcode.E3ScanActivity;
import com.common.nativepackage.modules.tensorflow.honeywell.ResponseHoneyWellState;
import com.allanor.skuaidi.retrofit.api.SkuaidiApi;
import com.allanor.skuaidi.sto.e3universal.adapter.E3UniAccountAdapter;
import com.allanor.skuaidi.sto.e3universal.bean.E3UniAccount;
import com.allanor.skuaidi.sto.etrhee.activity.EThreeCameraActivity;
import com.allanor.skuaidi.sto.etrhee.activity.EthreeInfoScanActivity;
import com.allanor.skuaidi.util.LoginUserUtil;
import com.allanor.skuaidi.util.NetworkUtil;
import com.allanor.skuaidi.util.ToastUtil;
import com.socks.library.KLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class E3UniversalChooseAccountActivity extends SkuaiDiBaseActivity {

    @BindView(R.id.iv_title_back)
    SkuaidiImageView mIvTitleBack;
    @BindView(R.id.tv_title_des)
    TextView mTvTitleDes;
    @BindView(R.id.bt_title_more)
    SkuaidiButton mBtTitleMore;
    @BindView(R.id.rv_e3_u_choose_grid)
    RecyclerView mRvE3UChooseGrid;

    private UserInfo loginUser;
    private Context context;
    /**
     * Stays null when the launch intent has no "authedList" extra; then no adapter is set and the
     * grid shows nothing.
     */
    private List<E3UniAccount> authedAccounts;
    /**
     * Matched against fixed string literals in the click handler and in onRequestSuccess.
     */
    String scanType;
    /**
     * Set on each tap and read later by startScanActivity, after the server reply arrives.
     */
    E3UniAccount selectedAccount;
    E3UniAccountAdapter adapter;
    /**
     * Null until the first non-null Honeywell state reply; a null reply keeps the previous value.
     */
    ResponseHoneyWellState honeyWellState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_e3_universal_choose_account);
        ButterKnife.bind(this);
        loginUser = LoginUserUtil.getLoginUser();
        scanType = getIntent().getStringExtra("scanType");
        if (getIntent().hasExtra("authedList")) {
            // Unchecked cast: the extra must be a serializable List of E3UniAccount.
            authedAccounts = (List<E3UniAccount>) getIntent().getSerializableExtra("authedList");
        }

        mIvTitleBack.setOnClickListener(view -> finish());
        mTvTitleDes.setText("选择巴枪工号");
        mBtTitleMore.setVisibility(View.GONE);

        initRecyclerView();
    }

    private void initRecyclerView() {
        // The adapter, layout manager and click handling are set up only when accounts were passed
        // in.
        if (authedAccounts != null) {
            adapter = new E3UniAccountAdapter(authedAccounts, "", this);
            mRvE3UChooseGrid.setLayoutManager(new GridLayoutManager(this, 3));
            mRvE3UChooseGrid.addItemDecoration(new SendMsgItemDecoration(context));
            mRvE3UChooseGrid.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                // Single selection: every check is cleared, only the tapped account is marked, and
                // the whole list is redrawn.
                adapter.clearCheckedItem();
                selectedAccount = adapter1.getData().get(position);
                selectedAccount.setChecked(true);
                adapter.notifyDataSetChanged();
                if ("problem_regist_u".equals(scanType)) {
                    // This scan type needs no server check; only accounts whose brand is "sto" may
                    // open the camera.
                    if (!"sto".equals(selectedAccount.getBrand())) {
                        ToastUtil.showToast("当前巴枪账号无此权限!");
                    } else {
                        Intent intent = new Intent(E3UniversalChooseAccountActivity.this, EThreeCameraActivity.class);
                        intent.putExtra("title", "请横屏拍摄整张面单");
                        intent.putExtra("uncompress", true);
                        intent.putExtra("e3UniAccount", selectedAccount);
                        startActivity(intent);
                    }
                } else {
                    // All other scan types wait for the server's permission reply in
                    // onRequestSuccess.
                    requestScanAccessGet(selectedAccount);
                }
            });
        }
    }

    /**
     * 接口 Gun.scanAccessGet：获取扫描权限
     */
    private void requestScanAccessGet(E3UniAccount selectedAccount) {
        // Body shape: {"authCmInfo": {"username": phone, "brand": brand, "cm_code": code},
        // "sname": "Gun.scanAccessGet"}; if a put fails, the exception is logged and whatever was
        // built is still sent.
        JSONObject jsonReqBody = new JSONObject();
        try {
            JSONObject jsonAuth = new JSONObject();
            jsonAuth.put("username", selectedAccount.getCmPhone());
            jsonAuth.put("brand", selectedAccount.getBrand());
            jsonAuth.put("cm_code", selectedAccount.getCmCode());

            jsonReqBody.put("authCmInfo", jsonAuth);
            jsonReqBody.put("sname", "Gun.scanAccessGet");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpInterfaceRequest(jsonReqBody, false, 3);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly, skipping the base class's key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRequestSuccess(String sname, String ret, String desc, String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("Gun.scanAccessGet".equals(sname) && jsonObject != null) {
            try {
                if (!"success".equals(jsonObject.getString("status"))) {
                    String desc1 = jsonObject.getString("desc");
                    if (!TextUtils.isEmpty(desc1)) {
                        ToastUtil.showToast(desc1);
                        return;
                    }
                }
                JSONObject result = jsonObject.getJSONObject("result");
                JSONObject retArr = result.optJSONObject("retArr");
                if (retArr != null) {
                    Gson gson = new Gson();
                    ScanScope scope = gson.fromJson(retArr.toString(), ScanScope.class);
                    if (scope.getSj() != null && scope.getSj().getAccess() == 1 && "扫收件".equals(scanType)){
                        startScanActivity(scanType);
                    } else if (scope.getFj() != null && scope.getFj().getAccess() == 1 && "扫发件".equals(scanType)) {
                        startScanActivity(scanType);
                    } else if (scope.getDj() != null && scope.getDj().getAccess() == 1 && "扫到件".equals(scanType)) {
                        startScanActivity(scanType);
                    } else if (scope.getPj() != null && scope.getPj().getAccess() == 1 && "扫派件".equals(scanType)) {
                        startScanActivity(scanType);
                    } else if (scope.getWtj() != null && scope.getWtj().getAccess() == 1 && "问题件".equals(scanType)) {
                        startScanActivity(scanType);
                    } else if (scope.getQsj() != null && scope.getQsj().getAccess() == 1 && "扫签收".equals(scanType)) {
                        startScanActivity(scanType);
                    }else {
                        ToastUtil.showToast("当前巴枪账号无此权限!");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Special equipment always goes to EthreeInfoScanActivity without the Honeywell state.
     * Otherwise a null state or status 0 opens E3ScanActivity in continuous mode. Status 1 opens
     * E3ScanActivity when the user's error-notice flag is set, else E3HoneywellActivity. Any other
     * status opens E3HoneywellActivity unless the haveHoneyWellJinYong flag is set, and choosing
     * it resets the error-notice flag to false. These branches read loginUser, so it must be
     * non-null.
     */
    private void startScanActivity(String scanType) {
        Intent intent;
        if (EquipmentConfig.isSpecialEquipment()) {
            intent = new Intent(E3UniversalChooseAccountActivity.this, EthreeInfoScanActivity.class);
            intent.putExtra("isSpecialEquipment",true);
            intent.putExtra("scanType",scanType);
        } else {
            if ( (honeyWellState == null || honeyWellState.getStatus() == 0)) {
                intent = new Intent(E3UniversalChooseAccountActivity.this, E3ScanActivity.class);
                intent.putExtra("isContinuous", true);
            } else if (1 == honeyWellState.getStatus()) {
                if (LoginUserUtil.haveHoneyWellErrorNotice(loginUser.getUserId())) {
                    intent = new Intent(E3UniversalChooseAccountActivity.this, E3ScanActivity.class);
                    intent.putExtra("isContinuous", true);
                } else {
                    intent = new Intent(E3UniversalChooseAccountActivity.this, E3HoneywellActivity.class);
                }
            } else {
                KLog.e("scan", "setHaveHoneyWellJinYong:--->" + LoginUserUtil.haveHoneyWellJinYong(loginUser.getUserId()));
                if (!LoginUserUtil.haveHoneyWellJinYong(loginUser.getUserId())) {
                    intent = new Intent(E3UniversalChooseAccountActivity.this, E3HoneywellActivity.class);
                    LoginUserUtil.setHaveHoneyWellErrorNotice(loginUser.getUserId(), false);
                } else {
                    intent = new Intent(E3UniversalChooseAccountActivity.this, E3ScanActivity.class);
                    intent.putExtra("isContinuous", true);
                }
            }
            if (honeyWellState != null) {
                intent.putExtra("HONEY_WELL_STATE_NAME", honeyWellState);
            }
        }
        // Added on every branch; this is the selectedAccount field, not a parameter.
        intent.putExtra("scanTypeUni",scanType);
        intent.putExtra("e3UniAccount",selectedAccount);
        startActivity(intent);
    }

    @Override
    protected void onRequestFail(String requestCode, String resultCode, String status, String desc, JSONObject json) {

    }

    @Override
    protected void onRequestOldInterFaceFail(String responseCode, String desc, String url, JSONObject json) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume, so a tap made before the reply arrives uses the previous
        // state, or null.
        requestHoneyWellState();
    }

    private void requestHoneyWellState() {
        // Skipped when offline, leaving honeyWellState as it was.
        if (NetworkUtil.isNetworkConnected()) {
            SkuaidiApi skuaidiApi = new SkuaidiApi();
            Subscription subscription = skuaidiApi.getHoneyWellState().subscribe(newSubscriber(result -> {
                if (result != null) {
                    honeyWellState = result;
                }
            }));
            // Kept in the base class's mCompositeSubscription rather than in a local field.
            mCompositeSubscription.add(subscription);
        }
    }
}

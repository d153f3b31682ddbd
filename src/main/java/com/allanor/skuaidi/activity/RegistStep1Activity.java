/*
 * Runs the first screen of account registration and, when the forget extra is "forget", the
 * password reset screen, collecting a mobile number, an SMS check code and a password typed twice.
 * Button clicks start KuaidiApi requests that are given the shared handler, and the handler's
 * message codes then drive the screen: it hands raw replies to JsonXmlParser, shows results, and
 * in registration mode opens RegistStep2Activity once the code is accepted. After each code
 * request a TimeThread counts the field timecount down from 60 and posts a 410 message each
 * second, so the get-code button is relabelled on the main thread. getData must run before
 * getControl, since the title, button text and later branches all read the fromEvent, forget and
 * title extras it stores.
 */
package com.allanor.skuaidi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.api.JsonXmlParser;
import com.allanor.skuaidi.api.KuaidiApi;
import com.allanor.skuaidi.entry.CheckCodeInfo;
import com.allanor.skuaidi.entry.UserInfo;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.util.UtilToolkit;
import com.allanor.skuaidi.util.Utility;
import com.umeng.analytics.MobclickAgent;

public class RegistStep1Activity extends Activity {

    private TextView tv_regist_title1, tv_show_registed, tv_mobile_error_tip, tv_checkcode_error_des;
    private EditText et_regist_mobile, et_regist_check_code, et_pwd1, et_pwd2;
    private TextView tv_pwd_error_tip;
    private ImageView iv_title_back, imv_regist_mobile_close, imv_regist_checkcode_close, imv_regist_pwd1_close, imv_regist_pwd2_close;
    private Button btn_get_checkcode, btn_next;
    private Intent mIntent = null;
    private RelativeLayout rl_tishi;
    private ViewGroup Rldisclaimer = null;
    private ViewGroup disclaimer = null;
    private ImageView ivAgreeDisclaimer = null;
    private boolean isAgreeDisclaimer = true;
    /**
     * Set to this activity in onCreate and used as the Context for intents, API calls and
     * resources; it is null until onCreate runs.
     */
    Context context;
    // 标记从哪里过来
    private String fromEvent, forget, title;
    /**
     * True once a reply says the number is already registered, which hides the "code not received"
     * hint at the tenth countdown tick; a successful code send sets it back to false.
     */
    private boolean isRegist = false;
    /**
     * 从外部点击“快速注册”或“从忘记密码快速登录”，进入注册页面，成功注册后返回值的request code
     */
    public final static int FAST_FINDPWD_OR_REGIST_REQUESTCODE = 0x1001;
    /**
     * 从外部点击“快速注册”或“从忘记密码快速登录”，进入注册页面，成功注册后返回值的result code
     */
    public final static int FAST_FINDPWD_OR_REGIST_RESULTCODE = 0x1002;
    // 获取验证码倒计时
    TimeThread timeThread;
    /**
     * Written by TimeThread in the background and by the handler on the main thread. The values
     * used are 60 down to 0, and 0 means the get-code button is usable again. The handler setting
     * it to 0 after a failed send makes the thread's loop end at its next check.
     */
    private int timecount;
    /**
     * Built with no Looper argument while the activity is being created, so it is bound to the
     * main thread and every branch below may touch views. The handler is also passed to KuaidiApi
     * and JsonXmlParser, which report back through it.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each code is one outcome. 401 and 406 carry raw reply text for parsing, 408 carries
            // a CheckCodeInfo, 411 a UserInfo, and 410 is a countdown tick from TimeThread.
            switch (msg.what) {

                case 401:
                    // 解析用户信息
                    JsonXmlParser.parseRegistInfo(handler, msg.obj.toString());
                    break;
                case 402:
                    Utility.dismissProgressDialog(RegistStep1Activity.this);
                    UtilToolkit.showToast("对不起,网络发生异常!");
                    break;

                case 403:
                    Utility.dismissProgressDialog(RegistStep1Activity.this);
                    UtilToolkit.showToast("密码修改成功");
                    // The reset result is shown and the user goes straight to the login screen;
                    // finish removes this page from the back stack.
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;

                case 404:
                    Utility.dismissProgressDialog(RegistStep1Activity.this);
                    UtilToolkit.showToast(msg.obj.toString());
                    break;

                case 405:
                    Utility.dismissProgressDialog(RegistStep1Activity.this);
                    UtilToolkit.showToast("注册数据异常");
                    break;

                case 406:
                    // The code-request reply is parsed the same way as 401, with the handler
                    // passed along for the parsed result.
                    JsonXmlParser.parseCheckCode(context, handler, msg.obj.toString());
                    break;

                case 407:
                    UtilToolkit.showToast("对不起,网络发生异常");
                    break;

                case 408:

                    // A status of "success" means the SMS was sent. The countdown keeps running,
                    // and the toast names the number read from the field at this moment.
                    if (((CheckCodeInfo) msg.obj).getRegistStatus().equals("success")) {
                        isRegist = false;
                        UtilToolkit.showToast(context.getResources().getString(R.string.check_code_tip2)
                                + " " + et_regist_mobile.getText().toString());
                    } else if (!Utility.isEmpty(((CheckCodeInfo) msg.obj).getRegistStatus()) && ((CheckCodeInfo) msg.obj).getRegistStatus().equals("fail")) {
                        if (fromEvent.equals("freeRegist")) {
                            timecount = 0;
                            btn_get_checkcode.setEnabled(true);
                            btn_get_checkcode.setText(getResources().getText(R.string.get_check_code1));
                            // Only in registration mode does a registered value of "1" count as an
                            // already-taken number. Any other value shows the server's description
                            // under the mobile field instead.
                            if (!Utility.isEmpty(((CheckCodeInfo) msg.obj).getRegistered()) && ((CheckCodeInfo) msg.obj).getRegistered().equals("1")) {
                                isRegist = true;
                                tv_show_registed.setText("此账号已被注册");
                                tv_show_registed.setVisibility(View.VISIBLE);
                                tv_checkcode_error_des.setVisibility(View.GONE);
                            } else {
                                tv_show_registed.setText(((CheckCodeInfo) msg.obj).getRegistDesc());
                                tv_show_registed.setVisibility(View.VISIBLE);
                            }
                        } else if (fromEvent.equals("getBackPwd")) {
                            timecount = 0;
                            btn_get_checkcode.setEnabled(true);
                            btn_get_checkcode.setText(getResources().getText(R.string.get_check_code1));
                            // This hint is clickable and leads to the FastRegistActivity path
                            // handled in MyClickListener.
                            tv_checkcode_error_des.setText("验证码发送失败，点此快速重置密码");
                            tv_checkcode_error_des.setVisibility(View.VISIBLE);
                            tv_show_registed.setVisibility(View.GONE);
                        }
                        UtilToolkit.showToast(((CheckCodeInfo) msg.obj).getRegistDesc());
                    } else {
                        // Any status other than "success" or "fail", including an empty one, is
                        // treated as "already registered" and resets the countdown the same way.
                        isRegist = true;
                        timecount = 0;
                        btn_get_checkcode.setEnabled(true);
                        btn_get_checkcode.setText(getResources().getText(R.string.get_check_code1));
                        tv_show_registed.setText("此账号已被注册");
                        tv_show_registed.setVisibility(View.VISIBLE);
                        tv_checkcode_error_des.setVisibility(View.GONE);
                        UtilToolkit.showToast(((CheckCodeInfo) msg.obj).getRegistDesc());
                    }

                    break;

                case 410:
                    // The thread decrements before posting, so the first tick shows (59) and the
                    // last shows 0, which re-enables the button. The value 60 is never shown, so
                    // the second branch covers all labelled ticks.
                    if (timecount == 0) {
                        btn_get_checkcode.setEnabled(true);
                        btn_get_checkcode.setText(getResources().getText(R.string.get_check_code1));

                    } else if (timecount > 0 && timecount < 60) {
                        btn_get_checkcode.setEnabled(false);
                        btn_get_checkcode.setText(getResources().getText(R.string.get_check_code2) + "(" + timecount + ")");
                    }

                    // The thread starts at 60, so 50 is reached about ten seconds after the
                    // request. The hint then offers the fast path unless the number was found to
                    // be registered.
                    if (timecount == 50 && !isRegist) {
                        if (fromEvent.equals("freeRegist")) {
                            tv_checkcode_error_des.setText("还没收到验证码，点此快速注册");
                            tv_checkcode_error_des.setVisibility(View.VISIBLE);
                        } else if (fromEvent.equals("getBackPwd")) {
                            tv_checkcode_error_des.setText("还没收到验证码，点此快速重置密码");
                            tv_checkcode_error_des.setVisibility(View.VISIBLE);
                        }
                    }

                    break;

                case 411:
                    // A 411 message means the code check passed; the progress dialog from btn_next
                    // is closed first.
                    Utility.dismissProgressDialog(RegistStep1Activity.this);
                    // The user id comes with the code check's reply. It is passed on only when it is
                    // non-null and non-empty.
                    UserInfo userInfo = (UserInfo) msg.obj;
                    String userid = userInfo.getUserId();

                    Intent intent2 = new Intent(context, RegistStep2Activity.class);
                    if (userid != null && !userid.equals("")) {
                        // 传递userid字段
                        intent2.putExtra("regist_userid", userid);
                    }
                    // The next step gets the raw field contents, with the code and password
                    // already checked by btn_next. finish keeps the back key from returning to
                    // this half-filled form.
                    intent2.putExtra("regist_mobile", et_regist_mobile.getText().toString());
                    intent2.putExtra("regist_check_code", et_regist_check_code.getText().toString());
                    intent2.putExtra("regist_pwd", et_pwd1.getText().toString());
                    startActivity(intent2);
                    finish();

                    break;

                case 412:
                    Utility.dismissProgressDialog(RegistStep1Activity.this);
                    // The code-check failure reuses the password tip view, since all submit-time
                    // errors are shown there.
                    tv_pwd_error_tip.setVisibility(View.VISIBLE);
                    tv_pwd_error_tip.setText("验证码有误，请重新输入或获取新的验证码");
                    tv_pwd_error_tip.setVisibility(View.VISIBLE);
                    break;

                case 500:
                    UtilToolkit.showToast("网络连接错误,请稍后重试!");
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before getControl looks up views. getData comes first because
        // getControl already branches on forget and title.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_step1);
        context = this;
        getData();
        getControl();
        addListener();
    }

    private void addListener() {
        // The four text watchers only show each field's clear icon while the field has text. The
        // three empty callbacks are there because TextWatcher requires them.
        et_regist_mobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Moving the cursor to the end matters when text is set by code, such as the
                // reset-mode prefill or a restored state, so typing continues after the existing
                // digits.
                et_regist_mobile.setSelection(et_regist_mobile.getText().toString().length());
                if (!et_regist_mobile.getText().toString().equals("")) {
                    imv_regist_mobile_close.setVisibility(View.VISIBLE);
                } else {
                    imv_regist_mobile_close.setVisibility(View.GONE);
                }
            }
        });
        et_regist_check_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!et_regist_check_code.getText().toString().equals("")) {
                    imv_regist_checkcode_close.setVisibility(View.VISIBLE);
                } else {
                    imv_regist_checkcode_close.setVisibility(View.GONE);
                }
            }
        });
        et_pwd1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!et_pwd1.getText().toString().equals("")) {
                    imv_regist_pwd1_close.setVisibility(View.VISIBLE);
                } else {
                    imv_regist_pwd1_close.setVisibility(View.GONE);
                }
            }
        });
        et_pwd2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!et_pwd2.getText().toString().equals("")) {
                    imv_regist_pwd2_close.setVisibility(View.VISIBLE);
                } else {
                    imv_regist_pwd2_close.setVisibility(View.GONE);
                }
            }
        });

        // The focus listeners keep at most one clear icon visible: the focused field shows its
        // icon only if it has text, and the other three are hidden. Losing focus or an empty field
        // hides the field's own icon.
        et_regist_mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus || et_regist_mobile.getText().toString().isEmpty()) {
                    imv_regist_mobile_close.setVisibility(View.GONE);
                } else {
                    imv_regist_mobile_close.setVisibility(View.VISIBLE);
                    imv_regist_checkcode_close.setVisibility(View.GONE);
                    imv_regist_pwd1_close.setVisibility(View.GONE);
                    imv_regist_pwd2_close.setVisibility(View.GONE);
                }
            }
        });
        et_regist_check_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus || et_regist_check_code.getText().toString().isEmpty()) {
                    imv_regist_checkcode_close.setVisibility(View.GONE);
                } else {
                    imv_regist_checkcode_close.setVisibility(View.VISIBLE);
                    imv_regist_mobile_close.setVisibility(View.GONE);
                    imv_regist_pwd1_close.setVisibility(View.GONE);
                    imv_regist_pwd2_close.setVisibility(View.GONE);
                }
            }
        });
        et_pwd1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus || et_pwd1.getText().toString().isEmpty()) {
                    imv_regist_pwd1_close.setVisibility(View.GONE);
                } else {
                    imv_regist_pwd1_close.setVisibility(View.VISIBLE);
                    imv_regist_checkcode_close.setVisibility(View.GONE);
                    imv_regist_mobile_close.setVisibility(View.GONE);
                    imv_regist_pwd2_close.setVisibility(View.GONE);
                }
            }
        });
        et_pwd2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus || et_pwd2.getText().toString().isEmpty()) {
                    imv_regist_pwd2_close.setVisibility(View.GONE);
                } else {
                    imv_regist_pwd2_close.setVisibility(View.VISIBLE);
                    imv_regist_pwd1_close.setVisibility(View.GONE);
                    imv_regist_checkcode_close.setVisibility(View.GONE);
                    imv_regist_mobile_close.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getData() {
        Intent intent = getIntent();
        // Missing extras come back as null. fromEvent and forget are replaced by "" below so later
        // equals calls on them cannot fail; title may stay null, and every use of it is
        // null-tolerant.
        fromEvent = intent.getStringExtra("fromEvent");
        forget = intent.getStringExtra("forget");
        title = intent.getStringExtra("title");
        if (fromEvent == null) {
            fromEvent = "";
        }
        if (forget == null) {
            forget = "";
        }

    }

    private void getControl() {

        // The disclaimer row (Rldisclaimer) opens the text, and the inner disclaimer view toggles
        // agreement. Both get click listeners below.
        Rldisclaimer = (ViewGroup) findViewById(R.id.Rldisclaimer);
        disclaimer = (ViewGroup) findViewById(R.id.disclaimer);
        ivAgreeDisclaimer = (ImageView) findViewById(R.id.ivAgreeDisclaimer);

        tv_show_registed = (TextView) findViewById(R.id.tv_show_registed);

        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_regist_title1 = (TextView) findViewById(R.id.tv_title_des);
        et_regist_mobile = (EditText) findViewById(R.id.et_regist_mobile);
        et_regist_check_code = (EditText) findViewById(R.id.et_regist_check_code);
        et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
        et_pwd2 = (EditText) findViewById(R.id.et_pwd2);// 二次密码

        // 一键清除输入框内容
        imv_regist_mobile_close = (ImageView) findViewById(R.id.imv_regist_mobile_close);
        imv_regist_checkcode_close = (ImageView) findViewById(R.id.imv_regist_checkcode_close);
        imv_regist_pwd1_close = (ImageView) findViewById(R.id.imv_regist_pwd1_close);
        imv_regist_pwd2_close = (ImageView) findViewById(R.id.imv_regist_pwd2_close);
        btn_get_checkcode = (Button) findViewById(R.id.btn_get_checkcode);

        tv_mobile_error_tip = (TextView) findViewById(R.id.tv_mobile_error_tip);
        tv_checkcode_error_des = (TextView) findViewById(R.id.tv_checkcode_error_des);
        tv_pwd_error_tip = (TextView) findViewById(R.id.tv_pwd_error_tip);
        rl_tishi = (RelativeLayout) findViewById(R.id.rl_tishi);
        // The registration title is the default, and the forget branch below overwrites it.
        tv_regist_title1.setText("注册");
        btn_next = (Button) findViewById(R.id.btn_next);

        if (forget.equals("forget")) {
            // In reset mode the mobile field is prefilled from the logged-in user stored in
            // SkuaidiSpf, so getting a code needs no typing. Plain forget mode keeps the field
            // empty.
            if (!Utility.isEmpty(title) && "resetPassword".equals(title)) {
                tv_regist_title1.setText("重置密码");
                et_regist_mobile.setText(SkuaidiSpf.getLoginUser().getPhoneNumber());
            } else {
                tv_regist_title1.setText("忘记密码");
            }
            // In forget mode the submit button is relabelled, because submitting there finishes
            // the reset instead of moving to a second step.
            btn_next.setText("完成");

        }

        // Each view gets its own MyClickListener instance, and all of them dispatch on the clicked
        // view's id.
        iv_title_back.setOnClickListener(new MyClickListener());
        disclaimer.setOnClickListener(new MyClickListener());
        Rldisclaimer.setOnClickListener(new MyClickListener());
        imv_regist_mobile_close.setOnClickListener(new MyClickListener());
        imv_regist_checkcode_close.setOnClickListener(new MyClickListener());
        imv_regist_pwd1_close.setOnClickListener(new MyClickListener());
        imv_regist_pwd2_close.setOnClickListener(new MyClickListener());
        btn_get_checkcode.setOnClickListener(new MyClickListener());
        tv_checkcode_error_des.setOnClickListener(new MyClickListener());
        btn_next.setOnClickListener(new MyClickListener());

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("regist_mobile", et_regist_mobile.getText().toString());
        outState.putString("regist_check_code", et_regist_check_code.getText().toString());
        outState.putString("regist_pwd1", et_pwd1.getText().toString());
        outState.putString("regist_pwd2", et_pwd2.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        et_regist_mobile.setText(savedInstanceState.getString("regist_mobile"));
        et_regist_check_code.setText(savedInstanceState.getString("regist_check_code"));
        et_pwd1.setText(savedInstanceState.getString("regist_pwd1"));
        et_pwd2.setText(savedInstanceState.getString("regist_pwd2"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking is paused and resumed together with the activity.
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops countdown ticks that are still queued. TimeThread itself is not stopped by this
        // and keeps posting until timecount reaches 0.
        handler.removeMessages(410);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FastRegistActivity is started with the request code below, and this pair of codes means
        // the reset or fast registration there succeeded, so this page is no longer needed.
        if (requestCode == FAST_FINDPWD_OR_REGIST_REQUESTCODE && resultCode == FAST_FINDPWD_OR_REGIST_RESULTCODE) {
            // 密码重置成功，或者快速注册成功，关闭本页面

            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always leads to the login screen. The method returns true for every key, so other
        // key presses are reported as handled too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        return true;
    }

    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_title_back:
                    // When the page was opened with title "fromAddAccount" or "resetPassword", the
                    // back arrow only closes it. Otherwise it also opens the login screen.
                    if (!"fromAddAccount".equals(title) && !"resetPassword".equals(title)) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                    finish();
                    break;

                case R.id.btn_get_checkcode: // 获取验证码

                    // With no network the click does nothing but show a toast, so no countdown
                    // starts.
                    if (Utility.isNetworkConnected() == false) {
                        UtilToolkit.showToast("对不起,网络发生异常");
                        return;
                    }
                    // Only the length is checked: any 11 characters pass, and for example a
                    // 10-digit entry shows the orange tip and sends nothing.
                    if (et_regist_mobile.getText().length() != 11) {
                        tv_mobile_error_tip.setText("请输入11位手机号码");
                        tv_show_registed.setVisibility(View.GONE);
                        tv_checkcode_error_des.setVisibility(View.GONE);
                        tv_mobile_error_tip.setTextColor(getResources().getColor(R.color.text_orange));

                    } else {
                        tv_show_registed.setVisibility(View.GONE);
                        tv_checkcode_error_des.setVisibility(View.GONE);
                        // The request goes out with the forget flag. The countdown then starts at
                        // once, without waiting for the reply, and a failed reply later resets it
                        // through timecount.
                        KuaidiApi.getCheckInfo(context, handler, et_regist_mobile.getText().toString(), forget);
                        tv_mobile_error_tip.setText(getResources().getText(R.string.mobile_tip2));
                        tv_mobile_error_tip.setTextColor(getResources().getColor(R.color.text_hint));
                        // A fresh thread is started for each request. The button is disabled at
                        // the first tick, which limits repeat starts.
                        timeThread = new TimeThread();
                        timeThread.start();
                    }

                    break;
                case R.id.btn_next:// 完成按钮

                    // The checks run in order and only the first failure is shown. For example, an
                    // 11-character mobile with code "123" stops at the code-length message,
                    // whatever the passwords are.
                    if (et_regist_mobile.getText().toString().length() != 11) {
                        tv_pwd_error_tip.setVisibility(View.VISIBLE);
                        tv_pwd_error_tip.setText("请输入手机号作为用户名");
                        tv_pwd_error_tip.setTextColor(getResources().getColor(R.color.red));

                    } else if (et_regist_check_code.getText().toString().length() != 4) {
                        tv_pwd_error_tip.setVisibility(View.VISIBLE);
                        tv_pwd_error_tip.setText("验证码长度应为4位");
                        tv_pwd_error_tip.setVisibility(View.VISIBLE);

                    } else if (et_pwd1.getText().toString().length() > 16 || et_pwd1.getText().toString().length() < 6) {
                        tv_pwd_error_tip.setVisibility(View.VISIBLE);
                        tv_pwd_error_tip.setText("密码长度应为6-16位");
                        tv_pwd_error_tip.setVisibility(View.VISIBLE);

                    } else if (!et_pwd2.getText().toString().equals(et_pwd1.getText().toString())) {
                        tv_pwd_error_tip.setVisibility(View.VISIBLE);
                        tv_pwd_error_tip.setText("两次输入密码不一致");
                        tv_pwd_error_tip.setVisibility(View.VISIBLE);

                    } else {
                        // Registration mode only checks the code here; the password goes to
                        // RegistStep2Activity after a 411 reply. Forget mode submits everything
                        // through Regist at once, with empty strings for the other fields and the
                        // forget flag.
                        if (!forget.equals("forget")) {
                            KuaidiApi.checkCode(context, handler, et_regist_mobile.getText().toString(),
                                    et_regist_check_code.getText().toString(), forget);
                            Utility.showProgressDialog(RegistStep1Activity.this, "");
                        } else {
                            KuaidiApi.Regist(context, handler, et_regist_mobile.getText().toString(), et_regist_check_code.getText().toString(),
                                    et_pwd1.getText().toString(), "", "", "", "", "", forget);
                            Utility.showProgressDialog(RegistStep1Activity.this, "");

                        }

                    }

                    break;
                case R.id.imv_regist_mobile_close:
                    et_regist_mobile.setText("");
                    break;
                case R.id.imv_regist_checkcode_close:
                    et_regist_check_code.setText("");
                    break;
                case R.id.tv_checkcode_error_des: {
                    // A local mIntent is used here, which hides the field of the same name. The
                    // trimmed phone number is passed on, and fromEvent only when it is one of the
                    // two known values.
                    Intent mIntent = new Intent(RegistStep1Activity.this, FastRegistActivity.class);
                    mIntent.putExtra("phone_str",et_regist_mobile.getText().toString().trim());
                    if (fromEvent.equals("freeRegist")) {
                        mIntent.putExtra("fromEvent", "freeRegist");
                    } else if (fromEvent.equals("getBackPwd")) {
                        mIntent.putExtra("fromEvent", "getBackPwd");
                    }
                    // Starting for a result lets onActivityResult close this page when the fast
                    // path succeeds.
                    startActivityForResult(mIntent, FAST_FINDPWD_OR_REGIST_REQUESTCODE);
                    break;
                }
                case R.id.imv_regist_pwd1_close:
                    et_pwd1.setText("");
                    break;
                case R.id.imv_regist_pwd2_close:
                    et_pwd2.setText("");
                    break;
                case R.id.Rldisclaimer:
                    // This branch stores the intent in the mIntent field, unlike the local
                    // variable in the fast-path branch.
                    mIntent = new Intent(context, WebViewActivity.class);
                    mIntent.putExtra("fromwhere", "disclaimer");
                    startActivity(mIntent);
                    break;
                case R.id.disclaimer:

                    // Unticking the disclaimer greys out and disables btn_next, so no submit is
                    // possible until it is ticked again. The initial true value means it starts
                    // enabled.
                    if (isAgreeDisclaimer) {
                        ivAgreeDisclaimer.setBackgroundResource(R.drawable.select_edit_identity);
                        isAgreeDisclaimer = false;
                        btn_next.setBackgroundResource(R.drawable.shape_gray);
                        btn_next.setEnabled(false);
                    } else {
                        isAgreeDisclaimer = true;
                        ivAgreeDisclaimer.setBackgroundResource(R.drawable.batch_add_checked);
                        btn_next.setBackgroundResource(R.drawable.selector_base_green_qianse1);
                        btn_next.setEnabled(true);

                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Each instance runs one countdown of about sixty seconds and shares timecount with the
     * handler instead of owning its own counter.
     */
    class TimeThread extends Thread {

        @Override
        public void run() {
            // Starting a new thread resets timecount to 60 even if an older thread is still
            // counting, so two threads would then decrement the same field.
            timecount = 60;
            while (timecount > 0) {
                try {

                    // Decrementing before posting means the ticks carry 59 down to 0. Once the 0
                    // tick is posted and the sleep ends, the loop exits. If the handler sets 0
                    // meanwhile, the loop exits after the current sleep.
                    timecount--;
                    Message msg = new Message();
                    msg.what = 410;
                    handler.sendMessage(msg);
                    Thread.sleep(1000);

                } catch (InterruptedException e) {
                    // An interrupted sleep is only logged, and the loop continues, so interrupting
                    // the thread does not stop the countdown.
                    e.printStackTrace();
                }

            }

        }

    }
}

/*
 * Base activity for screens that make Retrofit calls. Subclasses add subscriptions built with
 * newSubscriber to mCompositeSubscription. That subscriber hides the shared progress dialog when a
 * request ends and turns errors into toasts. onDestroy hides the dialog and cancels any request
 * still running. The class also supplies a share listener that reports each share outcome with a
 * toast.
 */
package com.allanor.skuaidi.retrofit.base;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.allanor.skuaidi.retrofit.RetrofitUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import butterknife.ButterKnife;
import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Retrofit 请求界面的基类：setContentView 后绑定 ButterKnife，界面销毁时取消未完成的请求
 */
public class RxRetrofitBaseActivity extends FragmentActivity {

    /**
     * After it is unsubscribed in onDestroy, any subscription added to it is cancelled at once.
     */
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private ProgressDialog progressDialog;

    protected UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享已取消");
        }
    };

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    /** 请求结束（完成或出错）时关闭等待框；网络出错或服务器拒绝时提示（1308 由调用者提示） */
    protected <T> Subscriber<T> newSubscriber(final Action1<? super T> onNext) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                // Errors that are not APIException, such as IO or parse failures, get a generic
                // network message; API errors show the server's own msg.
                if (!(e instanceof RetrofitUtil.APIException)) {
                    showToast("网络连接错误，请稍后重试");
                } else if (((RetrofitUtil.APIException) e).code != 1308) {
                    showToast(((RetrofitUtil.APIException) e).msg);
                }
            }

            @Override
            public void onNext(T t) {
                onNext.call(t);
            }
        };
    }

    public void showProgressDialog(String msg) {
        // A single dialog is created lazily and reused, so repeated calls only change its message.
        // It is not shown once the activity is finishing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        dismissProgressDialog();
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }
}

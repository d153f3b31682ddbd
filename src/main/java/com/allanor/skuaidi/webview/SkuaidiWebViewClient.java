package com.allanor.skuaidi.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allanor.skuaidi.activity.AdsShowActivity;
import com.allanor.skuaidi.activity.CircleExpressDetailActivity;
import com.allanor.skuaidi.activity.InformationActivity;
import com.allanor.skuaidi.activity.LoadWebInformationActivity;
import com.allanor.skuaidi.activity.LoginActivity;
import com.allanor.skuaidi.activity.MainActivity;
import com.allanor.skuaidi.activity.NoticeCenterActivity;
import com.allanor.skuaidi.activity.NoticeDetailActivity;
import com.allanor.skuaidi.util.SkuaidiSpf;

import org.greenrobot.eventbus.EventBus;

/**
 * 直通车WebViewClient
 */
public class SkuaidiWebViewClient extends WebViewClient {
	
	private Context context;
	/**
	 * It starts as true and is set to false after the first link is handled. Because it is public,
	 * a caller can reset it.
	 */
	public boolean flag = true;
	/**
	 * The value "splash" turns on the home jump, the extra MainActivity launch for tucaoList, and
	 * the EventBus post.
	 */
	public String tag;
	
	private SkuaidiWebViewClient(Context context,String tag){
		this.context=context;
		this.tag=tag;
	}
	
	/**
	 * Each call builds a new instance, so flag state is not shared between WebViews.
	 */
	public static SkuaidiWebViewClient getInstance(Context context,String tag){
		return new SkuaidiWebViewClient(context, tag);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    String checkUrl = "";
        String idValue = "";
        if (url.contains("?")) {
            checkUrl = url.substring(0, url.indexOf("?"));
            idValue = url.substring(url.indexOf("=") + 1);
        } else {
            checkUrl = url;
        }
        // 未登录时首次点击跳转到登录页面
		if(!SkuaidiSpf.IsLogin()&&flag){
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}else if ("goto://home".equals(checkUrl)&&"splash".equals(tag)&&flag){
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        // 热门资讯跳转
        }else if("goto://news_getlist/".equals(checkUrl)){
            Intent intent = new Intent(context, InformationActivity.class);
            intent.putExtra("resource", tag);
            context.startActivity(intent);
        // 帖子详情
        }else if ("goto://tucaoDetail/".equals(checkUrl)){
            Intent intent = new Intent(context, CircleExpressDetailActivity.class);
            intent.putExtra("topic_id", idValue);
            intent.putExtra("resource", tag);
            context.startActivity(intent);
            // 公告详情
        }else if ("goto://notice_getinfo/".equals(checkUrl)){
        	Intent intent = new Intent(context, NoticeDetailActivity.class);
        	intent.putExtra("id", idValue);
        	intent.putExtra("resource", tag);
        	context.startActivity(intent);
        }else if ("goto://tucaoList/".equals(checkUrl)){
        	// With the splash tag, MainActivity is opened on tab 1, and the broadcast below is
        	// sent in every case.
        	if("splash".equals(tag)){
        		Intent intent = new Intent(context, MainActivity.class);
        		intent.putExtra("tabid", 1);
        		context.startActivity(intent);
        	}
        	Intent intent = new Intent("back_to_circle_with_tab");
            intent.putExtra("tabid", 1);
			context.sendBroadcast(intent);
        }else if ("goto://notice_getlist/".equals(checkUrl)){
        	Intent intent = new Intent(context, NoticeCenterActivity.class);
        	intent.putExtra("resource", tag);
        	context.startActivity(intent);
        }else if ("goto://news_getinfo/".equals(checkUrl)){
        	Intent intent=new Intent(context, LoadWebInformationActivity.class);
        	intent.putExtra("id", idValue);
            intent.putExtra("resource", tag);
        	context.startActivity(intent);
        }else if("goto://browser".equals(checkUrl)){
        	Intent intent=new Intent(context,AdsShowActivity.class);
        	intent.putExtra("url", url.substring(url.indexOf("'")+1, url.lastIndexOf("'")));
        	context.startActivity(intent);
        }else{
        	// An unmatched URL is consumed without loading, and flag is left unchanged.
        	return true;
        }
        // Posts the plain string "splash" to the default EventBus for its subscribers.
        if ("splash".equals(tag)) {
            EventBus.getDefault().post("splash");
        }
        flag=false;
        return true;
    }

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return super.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The view is made visible after every page finishes loading.
		view.setVisibility(View.VISIBLE);
	}


	@Override
	@SuppressLint("NewApi")
	public WebResourceResponse shouldInterceptRequest(WebView view,
			String url) {
		if("goto://home".equals(url)){
			return null;
		}
		return super.shouldInterceptRequest(view, url);
	}

}

/*
 * Binds SendMSGStep2Activity's views and click handling. The constructor looks up each required
 * view in the source hierarchy, assigns it to the activity's field, and attaches a debouncing
 * listener that forwards to the activity's onClick. unbind reverses all of this. Clickable views
 * are also kept in fields here so unbind can detach their listeners later.
 */
package com.allanor.skuaidi.activity.notifycontacts.sendmsg_v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.view.customview.CustomItem1;

public class SendMSGStep2Activity_ViewBinding implements Unbinder
{
    private SendMSGStep2Activity target;
    private View                 sendTimeView;
    private View                 cloudSettingView;
    private View                 passwordSettingView;
    private View                 sendView;
    private View                 backView;

    /**
     * Activity shortcut that binds against the window's decor view, so every id is looked up
     * across the whole window.
     */
    @UiThread public SendMSGStep2Activity_ViewBinding(SendMSGStep2Activity activity)
    {
        this(activity,activity.getWindow().getDecorView());
    }

    /**
     * ButterKnife's findRequiredView and findRequiredViewAsType throw when an id is missing or has
     * the wrong type. The description string names the field or method in that error. Each
     * clickable view gets its own DebouncingOnClickListener, which drops rapid repeated taps
     * before they reach target.onClick.
     */
    @UiThread public SendMSGStep2Activity_ViewBinding(SendMSGStep2Activity target,View source)
    {
        this.target=target;
        View view;
        target.mTitle=Utils.findRequiredViewAsType(source,R.id.tv_title_des,"field 'mTitle'",TextView.class);
        target.mNumberText=Utils.findRequiredViewAsType(source,R.id.number_text,"field 'mNumberText'",TextView.class);
        target.mTemplateText=Utils.findRequiredViewAsType(source,R.id.template_text,"field 'mTemplateText'",TextView.class);
        target.mCountText=Utils.findRequiredViewAsType(source,R.id.count_text,"field 'mCountText'",TextView.class);
        view=Utils.findRequiredView(source,R.id.send_time,"field 'mSendTime' and method 'onClick'");
        target.mSendTime=Utils.castView(view,R.id.send_time,"field 'mSendTime'",CustomItem1.class);
        sendTimeView=view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {@Override
         public void doClick(View v)
        {
            target.onClick(v);
        }
        });
        view=Utils.findRequiredView(source,R.id.cloud_setting,"field 'mCloudSetting' and method 'onClick'");
        target.mCloudSetting=Utils.castView(view,R.id.cloud_setting,"field 'mCloudSetting'",CustomItem1.class);
        cloudSettingView=view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {@Override
         public void doClick(View v)
        {
            target.onClick(v);
        }
        });
        view=Utils.findRequiredView(source,R.id.password_setting,"field 'mPasswordSetting' and method 'onClick'");
        target.mPasswordSetting=Utils.castView(view,R.id.password_setting,"field 'mPasswordSetting'",CustomItem1.class);
        passwordSettingView=view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {@Override
         public void doClick(View v)
        {
            target.onClick(v);
        }
        });
        view=Utils.findRequiredView(source,R.id.tv_send,"field 'mSend' and method 'onClick'");
        target.mSend=Utils.castView(view,R.id.tv_send,"field 'mSend'",TextView.class);
        sendView=view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {@Override
         public void doClick(View v)
        {
            target.onClick(v);
        }
        });
        // The back button has no field on the activity, so only its listener is bound. backView
        // keeps the view so unbind can detach that listener.
        view=Utils.findRequiredView(source,R.id.iv_title_back,"method 'onClick'");
        backView=view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {@Override
         public void doClick(View v)
        {
            target.onClick(v);
        }
        });
    }

    /**
     * Sets every activity field and listener to null so the binding no longer holds the activity's
     * views. A second call throws IllegalStateException because target is already null.
     */
    @Override @CallSuper public void unbind()
    {
        SendMSGStep2Activity target=this.target;
        if(target==null) throw new IllegalStateException("Bindings already cleared.");
        this.target=null;
        target.mTitle=null;
        target.mNumberText=null;
        target.mTemplateText=null;
        target.mCountText=null;
        target.mSendTime=null;
        target.mCloudSetting=null;
        target.mPasswordSetting=null;
        target.mSend=null;
        sendTimeView.setOnClickListener(null);
        sendTimeView=null;
        cloudSettingView.setOnClickListener(null);
        cloudSettingView=null;
        passwordSettingView.setOnClickListener(null);
        passwordSettingView=null;
        sendView.setOnClickListener(null);
        sendView=null;
        backView.setOnClickListener(null);
        backView=null;
    }
}

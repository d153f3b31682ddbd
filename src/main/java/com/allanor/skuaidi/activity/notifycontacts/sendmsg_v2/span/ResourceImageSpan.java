package com.allanor.skuaidi.activity.notifycontacts.sendmsg_v2.span;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * Shows a drawable resource in place of the text it spans.
 */
public class ResourceImageSpan extends ImageSpan {

    public ResourceImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }
}

/*
 * A RadioGroup with only the XML constructor; the call log screen reads its checked button to
 * choose a list.
 */
package com.allanor.skuaidi.activity.calllog.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class AndroidSegmentedControlView extends RadioGroup {
    public AndroidSegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

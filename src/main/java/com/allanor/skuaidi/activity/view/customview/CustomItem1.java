/*
 * A horizontal settings row with a title that takes the remaining width and a subtitle at its
 * right. Both texts are read from the itemTitle and itemSubTitle XML attributes. Only the subtitle
 * can be changed later, through setSubTitle.
 */
package com.allanor.skuaidi.activity.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allanor.skuaidi.R;

/**
 * 设置条目：左边标题，右边副标题
 */
public class CustomItem1 extends LinearLayout {
    private TextView subTitle;

    public CustomItem1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Attributes missing from the XML come back as null, which leaves that TextView empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomItem1);
        TextView title = new TextView(context);
        title.setText(a.getString(R.styleable.CustomItem1_itemTitle));
        // Width 0 with weight 1 lets the title absorb all spare space, pushing the subtitle to the
        // right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        subTitle = new TextView(context);
        subTitle.setText(a.getString(R.styleable.CustomItem1_itemSubTitle));
        addView(subTitle);
        // The TypedArray is recycled only after both strings are read. Reading it afterwards is
        // not allowed.
        a.recycle();
    }

    public void setSubTitle(String text) {
        subTitle.setText(text);
    }
}

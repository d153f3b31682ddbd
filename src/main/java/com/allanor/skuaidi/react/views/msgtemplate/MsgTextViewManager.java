/*
 * Registers the read-only template text view with React Native under the name MsgTextView and maps
 * its props onto it. The parsing sits in package-level static helpers (textData,
 * horizontalGravity, verticalGravity) so that MsgEditTextManager can reuse it. Horizontal and
 * vertical gravity are set separately, so the view can combine the two.
 */
package com.allanor.skuaidi.react.views.msgtemplate;

import android.text.Layout;
import android.view.Gravity;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * JS's "MsgTextView". Prop textData: {text, eventCount, matchText, matchColor, textBreakStrategy};
 * textAlign left/center/right, textAlignVertical top/center/bottom.
 */
public class MsgTextViewManager extends SimpleViewManager<MsgTextView> {

    @Override
    public String getName() {
        return "MsgTextView";
    }

    @Override
    protected MsgTextView createViewInstance(ThemedReactContext reactContext) {
        return new MsgTextView(reactContext);
    }

    @ReactProp(name = "textData")
    public void setTextData(MsgTextView view, ReadableMap data) {
        view.maybeSetText(textData(data));
    }

    @ReactProp(name = "textAlign")
    public void setTextAlign(MsgTextView view, String textAlign) {
        view.setGravityHorizontal(horizontalGravity(textAlign));
    }

    @ReactProp(name = "textAlignVertical")
    public void setTextAlignVertical(MsgTextView view, String textAlignVertical) {
        view.setGravityVertical(verticalGravity(textAlignVertical));
    }

    static MsgTextData textData(ReadableMap data) {
        // Only text is read without a hasKey check; the other keys fall back to eventCount 0,
        // matchText null, matchColor 0 and the simple break strategy. For example, {text: "a"}
        // yields MsgTextData("a", 0, null, 0, BREAK_STRATEGY_SIMPLE).
        return new MsgTextData(data.getString("text"), data.hasKey("eventCount") ? data.getInt("eventCount") : 0,
                data.hasKey("matchText") ? data.getString("matchText") : null,
                data.hasKey("matchColor") ? data.getInt("matchColor") : 0,
                data.hasKey("textBreakStrategy") ? data.getInt("textBreakStrategy") : Layout.BREAK_STRATEGY_SIMPLE);
    }

    /**
     * 0, the view's default, for anything else.
     */
    static int horizontalGravity(String textAlign) {
        // Calling equals on the literal means a null textAlign returns 0 instead of throwing.
        return "left".equals(textAlign) ? Gravity.LEFT : "center".equals(textAlign) ? Gravity.CENTER_HORIZONTAL
                : "right".equals(textAlign) ? Gravity.RIGHT : 0;
    }

    static int verticalGravity(String textAlignVertical) {
        // Same mapping for the vertical axis: top, center and bottom, with 0 for null or any other
        // value.
        return "top".equals(textAlignVertical) ? Gravity.TOP : "center".equals(textAlignVertical)
                ? Gravity.CENTER_VERTICAL : "bottom".equals(textAlignVertical) ? Gravity.BOTTOM : 0;
    }
}

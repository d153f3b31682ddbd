/*
 * Registers the editable template text view with React Native under the name MsgEditText. Its
 * textData, textAlign and textAlignVertical props go through the static helpers of
 * MsgTextViewManager, so the editable and read-only views parse data and alignment the same way.
 * On top of those props it adds maxLength and a single command, insertTag. The command's argument
 * array is handed to the view unchanged.
 */
package com.allanor.skuaidi.react.views.msgtemplate;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Collections;
import java.util.Map;

/**
 * JS's "MsgEditText": the props of MsgTextViewManager and maxLength; command insertTag([tag]).
 */
public class MsgEditTextManager extends SimpleViewManager<MsgEditText> {

    /**
     * Id that JS uses to send insertTag; getCommandsMap and receiveCommand must agree on it.
     */
    public static final int COMMAND_INSERT_TAG = 1;

    @Override
    public String getName() {
        return "MsgEditText";
    }

    @Override
    protected MsgEditText createViewInstance(ThemedReactContext reactContext) {
        return new MsgEditText(reactContext);
    }

    @ReactProp(name = "textData")
    public void setTextData(MsgEditText view, ReadableMap data) {
        view.maybeSetText(MsgTextViewManager.textData(data));
    }

    @ReactProp(name = "maxLength")
    public void setMaxLength(MsgEditText view, int maxLength) {
        view.setMaxLength(maxLength);
    }

    @ReactProp(name = "textAlign")
    public void setTextAlign(MsgEditText view, String textAlign) {
        view.setGravityHorizontal(MsgTextViewManager.horizontalGravity(textAlign));
    }

    @ReactProp(name = "textAlignVertical")
    public void setTextAlignVertical(MsgEditText view, String textAlignVertical) {
        view.setGravityVertical(MsgTextViewManager.verticalGravity(textAlignVertical));
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        return Collections.singletonMap("insertTag", COMMAND_INSERT_TAG);
    }

    @Override
    public void receiveCommand(MsgEditText view, int commandId, ReadableArray args) {
        // Any other command id is ignored without error.
        if (commandId == COMMAND_INSERT_TAG) {
            view.insertTag(args);
        }
    }
}

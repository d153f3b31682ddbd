/*
 * Tests for the message-template React views. MsgTextView shows tags such as #NO# as image spans
 * and colours matched text. MsgEditText inserts tags on command within its length and tag rules,
 * and drops text from JS that is older than the user's last edit. Both views are created through
 * their managers with a themed context built around a fresh ReactApplicationContext.
 */
package com.allanor.skuaidi.react.views.msgtemplate;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import com.allanor.skuaidi.activity.notifycontacts.sendmsg_v2.span.ResourceImageSpan;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgTemplateViewsTest {

    private static ThemedReactContext themed() {
        Application app = RuntimeEnvironment.getApplication();
        return new ThemedReactContext(new ReactApplicationContext(app), app);
    }

    /** Where the spans of the type lie, as "start-end ". */
    private static String spans(CharSequence text, Class<?> type) {
        Spanned spanned = (Spanned) text;
        StringBuilder sb = new StringBuilder();
        for (Object span : spanned.getSpans(0, spanned.length(), type)) {
            sb.append(spanned.getSpanStart(span)).append('-').append(spanned.getSpanEnd(span)).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void templateTextShowsTagsAsImagesAndColoursTheMatch() {
        // The raw length of this text is 27, but getActualLength returns 50, so tags count for
        // more than their own characters.
        assertEquals(50, TextInsertImgParser.INSTANCE.getActualLength("取件码#NO#电话#DH#密码#MM#链接#SURL#"));
        MsgTextViewManager manager = new MsgTextViewManager();
        MsgTextView view = manager.createViewInstance(themed());
        manager.setTextData(view, ReadableMap.of("text", "致电+86-571，取件码#NO#", "matchText", "+86", "matchColor", 0xFFE53935));
        // In this text "#NO#" sits at offsets 13 to 17 and becomes one image span. "+86" at
        // offsets 2 to 5 gets the match colour.
        assertEquals("13-17 ", spans(view.getText(), ResourceImageSpan.class));
        assertEquals("2-5 ", spans(view.getText(), ForegroundColorSpan.class));
        assertEquals(TextUtils.TruncateAt.END, view.getEllipsize());
        manager.setTextAlign(view, "center");
        assertEquals(Gravity.CENTER_HORIZONTAL, view.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void editorInsertsTagsWithinItsRules() {
        MsgEditTextManager manager = new MsgEditTextManager();
        MsgEditText edit = manager.createViewInstance(themed());
        manager.setMaxLength(edit, 40);
        manager.setTextData(edit, ReadableMap.of("text", "您的快递到了，电话", "eventCount", 0));
        edit.setSelection(6);
        // With the cursor at 6, right after the six characters of the text's first part, #NO#
        // occupies 6 to 10. #SURL# ends up at the end of the text, at 13 to 19.
        manager.receiveCommand(edit, MsgEditTextManager.COMMAND_INSERT_TAG, ReadableArray.of("#NO#"));
        manager.receiveCommand(edit, MsgEditTextManager.COMMAND_INSERT_TAG, ReadableArray.of("#SURL#"));
        assertEquals("您的快递到了#NO#，电话#SURL#", edit.getText().toString());
        assertEquals("6-10 13-19 ", spans(edit.getText(), ResourceImageSpan.class));

        // a second link, a tag past the limit and an unknown tag are refused
        for (String tag : new String[]{"#SURL#", "#DH#", "#XX#"}) {
            edit.setSelection(0);
            ShadowToast.reset();
            manager.receiveCommand(edit, MsgEditTextManager.COMMAND_INSERT_TAG, ReadableArray.of(tag));
            assertEquals(tag, "不可以插入标签", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("您的快递到了#NO#，电话#SURL#", edit.getText().toString());

        // text from JS older than the user's last edit is dropped
        edit.incrementAndGetEventCounter();
        manager.setTextData(edit, ReadableMap.of("text", "旧的", "eventCount", 0));
        assertEquals("您的快递到了#NO#，电话#SURL#", edit.getText().toString());
        manager.setTextData(edit, ReadableMap.of("text", "新的#MM#", "eventCount", 1));
        assertEquals("新的#MM#", edit.getText().toString());
    }
}

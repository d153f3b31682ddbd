/*
 * Editable message field for a React Native view that draws template tags as images and keeps the
 * message within a length budget. Text from JavaScript arrives through maybeSetText, which colours
 * a match string, lays image spans over tags via TextInsertImgParser and replaces the content
 * while applyingText mutes the registered text watchers. insertTag adds one tag, but only after
 * canInsertTag checks the short-link rule and the expanded length. incrementAndGetEventCounter
 * raises eventCounter, and a JavaScript update is applied only once its counter has reached that
 * value. Selection, focus, layout and text changes go to optional watchers, and every external
 * TextWatcher is routed through a single delegator.
 */
package com.allanor.skuaidi.react.views.msgtemplate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.allanor.skuaidi.activity.notifycontacts.sendmsg_v2.span.ResourceImageSpan;
import com.allanor.skuaidi.react.views.msgtemplate.watcher.ContentSizeWatcher;

import java.util.ArrayList;
import java.util.Iterator;

import javax.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class MsgEditText extends EditText {
    private TextInsertImgParser textInsertImgParser = TextInsertImgParser.INSTANCE;
    /**
     * Upper bound on the expanded length, where each tag counts as its placeholder text rather
     * than its own characters; setMaxLength replaces it.
     */
    private int maxLength = 129;
    private final InputMethodManager inputMethodManager;
    /**
     * Gravity bits captured at construction, so that passing 0 to setGravityHorizontal or
     * setGravityVertical restores them.
     */
    private int defaultHorizontalGravity;
    private int defaultVerticalGravity;
    /**
     * True only while maybeSetText writes into the Editable; the delegator then skips the external
     * watchers, so a programmatic update is not passed on to them.
     */
    private boolean applyingText = false;
    /**
     * Latest value handed out by incrementAndGetEventCounter; maybeSetText compares the incoming
     * counter against it.
     */
    private int eventCounter = 0;
    private int receivedEventCounter = 0;

    @Nullable
    private MsgEditText.SelectionWatcher selectionWatcher;
    @Nullable
    private ContentSizeWatcher contentSizeWatcher;
    /**
     * Null whenever no external watcher is registered; the delegator is attached to the view
     * exactly while this list exists.
     */
    @Nullable
    private ArrayList<TextWatcher> textWatchers;
    @Nullable
    private MsgEditText.TextWatcherDelegator textWatcherDelegator;

    public MsgEditText(ThemedReactContext context) {
        super(context);
        this.textWatchers = null;
        this.textWatcherDelegator = null;
        this.inputMethodManager = (InputMethodManager) Assertions.assertNotNull(
                this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));

        // RELATIVE_HORIZONTAL_GRAVITY_MASK also covers the relative flag, so a START default is
        // kept as START instead of being reduced to LEFT.
        this.defaultHorizontalGravity = this.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
        this.defaultVerticalGravity = this.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
    }

    /**
     * 设置要显示的文本
     */
    public void maybeSetText(MsgTextData data) {
        Log.e("MsgEditText", "maybeSetText   text===" + data.getText());
        this.receivedEventCounter = data.getJsEventCounter();
        final String matchText = data.getMatchText();
        int matchTextColor = data.getMatchColor();
        // A counter below eventCounter is dropped: a data counter of 3 against an eventCounter of
        // 4 leaves the field untouched, while 4 or 5 replaces the text.
        if (this.receivedEventCounter >= this.eventCounter) {
            CharSequence text = new SpannableStringBuilder(data.getText());
            // Colouring runs before image replacement, and replaceImage copies these spans, so a
            // match that overlaps a tag carries both a colour span and an image span.
            if (matchText != null && !"".equals(matchText)) {
                text = textInsertImgParser.replaceMatchText(text, matchText, matchTextColor);
            }
            CharSequence newText = this.textInsertImgParser.replaceImage(this.getContext(), text);
            this.applyingText = true;
            // Edits the existing Editable in place; the watcher callbacks fired by this replace
            // run while applyingText is true, so external watchers are skipped but
            // contentSizeWatcher still gets onTextChanged.
            this.getText().replace(0, this.length(), newText);
            this.applyingText = false;
            // Break strategy exists only from API 23 (M), and it is set only when it differs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    this.getBreakStrategy() != data.getTextBreakStrategy()) {
                this.setBreakStrategy(data.getTextBreakStrategy());
            }
        }

    }

    /**
     * 插入标签
     *
     * @param insertTag 要插入的标签字符串数组
     */
    public void insertTag(@Nullable ReadableArray insertTag) {
        // Only the first array element is used; a null array, a null first entry or an empty
        // string inserts nothing.
        if (insertTag != null && insertTag.getString(0) != null) {
            final String str = insertTag.getString(0);
            Log.e("MsgEditText", "insertTag   insertTag===" + str);
            if (str != null && str.length() != 0) {
                this.insertTagSpan(str);
            }
        }
    }

    /**
     * Uses the tag's placeholder length, not the tag's own length: with maxLength 129 and a
     * current expanded length of 120, #DH# gives 120 + 12 = 132 and fails, while #MM# gives 124
     * and fits. A tag with no placeholder always fails.
     */
    private boolean fitsMaxLength(String tag, int length) {
        String insertString = textInsertImgParser.getPlaceTextByTag(tag);
        return insertString != null && insertString.length() + length <= maxLength;
    }

    private boolean canInsertTag(String tag) {
        String text = this.getText().toString();
        // 已有短链接时，不能再插入短链接，也不能在末尾插入其他标签
        boolean allowed = !text.contains(TextInsertImgParser.SURL)
                || !TextInsertImgParser.SURL.equals(tag) && this.getSelectionStart() < text.length();
        // For the text ab#SURL# with the cursor at 2, inserting #NO# is allowed because the cursor
        // is before the end; the expanded length is 2 + 19 = 21.
        int length = textInsertImgParser.getActualLength(text);
        return fitsMaxLength(tag, length) ? allowed : false;
    }

    private void insertTagSpan(String tag) {
        if (tag != null && tag.length() != 0) {
            Context context = this.getContext();
            // getSelectionStart is -1 when there is no selection, and that case is appended below.
            int position = this.getSelectionStart();
            Editable editable = this.getText();
            SpannableString appendString = new SpannableString(tag);
            // A refused tag is reported with a toast and leaves the text unchanged.
            if (!this.canInsertTag(tag)) {
                Toast.makeText(context, "不可以插入标签", Toast.LENGTH_SHORT).show();
                return;
            }
            ResourceImageSpan it = new ResourceImageSpan(context, textInsertImgParser.getImgResByTag(tag));
            // The span covers the whole tag, so the tag characters stay in the text and are drawn
            // as one image; EXCLUSIVE_EXCLUSIVE keeps characters typed at either edge outside the
            // image.
            appendString.setSpan(it, 0, appendString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // A short-link tag always goes at the end; other tags go at the cursor only when it
            // lies strictly inside the text, and are appended when it is at the end or -1.
            if (!TextInsertImgParser.SURL.equals(tag) && position >= 0 && position < editable.length()) {
                editable.insert(position, appendString);
            } else {
                editable.append(appendString);
            }

        }
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    void setGravityHorizontal(int gravityHorizontal) {
        // Zero means unset and restores the gravity captured at construction.
        if (gravityHorizontal == 0) {
            gravityHorizontal = this.defaultHorizontalGravity;
        }

        // Both kinds of horizontal gravity are cleared before the new value is OR-ed in.
        this.setGravity((this.getGravity() & ~Gravity.HORIZONTAL_GRAVITY_MASK & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) | gravityHorizontal);
    }

    void setGravityVertical(int gravityVertical) {
        if (gravityVertical == 0) {
            gravityVertical = this.defaultVerticalGravity;
        }

        this.setGravity((this.getGravity() & ~Gravity.VERTICAL_GRAVITY_MASK) | gravityVertical);
    }

    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Changes made while unfocused are not forwarded; onFocusChanged makes up for this by
        // reporting the current selection when focus is gained.
        if (this.selectionWatcher != null && this.hasFocus()) {
            this.selectionWatcher.onSelectionChanged(selStart, selEnd);
        }

    }

    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && this.selectionWatcher != null) {
            this.selectionWatcher.onSelectionChanged(this.getSelectionStart(), this.getSelectionEnd());
        }

    }

    public void hideSoftKeyboard() {
        this.inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    /**
     * Returns the multi-line flag when a content-size watcher is set and false otherwise, so the
     * result depends on the input type rather than on pending layout requests.
     */
    public boolean isLayoutRequested() {
        return this.contentSizeWatcher != null ?
                this.isMultiLineInput() : false;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The content-size watcher is told on every layout pass, and the delegator also tells it
        // on every text change.
        if (this.contentSizeWatcher != null) {
            this.contentSizeWatcher.onLayout();
        }

    }

    private boolean isMultiLineInput() {
        return (this.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;
    }

    public int incrementAndGetEventCounter() {
        return ++this.eventCounter;
    }

    public void setSelectionWatcher(MsgEditText.SelectionWatcher selectionWatcher) {
        this.selectionWatcher = selectionWatcher;
    }

    public void setContentSizeWatcher(ContentSizeWatcher contentSizeWatcher) {
        this.contentSizeWatcher = contentSizeWatcher;
    }

    /**
     * The delegator is registered with the TextView once, on the first add; later watchers only
     * join the list, and a watcher added twice is called twice.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        if (this.textWatchers == null) {
            this.textWatchers = new ArrayList();
            super.addTextChangedListener(this.getTextWatcherDelegator());
        }

        this.textWatchers.add(watcher);
    }

    /**
     * Removes one occurrence; when the list empties, the delegator is detached and the list is
     * reset to null, so a later add registers the delegator again.
     */
    public void removeTextChangedListener(TextWatcher watcher) {
        if (this.textWatchers != null) {
            this.textWatchers.remove(watcher);
            if (this.textWatchers.isEmpty()) {
                this.textWatchers = null;
                super.removeTextChangedListener(this.getTextWatcherDelegator());
            }
        }

    }

    /**
     * Lazily created single instance, so the add and remove calls pass the same object to the
     * superclass.
     */
    private MsgEditText.TextWatcherDelegator getTextWatcherDelegator() {
        if (this.textWatcherDelegator == null) {
            this.textWatcherDelegator = new MsgEditText.TextWatcherDelegator();
        }

        return this.textWatcherDelegator;
    }

    /**
     * Passes each callback to the external watchers in the order they were added, except while
     * applyingText is set.
     */
    private class TextWatcherDelegator implements TextWatcher {
        private TextWatcherDelegator() {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!MsgEditText.this.applyingText && MsgEditText.this.textWatchers != null) {
                Iterator iterator = MsgEditText.this.textWatchers.iterator();

                while (iterator.hasNext()) {
                    TextWatcher watcher = (TextWatcher) iterator.next();
                    watcher.beforeTextChanged(s, start, count, after);
                }
            }

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!MsgEditText.this.applyingText && MsgEditText.this.textWatchers != null) {
                Iterator iterator = MsgEditText.this.textWatchers.iterator();

                while (iterator.hasNext()) {
                    TextWatcher watcher = (TextWatcher) iterator.next();
                    watcher.onTextChanged(s, start, before, count);
                }
            }

            // Runs even while applyingText is set, so programmatic text changes still trigger a
            // content-size update.
            if (MsgEditText.this.contentSizeWatcher != null) {
                MsgEditText.this.contentSizeWatcher.onLayout();
            }

        }

        public void afterTextChanged(Editable s) {
            if (!MsgEditText.this.applyingText && MsgEditText.this.textWatchers != null) {
                Iterator iterator = MsgEditText.this.textWatchers.iterator();

                while (iterator.hasNext()) {
                    TextWatcher watcher = (TextWatcher) iterator.next();
                    watcher.afterTextChanged(s);
                }
            }

        }
    }

    public interface SelectionWatcher {
        void onSelectionChanged(int selStart, int selEnd);
    }
}

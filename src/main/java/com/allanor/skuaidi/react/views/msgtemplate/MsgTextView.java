/*
 * Read-only, single-line counterpart of MsgEditText that shows template text, ellipsized at the
 * end, with tags drawn as images and match text coloured. maybeSetText runs the same two
 * TextInsertImgParser passes and sets the result, while a watcher added in the constructor and
 * onLayout keep the optional content-size watcher informed.
 */
package com.allanor.skuaidi.react.views.msgtemplate;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.allanor.skuaidi.react.views.msgtemplate.watcher.ContentSizeWatcher;

import javax.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class MsgTextView extends TextView {
    private TextInsertImgParser textInsertImgParser = TextInsertImgParser.INSTANCE;

    private int defaultHorizontalGravity;
    private int defaultVerticalGravity;
    private boolean applyingText;
    /**
     * Stays 0 in this class, so any update whose counter is 0 or more is applied.
     */
    private int minEventCounter;
    private int receivedEventCounter;
    @Nullable
    private ContentSizeWatcher contentSizeWatcher;

    public MsgTextView(ThemedReactContext context) {
        super(context);
        // Limits the view to one line, truncated with an ellipsis at the end.
        this.setEllipsize(TextUtils.TruncateAt.END);
        this.setMaxLines(1);
        // Including START's bits in the mask keeps a relative default such as START instead of
        // reducing it to LEFT.
        this.defaultHorizontalGravity = this.getGravity() &
                (Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.START);
        this.defaultVerticalGravity = this.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        this.applyingText = false;
        this.minEventCounter = 0;
        this.receivedEventCounter = 0;

        // Registered once for the view's lifetime; the setText call in maybeSetText fires it, so
        // each new text triggers a content-size update.
        this.addTextChangedListener(new ContentSizeTextWatcher());
    }

    /**
     * 设置要显示的文本
     */
    public void maybeSetText(MsgTextData data) {
        Log.e("wang", "maybeSetText   text===" + data.getText());
        this.receivedEventCounter = data.getJsEventCounter();
        if (this.receivedEventCounter >= this.minEventCounter) {
            final String matchText = data.getMatchText();
            int matchTextColor = data.getMatchColor();
            CharSequence text = new SpannableStringBuilder(data.getText());
            // Colour spans are added first and copied into the builder made by replaceImage, so
            // coloured tags keep both kinds of span.
            if (matchText != null && !"".equals(matchText)) {
                text = textInsertImgParser.replaceMatchText(text, matchText, matchTextColor);
            }
            CharSequence newText =
                    this.textInsertImgParser.replaceImage(this.getContext(), text);

            this.applyingText = true;
            this.setText(newText);
            this.applyingText = false;

            // setBreakStrategy exists only from API 23 (M).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    this.getBreakStrategy() != data.getTextBreakStrategy()) {
                this.setBreakStrategy(data.getTextBreakStrategy());
            }
        }
    }

    public void setContentSizeWatcher(ContentSizeWatcher contentSizeWatcher) {
        this.contentSizeWatcher = contentSizeWatcher;
    }

    public boolean isLayoutRequested() {
        // Yields the multi-line flag only when a content-size watcher is set, and false otherwise.
        return this.contentSizeWatcher != null ? this.isMultiLineInput() : false;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.contentSizeWatcher != null) {
            this.contentSizeWatcher.onLayout();
        }
    }

    private boolean isMultiLineInput() {
        return (this.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;
    }

    void setGravityHorizontal(int gravityHorizontal) {
        if (gravityHorizontal == 0) {
            gravityHorizontal = this.defaultHorizontalGravity;
        }

        // Clears both the horizontal bits and START's relative flag before OR-ing in the new
        // value, so switching from START to RIGHT leaves no relative bit behind.
        this.setGravity((this.getGravity() &
                ~Gravity.HORIZONTAL_GRAVITY_MASK &
                ~Gravity.START) |
                gravityHorizontal);
    }

    void setGravityVertical(int gravityVertical) {
        if (gravityVertical == 0) {
            gravityVertical = this.defaultVerticalGravity;
        }

        int adjustedGravity = (this.getGravity() & ~Gravity.VERTICAL_GRAVITY_MASK) |
                gravityVertical;
        this.setGravity(adjustedGravity);
    }

    private class ContentSizeTextWatcher implements TextWatcher {
        private ContentSizeTextWatcher() {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (MsgTextView.this.contentSizeWatcher != null) {
                MsgTextView.this.contentSizeWatcher.onLayout();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    }
}

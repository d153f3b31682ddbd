/*
 * Input dialog on CommonDialog that shows the edit field and watches every text change. When the
 * text grows past maxLength, it calls EditTextUtil.checkMaxLength with the field and the text,
 * then notifies the optional listener.
 */
package com.allanor.skuaidi.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.allanor.skuaidi.util.EditTextUtil;

/**
 * 巴枪扫描的输入框：超出最大长度的输入被截掉，并告诉监听者
 */
public class SkuaidiE3SysDialog extends CommonDialog {

	public SkuaidiE3SysDialog(Context context, final int maxLength, final EditTextMaxLengthListener listener) {
		super(context);
		isUseEditText(true);
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only lengths strictly above maxLength react. With maxLength 10, the 11th
				// character triggers this branch, while exactly 10 characters do not. The listener
				// runs after checkMaxLength.
				if (s.length() > maxLength) {
					EditTextUtil.checkMaxLength(edit, s, maxLength);
					if (listener != null) {
						listener.onEditTextMaxLength(edit, maxLength);
					}
				}
			}
		});
	}

	/**
	 * Receives both the edit field and the limit, so one callback can serve dialogs with different
	 * limits.
	 */
	public interface EditTextMaxLengthListener {
		void onEditTextMaxLength(EditText editText, int maxLength);
	}
}

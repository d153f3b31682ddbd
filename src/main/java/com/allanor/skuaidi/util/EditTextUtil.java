/*
 * Cuts an Editable down to a maximum length inside its EditText and puts the cursor back where it
 * was.
 */
package com.allanor.skuaidi.util;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

public class EditTextUtil {
    
    /**
     * 截取前 maxLength 个字符重新设置给 EditText，
     * 并把光标放回原来的结束位置（超出新长度时放到末尾）。
     * @return 截取后的文本
     */
    public static Editable checkMaxLength(EditText editText, Editable s,int maxLength){
        // The selection end is read before setText replaces the content and resets the selection.
        int selectionStart = Selection.getSelectionEnd(s);
        // substring throws if maxLength is greater than the text length, so call this only once
        // the text is too long. For example, "abcdef" with maxLength 4 gives "abcd".
        String strtext = s.toString().substring(0, maxLength);
        editText.setText(strtext);
        Editable strtext1 = editText.getText();
           
        int len = strtext1.length();
        // A cursor at 6 in "abcdef" cut to 4 characters is clamped to 4, the new end.
        if (selectionStart > len) {
            selectionStart = strtext1.length();
        }
        Selection.setSelection(strtext1, selectionStart);
        return strtext1;
        
    }
}

/*
 * Checks two utilities under Robolectric: cutting an Editable to a maximum length while keeping
 * the caret inside it, and reading and comparing the app version.
 */
package com.allanor.skuaidi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void checkMaxLengthCutsTextAndKeepsCaretInside() {
		EditText edit = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
		Editable typed = new SpannableStringBuilder("123456789012");
		// The caret sits at 12, beyond the 10-character limit, so the cut result must pull it back
		// to 10.
		Selection.setSelection(typed, 12);
		Editable cut = EditTextUtil.checkMaxLength(edit, typed, 10);
		assertEquals("1234567890", edit.getText().toString());
		assertEquals(10, Selection.getSelectionEnd(cut));
		// With the caret at 3, inside the limit, it stays at 3.
		Selection.setSelection(typed, 3);
		assertEquals(3, Selection.getSelectionEnd(EditTextUtil.checkMaxLength(edit, typed, 10)));
	}

	@Test
	public void versionComesFromTheManifestAndUpdateOnlyWhenDifferent() {
		String current = VersionUtil.getCurrentVersion(RuntimeEnvironment.getApplication());
		assertEquals("V4.9.1", current);
		// A null context is passed, so these comparisons must not need one; only a non-empty
		// differing version asks for an update.
		assertFalse(VersionUtil.isNeedUpdate(null, current, current));
		assertFalse(VersionUtil.isNeedUpdate(null, current, ""));
		assertTrue(VersionUtil.isNeedUpdate(null, current, "V4.9.2"));
	}
}

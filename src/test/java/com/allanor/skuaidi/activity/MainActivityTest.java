package com.allanor.skuaidi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.allanor.skuaidi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The selected tab and the label shown checked. */
    private static String tab(MainActivity main) {
        RadioGroup group = main.findViewById(R.id.main_tab_group);
        return main.getTabHost().getCurrentTab() + " " + ((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText();
    }

    @Test
    public void tabidOfIntentAndOfBroadcastWhileActiveSelectsTheTab() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tabid", 3)).setup();
        MainActivity main = controller.get();
        assertEquals("3 更多", tab(main));
        assertTrue(MainActivity.isActive);

        app.sendBroadcast(new Intent("back_to_main_with_tab").putExtra("tabid", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 快递圈", tab(main));

        // started again with CLEAR_TOP | SINGLE_TOP while it is on top
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("tabid", 2));
        assertEquals("2 业务", tab(main));

        controller.destroy();
        assertFalse(MainActivity.isActive);
    }
}

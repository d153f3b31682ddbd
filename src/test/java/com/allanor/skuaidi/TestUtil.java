package com.allanor.skuaidi;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allanor.skuaidi.activity.MainActivity;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers for tests that talk to the server stand-in. */
public final class TestUtil {

    /** Runs the main looper until cond holds (replies arrive from other threads); fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The host's step before MainActivity starts its tab screens: a device without the SDK sandbox
     * (LocalActivityManager's sandbox check needs a system context that Robolectric lacks).
     */
    public static void withoutSdkSandbox() throws ReflectiveOperationException {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
        field.setAccessible(true);
        field.set(null, flags);
    }

    /** Opens the main screen on the tab and returns the tab's screen shown inside it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T tab(int tabid) throws ReflectiveOperationException {
        withoutSdkSandbox();
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("tabid", tabid)).setup().get();
        return (T) main.getLocalActivityManager().getCurrentActivity();
    }

    /** What the screen shows: the text (or, when empty, the hint) of each visible text view, one a line. */
    public static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(screenText(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}

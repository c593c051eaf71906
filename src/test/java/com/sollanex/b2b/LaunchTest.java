package com.sollanex.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sollanex.fragment.FragmentSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherShowsSplashWithSkipCountdown() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SplashActivity splash = controller.get();
        assertTrue(splash.getCurrentFragment() instanceof FragmentSplash);
        TextView skip = (TextView) splash.findViewById(R.id.countdown_tick_text);
        assertTrue(skip.isShown());
        assertTrue(skip.getText().toString().startsWith(splash.getString(R.string.button_skip)));
    }
}

/*
 * Checks app start-up under Robolectric. launch() confirms that the package's launcher intent
 * names SplashActivity and that the splash first shows FragmentSplash. Each test then ends the
 * splash, by letting its countdown run out, by tapping its label or by pressing back, and expects
 * MainActivity to follow.
 */
package com.sollanex.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.sollanex.fragment.FragmentMain;
import com.sollanex.fragment.FragmentSplash;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTest {
    private SplashActivity launch() {
        // Fails early if the runner did not build the app's BaseApplication, so a misconfigured
        // run is not mistaken for a splash fault.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = start(SplashActivity.class, launcher);
        assertTrue(screen(splash) instanceof FragmentSplash);
        return splash;
    }

    @Test
    public void splashCountsDownThenOpensMain() {
        SplashActivity splash = launch();
        assertTrue(text(splash.getWindow().getDecorView(), R.id.countdown_tick_text).startsWith(splash.getString(R.string.button_skip)));
        // Moves the main looper's clock on four seconds and runs what was posted for that span, so
        // the countdown must end within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        MainActivity main = startNext(splash, MainActivity.class);
        assertTrue(main.getCurrentFragment() instanceof FragmentMain);
    }

    @Test
    public void tappingTheLabelOrBackSkipsTheSplash() {
        SplashActivity splash = launch();
        click(splash.getWindow().getDecorView(), R.id.countdown_tick_text);
        assertTrue(splash.isFinishing());
        startNext(splash, MainActivity.class);

        // A fresh splash is needed because the first one is already finishing, so the back key is
        // tested on its own.
        SplashActivity again = launch();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        startNext(again, MainActivity.class);
    }
}

/*
 * Base class for the app's Robolectric tests. The app's services share state through static fields
 * that outlive a single test, so each test first resets them to the values of a freshly started
 * process. until polls a condition while running the main looper. startedService uses it to wait
 * for a service start made from a background thread, and assertStarts compares an intent's target
 * class.
 */
package com.zalsavel.to.clap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalsavel.to.clap.clap_background_service.Clap_background_service;
import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_settings;
import com.zalsavel.to.clap.clap_main_activity.Clap_Lock_screen;
import com.zalsavel.to.clap.clap_main_activity.Clap_findphone;
import com.zalsavel.to.clap.clap_settings.Clap_custom_list;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Test helper: the app under Robolectric, as a fresh process for each test, with waits for what its
 * background threads do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final Clap_dbhelper_settings settings = new Clap_dbhelper_settings(app);

    /**
     * Static fields keep their values from the previous test in the same JVM, so a flag left set,
     * or a thread still running, would change what the next test sees.
     */
    @Before
    public void freshProcess() {
        Clap_background_service.mService = false;
        Clap_background_service.sensor_reaction = 0;
        Clap_background_service.clapp_sensor_active = false;
        Clap_background_service.is_listening_thread_active = false;
        Clap_background_service.stop_clapp_detecting_sensor_immediately = false;
        Clap_background_service.control_thread_active = false;
        Clap_background_service.customringtone = 0;
        Clap_Lock_screen.stop = false;
        Clap_findphone.toast = null;
        Clap_findphone.sensitivity_value_changed = false;
        Clap_findphone.stop_thread = false;
        Clap_findphone.thread_active = false;
        Clap_custom_list.clap_found = 0;
    }

    /**
     * These are the two permissions the main screen asks for before it starts clap finding or
     * opens the settings.
     */
    protected void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Polls every 20 ms for up to 20 s, then fails with the given description. Idling the main
     * looper on each round lets work that background threads posted there, such as toasts,
     * actually run.
     */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next start of the given service, from any thread; starts of others are passed over. */
    protected Intent startedService(Class<?> service) {
        // A one-element array, so the lambda can hand back the intent it read.
        Intent[] started = new Intent[1];
        // Each poll takes one intent off the recorded queue, so starts of other services recorded
        // before the wanted one are dropped.
        until(service.getSimpleName() + " to start", () -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && started[0].getComponent().getClassName().equals(service.getName()));
        return started[0];
    }

    protected static void assertStarts(Class<?> activity, Intent intent) {
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }
}

/*
 * Checks both ways of leaving Clap_Lock_screen: its button and pausing the screen. Each way must
 * set the stop flag, store fpenable 0 and stop Clap_background_service; the button also opens the
 * main screen and finishes.
 */
package com.zalsavel.to.clap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.zalsavel.to.clap.clap_background_service.Clap_background_service;
import com.zalsavel.to.clap.clap_main_activity.Clap_Lock_screen;
import com.zalsavel.to.clap.clap_main_activity.Clap_findphone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The stop screen that the alarm opens. */
public class LockScreenTest extends AppTest {

    @Before
    public void detecting() {
        // The main screen is set up first and clap finding is marked on, so the switch to 0 is
        // visible.
        Robolectric.buildActivity(Clap_findphone.class).setup();
        settings.updatevalue("fpenable", 1);
    }

    void assertDetectionOff() {
        assertTrue(Clap_Lock_screen.stop);
        assertEquals(0, (int) settings.getValue("fpenable"));
        assertStarts(Clap_background_service.class, shadowOf(app).getNextStoppedService());
    }

    @Test
    public void buttonStopsTheAlarmAndOpensTheMainScreen() {
        Clap_Lock_screen lock = Robolectric.buildActivity(Clap_Lock_screen.class).setup().get();
        lock.findViewById(R.id.lockOn).performClick();
        assertDetectionOff();
        assertStarts(Clap_findphone.class, shadowOf(lock).getNextStartedActivity());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void leavingTheScreenStopsTheAlarm() {
        ActivityController<Clap_Lock_screen> lock = Robolectric.buildActivity(Clap_Lock_screen.class).setup();
        // Opening the screen leaves stop false; only the pause sets it.
        assertFalse(Clap_Lock_screen.stop);
        lock.pause();
        assertDetectionOff();
    }
}

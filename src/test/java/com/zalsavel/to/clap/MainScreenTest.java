/*
 * Drives the splash and the main screen the way a user would, through clicks, menu items, dialog
 * buttons and permission answers. Results are read from the settings database, the recorded
 * service starts and stops, and the visible texts. The sensitivity tests feed ClapAudio at 8000 Hz
 * and build the test service from each start the dialog makes, because the shadow only records
 * that start.
 */
package com.zalsavel.to.clap;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalsavel.to.clap.clap_background_service.Clap_background_service;
import com.zalsavel.to.clap.clap_dbhelper.Clap_dbhelper_power_saving_mode;
import com.zalsavel.to.clap.clap_main_activity.Clap_Help_Activity;
import com.zalsavel.to.clap.clap_main_activity.Clap_Privacy_policy;
import com.zalsavel.to.clap.clap_main_activity.Clap_SettingActivityNew;
import com.zalsavel.to.clap.clap_main_activity.Clap_Splash_Screen;
import com.zalsavel.to.clap.clap_main_activity.Clap_findphone;
import com.zalsavel.to.clap.clap_sensitivity_test.Clap_sensitivity_test_service;
import com.zalsavel.to.clap.clap_sensors.Clapp_listener_service;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

/** The splash and the main screen Clap_findphone, with its menu and its sensitivity dialog. */
public class MainScreenTest extends AppTest {
    /**
     * The order matters: assertArrayEquals compares this array with the request, which lists
     * RECORD_AUDIO first.
     */
    static final String[] BOTH = {RECORD_AUDIO, READ_EXTERNAL_STORAGE};
    static final int GRANTED = PackageManager.PERMISSION_GRANTED, DENIED = PackageManager.PERMISSION_DENIED;

    /** The texts a person sees: the title in the action bar, then the content's, top to bottom. */
    static String screen(Activity activity) {
        return ((TextView) activity.findViewById(R.id.actionbar_textview)).getText() + "\n" + texts(activity.findViewById(android.R.id.content));
    }

    static String texts(View view) {
        // An invisible view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Buttons extend TextView, so their labels, such as START, are read here; a TextView's
        // children are not visited.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder texts = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup yields nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    static AlertDialog dialog(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails when the latest dialog's message differs, so the wrong dialog is caught before any
        // button is clicked.
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The dialog's click handling is posted to the main looper, so it is run here before the
        // test checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Clap_findphone main() {
        return Robolectric.buildActivity(Clap_findphone.class).setup().get();
    }

    String startStop(Clap_findphone main) {
        return ((TextView) main.findViewById(R.id.start_stop)).getText().toString();
    }

    @Test
    public void start() {
        Clap_Splash_Screen splash = Robolectric.buildActivity(Clap_Splash_Screen.class).setup().get();
        // The splash opens the main screen after 3 s. Nothing is started at 2.9 s; the next 100 ms
        // starts the main screen and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertStarts(Clap_findphone.class, next);
        assertTrue(splash.isFinishing());

        Clap_findphone main = Robolectric.buildActivity(Clap_findphone.class, next).setup().get();
        String shown = screen(main);
        System.out.println("The main screen shows:\n" + shown);
        assertTrue(shown.startsWith(main.getString(R.string.title_activity_findphone)) && shown.contains("START"));
        // After start, the database holds the defaults checked here: two claps, and power saving's
        // flash switched off.
        assertEquals(2, (int) settings.getValue("number_of_clap"));
        assertEquals(1, (int) new Clap_dbhelper_power_saving_mode(app).getValue("disable_flash"));
    }

    @Test
    public void splashLeftEarlyOpensNothing() {
        ActivityController<Clap_Splash_Screen> splash = Robolectric.buildActivity(Clap_Splash_Screen.class).setup();
        // Pressing back and then destroying the splash must cancel the pending switch, so nothing
        // opens when the 3 s pass.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void listenButtonStartsAndStopsDetection() {
        grantPermissions();
        Clap_findphone main = main();
        View listen = main.findViewById(R.id.listen);
        // With permissions granted, the first click turns finding on and starts the service at
        // once.
        listen.performClick();
        assertEquals(1, (int) settings.getValue("fpenable"));
        assertStarts(Clap_background_service.class, shadowOf(app).getNextStartedService());
        assertEquals("STOP", startStop(main));

        // The service is stopped before the confirmation is answered. Answering No starts it again
        // and keeps fpenable at 1.
        listen.performClick();
        assertStarts(Clap_background_service.class, shadowOf(app).getNextStoppedService());
        click(dialog("Are you sure you want to stop the service?"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, (int) settings.getValue("fpenable"));
        assertStarts(Clap_background_service.class, shadowOf(app).getNextStartedService());
        assertEquals("STOP", startStop(main));

        listen.performClick();
        // Answering Yes stores 0, resets the label and starts nothing.
        click(dialog("Are you sure you want to stop the service?"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, (int) settings.getValue("fpenable"));
        assertEquals("START", startStop(main));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void buttonsAskForBothPermissionsAndCarryOnOnlyWhenGranted() {
        Clap_findphone main = main();
        // Nothing is granted yet, so the listen button asks for both permissions under request
        // code 200, and a denial turns nothing on.
        main.findViewById(R.id.listen).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertArrayEquals(BOTH, request.requestedPermissions);
        main.onRequestPermissionsResult(200, BOTH, new int[]{DENIED, DENIED});
        assertEquals(0, (int) settings.getValue("fpenable"));

        // The settings button asks with the same code. The grant is still handled per button: here
        // it opens the settings screen without turning finding on, while after the listen button
        // it turns finding on.
        main.findViewById(R.id.settings).performClick();
        assertEquals(200, shadowOf(main).getLastRequestedPermission().requestCode);
        grantPermissions();
        main.onRequestPermissionsResult(200, BOTH, new int[]{GRANTED, GRANTED});
        assertStarts(Clap_SettingActivityNew.class, shadowOf(main).getNextStartedActivity());
        assertEquals(0, (int) settings.getValue("fpenable"));

        // Permissions are revoked again so that the listen button has to ask once more.
        shadowOf(app).denyPermissions(BOTH);
        main.findViewById(R.id.listen).performClick();
        grantPermissions();
        main.onRequestPermissionsResult(200, BOTH, new int[]{GRANTED, GRANTED});
        assertEquals(1, (int) settings.getValue("fpenable"));
    }

    @Test
    public void menuSharesRatesAndOpensItsScreens() {
        Clap_findphone main = main();
        // opt1 shares through a chooser whose text names the app and ends with its store id. opt2
        // and opt3 open the market and developer links, opt4 opens the privacy page from assets,
        // and help opens the help screen.
        shadowOf(main).clickMenuItem(R.id.opt1);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(main.getString(R.string.app_name)) && text.endsWith("?id=com.zalsavel.to.clap"));

        shadowOf(main).clickMenuItem(R.id.opt2);
        assertEquals("market://details?id=com.zalsavel.to.clap", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.opt3);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("developer?id=" + main.getString(R.string.developer_id)));

        shadowOf(main).clickMenuItem(R.id.opt4);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertStarts(Clap_Privacy_policy.class, privacy);
        WebView web = Robolectric.buildActivity(Clap_Privacy_policy.class, privacy).setup().get().findViewById(R.id.privacypolicyweb);
        assertEquals("file:///android_asset/html/privacypolicy.html", shadowOf(web).getLastLoadedUrl());

        shadowOf(main).clickMenuItem(R.id.help);
        Intent help = shadowOf(main).getNextStartedActivity();
        assertStarts(Clap_Help_Activity.class, help);
        String shown = screen(Robolectric.buildActivity(Clap_Help_Activity.class, help).setup().get());
        assertTrue(shown, shown.startsWith("Help\nHow to use"));
    }

    @Test
    public void backAsksBeforeExiting() {
        ActivityController<Clap_findphone> controller = Robolectric.buildActivity(Clap_findphone.class).setup();
        Clap_findphone main = controller.get();
        main.onBackPressed();
        // No keeps the screen open; Yes finishes it.
        click(dialog("Are you sure you want to exit?"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        click(dialog("Are you sure you want to exit?"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
        // After destroy, no receiver for the listener's claps-left broadcast may remain
        // registered.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Clapp_listener_service.CLAPS_LEFT_INTENT_ACTION)));
    }

    AlertDialog sensitivityDialog() {
        // Each call opens a fresh main screen and its sensitivity dialog, which is taken as the
        // latest dialog.
        main().findViewById(R.id.click_here).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void sensitivitySliderStoresTheMirroredValue() {
        AlertDialog dialog = sensitivityDialog();
        SeekBar slider = dialog.findViewById(R.id.seekBar);
        // The slider opens at 10. Moving it to 15 stores 5 in the settings and shows the label
        // 15Hz, and nothing is started while clap finding is off.
        assertEquals(10, slider.getProgress());
        slider.setProgress(15);
        assertEquals(5, (int) settings.getValue("sensitivity"));
        assertNull("clap finding is off", shadowOf(app).getNextStartedService());
        assertEquals("15Hz", ((TextView) dialog.findViewById(R.id.sent_count)).getText().toString());
    }

    /** The sensitivity test's result; with changedDuringTest the slider moves once the countdown runs. */
    String testOfTwoClaps(boolean changedDuringTest, double... claps) {
        // The test service reads 8000 samples per second.
        ClapAudio mic = new ClapAudio(8000, claps);
        ShadowAudioRecord.setSourceProvider(record -> mic);
        AlertDialog dialog = sensitivityDialog();
        TextView button = dialog.findViewById(R.id.test_button), progress = dialog.findViewById(R.id.textView_progress);
        SeekBar slider = dialog.findViewById(R.id.seekBar);
        slider.setProgress(4); // a user sets the sensitivity, then tests it
        slider.setProgress(10);
        button.performClick();
        // While the test runs, the button reads CANCEL.
        assertEquals("CANCEL", button.getText().toString());
        // The dialog's start is only recorded, so the test service is created here from that
        // intent.
        Robolectric.buildService(Clap_sensitivity_test_service.class, startedService(Clap_sensitivity_test_service.class)).create();
        // The countdown reaching 15 shows the test is running before the slider moves or any clap
        // arrives.
        until("the countdown", () -> progress.getText().toString().equals("waiting for clap....15"));
        if (changedDuringTest) {
            // Moving the slider during the test starts the test service again, and that second
            // start is created here too.
            slider.setProgress(12);
            Robolectric.buildService(Clap_sensitivity_test_service.class, startedService(Clap_sensitivity_test_service.class)).create();
        }
        until("the test to end", () -> button.getText().toString().equals("TEST"));
        // Waits for the test thread as well as for the label, so the thread does not run into the
        // next test.
        until("the test thread to end", () -> !Clap_findphone.thread_active);
        return progress.getText().toString();
    }

    @Test
    public void sensitivityTestHearsTwoClaps() {
        // Two claps, 0.3 s apart.
        assertEquals("Clap Found", testOfTwoClaps(false, 1.2, 1.5));
    }

    @Test
    public void sensitivityTestAfterTheDialogWasClosedHearsTwoClaps() {
        sensitivityDialog().findViewById(R.id.cancel_button).performClick();
        // Closing the dialog once beforehand must not keep the next test from hearing claps.
        assertEquals("Clap Found", testOfTwoClaps(false, 2.2, 2.7));
    }

    @Test
    public void sensitivityTestEndsWithoutAClap() {
        // With only the noise floor, the test runs out its countdown.
        assertEquals("No Clap Found...", testOfTwoClaps(false));
    }

    @Test
    public void sensitivityChangedDuringTheTestRestartsListening() {
        // The claps at 4.2 s and 4.5 s must still be found after the slider moves during the
        // countdown.
        assertEquals("Clap Found", testOfTwoClaps(true, 4.2, 4.5));
    }
}

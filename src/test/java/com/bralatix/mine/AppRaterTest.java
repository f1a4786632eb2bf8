/*
 * Drives AppRater through repeated launches on a started GameActivity and moves the system clock
 * forward to pass the day threshold. It checks which launch asks and what each dialog button does
 * to later launches.
 */
package com.bralatix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    private GameActivity activity;

    @Before
    public void setUp() {
        // the first launch
        activity = GameActivityTest.start().get();
    }

    /**
     * Resets the dialog record first, so null means this launch showed no dialog.
     */
    private AlertDialog launch() {
        ShadowAlertDialog.reset();
        AppRater.app_launched(activity);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void asksNotBeforeTheSeventhLaunch() {
        // Moving three days ahead first leaves the launch count as the only gate: launches 2 to 6
        // ask nothing and the seventh asks.
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        for (int i = 2; i <= 6; i++) {
            assertNull(launch());
        }
        assertNotNull(launch());
    }

    /** Seven launches within three days ask nothing; the next one after them asks. */
    private AlertDialog launchUntilAsked() {
        for (int i = 2; i <= 7; i++) {
            assertNull(launch());
        }
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        AlertDialog dialog = launch();
        assertNotNull(dialog);
        return dialog;
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles the main looper so any work posted by the click runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateOpensTheStorePageAndStopsAsking() {
        click(launchUntilAsked(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.bralatix.mine",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(launch());
    }

    @Test
    public void noThanksStopsAsking() {
        click(launchUntilAsked(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(launch());
    }

    @Test
    public void laterAsksAgainOnTheNextLaunch() {
        click(launchUntilAsked(), DialogInterface.BUTTON_NEUTRAL);
        // Later stores nothing, and the count is now 9 with the days already passed, so this
        // launch asks again.
        assertNotNull(launch());
    }
}

/*
 * Starts GameActivity the way the launcher does and checks its view tree and the forwarding of
 * life-cycle events to the engine. It also checks the text-input round trip through GameTextEntry,
 * the ad controls, the store, more-games and feedback intents, and the address lookup. start is
 * public and static so the other test classes build the same started activity, and field reads
 * private static state of GameActivity.
 */
package com.bralatix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bralatix.lib.IrrlichtEditText;
import com.bralatix.lib.IrrlichtGLSurfaceView;
import com.bralatix.lib.ShadowIrrlichtHelper;
import com.bralatix.util.NetUtil;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /** Starts GameActivity from the manifest's launcher intent and lets initAds run. */
    public static ActivityController<GameActivity> start() {
        // The intent comes from the manifest's launcher entry, and the first test checks that it
        // carries the launcher category.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bralatix.mine");
        // setup() takes the activity through create, start and resume, and makes it visible.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, launch).setup();
        // idleFor moves the main looper's clock 600 ms ahead and runs each task due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return controller;
    }

    static Object field(String name) throws Exception {
        Field f = GameActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        // Passing null works only for static fields; an instance field would throw
        // NullPointerException.
        return f.get(null);
    }

    @Test
    @Config(shadows = ShadowIrrlichtHelper.class)
    public void startShowsSurfaceEditTextAdsAndBanner() throws Exception {
        ActivityController<GameActivity> controller = start();
        assertTrue(controller.get().getIntent().hasCategory(Intent.CATEGORY_LAUNCHER));
        FrameLayout frame = controller.get().m_framelayout;
        // Children are drawn in order, so the edit text lies under the GL surface. The third
        // child, hidden at start, is the view that showAd shows and hides with the native ad
        // types.
        assertEquals(3, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof IrrlichtEditText);
        assertTrue(frame.getChildAt(1) instanceof IrrlichtGLSurfaceView);
        assertEquals(View.INVISIBLE, frame.getChildAt(2).getVisibility());

        AdView banner = (AdView) field("adView");
        assertTrue(banner.isAttachedToWindow());
        // The banner is its own root view, so it sits in a window of its own rather than in the
        // frame.
        assertSame(banner, banner.getRootView());

        ShadowIrrlichtHelper.calls.clear();
        controller.pause();
        controller.resume();
        controller.windowFocusChanged(false);
        controller.windowFocusChanged(true);
        // Pause and resume each forward once, and losing then regaining window focus also forwards
        // a pause and a resume.
        assertEquals("[pause, resume, pause, resume]", ShadowIrrlichtHelper.calls.toString());
        controller.pause().stop().destroy();
        assertFalse(banner.isAttachedToWindow());
        // Destroying the activity detaches the banner and clears the static instance.
        assertEquals(null, field("_instance"));
    }

    @Test
    public void inputDialogGivesTheEnteredTextOnceAndZeroOnCancel() {
        GameActivity activity = start().get();
        GameActivity.showInputDialog("Your name", "Ann", InputType.TYPE_CLASS_TEXT);
        EditText edit = enterText(activity);
        assertEquals("Your name", edit.getHint().toString());
        assertEquals("Ann", edit.getText().toString());
        assertEquals(3, edit.getSelectionStart());
        assertEquals(InputType.TYPE_CLASS_TEXT, edit.getInputType());
        // The next line clicks child 1 of the edit text's parent, which is the OK button.
        edit.setText("Anna");
        ((ViewGroup) edit.getParent()).getChildAt(1).performClick();
        returnResult(activity, edit);
        // OK yields state 1 and the text; after the value has been read, the state reads -1, so
        // the text is given only once.
        assertEquals(1, GameActivity.getDialogState());
        assertEquals("Anna", GameActivity.getDialogValue());
        assertEquals(-1, GameActivity.getDialogState());

        // the keyboard's done action returns the text as OK does
        GameActivity.showInputDialog("Your name", "Bo", InputType.TYPE_CLASS_TEXT);
        edit = enterText(activity);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        returnResult(activity, edit);
        assertEquals("Bo", GameActivity.getDialogValue());

        GameActivity.showInputDialog("Your name", "Ann", InputType.TYPE_CLASS_TEXT);
        edit = enterText(activity);
        ((GameTextEntry) edit.getContext()).onBackPressed();
        // Back finishes the entry screen with a cancelled result, which GameActivity reports as
        // state 0.
        returnResult(activity, edit);
        assertEquals(0, GameActivity.getDialogState());
    }

    /** Starts GameTextEntry with the intent that GameActivity started; gives its edit text. */
    private static EditText enterText(GameActivity activity) {
        // showInputDialog starts GameTextEntry for a result with request code 101, and that intent
        // carries the hint, the text and the input type.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        GameTextEntry entry = Robolectric.buildActivity(GameTextEntry.class, started.intent).setup().get();
        // Goes from the content frame to its first child, the vertical layout, and from there to
        // that layout's first child, the edit text.
        return (EditText) ((ViewGroup) ((ViewGroup) entry.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    private static void returnResult(GameActivity activity, EditText edit) {
        GameTextEntry entry = (GameTextEntry) edit.getContext();
        assertTrue(entry.isFinishing());
        // Robolectric does not deliver results by itself, so the entry's result code and intent
        // are handed to GameActivity for the intent it started.
        shadowOf(activity).receiveResult(entry.getIntent(), shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
    }

    @Test
    public void showAdDrivesBannerPauseAdAndInterstitial() throws Exception {
        View pauseAd = start().get().m_framelayout.getChildAt(2);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        AdView banner = (AdView) field("adView");
        GameActivity.showAd(GameActivity.AD_TYPE_NULL);
        // Each showAd effect is checked only after the main looper is idled, so any tasks the call
        // posted have run.
        looper.idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        GameActivity.showAd(GameActivity.AD_TYPE_BAR);
        looper.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        GameActivity.showAd(GameActivity.AD_TYPE_SHOW_NATIVE);
        looper.idle();
        assertEquals(View.VISIBLE, pauseAd.getVisibility());
        assertEquals("20,0,280,250", GameActivity.getNativeAdSize(0));
        GameActivity.showAd(GameActivity.AD_TYPE_HIDE_NATIVE);
        looper.idle();
        assertEquals(View.INVISIBLE, pauseAd.getVisibility());

        InterstitialAd interstitial = (InterstitialAd) field("interstitial");
        // The load that was posted at start has already run during start's 600 ms idle.
        assertTrue(interstitial.isLoaded());
        GameActivity.showAd(GameActivity.AD_TYPE_FULL);
        looper.idle();
        assertFalse(interstitial.isLoaded());
        // none loaded: the ad is marked missed, reloaded, and shown once it loads
        GameActivity.showAd(GameActivity.AD_TYPE_FULL);
        // runOneTask runs one posted task at a time. The first task handles the request and finds
        // no ad loaded. The second task is the load that was asked for, and its arrival clears the
        // flag and uses the ad up again.
        looper.runOneTask();
        assertEquals(true, field("adMissed"));
        looper.runOneTask();
        assertEquals(false, field("adMissed"));
        assertFalse(interstitial.isLoaded());
    }

    @Test
    public void storeLinksMoreGamesAndFeedbackStartTheirIntents() {
        GameActivity activity = start().get();
        ShadowActivity shadow = shadowOf(activity);
        GameActivity.buyFullVersion();
        // Buying the full version and rating open the same store page.
        assertEquals("market://details?id=com.bralatix.mine", shadow.getNextStartedActivity().getDataString());
        GameActivity.rateApp();
        assertEquals("market://details?id=com.bralatix.mine", shadow.getNextStartedActivity().getDataString());
        GameActivity.openUrl("https://example.com/news");
        assertEquals("https://example.com/news", shadow.getNextStartedActivity().getDataString());

        // openMoreGame starts MoreApp by its component; building that activity here shows it
        // starting the store search and finishing.
        GameActivity.openMoreGame();
        Intent more = shadow.getNextStartedActivity();
        assertEquals(MoreApp.class.getName(), more.getComponent().getClassName());
        MoreApp moreApp = Robolectric.buildActivity(MoreApp.class, more).setup().get();
        assertEquals("market://search?q=pub:Bralatix", shadowOf(moreApp).getNextStartedActivity().getDataString());
        assertTrue(moreApp.isFinishing());

        GameActivity.sendFeedback();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT, and the test checks its
        // recipient list and subject.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@studio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Starve Game Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void moreGamesAndFeedbackShowToastsWhereNoAppTakesThem() {
        start();
        // With activity checks on, starting an intent that no installed app takes throws
        // ActivityNotFoundException, so sendFeedback and MoreApp each fall back to their toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        GameActivity.sendFeedback();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
        MoreApp moreApp = Robolectric.buildActivity(MoreApp.class).setup().get();
        assertEquals("There is no store app installed.", ShadowToast.getTextOfLatestToast());
        assertTrue(moreApp.isFinishing());
    }

    @Test
    public void ipAddressIsANonLoopbackAddressOfThisMachine() throws Exception {
        List<String> ipv4 = new ArrayList<String>();
        for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                // Collects the answers that can be right, using the same rule as NetUtil: an IPv4
                // address that is not loopback.
                if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) ipv4.add(addr.getHostAddress());
            }
        }
        String ip = GameActivity.getIpAdreesV4();
        // With no such address the lookup must give an empty string; otherwise it must give one of
        // the collected addresses.
        assertTrue(ip, ipv4.isEmpty() ? ip.isEmpty() : ipv4.contains(ip));
        String ipv6 = NetUtil.getIPAddress(false);
        // The IPv6 lookup must contain no dots and no zone suffix, since the part from "%" on is
        // cut off.
        assertFalse(ipv6, ipv6.contains(".") || ipv6.contains("%"));
    }
}

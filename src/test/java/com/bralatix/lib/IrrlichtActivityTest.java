/*
 * Checks that the activity's dialogs show what they were given, and that dialog text and
 * runOnGLThread work reach the GL thread. The shadowed helper turns each native call into a string
 * on a shared queue. The tests poll that queue with a timeout because the GL thread runs apart
 * from the test thread.
 */
package com.bralatix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bralatix.mine.GameActivityTest;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Calls IrrlichtActivity as the engine does, through getContext() once GameActivity has started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIrrlichtHelper.class)
public class IrrlichtActivityTest {

    private IrrlichtActivity activity;

    @Before
    public void setUp() {
        GameActivityTest.start();
        activity = (IrrlichtActivity) IrrlichtActivity.getContext();
        // Clears whatever starting the activity recorded, so polls see only the calls this test
        // causes.
        ShadowIrrlichtHelper.calls.clear();
    }

    @Test
    public void showDialogShowsTitleAndMessage() {
        activity.showDialog("Paused", "Tap to go on");
        // The dialog is built by a message to the activity's handler, so the main looper must run
        // before the dialog can be found.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Paused", shadowOf(dialog).getTitle());
        assertEquals("Tap to go on", shadowOf(dialog).getMessage());
    }

    @Test
    public void editTextDialogLimitsTextAndHandsItToTheEngineOnTheGLThread() throws Exception {
        activity.showEditTextDialog("Name", "Bob", InputType.TYPE_CLASS_TEXT,
                InputType.TYPE_TEXT_FLAG_CAP_WORDS, EditorInfo.IME_ACTION_DONE, 5);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Name", shadowOf(dialog).getTitle());
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("Bob", input.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, input.getInputType());
        assertEquals(EditorInfo.IME_ACTION_DONE, input.getImeOptions());
        // The dialog was asked for at most 5 characters, so "Bob" plus "by!" keeps "Bobby" and
        // drops the "!".
        input.append("by!");
        assertEquals("Bobby", input.getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK passes the text through runOnGLThread, and the recorded string names the thread it
        // ran on; GLSurfaceView names its rendering thread starting with "GLThread".
        String call = ShadowIrrlichtHelper.calls.poll(10, TimeUnit.SECONDS);
        assertTrue(call, call.startsWith("Bobby on GLThread"));
    }

    @Test
    public void runOnGLThreadRunsOnTheGLThread() throws Exception {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                ShadowIrrlichtHelper.calls.add(Thread.currentThread().getName());
            }
        });
        String thread = ShadowIrrlichtHelper.calls.poll(10, TimeUnit.SECONDS);
        assertTrue(thread, thread.startsWith("GLThread"));
    }
}

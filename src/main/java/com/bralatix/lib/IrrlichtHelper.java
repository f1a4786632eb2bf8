/*
 * Keeps one listener in a static field and forwards life-cycle calls and dialog text to native
 * methods. The text goes through the listener's runOnGLThread, so the engine gets it on its GL
 * thread, while resume and pause run on the caller's thread.
 */
package com.bralatix.lib;

import android.content.Context;

/**
 * Passes the activity's life cycle and dialog results on to the native engine.
 */
public class IrrlichtHelper {

    private static IrrlichtHelperListener sListener;

    /**
     * Must run before setEditTextDialogResult, which reads the listener stored here; a later call
     * replaces it.
     */
    public static void init(Context context, IrrlichtHelperListener listener) {
        sListener = listener;
    }

    public static void onResume() {
        nativeOnResume();
    }

    public static void onPause() {
        nativeOnPause();
    }

    /**
     * The engine takes the text on its GL thread.
     */
    public static void setEditTextDialogResult(final String result) {
        sListener.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeSetEditTextDialogResult(result);
            }
        });
    }

    private static native void nativeOnResume();

    private static native void nativeOnPause();

    private static native void nativeSetEditTextDialogResult(String result);

    public interface IrrlichtHelperListener {
        void showDialog(String pTitle, String pMessage);

        void showEditTextDialog(String pTitle, String pContent, int pInputMode, int pInputFlag, int pReturnType, int pMaxLength);

        void runOnGLThread(Runnable pRunnable);
    }
}

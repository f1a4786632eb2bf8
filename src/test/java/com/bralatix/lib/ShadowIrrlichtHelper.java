package com.bralatix.lib;

import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the engine's side of IrrlichtHelper: records each native call and its thread.
 */
@Implements(IrrlichtHelper.class)
public class ShadowIrrlichtHelper {

    /**
     * A blocking queue, because the GL thread adds entries while the test thread polls.
     */
    public static final LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<String>();

    @Implementation
    protected static void nativeOnResume() {
        calls.add("resume");
    }

    @Implementation
    protected static void nativeOnPause() {
        calls.add("pause");
    }

    @Implementation
    protected static void nativeSetEditTextDialogResult(String result) {
        // Keeps the thread name so tests can check which thread made the call.
        calls.add(result + " on " + Thread.currentThread().getName());
    }
}

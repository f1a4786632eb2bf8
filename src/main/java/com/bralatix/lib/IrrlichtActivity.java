/*
 * Builds the activity's screen as one FrameLayout that stacks an IrrlichtEditText, an
 * IrrlichtGLSurfaceView and a native-express ad view, with later children drawn on top. It then
 * keeps IrrlichtHelper and the surface view in step with the activity lifecycle and window focus.
 * As the IrrlichtHelper listener, it turns dialog requests into messages for IrrlichtHandler and
 * queues runnables on the surface view's event queue. onCreate must set sContext, mHandler and the
 * helper before init builds the views, because the lifecycle callbacks dereference mGLSurfaceView.
 */
package com.bralatix.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.NativeExpressAdView;

public class IrrlichtActivity extends Activity implements IrrlichtHelper.IrrlichtHelperListener {
    // ===========================================================
    // Constants
    // ===========================================================

    private final static String TAG = IrrlichtActivity.class.getSimpleName();
    /**
     * Holds the most recently created instance, set in onCreate; getContext returns null until the
     * first onCreate has run.
     */
    private static Context sContext = null;

    // ===========================================================
    // Fields
    // ===========================================================
    public static String PAUSE_AD_ID = "ca-app-pub-xxxxxxx";
    /**
     * Created in init through onCreateView; onResume, onPause, focus changes and runOnGLThread all
     * dereference it, so they depend on init having run first.
     */
    private IrrlichtGLSurfaceView mGLSurfaceView;
    private IrrlichtHandler mHandler;
    public FrameLayout m_framelayout = null;

    public static Context getContext() {
        return sContext;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

        sContext = this;
        this.mHandler = new IrrlichtHandler(this);
        IrrlichtHelper.init(this, this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IrrlichtHelper.onResume();
        this.mGLSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IrrlichtHelper.onPause();
        this.mGLSurfaceView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Focus changes pause and resume the helper and the view as well, so a normal start calls
     * onResume on both twice: once from onResume and once when focus is gained.
     */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            IrrlichtHelper.onResume();
            this.mGLSurfaceView.onResume();
        } else {
            IrrlichtHelper.onPause();
            this.mGLSurfaceView.onPause();
        }
    }

    /**
     * Packs title and message into a DialogMessage tagged HANDLER_SHOW_DIALOG and hands it to
     * mHandler, which decides how the dialog is built.
     */
    @Override
    public void showDialog(String pTitle, String pMessage) {
        Message msg = new Message();
        msg.what = IrrlichtHandler.HANDLER_SHOW_DIALOG;
        msg.obj = new IrrlichtHandler.DialogMessage(pTitle, pMessage);
        this.mHandler.sendMessage(msg);
    }

    @Override
    public void showEditTextDialog(String pTitle, String pContent, int pInputMode, int pInputFlag, int pReturnType, int pMaxLength) {
        Message msg = new Message();
        msg.what = IrrlichtHandler.HANDLER_SHOW_EDITBOX_DIALOG;
        msg.obj = new IrrlichtHandler.EditBoxMessage(pTitle, pContent, pInputMode, pInputFlag, pReturnType, pMaxLength);
        this.mHandler.sendMessage(msg);
    }

    @Override
    public void runOnGLThread(final Runnable pRunnable) {
        // The runnable is queued to run later on the renderer's thread, not on the caller's
        // thread.
        this.mGLSurfaceView.queueEvent(pRunnable);
    }

    @SuppressLint("NewApi")
    public void init() {

        // Framelayout
        ViewGroup.LayoutParams framelayout_params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Children are added in z-order: the edit text lies under the GL view, and the ad view,
        // added last, draws over both.
        m_framelayout = new FrameLayout(this);
        m_framelayout.setLayoutParams(framelayout_params);

        // IrrlichtEditText layout
        ViewGroup.LayoutParams edittext_layout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        IrrlichtEditText edittext = new IrrlichtEditText(this);
        edittext.setLayoutParams(edittext_layout_params);

        // ...add to FrameLayout
        m_framelayout.addView(edittext);

        // IrrlichtGLSurfaceView
        this.mGLSurfaceView = onCreateView();

        // ...add to FrameLayout
        m_framelayout.addView(this.mGLSurfaceView);

        // On an emulator it asks for 8-bit RGBA, a 16-bit depth buffer and no stencil, and chooses
        // this before the renderer is attached on the next lines.
        if (this.isAndroidEmulator()) {
            this.mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        }

        this.mGLSurfaceView.setIrrlichtRenderer(new IrrlichtRenderer());
        this.mGLSurfaceView.setEditText(edittext);

        // Set framelayout as the screen content
        setContentView(m_framelayout);

        //ad
        this.m_pauseAdView = new NativeExpressAdView(this);
        // 280 by 250 is the size GameActivity.initAds passes to AdSize for this view.
        this.m_pauseViewRect = new Rect(0, 0, 280, 250);

        FrameLayout.LayoutParams ad_layout_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ad_layout_params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        this.m_pauseAdView.setLayoutParams(ad_layout_params);

        m_framelayout.addView(this.m_pauseAdView);
    }



    public IrrlichtGLSurfaceView onCreateView() {
        return new IrrlichtGLSurfaceView(this);
    }


    /**
     * A heuristic on Build.PRODUCT: it matches "sdk" exactly or any product containing "_sdk" or
     * "sdk_", so "sdk_gphone_x86" counts as an emulator; MODEL is only logged.
     */
    private final static boolean isAndroidEmulator() {
        String model = Build.MODEL;
        Log.d(TAG, "model=" + model);
        String product = Build.PRODUCT;
        Log.d(TAG, "product=" + product);
        boolean isEmulator = false;
        if (product != null)
            isEmulator = product.equals("sdk") || product.contains("_sdk") || product
                    .contains("sdk_");
        Log.d(TAG, "isEmulator=" + isEmulator);
        return isEmulator;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected Rect m_pauseViewRect;
    protected NativeExpressAdView m_pauseAdView;

}

/*
 * Runs the game: it loads the native "Mine" library and exposes static entry points that act on
 * the single live activity held in _instance. Ads come in three kinds: a banner placed in its own
 * panel window through WindowManager, an interstitial, and the pause native ad inherited from
 * IrrlichtActivity. initAds sets all three up 500 ms after onCreate. Requests made through showAd
 * are queued to adHander, which shows, hides or reloads them. Text input is a polled handshake:
 * showInputDialog starts GameTextEntry, onActivityResult stores the outcome, getDialogState
 * reports -1 until then, and getDialogValue hands back the text and resets the state.
 */
package com.bralatix.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.bralatix.lib.IrrlichtActivity;
import com.bralatix.util.NetUtil;

@SuppressLint("NewApi")
public class GameActivity extends IrrlichtActivity {

    static {
        // Runs when the class is initialized, so the native library is loaded before any instance
        // or static entry point is used.
        System.loadLibrary("Mine");
    }
    /**
     * Set in onCreate and cleared in onDestroy; every static method except buyFullVersion
     * dereferences it without a check, so they need a live activity.
     */
    private static GameActivity _instance = null;
    private static AdView adView;
    private static AdView rightBottomView;
    private String _deviceId;
    private static InterstitialAd interstitial;
    /**
     * Set when a full-screen ad is requested before it has loaded; AdLooker.onAdLoaded then shows
     * it and clears the flag.
     */
    private static boolean adMissed = false;

    public static String AD_ID = "ca-app-pub-xxxxxxxxxxxxxxxx";
    public static String BAR_AD_ID = "ca-app-pub-xxxxxxxxxxxxxxxx";
    public static String PAUSE_AD_ID = "ca-app-pub-xxxxxxxxxxxxxxxx";

    /**
     * Message codes passed to showAd and dispatched by adHander.
     */
    static int AD_TYPE_NULL = 0;
    static int AD_TYPE_BAR = 1;
    static int AD_TYPE_FULL = 2;
    static int AD_TYPE_INGAME = 3;
    static int AD_TYPE_SHOW_NATIVE = 4;
    static int AD_TYPE_HIDE_NATIVE = 5;
    static String TAG = "game_activity";
    /**
     * Created in the static initializer, so it is bound to the looper of the thread that first
     * initializes the class.
     */
    static Handler adHander = new Handler() {
        // Counts banner show requests; only every third one reloads the banner, so requests 1 and
        // 2 only make it visible and request 3 also loads a fresh ad.
        long adTime = 0;
        @Override
        public void handleMessage(Message msg) {
            // Any exception thrown while handling an ad request is printed and dropped, so it
            // cannot break the handler's thread.
            try {
                if (msg.what == AD_TYPE_FULL && interstitial != null) {
                    if (interstitial.isLoaded()){
                        interstitial.show();
                    }else{
                        // The ad is not ready, so a new load is started and adMissed marks that it
                        // should be shown as soon as it arrives.
                        adMissed = true;
                        newInterstitialAd();
                    }
                } else if (msg.what == AD_TYPE_BAR && adView != null) {
                    adView.setVisibility(View.VISIBLE);
                    // reload the banner on every third request
                    adTime++;
                    if (adTime%3==0) {
                        adView.loadAd(new AdRequest.Builder().build());
                    }
                }else if(msg.what == AD_TYPE_NULL){
                    adView.setVisibility(View.INVISIBLE);
                }else if (msg.what==AD_TYPE_SHOW_NATIVE){
                    _instance.m_pauseAdView.setVisibility(View.VISIBLE);
                }else if (msg.what==AD_TYPE_HIDE_NATIVE){
                    _instance.m_pauseAdView.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * -1 means pending or already read, 0 means cancelled and 1 means OK.
     */
    private int m_MessagReturnCode; // 0: cancel, 1: ok
    private String m_MessageReturnValue;

    private static WindowManager mWm;
    static WindowManager.LayoutParams mLayoutParams1;
    static WindowManager.LayoutParams mLayoutParams2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        _instance = this;
        _deviceId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        //load ads
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                initAds();
            }
        }, 500);
        // Assigned synchronously, before the delayed initAds runs and installs it as the
        // interstitial's listener.
        adLooker = new AdLooker();
        //init rate app
        AppRater.app_launched(this);
        //init input dialog
        m_MessagReturnCode = -1;
        m_MessageReturnValue = "";

    }

    public static void showInputDialog(String hint, String current,int editType) {
        // Starts the activity on the UI thread and then resets the state to -1, so a caller
        // polling getDialogState sees it as pending until onActivityResult sets 0 or 1.
        _instance.runOnUiThread(new Runnable() {

            public void run() {

                Intent intent = new Intent(_instance, GameTextEntry.class);
                Bundle params = new Bundle();
                params.putString("hint", hint);
                params.putString("current", current);
                params.putInt("editType", editType);
                intent.putExtras(params);
                _instance.startActivityForResult(intent,101);
                _instance.m_MessageReturnValue = "";
                _instance.m_MessagReturnCode = -1;
            }
        });
    }

    public static int getDialogState() {
        return _instance.m_MessagReturnCode;
    }

    /**
     * Resets the state to -1 as it returns, so the same answer is not reported twice to a poller.
     */
    public static String getDialogValue() {
        _instance.m_MessagReturnCode = -1;
        return _instance.m_MessageReturnValue;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 101 from showInputDialog is handled; RESULT_OK takes the "text" extra, and
        // any other result, such as backing out, counts as a cancel (0).
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                String text = data.getStringExtra("text");
                m_MessagReturnCode = 1;
                m_MessageReturnValue = text;
            } else {
                m_MessagReturnCode = 0;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onDestroy() {
        // the banner's window and the static fields must not outlive this activity
        if (adView != null) {
            // The banner was added through mWm.addView and not through the view tree, so it has to
            // be removed from the window manager before the activity goes away.
            mWm.removeViewImmediate(adView);
        }
        adView = null;
        interstitial = null;
        mWm = null;
        _instance = null;
        super.onDestroy();
    }
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Acts only on onAdLoaded; the other callbacks are no-ops.
     */
    class AdLooker extends AdListener{
        public AdLooker(){
            super();
        }
        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdLoaded() {
            // show an interstitial that was requested before it finished loading
            if ( interstitial.isLoaded() && adMissed) {
                adMissed = false;
                interstitial.show();
            }
        }
    };
    AdLooker adLooker = null;

    /**
     * Falls back to the older getWidth and getHeight if getSize throws.
     */
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point(); 
        try { display.getSize(point);
        } catch (Exception e) {
        point.x = display.getWidth();
        point.y = display.getHeight();
        }
        return point; 
    }

    private void initAds(){
        Log.i(TAG,"init ads");
        mWm = (WindowManager)
                getSystemService(Context.WINDOW_SERVICE);

        mLayoutParams1 = new WindowManager.LayoutParams();
        // A panel window that cannot take focus keeps keys and input focus with the activity, and
        // its gravity pins the banner to the bottom-right corner.
        mLayoutParams1.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        mLayoutParams1.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams1.flags = mLayoutParams1.flags
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams1.gravity = Gravity.BOTTOM| Gravity.RIGHT;

        ////////// banner bottom//////////
        // This must be on top of the main application's surface, regardless
        // of the z-depth of the views in the activity

        adView = new AdView(this);
        adView.setAdUnitId(BAR_AD_ID);
        adView.setAdSize(AdSize.BANNER);

        mWm.addView(adView, mLayoutParams1);
        // Marks the emulator as a test device for the first banner load; later reloads in adHander
        // use plain requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        adView.loadAd(adRequest);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(AD_ID);
        AdRequest request  = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitial.loadAd(request);
        interstitial.setAdListener(adLooker);
        ///////init native ads/////////////////////
        m_pauseAdView.setAdSize(new AdSize(m_pauseViewRect.width(),m_pauseViewRect.height()));
        m_pauseAdView.setAdUnitId(PAUSE_AD_ID);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        m_pauseAdView.loadAd(adRequestBuilder.build());
        m_pauseAdView.setVisibility(View.INVISIBLE);
    }

    /**
     * Can be called from any thread, because it only queues the type code to adHander.
     */
    public static void showAd(int type){
        adHander.sendEmptyMessage(type);
        Log.e(TAG,"showAd"+type);
    }
    /**
     * Returns the pause ad's on-screen visible bounds as "left,top,width,height", for example
     * "20,0,280,250".
     */
    public static String getNativeAdSize(int index){
        Rect rc = new Rect();
        _instance.m_pauseAdView.getGlobalVisibleRect(rc);
        return String.format("%d,%d,%d,%d",rc.left,rc.top,rc.width(),rc.height());
    }

    public static void buyFullVersion() {
        if (_instance != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens this package's store listing through the market URI scheme.
            intent.setData(Uri.parse("market://details?id=" + _instance.getPackageName()));
            _instance.startActivity(intent);
        }
    }
    public static void rateApp(){
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://details?id=" + _instance.getPackageName()));
        _instance.startActivity(intent);
    }
    public static void openUrl(String u){
        Uri url = Uri.parse(u);
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(url);
        _instance.startActivity(intent);
    }
    // request a new interstitial ad
    private static void newInterstitialAd() {
        try{
            if (interstitial!=null){
                AdRequest request  = new AdRequest.Builder().build();
                interstitial.loadAd(request);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public static void openMoreGame(){
        try {
            // Exceptions from launching MoreApp are printed and swallowed.
            Intent intent  = new Intent(_instance,MoreApp.class);
            _instance.startActivity(intent);
        } catch (Exception e) {
            System.out.println("error");
            e.printStackTrace();
        }
    }

    public static void sendFeedback(){
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@studio.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Starve Game Feedback");
        i.putExtra(Intent.EXTRA_TEXT   , "\n\nLet us know how to make this app greate :) ");
        try {
            // Wraps the send intent in a chooser; if no app can handle it, a toast reports that no
            // email client is installed.
            _instance.startActivity(Intent.createChooser(i, "Send feedback..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(_instance, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }
    public static String getIpAdreesV4(){
        return NetUtil.getIPAddress(true);
    }
}

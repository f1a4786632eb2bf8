/*
 * Counts launches in private preferences. Once at least seven launches have happened and three
 * days have passed since the first, it shows a dialog on each launch until the player picks Rate
 * or No thanks.
 */
package com.bralatix.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Asks the player to rate the game once it has been launched often enough over a few days.
 */
public class AppRater {

    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 7;

    public static void app_launched(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        long now = System.currentTimeMillis();
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        // Only the first launch stores now; later launches read the stored time back, so the days
        // are counted from the first launch.
        long firstLaunch = prefs.getLong("date_firstlaunch", now);
        prefs.edit()
                .putLong("launch_count", launchCount)
                .putLong("date_firstlaunch", firstLaunch)
                .commit();

        // The day threshold is 3 × 86,400,000 = 259,200,000 ms, and the 24L keeps the product in
        // long arithmetic.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && now >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            // Both Rate and No thanks set the flag, so every later call returns at once. Later has
            // no listener, so the next launch that meets both thresholds asks again.
            DialogInterface.OnClickListener stopAsking = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    prefs.edit().putBoolean("dontshowagain", true).commit();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        GameActivity.rateApp();
                    }
                }
            };
            new AlertDialog.Builder(context)
                    .setTitle("Rate this game")
                    .setMessage("If you enjoy this game, please take a moment to rate it. Thanks for your support!")
                    .setPositiveButton("Rate", stopAsking)
                    .setNeutralButton("Later", null)
                    .setNegativeButton("No, thanks", stopAsking)
                    .show();
        }
    }
}

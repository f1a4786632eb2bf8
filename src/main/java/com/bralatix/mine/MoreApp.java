/*
 * Starts a view intent for the store's search page and then finishes at once. It finishes whether
 * the start worked or a toast said that no store app could take it, so the screen shows nothing of
 * its own.
 */
package com.bralatix.mine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/**
 * The "more games" screen: opens the store's list of the studio's games and finishes.
 */
public class MoreApp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://search?q=pub:Bralatix"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no store app installed.", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}

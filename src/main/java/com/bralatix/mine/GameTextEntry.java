/*
 * Builds a screen with an edit text above an OK button, and fills the edit text from the intent's
 * "hint", "current" and "editType" extras. OK, or the keyboard's done action, puts the text in the
 * result and finishes the screen.
 */
package com.bralatix.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks the player for text for GameActivity.showInputDialog; OK returns it in the extra "text",
 * back leaves the result cancelled.
 */
public class GameTextEntry extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle params = getIntent().getExtras();
        final EditText edit = new EditText(this);
        edit.setHint(params.getString("hint"));
        edit.setText(params.getString("current"));
        // Puts the cursor after the current text, so with "Ann" it sits at 3 and typing appends.
        edit.setSelection(edit.getText().length());
        edit.setInputType(params.getInt("editType"));
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);

        final Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("text", edit.getText().toString()));
                finish();
            }
        });
        // the keyboard's done action works as OK
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other action returns false and is left to the default handling. For done it
                // returns what performClick gives, which is true because ok has a listener.
                return actionId == EditorInfo.IME_ACTION_DONE && ok.performClick();
            }
        });

        // The edit text is child 0 and the button child 1 of this layout, and the activity test
        // reaches them by those indexes.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(edit);
        layout.addView(ok);
        setContentView(layout);
    }
}

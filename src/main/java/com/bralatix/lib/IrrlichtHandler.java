/*
 * Turns messages sent to this handler into alert dialogs on the handler's own thread: either a
 * plain message dialog, or a dialog holding an edit text whose OK button passes the typed text to
 * IrrlichtHelper.setEditTextDialogResult, which hands it on to the engine on the GL thread. A
 * sender picks the kind with what and must put the matching DialogMessage or EditBoxMessage in
 * obj.
 */
package com.bralatix.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * Builds the dialogs that IrrlichtActivity asks for, on the thread that made it.
 */
public class IrrlichtHandler extends Handler {

    /**
     * Values of Message.what. handleMessage casts obj to DialogMessage for 1 and to EditBoxMessage
     * for 2, and ignores any other value.
     */
    public final static int HANDLER_SHOW_DIALOG = 1;
    public final static int HANDLER_SHOW_EDITBOX_DIALOG = 2;

    private final Activity mActivity;

    public IrrlichtHandler(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == HANDLER_SHOW_DIALOG) {
            DialogMessage dialogMessage = (DialogMessage) msg.obj;
            new AlertDialog.Builder(mActivity)
                    .setTitle(dialogMessage.title)
                    .setMessage(dialogMessage.message)
                    .setPositiveButton("OK", null)
                    .show();
        } else if (msg.what == HANDLER_SHOW_EDITBOX_DIALOG) {
            EditBoxMessage editBoxMessage = (EditBoxMessage) msg.obj;
            final EditText input = new EditText(mActivity);
            input.setText(editBoxMessage.content);
            // The mode and the flag are OR-ed into one input type, so the text class with the
            // cap-words flag sets both bits.
            input.setInputType(editBoxMessage.inputMode | editBoxMessage.inputFlag);
            input.setImeOptions(editBoxMessage.returnType);
            // Zero or a negative length adds no filter, so the text has no limit; with 5,
            // appending "by!" to "Bob" keeps only "Bobby".
            if (editBoxMessage.maxLength > 0) {
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editBoxMessage.maxLength)});
            }
            // Only OK reports text; Cancel sends nothing to the engine, so the engine gets no
            // result for that dialog.
            new AlertDialog.Builder(mActivity)
                    .setTitle(editBoxMessage.title)
                    .setView(input)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IrrlichtHelper.setEditTextDialogResult(input.getText().toString());
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }

    public static class DialogMessage {
        public String title;
        public String message;

        public DialogMessage(String title, String message) {
            this.title = title;
            this.message = message;
        }
    }

    public static class EditBoxMessage {
        public String title;
        public String content;
        public int inputMode;
        public int inputFlag;
        public int returnType;
        public int maxLength;

        public EditBoxMessage(String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) {
            this.title = title;
            this.content = content;
            this.inputMode = inputMode;
            this.inputFlag = inputFlag;
            this.returnType = returnType;
            this.maxLength = maxLength;
        }
    }
}

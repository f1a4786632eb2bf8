package com.bralatix.lib;

import android.content.Context;
import android.widget.EditText;

/**
 * The edit text that sits under the GL surface.
 */
public class IrrlichtEditText extends EditText {

    /**
     * Only the context constructor exists, so this view cannot be inflated from XML.
     */
    public IrrlichtEditText(Context context) {
        super(context);
    }
}

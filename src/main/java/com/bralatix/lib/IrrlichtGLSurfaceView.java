package com.bralatix.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The engine's GL surface; it draws through the IrrlichtRenderer and keeps the activity's edit text.
 */
public class IrrlichtGLSurfaceView extends GLSurfaceView {

    private IrrlichtEditText mEditText;

    public IrrlichtGLSurfaceView(Context context) {
        super(context);
    }

    /**
     * GLSurfaceView allows setRenderer only once per view and throws on a second call.
     */
    public void setIrrlichtRenderer(IrrlichtRenderer renderer) {
        setRenderer(renderer);
    }

    public void setEditText(IrrlichtEditText editText) {
        this.mEditText = editText;
    }
}

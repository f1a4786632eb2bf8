/*
 * GLSurfaceView calls these methods on its own rendering thread, so every native call here runs
 * there: init when a surface and its GL context are made, a resize with the new size in pixels,
 * and one render per frame.
 */
package com.bralatix.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands each GL callback on to the native engine.
 */
public class IrrlichtRenderer implements GLSurfaceView.Renderer {

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        nativeInit();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        nativeOnSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        nativeRender();
    }

    private static native void nativeInit();

    private static native void nativeOnSurfaceChanged(int width, int height);

    private static native void nativeRender();
}

// Stand-in for the device's EGL context, which Robolectric doesn't have (the real one makes a native GLImpl):
// it comes before android-all on the test classpath and holds no GL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        // Gives no GL and drops the handle; the platform class wraps both.
        return null;
    }
}

// Stand-in for the device's EGL, which Robolectric doesn't have (its EGLImpl is native): it comes before android-all
// on the test classpath and offers one config, so that libGDX finds OpenGL ES 2.0. Everything else does nothing.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        // Reports one config but never fills configs and ignores attribList, unlike real EGL,
        // which writes each matching config into configs; whatever the caller left there stays.
        numConfig[0] = 1;
        return true;
    }

    @Override public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) { return false; }
    /**
     * Gives null instead of a context, as the surface creators below give null surfaces, unlike
     * real EGL, which creates them.
     */
    @Override public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) { return null; }
    @Override public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) { return null; }
    @Override public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) { return null; }
    @Override public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) { return null; }
    @Override public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return false; }
    @Override public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return false; }
    @Override public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) { return false; }
    @Override public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) { return false; }
    @Override public EGLContext eglGetCurrentContext() { return null; }
    @Override public EGLDisplay eglGetCurrentDisplay() { return null; }
    @Override public EGLSurface eglGetCurrentSurface(int readdraw) { return null; }
    @Override public EGLDisplay eglGetDisplay(Object nativeDisplay) { return null; }
    @Override public int eglGetError() { return EGL_SUCCESS; }
    @Override public boolean eglInitialize(EGLDisplay display, int[] majorMinor) { return false; }
    @Override public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) { return false; }
    @Override public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return false; }
    @Override public String eglQueryString(EGLDisplay display, int name) { return null; }
    @Override public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return false; }
    @Override public boolean eglReleaseThread() { return false; }
    @Override public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return false; }
    @Override public boolean eglTerminate(EGLDisplay display) { return false; }
    @Override public boolean eglWaitGL() { return false; }
    @Override public boolean eglWaitNative(int engine, Object bindTarget) { return false; }
}

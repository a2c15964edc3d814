package com.lanribex.dodge;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.lanribex.dodge.android.AndroidLauncher;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/** Plays the device's part in the tests: starts AndroidLauncher under Robolectric, hands libGDX its surface,
 * draws frames in real time and sends touches (world coordinates, y up), the back key and accelerometer readings. */
public class Device {

    /**
     * Frames are paced in real time, so clock-based timers move on between them. At 10 ms, 25
     * frames take at least 0.25 s.
     */
    private static final int FRAME_MILLIS = 10;
    /**
     * Every GL call through this proxy does nothing and returns null, except glGetString, which is
     * passed to GLES20. A method with a primitive result would throw on that null.
     */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? GLES20.glGetString((Integer) args[0]) : null);

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    public final Dodge game;
    private final AndroidGraphics graphics;
    public final View view;
    private final SensorManager sensors;
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /** Launches the app as the launcher does and draws frames until the main menu is shown. */
    public Device() {
        // Each media source reports a 1000 ms length, so Robolectric has media info for every
        // player the game creates.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).create();
        activity = controller.get();
        sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before resume, so the listener libGDX registers then can find it.
        shadowOf(sensors).addSensor(accelerometer);
        controller.start().postCreate(null).resume().visible();
        graphics = (AndroidGraphics) activity.getGraphics();
        view = graphics.getView();
        // Robolectric draws on no GL thread, so the surface callbacks are made here. 1280x800 is
        // also the height that touch() flips y against.
        graphics.onSurfaceCreated(GL, null);
        graphics.onSurfaceChanged(GL, 1280, 800);
        game = (Dodge) activity.getApplicationListener();
    }

    public Screen screen() {
        return game.getScreen();
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            graphics.onDrawFrame(GL);
            // This runs whatever the frame posted to the main looper, so its effects show before
            // the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Draws frames until the game shows a screen of that class, then until its fade-in is over. */
    public <T extends Screen> T waitFor(Class<T> screenClass, int seconds) {
        // The timeout covers only the wait for the screen class. The 25 frames after it always
        // run.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!screenClass.isInstance(screen())) {
            if (System.currentTimeMillis() > end) fail("no " + screenClass.getSimpleName() + ", still " + screen());
            frames(1);
        }
        // These frames are for the fade-in, so taps are only sent after it.
        frames(25);
        return screenClass.cast(screen());
    }

    public void touchDown(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void touchUp(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    public void tap(float x, float y) {
        touchDown(x, y);
        // The frames between down and up let the game see the finger down before it lifts.
        frames(3);
        touchUp(x, y);
        frames(3);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // World y runs up and view y runs down from the top of an 800-high surface. For example, y
        // 264 becomes 536.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 800 - y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public void back() {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(2);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(2);
    }

    /** Sends one accelerometer reading (m/s², in the device's axes) to the listeners. */
    public void tilt(float x, float y, float z) {
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{x, y, z}).setTimestamp(System.nanoTime()).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
    }

    /** Reads what a screen or object keeps to itself, to check what it shows. */
    @SuppressWarnings("unchecked")
    public static <T> T read(Object target, String name) {
        try {
            // Only the target's own class is searched. A field declared in a superclass ends in an
            // AssertionError.
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stops the app as the system does when it is put away, without closing the game. */
    public void kill() {
        controller.pause().stop().destroy();
    }
}

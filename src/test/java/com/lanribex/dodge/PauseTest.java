/*
 * Pauses each of the four modes in a different way: by the button at (1230, 760), the back key, or
 * the activity being paused and resumed. Each paused game must freeze and then resume with its
 * spawn clock moved on. A game's state field is 2 while paused and 3 once over, as Play.over reads
 * it.
 */
package com.lanribex.dodge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.utils.Array;
import com.lanribex.dodge.objects.SquareEnemy;
import com.lanribex.dodge.screens.HarderGameScreen;
import com.lanribex.dodge.screens.InsaneGameScreen;
import com.lanribex.dodge.screens.MainMenuScreen;
import com.lanribex.dodge.screens.NormalGameScreen;
import com.lanribex.dodge.screens.TiltGameScreen;

import org.junit.Test;

public class PauseTest extends AppTest {

    private static boolean paused(Screen game) {
        return (int) Device.read(game, "state") == 2;
    }

    /** While paused for a second nothing moves or spawns; Resume goes on with the spawn timer moved on by the pause. */
    private static void pausedThenResumed(Device device, Screen game, String squaresField) {
        assertTrue(paused(game));
        Array<SquareEnemy> squares = Device.read(game, squaresField);
        int count = squares.size;
        float squareX = count > 0 ? squares.first().eRect.x : 0;
        Circle circle = Device.read(Device.read(game, "player"), "pCir");
        float circleX = circle.x;
        // lastEnemyTime is compared below against a span measured with System.nanoTime.
        long lastEnemyTime = Device.read(game, "lastEnemyTime");

        long pausedAt = System.nanoTime();
        // 80 frames of at least 10 ms each make a pause of over 0.8 s, in which the square count,
        // the first square's x and the circle's x must not change at all.
        device.frames(80);
        assertEquals(count, squares.size);
        if (count > 0) assertEquals(squareX, squares.first().eRect.x, 0);
        assertEquals(circleX, circle.x, 0);

        // (760, 350) is Resume on the pause overlay.
        device.tap(760, 350);
        long pausedFor = System.nanoTime() - pausedAt;
        assertFalse(paused(game));
        // Resuming moves lastEnemyTime on by at least the paused time, less 0.1 s (100,000,000 ns)
        // of slack, so the next spawn does not come due at once.
        assertTrue((long) Device.read(game, "lastEnemyTime") - lastEnemyTime >= pausedFor - 100000000L);
    }

    @Test
    public void everyGamePausesByButtonBackOrTheAppAndResumesOrGoesHome() {
        Device device = new Device();

        NormalGameScreen normal = Play.start(device, 515, 418, NormalGameScreen.class);
        device.frames(60);
        device.tap(1230, 760);
        pausedThenResumed(device, normal, "enemys");
        // Back in a running game pauses it, and back while paused leaves for the main menu.
        device.back();
        assertTrue(paused(normal));
        device.back();
        device.waitFor(MainMenuScreen.class, 5);

        HarderGameScreen harder = Play.start(device, 765, 418, HarderGameScreen.class);
        device.back();
        pausedThenResumed(device, harder, "squareEnemys");
        // (1230, 760) pauses, and (520, 350) on the pause overlay goes home.
        device.tap(1230, 760);
        device.tap(520, 350);
        device.waitFor(MainMenuScreen.class, 5);

        InsaneGameScreen insane = Play.start(device, 765, 198, InsaneGameScreen.class);
        // Pausing and resuming the activity leaves the game paused; two frames are drawn before
        // the checks.
        device.controller.pause();
        device.controller.resume();
        device.frames(2);
        pausedThenResumed(device, insane, "squareEnemys");
        device.back();
        device.tap(520, 350);
        device.waitFor(MainMenuScreen.class, 5);

        TiltGameScreen tilt = Play.start(device, 515, 198, TiltGameScreen.class);
        device.tap(1230, 760);
        pausedThenResumed(device, tilt, "squareEnemys");
        // The pause button pauses the tilt game again, and the screen stays on while it is paused;
        // leaving by back clears the flag.
        device.tap(1230, 760);
        assertTrue(device.view.getKeepScreenOn());
        device.back();
        device.waitFor(MainMenuScreen.class, 5);
        assertFalse(device.view.getKeepScreenOn());
    }
}

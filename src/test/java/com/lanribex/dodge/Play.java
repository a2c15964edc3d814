package com.lanribex.dodge;

import static org.junit.Assert.fail;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.utils.Array;
import com.lanribex.dodge.objects.SquareEnemy;
import com.lanribex.dodge.screens.GameModeScreen;
import com.lanribex.dodge.screens.MainMenuScreen;

/** Plays a game as a player would, by touch, from the main menu. */
public class Play {

    public static <T extends Screen> T start(Device device, int modeX, int modeY, Class<T> game) {
        device.waitFor(MainMenuScreen.class, 15);
        device.tap(640, 400);
        device.waitFor(GameModeScreen.class, 5);
        device.tap(modeX, modeY);
        return device.waitFor(game, 5);
    }

    /** Each time a square comes in, moves the finger across its way (squares aim at where the circle was),
     * until done says so; then lets go, so the circle stays where the next enemy is aimed. */
    public static void dodgeUntil(Device device, Screen game, String squaresField, java.util.function.BooleanSupplier done) {
        Array<SquareEnemy> squares = Device.read(game, squaresField);
        Circle circle = ((Circle) Device.read(Device.read(game, "player"), "pCir"));
        // A new square is the last in the array. This one was already there when dodging began.
        SquareEnemy seen = squares.size > 0 ? squares.peek() : null;
        // Twenty seconds at most.
        long end = System.currentTimeMillis() + 20000;
        float fingerX = circle.x, fingerY = circle.y;
        boolean held = false;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("the game went on too long");
            if (over(game)) fail("hit at score " + score(game) + ", circle at " + circle);
            if (squares.size > 0 && squares.peek() != seen) {
                SquareEnemy square = squares.peek();
                // The finger is lifted first so the next press is a new touch.
                if (held) device.touchUp(fingerX, fingerY);
                // A square starting beside the screen crosses sideways, so the finger moves 260
                // toward the middle vertically. Otherwise it moves 320 toward the middle
                // horizontally. For example, y 600 becomes 340.
                if (square.eRect.x < 0 || square.eRect.x >= 1280) {
                    fingerX = circle.x;
                    fingerY = circle.y > 400 ? circle.y - 260 : circle.y + 260;
                } else {
                    fingerX = circle.x > 640 ? circle.x - 320 : circle.x + 320;
                    fingerY = circle.y;
                }
                device.touchDown(fingerX, fingerY);
                held = true;
            }
            seen = squares.size > 0 ? squares.peek() : null;
            device.frames(1);
        }
        // The finger is lifted so the circle stays where it is.
        if (held) device.touchUp(fingerX, fingerY);
    }

    /** Draws frames, the finger off, until an enemy hits the circle. */
    public static void untilOver(Device device, Screen game) {
        // Fifteen seconds at most.
        long end = System.currentTimeMillis() + 15000;
        while (!over(game)) {
            if (System.currentTimeMillis() > end) fail("no enemy hit the circle");
            device.frames(1);
        }
    }

    public static int score(Screen game) {
        return Device.read(game, "score");
    }

    public static boolean over(Screen game) {
        // State 3 is game over.
        return (int) Device.read(game, "state") == 3;
    }
}

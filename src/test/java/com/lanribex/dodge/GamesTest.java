/*
 * Checks how each of the four modes plays by reading the screens' private fields through
 * Device.read. The normal circle follows the finger and its squares aim at the circle. Harder
 * mixes in triangles that are hit-tested as polygons. Insane runs a faster circle and faster
 * squares, and tilt steers by the accelerometer. AppTest's seed keeps the spawns repeatable.
 */
package com.lanribex.dodge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Array;
import com.lanribex.dodge.objects.SquareEnemy;
import com.lanribex.dodge.objects.TriEnemy;
import com.lanribex.dodge.screens.GameOverScreen;
import com.lanribex.dodge.screens.HarderGameScreen;
import com.lanribex.dodge.screens.InsaneGameScreen;
import com.lanribex.dodge.screens.NormalGameScreen;
import com.lanribex.dodge.screens.TiltGameScreen;

import java.lang.reflect.Method;

import org.junit.Test;

public class GamesTest extends AppTest {

    /**
     * Tests keep the returned Circle and read it again after later frames.
     */
    private static Circle circle(Object game) {
        return Device.read(Device.read(game, "player"), "pCir");
    }

    @Test
    public void normalCircleFollowsTheFingerSquaresScoreWhenTheyLeaveAndAHitEndsTheGame() {
        Device device = new Device();
        NormalGameScreen game = Play.start(device, 515, 418, NormalGameScreen.class);
        Circle circle = circle(game);

        // Holding the finger at (1000, 400) for 60 frames brings the circle right of x 800 and to
        // y 400, within 1. Lifting it before dodging starts leaves no touch held.
        device.touchDown(1000, 400);
        device.frames(60);
        device.touchUp(1000, 400);
        assertTrue(circle.x > 800);
        assertEquals(400, circle.y, 1);

        Array<SquareEnemy> squares = Device.read(game, "enemys");
        // One-element arrays let the lambda keep the first square and the angle to the circle at
        // the moment that square first appears.
        SquareEnemy[] first = {null};
        double[] aim = {0};
        Play.dodgeUntil(device, game, "enemys", () -> {
            if (first[0] == null && squares.size > 0) {
                first[0] = squares.first();
                // atan2 takes (dx, dy), so the angle runs from the y axis toward x: a circle
                // straight above the square gives 0°, one straight to its right gives 90°.
                aim[0] = Math.toDegrees(Math.atan2(circle.x - first[0].eRect.x, circle.y - first[0].eRect.y));
            }
            return Play.score(game) == 1;
        });
        SquareEnemy square = first[0];
        // Sine and cosine are compared instead of degrees, so angles 360 apart, such as -90 and
        // 270, still match within 0.01.
        assertEquals(Math.sin(Math.toRadians(aim[0])), Math.sin(Math.toRadians(square.direction)), 0.01);
        assertEquals(Math.cos(Math.toRadians(aim[0])), Math.cos(Math.toRadians(square.direction)), 0.01);
        // The square that scored has left the array.
        assertFalse(squares.contains(square, true));

        Play.untilOver(device, game);
        // The score is 1 when state turns 3 and still 1 on the game-over screen, so the hit adds
        // nothing.
        assertEquals(1, device.game.data.getScore());
        device.frames(2);
        // hitAlpha is above 0 within two frames of the hit, before the game-over screen appears.
        assertTrue((float) Device.read(game, "hitAlpha") > 0);
        device.waitFor(GameOverScreen.class, 10);
        assertEquals(1, device.game.data.getScore());
    }

    @Test
    public void harderSendsATriangleEveryThirdEnemyAndItsPolygonEndsTheGame() {
        Device device = new Device();
        HarderGameScreen game = Play.start(device, 765, 418, HarderGameScreen.class);
        Array<SquareEnemy> squares = Device.read(game, "squareEnemys");
        Array<TriEnemy> triangles = Device.read(game, "triEnemys");
        // Counts each new square at the tail of the array by identity. Dodging stops once any
        // triangle exists, and two squares must have come before it, so the triangle is the third
        // enemy.
        int[] squaresSpawned = {0};
        SquareEnemy[] last = {null};

        Play.dodgeUntil(device, game, "squareEnemys", () -> {
            if (squares.size > 0 && squares.peek() != last[0]) {
                last[0] = squares.peek();
                squaresSpawned[0]++;
            }
            return triangles.size > 0;
        });
        assertEquals(2, squaresSpawned[0]);

        // After the hit no square overlaps the circle, so a triangle's polygon ended the game.
        Play.untilOver(device, game);
        Circle circle = circle(game);
        for (SquareEnemy square : squares) assertFalse(Intersector.overlaps(circle, square.eRect));
        device.waitFor(GameOverScreen.class, 10);
    }

    @Test
    public void polygonCircleCollisionTakesEdgesAndTheInside() throws Exception {
        Device device = new Device();
        HarderGameScreen game = Play.start(device, 765, 418, HarderGameScreen.class);
        // overlaps is private, so it is called by reflection on the running game.
        Method overlaps = HarderGameScreen.class.getDeclaredMethod("overlaps", Polygon.class, Circle.class);
        overlaps.setAccessible(true);
        // A 200 by 200 square polygon with a corner at the origin.
        Polygon square = new Polygon(new float[]{0, 0, 200, 0, 200, 200, 0, 200});

        // A circle at (250, 100) with radius 60 reaches back to x 190 and crosses the edge at 200.
        // A circle of radius 20 at (100, 100) lies wholly inside, touching no edge, and still
        // counts.
        assertTrue((boolean) overlaps.invoke(game, square, new Circle(250, 100, 60)));
        assertTrue((boolean) overlaps.invoke(game, square, new Circle(100, 100, 20)));
        // A circle at (300, 100) with radius 60 spans x 240 to 360 and misses. After
        // setPosition(200, 0) the square spans x 200 to 400 and holds it, so the moved vertices
        // are what count.
        assertFalse((boolean) overlaps.invoke(game, square, new Circle(300, 100, 60)));
        square.setPosition(200, 0);
        assertTrue((boolean) overlaps.invoke(game, square, new Circle(300, 100, 60)));
    }

    @Test
    public void insaneHasAFasterCircleAndFasterQuickerSquares() {
        Device device = new Device();
        InsaneGameScreen game = Play.start(device, 765, 198, InsaneGameScreen.class);
        // The 60 frames, each at least 10 ms, take under a second, and a square has spawned within
        // them.
        long start = System.nanoTime();
        Array<SquareEnemy> squares = Device.read(game, "squareEnemys");
        device.frames(60);
        assertTrue(squares.size > 0);
        assertTrue(System.nanoTime() - start < 1000000000L);
        // Insane squares move at 480 and the player's speedMultiplier is 1.4.
        assertEquals(480, squares.first().speed);
        assertEquals(1.4f, (float) Device.read(Device.read(game, "player"), "speedMultiplier"), 0);

        Play.untilOver(device, game);
        device.waitFor(GameOverScreen.class, 10);
        assertEquals("insane", device.game.data.getGameMode());
    }

    @Test
    public void tiltMovesTheCirclePastTheDeadZoneAndKeepsTheScreenOnWhilePlaying() {
        Device device = new Device();
        TiltGameScreen game = Play.start(device, 515, 198, TiltGameScreen.class);
        // The view keeps the screen on while the tilt game runs, and the flag is cleared by the
        // game-over screen.
        assertTrue(device.view.getKeepScreenOn());
        Circle circle = circle(game);
        float x = circle.x, y = circle.y;

        // A reading of x 0.3, y 0.4 leaves the circle exactly in place, as readings this small
        // fall inside the dead zone.
        device.tilt(0.3f, 0.4f, 9.8f);
        device.frames(10);
        assertEquals(x, circle.x, 0);
        assertEquals(y, circle.y, 0);

        // A device y of 2 moves the circle along screen x by more than 20 in 30 frames, with
        // screen y unchanged within 1.
        device.tilt(0, 2, 9.8f);
        device.frames(30);
        assertTrue(circle.x > x + 20);
        assertEquals(y, circle.y, 1);

        // A level reading stops the circle, so an enemy can reach it.
        device.tilt(0, 0, 9.8f);
        Play.untilOver(device, game);
        device.waitFor(GameOverScreen.class, 10);
        assertFalse(device.view.getKeepScreenOn());
    }
}

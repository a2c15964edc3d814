/*
 * Sets up each kind of saved Data through the UI, kills the app and checks that a fresh Device
 * loads the same values. It seeds 600 total points, changes two options, buys one shop colour and
 * finishes a Normal game with a score of at least 1. The pre-kill Data is kept to compare against.
 */
package com.lanribex.dodge;

import static org.junit.Assert.assertEquals;

import com.lanribex.dodge.other.Data;
import com.lanribex.dodge.screens.GameOverScreen;
import com.lanribex.dodge.screens.MainMenuScreen;
import com.lanribex.dodge.screens.NormalGameScreen;
import com.lanribex.dodge.screens.OptionScreen;
import com.lanribex.dodge.screens.ShopScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SavedDataTest extends AppTest {

    @Test
    public void everythingSavedSurvivesARestartOfTheApp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("Data", 0).edit().putInt("totalPoints", 600).commit();
        Device device = new Device();
        device.waitFor(MainMenuScreen.class, 15);

        device.tap(474, 264);
        device.waitFor(OptionScreen.class, 5);
        device.tap(740, 452);
        device.tap(740, 380);
        device.tap(740, 380);
        device.back();
        device.waitFor(MainMenuScreen.class, 5);

        device.tap(640, 192);
        device.waitFor(ShopScreen.class, 5);
        // This uses the same grid as ShopTest's tapColour with column 3 and row 1, which is colour
        // 15. That matches the '1' at index 15 of the expected locked string.
        device.tap(250 + 66 * 3 + 27, 290 - 74 + 27);
        device.tap(747, 250);
        device.back();

        NormalGameScreen game = Play.start(device, 515, 418, NormalGameScreen.class);
        Play.dodgeUntil(device, game, "enemys", () -> Play.score(game) == 1);
        Play.untilOver(device, game);
        device.waitFor(GameOverScreen.class, 10);
        Data before = device.game.data;
        device.kill();

        Data after = new Device().game.data;
        assertEquals(before.getHighscore(), after.getHighscore());
        // The finished game's high score is added to the seeded 600, so the total depends on both.
        assertEquals(600 + before.getHighscore(), after.getTotalPoints());
        assertEquals(500, after.getPointsSpent());
        assertEquals(before.getColour(), after.getColour());
        assertEquals("Blue", after.getGradient());
        assertEquals("010000000000000100000000", after.getLocked());
        assertEquals("OFF", after.getSfx());
        assertEquals("20%", after.getMusic());
        assertEquals(before.getOfflineNorm(), after.getOfflineNorm());
        assertEquals(before.getHighscore(), after.getOfflinePoints());
    }
}

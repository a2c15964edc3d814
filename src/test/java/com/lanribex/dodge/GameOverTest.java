/*
 * Plays games through to the game-over screen from seeded saved data and checks what is recorded
 * at the end. Signed out, that is offline bests and points. Signed in, it is leaderboard scores
 * and achievement steps. The "Rate" games count and the routes of the game-over buttons are
 * checked too. Each test writes its "Data" preferences after AppTest has cleared them and before
 * the Device starts the app.
 */
package com.lanribex.dodge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.google.android.gms.games.Games;
import com.lanribex.dodge.other.Data;
import com.lanribex.dodge.screens.GameOverScreen;
import com.lanribex.dodge.screens.InsaneGameScreen;
import com.lanribex.dodge.screens.MainMenuScreen;
import com.lanribex.dodge.screens.NormalGameScreen;
import com.lanribex.dodge.screens.ShopScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GameOverTest extends AppTest {

    /**
     * Changes are committed before the Device is built, so they are in place when the app starts.
     */
    private static SharedPreferences.Editor saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Data", 0).edit();
    }

    /**
     * Games counted under "games" in the "Rate" preferences; 0 while the key is absent, as after
     * AppTest clears it.
     */
    private static int games() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Rate", 0).getInt("games", 0);
    }

    /** Plays a normal game by touch: dodges until it has scored (squares still out may score more), then lets the next square hit. */
    private static GameOverScreen playNormalToAScore(Device device) {
        // The tile at (515, 418) opens NormalGameScreen, as GameModeTest also checks.
        NormalGameScreen game = Play.start(device, 515, 418, NormalGameScreen.class);
        // Dodging stops as soon as the score is 1. Squares already out may still score before the
        // hit, so the tests take the final score from Data instead of expecting 1.
        Play.dodgeUntil(device, game, "enemys", () -> Play.score(game) == 1);
        Play.untilOver(device, game);
        return device.waitFor(GameOverScreen.class, 10);
    }

    private static GameOverScreen playInsaneToAHit(Device device) {
        // The finger never touches, so the insane game ends on the first enemy to reach the
        // circle.
        InsaneGameScreen game = Play.start(device, 765, 198, InsaneGameScreen.class);
        Play.untilOver(device, game);
        return device.waitFor(GameOverScreen.class, 10);
    }

    @Test
    public void signedOutScoreGoesToFreshOfflineRecordsAndANewBestGetsTheCrown() {
        // Online mode with old offline records (normal 5, points 10) and 40 total points. The game
        // over is expected to switch to offline mode and overwrite both offline records with this
        // game's score, while total points add up: a score of 2 gives 42.
        saved().putBoolean("offlineMode", false).putInt("offlineNorm", 5).putInt("offlinePoints", 10).putInt("totalPoints", 40).commit();
        Device device = new Device();
        GameOverScreen over = playNormalToAScore(device);
        Data data = device.game.data;
        int score = data.getScore();
        assertTrue(score >= 1);

        assertTrue(data.getOfflineMode());
        assertEquals(score, data.getOfflineNorm());
        assertEquals(score, data.getOfflinePoints());
        assertEquals(40 + score, data.getTotalPoints());
        // AppTest cleared the highscore, so any score of 1 or more is a new best and newHighscore
        // is set.
        assertEquals(score, data.getHighscore());
        assertEquals(score, device.activity.getPreferences("Data").getInteger("highscore"));
        assertEquals(1, games());
        assertTrue(Device.read(over, "newHighscore"));
        assertEquals("normal", Device.read(over, "gameMode"));
        // Signed out, nothing reaches the leaderboards.
        assertTrue(Games.Leaderboards.scores.isEmpty());
    }

    @Test
    public void signedOutLowerScoreKeepsTheOfflineBestAndNoCrown() {
        // Offline bests of 5 (insane) and 10 points are stored; offlineMode is left unset here.
        saved().putInt("offlineInsane", 5).putInt("offlinePoints", 10).commit();
        Device device = new Device();
        GameOverScreen over = playInsaneToAHit(device);
        Data data = device.game.data;

        // A score of 0 is below the stored 5, so both offline records stay and newHighscore is not
        // set, yet the game still counts in games().
        assertEquals(0, data.getScore());
        assertEquals(5, data.getOfflineInsane());
        assertEquals(10, data.getOfflinePoints());
        assertFalse(Device.read(over, "newHighscore"));
        assertEquals(1, games());
    }

    @Test
    public void signedInUploadsTheOfflineRecordsOnceThenEachScore() {
        // Offline records from earlier play: 20 in harder mode and 300 points.
        saved().putInt("offlineHard", 20).putInt("offlinePoints", 300).commit();
        Device device = new Device();
        device.waitFor(MainMenuScreen.class, 15);
        // On the main menu, (806, 264) signs in when signed out, as MenuTest also checks; no game
        // has been played yet.
        device.tap(806, 264);
        assertTrue(device.activity.isSignedIn());
        playNormalToAScore(device);
        int score = device.game.data.getScore();

        // After the upload offline mode is off. The harder board gets the stored 20, tilt gets 0
        // since nothing was seeded for it, and the total board gets the stored points plus this
        // score, e.g. 300 + 2 = 302.
        assertFalse(device.game.data.getOfflineMode());
        assertEquals(score, (long) Games.Leaderboards.scores.get("leaderboard_normal_mode"));
        assertEquals(20L, (long) Games.Leaderboards.scores.get("leaderboard_harder_mode"));
        assertEquals(0L, (long) Games.Leaderboards.scores.get("leaderboard_tilt_attack_mode"));
        assertEquals(300 + score, (long) Games.Leaderboards.scores.get("leaderboard_total_points"));
        // 20 harder points unlock the 20 achievement but not the 40 one; the 100-points
        // achievement is stepped to the same total as the board.
        assertTrue(Games.Achievements.unlocked.contains("achievement_20_harder_mode"));
        assertFalse(Games.Achievements.unlocked.contains("achievement_40_harder_mode"));
        assertEquals(300 + score, (int) Games.Achievements.steps.get("achievement_100_points"));
        assertEquals(1, (int) Games.Achievements.steps.get("achievement_5_games"));
        // Data's totalPoints holds only this game's score, since the seeded 300 were offline
        // points, not totalPoints.
        assertEquals(score, device.game.data.getTotalPoints());
        assertEquals(1, games());

        // On the game-over screen, (640, 173) starts the same mode again.
        device.tap(640, 173);
        NormalGameScreen again = device.waitFor(NormalGameScreen.class, 5);
        Play.untilOver(device, again);
        device.waitFor(GameOverScreen.class, 10);
        int second = device.game.data.getScore();
        // The second game adds only its own score, so the offline 300 are counted once, e.g. 302 +
        // 0 = 302, and the games step reaches 2.
        assertEquals(300 + score + second, (long) Games.Leaderboards.scores.get("leaderboard_total_points"));
        assertEquals(300 + score + second, (int) Games.Achievements.steps.get("achievement_100_points"));
        assertEquals(2, (int) Games.Achievements.steps.get("achievement_5_games"));
        assertEquals(2, games());
    }

    @Test
    public void gameOverButtonsLeadOnAndTheLeaderboardButtonSignsIn() {
        Device device = new Device();
        playInsaneToAHit(device);
        // (889, 319) signs in when signed out and, once signed in, starts the leaderboards
        // activity for a result.
        device.tap(889, 319);
        assertTrue(device.activity.isSignedIn());
        device.tap(889, 319);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS",
                shadowOf(device.activity).getNextStartedActivityForResult().intent.getAction());
        // (440, 162) opens the shop. After back leaves it, Play.start waits for the main menu.
        device.tap(440, 162);
        device.waitFor(ShopScreen.class, 5);
        device.back();

        playInsaneToAHit(device);
        // (840, 162) goes to the main menu, and so does the back key on the game-over screen.
        device.tap(840, 162);
        device.waitFor(MainMenuScreen.class, 5);
        playInsaneToAHit(device);
        device.back();
        device.waitFor(MainMenuScreen.class, 5);
    }
}

package com.lanribex.dodge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.Games;
import com.lanribex.dodge.android.AndroidLauncher;
import com.lanribex.dodge.screens.MainMenuScreen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class PlayGamesTest extends AppTest {

    private static AndroidLauncher signedIn() {
        Device device = new Device();
        device.waitFor(MainMenuScreen.class, 15);
        device.tap(806, 264);
        // Stops here if the tap at (806, 264) did not lead to sign-in, so later assertions never
        // run against a signed-out launcher.
        assertTrue(device.activity.isSignedIn());
        return device.activity;
    }

    @Test
    public void scoresGoToTheirModesLeaderboardsAndTotalPointsAddUp() {
        AndroidLauncher launcher = signedIn();
        launcher.submitScore(12, "normal");
        launcher.submitScore(13, "harder");
        launcher.submitScore(14, "tilt");
        launcher.submitScore(15, "insane");
        launcher.increaseTotalPoints(40);
        launcher.increaseTotalPoints(2);

        Map<String, Long> expected = new HashMap<>();
        expected.put("leaderboard_normal_mode", 12L);
        expected.put("leaderboard_harder_mode", 13L);
        expected.put("leaderboard_tilt_attack_mode", 14L);
        expected.put("leaderboard_insane_mode", 15L);
        // 42 is the 40 and the 2 from the two increaseTotalPoints calls added together.
        expected.put("leaderboard_total_points", 42L);
        assertEquals(expected, Games.Leaderboards.scores);
    }

    @Test
    public void achievementsUnlockAtEachModesThresholdsAndCountPointsAndGames() {
        AndroidLauncher launcher = signedIn();
        launcher.checkAchievementsHighscore(149, "normal");
        launcher.checkAchievementsHighscore(40, "harder");
        launcher.checkAchievementsHighscore(19, "tilt");
        launcher.checkAchievementsHighscore(50, "insane");
        Set<String> expected = new HashSet<>();
        // In the expected ids, a normal high score of 149 reaches the 125 step and no higher one.
        // Harder's 40 reaches its 40 step, insane's 50 adds master_of_insane_mode, and tilt's 19
        // unlocks nothing.
        for (String id : new String[]{"50_normal_mode", "75_normal_mode", "100_normal_mode", "125_normal_mode",
                "20_harder_mode", "40_harder_mode", "10_insane_mode", "20_insane_mode", "30_insane_mode",
                "40_insane_mode", "master_of_insane_mode"}) {
            expected.add("achievement_" + id);
        }
        assertEquals(expected, Games.Achievements.unlocked);

        launcher.checkAchievementsTotalPoints(0);
        launcher.checkAchievementsTotalPoints(30);
        launcher.checkAchievementsGamesPlayed();
        // Achievements.increment sums steps per id, so the 0 and 30 from the two total-point
        // checks give 30.
        assertEquals(30, (int) Games.Achievements.steps.get("achievement_king_of_dodge"));
        assertEquals(1, (int) Games.Achievements.steps.get("achievement_200_games"));
        assertEquals(10, Games.Achievements.steps.size());
    }
}

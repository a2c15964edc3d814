package com.lanribex.dodge;

import com.badlogic.gdx.math.MathUtils;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test starts as a fresh install: no saved data, nothing on Play Games, and repeatable spawns. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshInstall() {
        // Both preferences files are cleared with commit, which writes at once, so the wipe is
        // done before the launcher reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("Data", 0).edit().clear().commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("Rate", 0).edit().clear().commit();
        Games.Leaderboards.scores.clear();
        Games.Achievements.unlocked.clear();
        Games.Achievements.steps.clear();
        // A fixed seed gives the same enemy spawns in every run, so dodging and score checks
        // repeat.
        MathUtils.random.setSeed(7);
    }
}

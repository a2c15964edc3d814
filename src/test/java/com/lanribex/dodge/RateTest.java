/*
 * Checks the rate-the-game prompt, whose state lives in the "Rate" SharedPreferences as a games
 * counter and a showRateGame flag. Counts are written with commit() before a Device starts, so the
 * app reads the seeded value at launch. promptAfter then returns the newest AlertDialog shown, or
 * null if none was shown. The tests show that a count of 30 or 31 brings the prompt up at the
 * menu, and that each of the three buttons leaves the counter and flag in a different state.
 */
package com.lanribex.dodge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.lanribex.dodge.screens.GameOverScreen;
import com.lanribex.dodge.screens.InsaneGameScreen;
import com.lanribex.dodge.screens.MainMenuScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class RateTest extends AppTest {

    private static SharedPreferences rate() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Rate", 0);
    }

    private static AlertDialog promptAfter(int games) {
        rate().edit().putInt("games", games).commit();
        Device device = new Device();
        device.waitFor(MainMenuScreen.class, 15);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs what the click queued, so preference writes and the started
        // activity are in place before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thirtiethFinishedGameBringsThePromptToTheMenu() {
        rate().edit().putInt("games", 29).commit();
        Device device = new Device();
        device.waitFor(MainMenuScreen.class, 15);
        // With 29 games the first menu shows no prompt; the one game finished below has to raise
        // the count far enough.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        InsaneGameScreen game = Play.start(device, 765, 198, InsaneGameScreen.class);
        Play.untilOver(device, game);
        device.waitFor(GameOverScreen.class, 10);
        device.tap(840, 162);
        device.waitFor(MainMenuScreen.class, 5);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Are you enjoying Dodge?", ((android.widget.TextView) shadowOf(prompt).getCustomTitleView()).getText().toString());
    }

    @Test
    public void neverNotNowAndSureEachAnswerThePrompt() {
        answer(promptAfter(30), AlertDialog.BUTTON_NEGATIVE);
        // The read uses a default of true, so this passes only if false was actually written.
        assertFalse(rate().getBoolean("showRateGame", true));
        assertEquals(0, rate().getInt("games", -1));

        // The flag is set back to true so the next promptAfter can show the prompt again after the
        // negative answer cleared it.
        rate().edit().putBoolean("showRateGame", true).commit();
        answer(promptAfter(31), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(rate().getBoolean("showRateGame", true));
        assertEquals(0, rate().getInt("games", -1));

        AlertDialog prompt = promptAfter(30);
        answer(prompt, AlertDialog.BUTTON_POSITIVE);
        assertFalse(rate().getBoolean("showRateGame", true));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lanribex.dodge.android", store.getDataString());
    }
}

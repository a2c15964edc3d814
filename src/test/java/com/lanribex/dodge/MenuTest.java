/*
 * Drives the main menu by taps and the back key. Its three buttons open their screens and back
 * returns from each. The tap at (1191, 757) and the back key both finish the activity. The tap at
 * (806, 264) signs in first and shows the leaderboards only on the next tap.
 */
package com.lanribex.dodge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanribex.dodge.screens.GameModeScreen;
import com.lanribex.dodge.screens.MainMenuScreen;
import com.lanribex.dodge.screens.OptionScreen;
import com.lanribex.dodge.screens.ShopScreen;

import org.junit.Test;

public class MenuTest extends AppTest {

    @Test
    public void playOptionsAndShopOpenTheirScreensAndExitClosesTheApp() {
        Device device = new Device();
        device.waitFor(MainMenuScreen.class, 15);
        device.tap(640, 400);
        device.waitFor(GameModeScreen.class, 5);
        device.back();
        device.waitFor(MainMenuScreen.class, 5);
        device.tap(474, 264);
        device.waitFor(OptionScreen.class, 5);
        device.back();
        device.waitFor(MainMenuScreen.class, 5);
        device.tap(640, 192);
        device.waitFor(ShopScreen.class, 5);
        device.back();
        device.waitFor(MainMenuScreen.class, 5);

        // The activity is not finishing before the tap at (1191, 757), so the later true comes
        // from that tap; 25 frames are drawn before checking.
        assertFalse(device.activity.isFinishing());
        device.tap(1191, 757);
        device.frames(25);
        assertTrue(device.activity.isFinishing());
    }

    @Test
    public void backKeyClosesTheApp() {
        Device device = new Device();
        device.waitFor(MainMenuScreen.class, 15);
        device.back();
        device.frames(25);
        assertTrue(device.activity.isFinishing());
    }

    @Test
    public void leaderboardButtonSignsInThenShowsTheLeaderboards() {
        Device device = new Device();
        device.waitFor(MainMenuScreen.class, 15);
        device.tap(806, 264);
        assertTrue(device.activity.isSignedIn());
        // The first tap only signs in: no activity is started.
        assertEquals(null, shadowOf(device.activity).getNextStartedActivity());

        device.tap(806, 264);
        Intent shown = shadowOf(device.activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shown.getAction());
        // The leaderboards are started for a result while the game stays on the main menu.
        assertTrue(device.screen() instanceof MainMenuScreen);
    }
}

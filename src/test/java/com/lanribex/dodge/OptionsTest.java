/*
 * Drives the options screen, reached by the tap at (474, 264) on the main menu. The sound-effect
 * and music buttons step their volume round a cycle, the Play Games button signs in and out and
 * swaps its texture, and the home and credits buttons lead on.
 */
package com.lanribex.dodge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.lanribex.dodge.objects.Button;
import com.lanribex.dodge.screens.CreditScreen;
import com.lanribex.dodge.screens.MainMenuScreen;
import com.lanribex.dodge.screens.OptionScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OptionsTest extends AppTest {

    private static OptionScreen openOptions(Device device) {
        device.waitFor(MainMenuScreen.class, 15);
        device.tap(474, 264);
        return device.waitFor(OptionScreen.class, 5);
    }

    @Test
    public void volumesStepByTwentyPercentAndWrapToOff() {
        Device device = new Device();
        openOptions(device);

        // From a fresh install the first tap already gives OFF, so the starting value sits just
        // before OFF in the cycle. Each later tap adds 20% up to 100%, and one more wraps back to
        // OFF.
        String[] steps = {"OFF", "20%", "40%", "60%", "80%", "100%", "OFF"};
        for (String step : steps) {
            device.tap(740, 452);
            assertEquals(step, device.game.data.getSfx());
        }
        for (String step : steps) {
            device.tap(740, 380);
            assertEquals(step, device.game.data.getMusic());
            // After each music step, the playing loop's volume follows musicVolume at once.
            assertEquals(device.game.data.musicVolume, device.game.audio.music_loop.getVolume(), 0.001f);
        }
        // The sound-effect volume is saved as a float, 0 after the cycle ends on OFF.
        assertEquals(0f, device.activity.getPreferences("Data").getFloat("sfxVolume"), 0f);
        assertEquals("OFF", device.game.data.getSfx());
    }

    @Test
    public void playGamesButtonSignsInAndOutAndShowsWhich() {
        Device device = new Device();
        OptionScreen options = openOptions(device);
        // disconnect is the Play Games button, and its texture is compared with the screen's
        // connectedImage and disconnectedImage.
        Button playGames = Device.read(options, "disconnect");
        Texture connected = Device.read(options, "connectedImage");

        assertFalse(device.activity.isSignedIn());
        device.tap(720, 162);
        assertTrue(device.activity.isSignedIn());
        assertEquals(connected, playGames.getTexture());

        device.tap(720, 162);
        assertFalse(device.activity.isSignedIn());
        // Signing out shows this toast and puts back the disconnected texture.
        assertEquals("Signed out of Google Play Games", ShadowToast.getTextOfLatestToast());
        assertEquals(Device.read(options, "disconnectedImage"), playGames.getTexture());
    }

    @Test
    public void homeReturnsToTheMenuAndCreditsOpensTheCredits() {
        Device device = new Device();
        openOptions(device);
        // (560, 162) goes home, and openOptions then waits for the main menu before reopening the
        // options.
        device.tap(560, 162);
        openOptions(device);
        device.tap(640, 288);
        device.waitFor(CreditScreen.class, 5);
    }
}

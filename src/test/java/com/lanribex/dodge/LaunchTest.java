/*
 * Launches the app and checks that loading ends on the main menu with no assets still queued, the
 * yellow player texture loaded and the music loop playing at Data's musicVolume.
 */
package com.lanribex.dodge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.lanribex.dodge.screens.MainMenuScreen;

import org.junit.Test;

public class LaunchTest extends AppTest {

    @Test
    public void launchLoadsEverythingAndReachesTheMainMenuWithMusic() {
        Device device = new Device();
        device.waitFor(MainMenuScreen.class, 15);

        Dodge game = device.game;
        // Prints a one-line summary to the test output; only the asserts below decide the result.
        System.out.println("Dodge started: " + device.screen().getClass().getSimpleName() + ", " + game.manager.getLoadedAssets()
                + " assets loaded, music " + (game.audio.music_loop.isPlaying() ? "playing" : "stopped"));
        assertEquals(0, game.manager.getQueuedAssets());
        assertTrue(game.manager.isLoaded("images/player/playerYellow.png", Texture.class));
        assertTrue(game.audio.music_loop.isPlaying());
        assertEquals(game.data.musicVolume, game.audio.music_loop.getVolume(), 0.001f);
    }
}

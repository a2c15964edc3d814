/*
 * Taps each of the four mode tiles on GameModeScreen in turn and checks that the matching game
 * screen opens and that the mode name is kept both in Data and in the saved "Data" preferences.
 */
package com.lanribex.dodge;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Screen;
import com.lanribex.dodge.screens.GameModeScreen;
import com.lanribex.dodge.screens.HarderGameScreen;
import com.lanribex.dodge.screens.InsaneGameScreen;
import com.lanribex.dodge.screens.MainMenuScreen;
import com.lanribex.dodge.screens.NormalGameScreen;
import com.lanribex.dodge.screens.TiltGameScreen;

import org.junit.Test;

public class GameModeTest extends AppTest {

    @Test
    public void eachModeButtonOpensItsGameAndSavesTheMode() {
        Device device = new Device();
        device.waitFor(MainMenuScreen.class, 15);
        pick(device, 515, 418, NormalGameScreen.class, "normal");
        pick(device, 765, 418, HarderGameScreen.class, "harder");
        pick(device, 515, 198, TiltGameScreen.class, "tilt");
        pick(device, 765, 198, InsaneGameScreen.class, "insane");
    }

    /**
     * Reaches GameModeScreen by the tap at (640, 400) on the main menu and picks the tile at (x,
     * y). The first back pauses the game and the second leaves it for the main menu, so the next
     * pick starts from the menu again.
     */
    private void pick(Device device, int x, int y, Class<? extends Screen> game, String mode) {
        device.tap(640, 400);
        device.waitFor(GameModeScreen.class, 5);
        device.tap(x, y);
        device.waitFor(game, 5);
        assertEquals(mode, device.game.data.getGameMode());
        assertEquals(mode, device.activity.getPreferences("Data").getString("gameMode"));
        device.back();
        device.back();
        device.waitFor(MainMenuScreen.class, 5);
    }
}

/*
 * Exercises the colour shop: openShop seeds total points in the "Data" preferences before startup
 * and taps from the main menu into ShopScreen. Tapping an owned colour selects it outright. A
 * locked colour instead sets colourClicked and shows a purchase text, and (747, 250) confirms it
 * only if the points suffice. The locked string holds one character per colour, with '1' meaning
 * owned.
 */
package com.lanribex.dodge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.lanribex.dodge.other.Data;
import com.lanribex.dodge.screens.MainMenuScreen;
import com.lanribex.dodge.screens.ShopScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShopTest extends AppTest {

    private static Device openShop(int totalPoints) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Data", 0).edit().putInt("totalPoints", totalPoints).commit();
        Device device = new Device();
        device.waitFor(MainMenuScreen.class, 15);
        device.tap(640, 192);
        device.waitFor(ShopScreen.class, 5);
        return device;
    }

    //Colour number i of the 24: twelve a row from (250, 290), 66 apart, rows 74 apart
    private static void tapColour(Device device, int i) {
        // The +27 moves each tap inside its cell; colour 13 gives (250 + 66 + 27, 290 - 74 + 27) =
        // (343, 243).
        device.tap(250 + 66 * (i % 12) + 27, 290 - 74 * (i / 12) + 27);
    }

    @Test
    public void unlockedColourIsChosenAndLockedOnesAreBoughtForGood() {
        Device device = openShop(700);
        Data data = device.game.data;
        ShopScreen shop = (ShopScreen) device.screen();
        assertEquals(700, (int) Device.read(shop, "points"));

        tapColour(device, 1);
        assertEquals(new Color(154 / 255f, 205 / 255f, 50 / 255f, 1), data.getColour());
        // Colour 1 is already owned at the start, so no purchase prompt is left open.
        assertFalse(Device.read(shop, "colourClicked"));

        tapColour(device, 0);
        assertEquals("Get costume for 200 points?", Device.read(shop, "purchaseText"));
        device.tap(747, 250);
        assertEquals(200, data.getPointsSpent());
        assertEquals("110000000000000000000000", data.getLocked());
        assertEquals(new Color(178 / 255f, 241 / 255f, 119 / 255f, 1), data.getColour());

        tapColour(device, 13);
        assertEquals("Get costume for 500 points?", Device.read(shop, "purchaseText"));
        device.tap(747, 250);
        assertEquals(700, data.getPointsSpent());
        assertEquals("110000000000010000000000", data.getLocked());
        assertEquals("Green", data.getGradient());
        // The 700 seeded, minus the 200 and 500 spent, leaves the shop showing 0.
        assertEquals(0, (int) Device.read(shop, "points"));

        device.tap(640, 90);
        device.waitFor(MainMenuScreen.class, 5);
        // Reading through the launcher's preferences shows the purchases were written out and not
        // only held in Data.
        assertEquals("110000000000010000000000", device.activity.getPreferences("Data").getString("locked"));
    }

    @Test
    public void lockedColourThatCannotBeAffordedOffersOnlyCancel() {
        Device device = openShop(150);
        Data data = device.game.data;
        ShopScreen shop = (ShopScreen) device.screen();

        tapColour(device, 0);
        assertEquals("You do not have 200 points", Device.read(shop, "purchaseText"));
        device.tap(747, 250);
        // With 150 of the 200 needed, the confirm tap spends nothing and leaves the prompt up, so
        // only the cancel at (640, 250) closes it.
        assertEquals(0, data.getPointsSpent());
        assertTrue(Device.read(shop, "colourClicked"));

        device.tap(640, 250);
        assertFalse(Device.read(shop, "colourClicked"));
        assertEquals("010000000000000000000000", data.getLocked());
    }
}

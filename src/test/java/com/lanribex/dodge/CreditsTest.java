/*
 * Checks that the credits screen, reached from the main menu by way of the options screen, returns
 * to the main menu both by the tap at (640, 182) and by the back key.
 */
package com.lanribex.dodge;

import com.lanribex.dodge.screens.CreditScreen;
import com.lanribex.dodge.screens.MainMenuScreen;
import com.lanribex.dodge.screens.OptionScreen;

import org.junit.Test;

public class CreditsTest extends AppTest {

    private static void openCredits(Device device) {
        device.waitFor(MainMenuScreen.class, 15);
        device.tap(474, 264);
        device.waitFor(OptionScreen.class, 5);
        device.tap(640, 288);
        device.waitFor(CreditScreen.class, 5);
    }

    @Test
    public void homeAndBackReturnToTheMenu() {
        Device device = new Device();
        openCredits(device);
        // openCredits starts by waiting for the main menu, so the second call also checks that
        // this tap went home.
        device.tap(640, 182);
        openCredits(device);
        device.back();
        device.waitFor(MainMenuScreen.class, 5);
    }
}

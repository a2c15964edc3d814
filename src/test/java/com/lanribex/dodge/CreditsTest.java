package com.lanribex.dodge;

import com.lanribex.dodge.screens.CreditScreen;
import com.lanribex.dodge.screens.MainMenuScreen;

import org.junit.Test;

public class CreditsTest extends AppTest {

    @Test
    public void homeAndBackReturnToTheMenu() {
        Device device = new Device();
        device.waitFor(MainMenuScreen.class, 15);
        device.tap(474, 264);
        device.frames(45);
        device.tap(640, 288);
        device.waitFor(CreditScreen.class, 5);
        device.tap(640, 182);
        device.waitFor(MainMenuScreen.class, 5);

        device.tap(474, 264);
        device.frames(45);
        device.tap(640, 288);
        device.waitFor(CreditScreen.class, 5);
        device.back();
        device.waitFor(MainMenuScreen.class, 5);
    }
}

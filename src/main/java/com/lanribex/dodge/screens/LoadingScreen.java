/*
 * Shows a splash image that fades in while every sound and texture the later screens fetch from
 * the shared asset manager is queued, then fades the splash out once at least two seconds have
 * passed and loading is complete, hands the loaded sounds and music to the game's audio object and
 * switches to the main menu. show must run before render, since it loads the splash, queues the
 * rest and records the start time that render measures against. render advances loading one step
 * per frame through the manager's update call, and alpha serves both as the splash's draw opacity
 * and as the fade state.
 */
package com.lanribex.dodge.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.lanribex.dodge.Dodge;

public class LoadingScreen implements Screen {

    final Dodge game;

    OrthographicCamera camera;
    private long startTime;
    private Texture splash;
    Viewport viewport;
    float alpha;

    public LoadingScreen(final Dodge g){
        game = g;
    }

    @Override
    public void show() {
        //set up camera and sprite batch
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 1280, 800);
        viewport = new FitViewport(1280, 800, camera);
        game.batch.setProjectionMatrix(camera.combined);

        // Linear min and mag filters smooth each image when the fit viewport scales the 1280 by
        // 800 world to another window size; this one parameter object is passed to every texture
        // load below.
        TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;

        game.manager.load("images/splash.png", Texture.class, param);
        // finishLoading blocks until the splash is ready so that get on the next line can return
        // it; every other asset below is only queued and gets loaded step by step from render.
        game.manager.finishLoading();

        splash = game.manager.get("images/splash.png", Texture.class);
        // Starting at zero makes the splash fade in from fully transparent.
        alpha = 0;

        /* Sounds */
        game.manager.load("sounds/click.wav", Sound.class);
        game.manager.load("sounds/string_loop.wav", Music.class);
        game.manager.load("sounds/out.wav", Sound.class);
        game.manager.load("sounds/point.wav", Sound.class);

        /* Backgrounds */
        game.manager.load("images/menuScreen.png", Texture.class, param);
        game.manager.load("images/optionsScreen.png", Texture.class, param);
        game.manager.load("images/gameoverScreen.png", Texture.class, param);
        game.manager.load("images/creditsScreen.png", Texture.class, param);
        game.manager.load("images/gamemodeScreen.png", Texture.class, param);
        game.manager.load("images/shopScreen.png", Texture.class, param);

        /* Buttons */
        game.manager.load("images/homeButton.png", Texture.class, param);
        game.manager.load("images/homeButtonBlack.png", Texture.class, param);
        game.manager.load("images/creditsButton.png", Texture.class, param);
        game.manager.load("images/leaderButton.png", Texture.class, param);
        game.manager.load("images/optionsButton.png", Texture.class, param);
        game.manager.load("images/disconnectedButton.png", Texture.class, param);
        game.manager.load("images/connectedButton.png", Texture.class, param);
        game.manager.load("images/shopButton.png", Texture.class, param);
        game.manager.load("images/resumeButton.png", Texture.class, param);
        game.manager.load("images/playButton.png", Texture.class, param);
        game.manager.load("images/harderGameButton.png", Texture.class, param);
        game.manager.load("images/normalGameButton.png", Texture.class, param);
        game.manager.load("images/insaneGameButton.png", Texture.class, param);
        game.manager.load("images/tiltGameButton.png", Texture.class, param);

        /* Gameplay packs */
        game.manager.load("images/redBorder.png", Texture.class, param);
        game.manager.load("images/crown.png", Texture.class, param);
        game.manager.load("images/pause.png", Texture.class, param);
        game.manager.load("images/enemySquare.png", Texture.class, param);
        game.manager.load("images/enemyTriangle.png", Texture.class, param);
        game.manager.load("images/point.png", Texture.class, param);
        game.manager.load("images/pauseButton.png", Texture.class, param);
        game.manager.load("images/exitButton.png", Texture.class, param);
        game.manager.load("images/smallLeaderButton.png", Texture.class, param);

        /* Shop Icons */
        game.manager.load("images/skinWhite.png", Texture.class, param);
        game.manager.load("images/skinGreen.png", Texture.class, param);
        game.manager.load("images/skinBlue.png", Texture.class, param);
        game.manager.load("images/skinPurple.png", Texture.class, param);
        game.manager.load("images/skinRed.png", Texture.class, param);
        game.manager.load("images/skinOrange.png", Texture.class, param);
        game.manager.load("images/skinYellow.png", Texture.class, param);
        game.manager.load("images/locked.png", Texture.class, param);

        /* Purchase Icons */
        game.manager.load("images/purchaseBox.png", Texture.class, param);
        game.manager.load("images/buyButton.png", Texture.class, param);
        game.manager.load("images/cancelButton.png", Texture.class, param);

        /* Player Images */
        game.manager.load("images/player/playerWhite.png", Texture.class, param);
        game.manager.load("images/player/playerGreen.png", Texture.class, param);
        game.manager.load("images/player/playerBlue.png", Texture.class, param);
        game.manager.load("images/player/playerPurple.png", Texture.class, param);
        game.manager.load("images/player/playerRed.png", Texture.class, param);
        game.manager.load("images/player/playerOrange.png", Texture.class, param);
        game.manager.load("images/player/playerYellow.png", Texture.class, param);

        // Taken after all assets are queued, so the two second minimum splash time counts from the
        // end of show.
        startTime = TimeUtils.nanoTime();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();

        game.batch.begin();
        game.batch.setColor(1,1,1,alpha);
        game.batch.draw(splash, 440, 267);
        game.batch.end();
        // The && short-circuits, so the manager's update call, which is what loads queued assets,
        // only runs once two seconds have passed; before that nothing past the splash is loaded.
        if(TimeUtils.timeSinceNanos(startTime) > 2000000000 &&
                game.manager.update()) {
            // The fade is per frame, not scaled by delta: from about 0.99 down to below zero takes
            // roughly 100 frames, near 1.7 seconds at 60 frames per second.
            alpha -= 0.01f;
            if(alpha < 0) {
                /* Sounds */
                game.audio.loadAudio(game.manager.get("sounds/click.wav", Sound.class),
                        game.manager.get("sounds/out.wav", Sound.class),
                        game.manager.get("sounds/point.wav", Sound.class),
                        game.manager.get("sounds/string_loop.wav", Music.class));

                // setScreen calls hide on this screen, which disposes the splash, and the alpha
                // check keeps this from running more than once.
                game.setScreen(new MainMenuScreen(game));
            }
        }
        else {
            // Runs during the first two seconds and whenever loading is still unfinished
            // afterwards; the cap stops alpha near 0.99, so a slow load leaves the splash fully
            // shown until update returns true.
            if(alpha < 0.99f) {
            	alpha += 0.01f;
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
    }

    @Override
    public void pause() {
        //don't do anything
    }

    @Override
    public void resume() {
        //don't do anything
    }

    @Override
    public void hide() {
        // Routes through dispose so leaving the screen releases the splash texture.
        dispose();
    }

    @Override
    public void dispose() {
        splash.dispose();
    }
}

/*
 * Shows the game-mode menu with four mode buttons on a fixed 1280x800 view and, once one is
 * chosen, opens the matching game screen. show() must run before render(), because it builds the
 * camera, viewport, renderer and buttons that every frame uses. Each frame, update() maps the
 * pointer into view coordinates and then steps through three phases: fade in from white, wait for
 * a click or the back key, then fade out and switch. draw() paints the menu and then a white
 * overlay whose alpha carries the fade.
 */
package com.lanribex.dodge.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.lanribex.dodge.Dodge;
import com.lanribex.dodge.objects.Button;

public class GameModeScreen implements Screen {

    final Dodge game;

    OrthographicCamera camera;
    Viewport viewport;

    private ShapeRenderer shapeRenderer;
    private Vector3 touchPos;

    private Texture gamemodeImage;
    private Texture normalImage;
    private Texture insaneImage;
    private Texture tiltImage;
    private Texture harderImage;

    private Button normal;
    private Button harder;
    private Button tilt;
    private Button insane;

    /**
     * Target chosen for the fade-out: 0 none yet, 1 normal, 2 harder, 3 tilt, 4 insane, 5 main
     * menu; it is set together with switchScreen.
     */
    private int screen;

    private boolean startFade;
    private boolean switchScreen;
    boolean accelerometer;
    /**
     * Opacity of the white overlay drawn over everything; 1 hides the menu completely and 0 shows
     * it fully.
     */
    private float alpha;

    public GameModeScreen(final Dodge gam) {
        game = gam;
    }

    @Override
    public void show() {

        camera = new OrthographicCamera();
        camera.setToOrtho(false, 1280, 800);
        viewport = new FitViewport(1280, 800, camera);

        // initialize screen taking textures from the assetManager of the Dodge class (game)
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(camera.combined);
        touchPos = new Vector3();

        gamemodeImage = game.manager.get("images/gamemodeScreen.png", Texture.class);
        normalImage = game.manager.get("images/normalGameButton.png", Texture.class);
        normal = new Button(515, 418, normalImage);
        harderImage = game.manager.get("images/harderGameButton.png", Texture.class);
        harder = new Button(765, 418, harderImage);
        insaneImage = game.manager.get("images/insaneGameButton.png", Texture.class);
        insane = new Button(765, 198, insaneImage);
        tiltImage = game.manager.get("images/tiltGameButton.png", Texture.class);
        tilt = new Button(515, 198, tiltImage);

        // check whether the device has an accelerometer
        accelerometer = Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);

        startFade = true;
        switchScreen = false;
        screen = 0;
        // Starting fully covered makes the first phase a fade in from white.
        alpha = 1;

        // Catches the back key so update() can send it to the main menu instead of letting the
        // system close the app.
        Gdx.input.setCatchBackKey(true);

    }

    @Override
    public void render(float delta) {
        //delta is ignored here
        update();
        draw();
    }

    private void update(){
        // Reads the pointer position every frame; unproject turns window pixels into the 1280x800
        // view coordinates the buttons are placed in, whatever letterboxing the FitViewport adds.
        touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
        viewport.unproject(touchPos);
        normal.update(touchPos);
        harder.update(touchPos);
        insane.update(touchPos);
        tilt.update(touchPos);

        // Fade in: alpha drops by 0.05 each frame, so from 1 it falls below 0.05 after about 19 to
        // 20 frames; clicks made during the fade are not acted on.
        if (startFade) {
            alpha -= 0.05;
            if (alpha < 0.05) {
                startFade = false;
            }
        }
        else if (!switchScreen) {
            // The checks run in order with no else, so if several buttons report a click in the
            // same frame the later one decides screen, and a pressed back key overrides them all.
            if(normal.isClicked()){
                switchScreen = true;
                screen = 1;
                game.audio.playClick(game.data.sfxVolume);
            }
            if(harder.isClicked()){
                switchScreen = true;
                screen = 2;
                game.audio.playClick(game.data.sfxVolume);
            }
            if(tilt.isClicked()){
                switchScreen = true;
                screen = 3;
                game.audio.playClick(game.data.sfxVolume);
            }
            if(insane.isClicked()){
                switchScreen = true;
                screen = 4;
                game.audio.playClick(game.data.sfxVolume);
            }

            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
                switchScreen = true;
                screen = 5;
            }

        }
        else {
            // Fade out: alpha rises by 0.05 each frame from near 0 and reaches 1 after about 20
            // frames, when the view is fully white and the switch happens.
            alpha += 0.05;
            if(alpha >= 1) {
                // move on to the selected game mode
                switch(screen){
                    case 1: {
                        game.setScreen(new NormalGameScreen(game));
                        // GameOverScreen reads these mode strings back to pick the screen to
                        // replay and the leaderboard to submit to, so they must match the cases in
                        // its switch.
                        game.data.setGameMode("normal");
                        break;
                    }
                    case 2: {
                        game.setScreen(new HarderGameScreen(game));
                        game.data.setGameMode("harder");
                        break;
                    }
                    case 3: {
                        game.setScreen(new TiltGameScreen(game));
                        game.data.setGameMode("tilt");
                        break;
                    }
                    case 4: {
                        game.setScreen(new InsaneGameScreen(game));
                        game.data.setGameMode("insane");
                        break;
                    }
                    // Back returns to the main menu and leaves the stored game mode unchanged.
                    case 5: {
                        game.setScreen(new MainMenuScreen(game));
                        break;
                    }
                }
            }

        }

    }

    private void draw(){
        Gdx.gl.glClearColor(1f, 1f, 1f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        // The batch is shared through game, so its projection is set to this camera every frame
        // instead of relying on whatever another screen left.
        game.batch.setProjectionMatrix(camera.combined);

        game.batch.begin();
        // Resets the batch tint to opaque white so the textures draw in their own colours.
        game.batch.setColor(1, 1, 1, 1);

        game.batch.draw(gamemodeImage, 0, 0);
        normal.draw(game.batch);
        harder.draw(game.batch);
        insane.draw(game.batch);
        tilt.draw(game.batch);

        game.batch.end();

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // Blending must be enabled for the overlay alpha to take effect; without it the rectangle
        // would cover everything in solid white.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        shapeRenderer.setColor(1, 1, 1, alpha);
        shapeRenderer.rect(0, 0, 1280, 800);
        shapeRenderer.end();

    }
    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        //Release the shape renderer at the next frame; this one may still draw with it
        Gdx.app.postRunnable(shapeRenderer::dispose);
    }

    @Override
    public void dispose() {
        // dispose of unneeded textures
        normalImage.dispose();
        insaneImage.dispose();
        tiltImage.dispose();
        harderImage.dispose();
        gamemodeImage.dispose();
        shapeRenderer.dispose();
    }
}

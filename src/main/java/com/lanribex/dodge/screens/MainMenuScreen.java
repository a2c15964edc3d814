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

/**
 * Main menu. Fades in from white, waits for a button, then fades back to white before switching
 * screens or exiting.
 */
public class MainMenuScreen implements Screen {

    final Dodge game;
    OrthographicCamera camera;
    Viewport viewport;

    //Menu logic objects
    private Vector3 touchPos;
    private Button play;
    private Button options;
    private Button shop;
    private Button leaderboard;
    private Button exit;

    //Menu logic variables
    float alpha;
    private boolean startFade;
    private boolean switchScreen;
    private ShapeRenderer shapeRenderer;
    private boolean isSignedIn;
    int screen;

    //Textures
    private Texture menuImage;
    private Texture playImage;
    private Texture optionsImage;
    private Texture shopImage;
    private Texture leaderImage;
    private Texture exitImage;

    public MainMenuScreen(final Dodge g) {
        game = g;
    }

    @Override
    public void show() {
        //Set up camera and sprite batch
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 1280, 800);
        viewport = new FitViewport(1280, 800, camera);
        game.batch.setProjectionMatrix(camera.combined);
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(camera.combined);

        touchPos = new Vector3(); //create a touch point vector

        //Load the menu images and assign them to buttons
        menuImage = game.manager.get("images/menuScreen.png", Texture.class);
        playImage = game.manager.get("images/playButton.png", Texture.class);
        play = new Button(640, 400, playImage);
        optionsImage = game.manager.get("images/optionsButton.png", Texture.class);
        options = new Button(474, 264, optionsImage);
        shopImage = game.manager.get("images/shopButton.png", Texture.class);
        shop = new Button(640, 192, shopImage);
        leaderImage = game.manager.get("images/leaderButton.png", Texture.class);
        leaderboard = new Button(806, 264, leaderImage);
        exitImage = game.manager.get("images/exitButton.png", Texture.class);
        exit = new Button(1191, 757, exitImage);

        //Set the musics volume to the current global music volume and start it
        game.audio.setMusicVolume(game.data.musicVolume);
        game.audio.startMusic();

        //Fade in from white
        startFade = true;
        switchScreen = false;
        screen = 0;
        alpha = 1;

        // Read here for the first frame, and again every frame in update, so the leaderboard
        // button reflects sign-in changes as soon as they happen.
        isSignedIn = Dodge.platformCode.isSignedIn();

        Dodge.platformCode.rateGame();

        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void render(float delta) {
        update();
        draw();
    }

    private void update() {
    	//Get the touch position
        touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
        viewport.unproject(touchPos);

        play.update(touchPos);
        shop.update(touchPos);
        options.update(touchPos);
        leaderboard.update(touchPos);
        exit.update(touchPos);
        isSignedIn = Dodge.platformCode.isSignedIn();

        //Fade in from white
        if(startFade) {
            // No button is acted on until the fade-in has finished.
            alpha -= 0.05;
            if(alpha < 0.05) {
                startFade = false;
            }
        }

        //Fade out to a screen depending on which button is pushed
        else if(!switchScreen) {
            // The screen codes 1 to 4 map to the switch below. If several buttons report a click
            // in one frame, the last check wins.
            if (play.isClicked()) {
                switchScreen = true;
                screen = 1;

                game.audio.playClick(game.data.sfxVolume);
            }
            if(options.isClicked()) {
                switchScreen = true;
                screen = 2;

                game.audio.playClick(game.data.sfxVolume);
            }
            if(shop.isClicked()) {
                switchScreen = true;
                screen = 3;

                game.audio.playClick(game.data.sfxVolume);
            }
            if(leaderboard.isClicked()) {
                // The leaderboard does not start a fade. Resetting the click makes it fire once
                // per press instead of every frame.
                leaderboard.resetClicked();
                if(isSignedIn) {
                    Dodge.platformCode.showLeaderboards();
                }
                else {
                    Dodge.platformCode.signIn();
                }
            }
            if(exit.isClicked()) {
                switchScreen  = true;
                screen = 4;
            }

            // Back or F1 on the idle menu takes the same fade-out path as the exit button.
            if(Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.F1)) {
                switchScreen = true;
                screen = 4;
            }
        }

        //If the screen is fading
        else {
            alpha += 0.05;
            // Clamping to 1 makes the white overlay fully opaque on the frame the screen changes.
            if(alpha >= 1.0) {
                alpha = 1;
                //Set the screen to screen that was determined above
                switch (screen) {
                    case 1:
                        game.setScreen(new GameModeScreen(game));
                        break;
                    case 2:
                        game.setScreen(new OptionScreen(game));
                        break;
                    case 3:
                        game.setScreen(new ShopScreen(game));
                        break;
                    case 4:
                        Gdx.app.exit();
                        break;
                }
            }
        }
    }

    private void draw() {
        //Clear the screen and set the camera's matrix
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();

        //Start the sprite batch
        game.batch.begin();

        //Set color and draw images
        game.batch.setColor(1, 1, 1, 1);
        game.batch.draw(menuImage, 0, 0);
        play.draw(game.batch);
        shop.draw(game.batch);
        options.draw(game.batch);
        exit.draw(game.batch);
        if (!isSignedIn) {
            // Drawn last, so only the leaderboard button gets the half-transparent tint when not
            // signed in.
            game.batch.setColor(1, 1, 1, 0.5f);
        }
        leaderboard.draw(game.batch);

        //Close the sprite batch
        game.batch.end();

        //Start the shape renderer and draw a white rectangle over the screen
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        shapeRenderer.setColor(1, 1, 1, alpha);
        shapeRenderer.rect(0, 0, 1280, 800);
        shapeRenderer.end();
    }

    //Adjust the game world to a change in screen size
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
        //Release the shape renderer at the next frame; this one may still draw with it
        Gdx.app.postRunnable(shapeRenderer::dispose);
    }

    @Override
    public void dispose() {
        //Get rid of the images and the shape renderer
        menuImage.dispose();
        playImage.dispose();
        optionsImage.dispose();
        leaderImage.dispose();
        shopImage.dispose();
        shapeRenderer.dispose();
    }

}

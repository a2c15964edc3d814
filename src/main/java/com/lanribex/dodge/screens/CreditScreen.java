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
 * Credits page with a single home button. It fades in from white, then fades back to white before
 * returning to the main menu.
 */
public class CreditScreen implements Screen {

    final Dodge game;

    OrthographicCamera camera;
    Viewport viewport;

    private ShapeRenderer shapeRenderer;
    private Vector3 touchPos;

    private Texture credits;
    private Texture homeImage;
    private Button home;

    private boolean startFade;
    private boolean switchScreen;
    float alpha;

    public CreditScreen(final Dodge gam) {
        game = gam;
    }

    @Override
    public void show() {
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 1280, 800);
        viewport = new FitViewport(1280, 800, camera);

        // The batch projection is set only here, so it stays valid only while nothing else changes
        // the shared batch's projection.
        game.batch.setProjectionMatrix(camera.combined);

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(camera.combined);
        touchPos = new Vector3();

        credits = game.manager.get("images/creditsScreen.png", Texture.class);
        homeImage = game.manager.get("images/homeButton.png", Texture.class);
        home = new Button(640, 182, homeImage);

        startFade = true;
        switchScreen = false;
        alpha = 1;

        // handle the back key here instead of letting the system close the app
        Gdx.input.setCatchBackKey(true);

    }

    @Override
    public void render(float delta) {
        //delta is ignored here
        update();
        draw();
    }

    private void update(){
        // checking if a button was clicked
        touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
        // Maps window pixels, including any FitViewport letterbox bars, into the 1280x800 world
        // the button positions use.
        viewport.unproject(touchPos);

        home.update(touchPos);

        // slowly fades in when first opening the screen
        if (startFade) {
            // Starting from 1 and dropping 0.05 per frame, the fade-in takes about 20 frames.
            // Button clicks and Back are not acted on until it ends.
            alpha -= 0.05;
            if (alpha < 0.05) {
                startFade = false;
            }
        }
        else if (!switchScreen) {

            // check if each button was clicked
            if(home.isClicked()){
                switchScreen = true;
                game.audio.playClick(game.data.sfxVolume);
            }

            // go back to the main menu if back is pressed
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
                // Back or Escape leaves through the same fade-out but without the click sound.
                switchScreen = true;
            }

        }
        else {  // given that a button was clicked, fade out and switch to appropriate screen
            // The fade-out also takes about 20 frames. The menu switch happens only once the
            // overlay is fully opaque.
            alpha += 0.05;
            if(alpha >= 1) {
                game.setScreen(new MainMenuScreen(game));       // switch home screen
            }

        }

    }

    private void draw(){
        // clear the screen
        Gdx.gl.glClearColor(1f, 1f, 1f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();

        game.batch.begin();

        game.batch.setColor(1, 1, 1, 1); // set initial colour white  
        game.batch.draw(credits, 0, 0);  // draw credit image
        home.draw(game.batch);           // draw home button

        game.batch.end(); // end batch

        // A white rectangle drawn last over the whole world hides the screen by alpha: at 1 it is
        // solid white, at 0 it is invisible.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // ShapeRenderer does not enable blending itself; without this the overlay would be drawn
        // opaque whatever the alpha.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        shapeRenderer.setColor(1, 1, 1, alpha);
        shapeRenderer.rect(0, 0, 1280, 800);
        shapeRenderer.end();
    }

    @Override
    public void resize(int width, int height) { viewport.update(width, height); }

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
        // dispose of unneeded files
        credits.dispose();
        homeImage.dispose();
        shapeRenderer.dispose();
    }
}

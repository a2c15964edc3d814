/*
 * Records the result of a finished run when shown, then displays the score, the best score and the
 * mode, with play, shop, home and leaderboard buttons. show() does all the bookkeeping once. It
 * sends the score either to the offline records or, when signed in, to the online leaderboards and
 * achievements, first flushing any stored offline records. It then updates the local totals, the
 * games count and the highscore, and measures the text for centring. Each frame, update() fades in
 * from white, handles clicks, then fades out and opens the chosen screen, while draw() paints
 * everything under the white overlay.
 */
package com.lanribex.dodge.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.lanribex.dodge.Dodge;
import com.lanribex.dodge.objects.Button;

public class GameOverScreen implements Screen {

    final Dodge game;
    OrthographicCamera camera;
    Viewport viewport;
    private ShapeRenderer shapeRenderer;
    private Vector3 touchPos;
    private Button play;
    private Button shop;
    private Button home;
    private Button leaderboard;

    private Texture gameover;
    private Texture playImage;
    private Texture shopImage;
    private Texture homeImage;
    private Texture crownImage;
    private Texture leaderboardImage;

    private Sprite crown;

    private boolean startFade;
    private boolean switchScreen;
    float alpha;

    /**
     * Fade-out target: 1 replays the same mode, 2 opens the shop, 3 opens the main menu, and 0
     * means none is chosen yet.
     */
    int screen;

    private String scoreText;
    private String highscoreText;
    private float scoreWidth;
    private float highscoreWidth;

    private String gameMode;
    private float gameModeWidth;

    /**
     * Refreshed every frame in update(), so the leaderboard button's dimming and its action follow
     * sign-in changes made while this screen is open.
     */
    private boolean isSignedIn;
    /**
     * Set only when this run beat the stored highscore; it decides whether the crown is drawn.
     */
    private boolean newHighscore = false;

    public GameOverScreen(final Dodge gam) {
        game = gam;
    }

    @Override
    public void show() {
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 1280, 800);
        viewport = new FitViewport(1280, 800, camera);

        // The shared batch's projection is set once here in show() rather than on every frame.
        game.batch.setProjectionMatrix(camera.combined);

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(camera.combined);
        touchPos = new Vector3();

        // Mode string stored by the mode menu; it names the leaderboard for submission, picks the
        // screen to replay and is drawn as the title.
        gameMode = game.data.getGameMode();
        // if user is not signed in, then the score goes to the offline records
        // otherwise they go to the online records
        if(!Dodge.platformCode.isSignedIn()) {
            // if the user was not already in offline mode, this resets all of their leaderboards
            if(!game.data.getOfflineMode()){
                // Switching into offline mode clears the offline highscores once, so the offline
                // records start fresh from the first run played signed out; later runs signed out
                // skip this and keep adding to them.
                game.data.setOfflineMode(true);
                game.data.resetOfflineHighscores();
            }
            game.data.setOfflineHighscore(); // offline highscore
            game.data.increaseOfflinePoints(); // offline total points
        }
        else {
            // if the user IS now signed in, it checks if they were previously offline and uploads their highscores if so
            if(game.data.getOfflineMode()){
                // Leaving offline mode first pushes the stored offline records for all four modes
                // and the offline point total, with their achievement checks, so runs played while
                // signed out still reach the online records.
                game.data.setOfflineMode(false);
                // upload offline highscores to the respective leaderboards
                Dodge.platformCode.submitScore(game.data.getOfflineNorm(), "normal");
                Dodge.platformCode.submitScore(game.data.getOfflineHard(), "harder");
                Dodge.platformCode.submitScore(game.data.getOfflineInsane(), "insane");
                Dodge.platformCode.submitScore(game.data.getOfflineTilt(), "tilt");
                // upload offline total points to that leaderboard
                Dodge.platformCode.increaseTotalPoints(game.data.getOfflinePoints());

                // check for unlocked achievements
                Dodge.platformCode.checkAchievementsHighscore(game.data.getOfflineNorm(), "normal");
                Dodge.platformCode.checkAchievementsHighscore(game.data.getOfflineHard(), "harder");
                Dodge.platformCode.checkAchievementsHighscore(game.data.getOfflineInsane(), "insane");
                Dodge.platformCode.checkAchievementsHighscore(game.data.getOfflineTilt(), "tilt");
                Dodge.platformCode.checkAchievementsTotalPoints(game.data.getOfflinePoints());
            }

            // submit the players score and total points to the corresponing leaderboards
            Dodge.platformCode.submitScore(game.data.getScore(), gameMode);
            // The online total grows by this run's score only; the local total and the games count
            // below are updated whether or not the player is signed in.
            Dodge.platformCode.increaseTotalPoints(game.data.getScore());

            // check for unlocked achievements
            Dodge.platformCode.checkAchievementsHighscore(game.data.getScore(), gameMode);
            Dodge.platformCode.checkAchievementsTotalPoints(game.data.getScore());
            // check for games played achievements
            Dodge.platformCode.checkAchievementsGamesPlayed();
        }

        // the local player total points is increased
        game.data.increaseTotalPoints(game.data.getScore());

        // the number of games played is increased
        Dodge.platformCode.increaseGames();

        // creates the score strings to be drawn later
        scoreText = game.data.getScore() + "";
        // The test is strictly greater, so a score equal to the best neither updates it nor shows
        // the crown. For example, a score of 12 against a highscore of 12 leaves newHighscore
        // false, while 13 sets it and highscoreText then shows 13.
        if (game.data.getScore() > game.data.getHighscore()) {
            game.data.setHighscore();
            newHighscore = true;
        }
        highscoreText = game.data.getHighscore() + "";

        // measure the text widths so the text can be centered on the screen
        GlyphLayout layout = new GlyphLayout();
        // Widths are measured once here so draw() can centre each string at x = 640 - width / 2; a
        // score 90 px wide, for example, starts at 595.
        layout.setText(game.font.gravity56, scoreText);
        scoreWidth = layout.width;

        layout.setText(game.font.gravity56, highscoreText);
        highscoreWidth = layout.width;

        layout.setText(game.font.gravity36, gameMode);
        gameModeWidth = layout.width;

        gameover = game.manager.get("images/gameoverScreen.png", Texture.class);
        playImage = game.manager.get("images/playButton.png", Texture.class);
        play = new Button(640, 173, playImage);
        homeImage = game.manager.get("images/homeButton.png", Texture.class);
        home = new Button(840, 162, homeImage);
        shopImage = game.manager.get("images/shopButton.png", Texture.class);
        shop = new Button(440, 162, shopImage);
        leaderboardImage = game.manager.get("images/smallLeaderButton.png", Texture.class);
        leaderboard = new Button(889, 319, leaderboardImage);

        crownImage = game.manager.get("images/crown.png", Texture.class);
        crown = new Sprite(crownImage);
        crown.setSize(57, 51);
        // Places the crown just left of the centred highscore with a 10 px gap: for a highscore
        // 100 px wide, x = 640 - 50 - 57 - 10 = 523, so the crown ends at 580 and the text starts
        // at 590.
        crown.setPosition(640-highscoreWidth/2-crown.getWidth()-10, 300);

        startFade = true;
        switchScreen = false;
        screen = 0;
        // Starting fully covered makes the first frames a fade in from white.
        alpha = 1;

        // Catches the back key so update() can route it to the main menu instead of letting the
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
        // Window pixels are unprojected into the 1280x800 view coordinates the buttons use,
        // whatever letterboxing the FitViewport adds.
        touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
        viewport.unproject(touchPos);
        play.update(touchPos);
        shop.update(touchPos);
        home.update(touchPos);
        leaderboard.update(touchPos);
        isSignedIn = Dodge.platformCode.isSignedIn();

        // Fade in: alpha drops by 0.05 each frame, so input is accepted after about 19 to 20
        // frames; clicks made earlier are not acted on.
        if (startFade) {
            alpha -= 0.05;
            if (alpha < 0.05) {
                startFade = false;
            }
        }
        else if (!switchScreen) {
            // Later checks overwrite screen when several fire in the same frame, and the back key
            // leads to the main menu just as home does.
            if(play.isClicked()){
                switchScreen = true;
                screen = 1;
                game.audio.playClick(game.data.sfxVolume);
            }
            if(shop.isClicked()){
                switchScreen = true;
                screen = 2;
                game.audio.playClick(game.data.sfxVolume);
            }
            if(home.isClicked()){
                switchScreen = true;
                screen = 3;
                game.audio.playClick(game.data.sfxVolume);
            }
            if(leaderboard.isClicked()){
                // This button never starts a switch and the loop keeps polling it every frame, so
                // its clicked state is reset here to stop it acting again on the following frames.
                leaderboard.resetClicked();
                // When signed in the button opens the leaderboards; otherwise the same button
                // starts sign-in.
                if(isSignedIn) {
                    Dodge.platformCode.showLeaderboards();
                }
                else {
                    Dodge.platformCode.signIn();
                }
            }
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
                switchScreen = true;
                screen = 3;
            }
        }
        else {
            // Fade out: alpha rises by 0.05 each frame and the chosen screen opens once the view
            // is fully white, after about 20 frames.
            alpha += 0.05;
            if(alpha >= 1) {
                // switch to the desired screen
                switch(screen){
                    case 1:
                        // Replay reopens the screen for the stored mode; a mode string other than
                        // these four falls to default and no screen is opened.
                        switch (gameMode) {
                            case "normal":
                                    game.setScreen(new NormalGameScreen(game));
                                    break;
                            case "harder":
                                game.setScreen(new HarderGameScreen(game));
                                break;
                            case "tilt":
                                game.setScreen(new TiltGameScreen(game));
                                break;
                            case "insane":
                                game.setScreen(new InsaneGameScreen(game));
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        game.setScreen(new ShopScreen(game));
                        break;
                    case 3:
                        game.setScreen(new MainMenuScreen(game));
                        break;
                }
            }
        }
    }

    private void draw(){
        Gdx.gl.glClearColor(1f, 1f, 1f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();

        game.batch.begin();
        // The tint is reset each frame so the half alpha set for the leaderboard button on the
        // previous frame does not carry over to the background and the other buttons.
        game.batch.setColor(1, 1, 1, 1);

        game.batch.draw(gameover, 0, 0);

        play.draw(game.batch);
        shop.draw(game.batch);
        home.draw(game.batch);

        // if the player is not signed in, make the button reflect that
        if(!isSignedIn) {
            // Half alpha dims the leaderboard button to show that pressing it will ask for sign-in
            // rather than open the leaderboards.
            game.batch.setColor(1, 1, 1, 0.5f);
        }

        // draw the leaderboard button to pull up the signing in menu or the leaderboards
        leaderboard.draw(game.batch);

        game.font.gravity56.setColor(.5f, .5f, .5f, 1);
        game.font.gravity56.draw(game.batch, scoreText, 640-scoreWidth/2, 480);
        game.font.gravity56.draw(game.batch, highscoreText, 640-highscoreWidth/2, 355);

        game.font.gravity36.setColor(.83f, .16f, .16f, 1);
        // Shows the mode with its first letter capitalised, so harder appears as Harder; the
        // centring uses the width measured in show().
        game.font.gravity36.draw(game.batch, gameMode.substring(0, 1).toUpperCase() + gameMode.substring(1), 640-gameModeWidth/2, 608.5f);

        // if a new highscore was made, draw the crown to show it
        if(newHighscore) {
            crown.draw(game.batch);
        }

        game.batch.end();

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // Blending must be enabled for the overlay alpha to show the screen beneath; without it
        // the rectangle would be solid white.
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
        gameover.dispose();
        homeImage.dispose();
        playImage.dispose();
        shopImage.dispose();
        leaderboardImage.dispose();
        crownImage.dispose();
        shapeRenderer.dispose();
    }
}

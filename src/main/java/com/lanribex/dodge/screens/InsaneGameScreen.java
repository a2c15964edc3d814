package com.lanribex.dodge.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.lanribex.dodge.Dodge;
import com.lanribex.dodge.objects.Button;
import com.lanribex.dodge.objects.Player;
import com.lanribex.dodge.objects.SquareEnemy;
import com.lanribex.dodge.other.Point;

import java.util.Iterator;

/**
 * Insane mode screen: a three-state loop (running, paused, over) where squares spawn from the
 * edges, aim at the player and score a point when they leave the screen. All timers use nanoTime.
 */
public class InsaneGameScreen implements Screen {
    //Control variables
    private int state;
    private static final int GAME_RUNNING = 1;
    private static final int GAME_PAUSED = 2;
    private static final int GAME_OVER = 3;

    OrthographicCamera camera;
    Viewport viewport;
    float alpha = 1;
    private boolean startFade = true;
    final Dodge game;

    //Game logic objects
    private Player player;
    private Vector3 touchPos;
    private Button pause;
    private Button resume;
    private ShapeRenderer shapeRenderer;

    //Game logic variables
    private Array<SquareEnemy> squareEnemys;
    private long lastEnemyTime;
    private int score = 0;
    private Point points;
    private GlyphLayout layout;
    private float scoreWidth;
    private float tutorialWidth;
    private double enemyAddTime = 1;
    private double hardAddTime = 0.5;
    private long lastHardTime;
    private long startTime;
    private float hitAlpha = 0;
    private boolean fadeOut = false;
    private long pauseTime;
    private float tutorialAlpha = 1;
    private boolean tutorial = true;

    //Textures
    private Texture playerImage;
    private Color playerColour;
    private Texture squareImage;
    private Texture pauseImage;
    private Texture resumeImage;
    private Texture homeImage;
    private Texture hitImage;
    private Texture pauseButtonImage;
    private Texture pointImage;
    private Button home;

    public InsaneGameScreen(final Dodge g) {
        game = g;
    }

    @Override
    public void show() {
        //Initialize games state to running
        state = GAME_RUNNING;

        //Set up camera and sprite batch
        camera = new OrthographicCamera();
        // Everything on this screen uses a 1280x800 world. The FitViewport maps that onto the real
        // window, so touches must be unprojected through it.
        camera.setToOrtho(false, 1280, 800);
        viewport = new FitViewport(1280, 800, camera);
        game.batch.setProjectionMatrix(camera.combined);
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(camera.combined);

        //Initialise time and screen variables
        layout = new GlyphLayout();
        layout.setText(game.font.gravity26, "'Faster, Meaner and a lot more\n" +
                "            This is Insane...'");
        // Measured once and kept, because the layout is reused for the score later. The draw call
        // centres this exact string on x=640, so both copies of the text must stay identical.
        tutorialWidth = layout.width;
        startTime = TimeUtils.nanoTime();
        // Backdating by half the interval makes the first square appear after 0.5 s instead of a
        // full second (1 / 2 * 1e9 ns).
        lastEnemyTime = (long) (TimeUtils.nanoTime() - (enemyAddTime / 2) * 1000000000);
        touchPos = new Vector3(); //create a touch point vector

        //Create the player object and load its resources
        playerImage = game.manager.get("images/player/player" + game.data.getGradient() + ".png", Texture.class); //Get the player image file
        player = new Player(1.4f);
        playerColour = game.data.getColour();

        //Load the repetative objects images
        squareImage = game.manager.get("images/enemySquare.png", Texture.class);
        squareEnemys = new Array<SquareEnemy>();
        pointImage = game.manager.get("images/point.png", Texture.class);
        points = new Point(pointImage);
        hitImage = game.manager.get("images/redBorder.png", Texture.class);

        //Load pause screen and create the resume button
        pauseImage = game.manager.get("images/pause.png", Texture.class);
        resumeImage = game.manager.get("images/resumeButton.png", Texture.class);
        homeImage = game.manager.get("images/homeButtonBlack.png", Texture.class);
        resume = new Button(760, 350, resumeImage);
        home = new Button(520, 350, homeImage);
        pauseButtonImage = game.manager.get("images/pauseButton.png", Texture.class);
        pause = new Button(1230, 760, pauseButtonImage);

        Gdx.input.setCatchBackKey(true);
    }

    //Called every frame and separates game functions depending on the state of the game
    @Override
    public void render(float delta) {
        switch (state) {
            case GAME_RUNNING:
                updateRunning(delta);
                break;
            case GAME_PAUSED:
                updatePaused();
                break;
            case GAME_OVER:
                updateOver(delta);
                break;
        }
        draw();
    }
    //Update the game when it is running
    private void updateRunning(float delta) {
    	//Get the touch position
        touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
        viewport.unproject(touchPos);
    	
        //Fade out the tutorial statement after 2 seconds
    	if(TimeUtils.timeSinceNanos(startTime) > 2000000000 && tutorial) {
            // Fades 0.05 per frame, so the text is gone about 20 frames after the 2 s mark. The
            // speed depends on frame rate.
            tutorialAlpha -= 0.05f;
            // Drawing stops below 0.05 so alpha never has to reach exactly zero.
            if(tutorialAlpha < 0.05f) {
                tutorial = false;
            }
        }

        player.update(touchPos);

        //Spawn a square every enemyAddTime seconds
        if (TimeUtils.timeSinceNanos(lastEnemyTime) > enemyAddTime * 1000000000) {
            spawnSquare();
            lastEnemyTime = TimeUtils.nanoTime();
        }

        //Every hardAddTime seconds shorten the time between spawns, down to 0.5 seconds
        if (TimeUtils.timeSinceNanos(lastHardTime) > hardAddTime * 1000000000 && enemyAddTime > 0.5) {
            // lastHardTime starts at 0, so the first step happens on the first running frame.
            // After that each step waits longer: 0.55 s, 0.6 s and so on. Rounding to two decimals
            // stops double drift, so 1.0 reaches exactly 0.5 after 10 steps and the > 0.5 check
            // then ends the ramp.
            enemyAddTime = Math.round((enemyAddTime - 0.05) * 100d) / 100d; //reduces enemy add time by 0.05 seconds
            hardAddTime = Math.round((hardAddTime + 0.05) * 100d) / 100d; //increases hard add time by 0.05 seconds
            lastHardTime = TimeUtils.nanoTime();
            System.out.println("enemyAddTime: " + enemyAddTime + "\nhardAddTime: " + hardAddTime);
        }

        //Update the square positions and if they leave the sceen 1 point is added
        Iterator<SquareEnemy> iterSquare = squareEnemys.iterator();
        while (iterSquare.hasNext()) {
            SquareEnemy square = iterSquare.next();
            square.move();
            if (square.isOutOfBounds()) {
                points.addPoint(square.eRect.getX(), square.eRect.getY(), 0);
                // Removing through the iterator keeps the walk over the array valid while elements
                // are dropped.
                iterSquare.remove();
                score++;

                game.audio.playPoint(game.data.sfxVolume);
            }

            // This only sets the state and does not leave the loop, so the rest of this frame's
            // update still runs. The switch to the game-over logic happens next frame.
            if(Intersector.overlaps(player.pCir, square.eRect)) {
            	game.data.setScore(score);
                game.audio.playOut(game.data.sfxVolume);
                state = GAME_OVER;
            }

        }
        //update points
        points.update();

        //Prepare score text, the draw stage will happen later
        layout.setText(game.font.gravity56, score + "");
        scoreWidth = layout.width;

        pause.update(touchPos);

        if(pause.isClicked()) {
            state = GAME_PAUSED;
            pauseTime = TimeUtils.nanoTime();
            pause.resetClicked();
        }

        //If android back button is pressed then pause
        if(Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.F1)) {
            // isKeyPressed is enough here because the paused state checks for a fresh press. A key
            // held from this frame therefore cannot also leave to the menu.
            state = GAME_PAUSED;
            pauseTime = TimeUtils.nanoTime();
        }
    }

    //Update the game when the game is paused
    private void updatePaused() {
        //Get the touch position
        touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
        viewport.unproject(touchPos);

        //Check if buttons are pushed
        resume.update(touchPos);
        home.update(touchPos);

        if(resume.isClicked()) {
            state = GAME_RUNNING;
            resume.resetClicked();
            //Offset the game logic
            lastEnemyTime += TimeUtils.timeSinceNanos(pauseTime);
            lastHardTime += TimeUtils.timeSinceNanos(pauseTime);
        }

        if(home.isClicked()) {
            game.setScreen(new MainMenuScreen(game));
        }

        if(Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.F1)) {
            game.setScreen(new MainMenuScreen(game));
        }
    }

    //Update the game with the game over screen
    private void updateOver(float delta) {
        // The red overlay rises 0.1 per frame past 0.4, then falls 0.02 per frame and stops once
        // it is at or below 0.02.
        player.gameOver();

        if(!fadeOut) {
            hitAlpha += 0.1;
            if(hitAlpha > 0.4) {
                fadeOut = true;
            }
        }
        else if(hitAlpha > 0.02) {
            hitAlpha -= 0.02;
        }

        //Clear off the rest of the screen
        Iterator<SquareEnemy> iterSquare = squareEnemys.iterator();

        // Move on only when every square has been removed and the whole player circle is below the
        // bottom edge (top of circle, y + radius, below 0). The check comes before the loop, so
        // the switch happens the frame after the last square goes.
        if(!iterSquare.hasNext() && (player.pCir.y + player.pCir.radius < 0)) {
            game.setScreen(new GameOverScreen(game));
        }

        while(iterSquare.hasNext()) {
            SquareEnemy enemy = iterSquare.next();
            // Every remaining square is overridden each frame with the same direction and a faster
            // speed so the screen clears.
            enemy.direction = 180;
            enemy.speed = 672;
            enemy.move();
            if(enemy.isOutOfBounds()) {
                iterSquare.remove();
            }
        }
    }

    //Draw function
    public void draw() {
        //Clear the screen and set the camera's matrix
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();

        //Start the sprite batch
        game.batch.begin();
        game.batch.setColor(1, 1, 1, 1);

        //Display tutorial statement
        if(tutorial) {
        	game.font.gravity26.setColor(0.75f, 0.75f, 0.75f, tutorialAlpha);
            game.font.gravity26.draw(game.batch, "'Faster, Meaner and a lot more\n" +
                    "            This is Insane...'", 640 - Math.round(tutorialWidth/2), 340);
        	
        }
        //draw the score text
        if(score > game.data.getHighscore()) {
            game.font.gravity56.setColor(0.48f, 0.8f, 0.16f, 1f);
        }
        else {
            game.font.gravity56.setColor(0, 0, 0, 1);
        }

        game.font.gravity56.draw(game.batch, score + "", 640 - Math.round(scoreWidth/2), 790);

        //draw the player image
        game.batch.setColor(playerColour);

        // The batch draws from the bottom-left corner, so subtracting the radius centres the
        // texture on the circle.
        game.batch.draw(playerImage, player.pCir.x - player.pCir.radius, player.pCir.y - player.pCir.radius);
        // Reset the tint so the enemies are not drawn in the player colour.
        game.batch.setColor(1, 1, 1, 1);
        //draw the square enemies
        for(SquareEnemy square : squareEnemys) {
            game.batch.draw(squareImage, square.eRect.x, square.eRect.y);
        }

        //If gameplay is paused draw pause screen
        pause.draw(game.batch);
        if(state == GAME_PAUSED) {
            // Centred on the world midpoint (640, 400).
            game.batch.draw(pauseImage, 640 - (pauseImage.getWidth()/2), 400 - (pauseImage.getHeight()/2));
            resume.draw(game.batch);
            home.draw(game.batch);
        }

        //If point is added draw +1
        points.draw(game.batch);

        //draw the hit overlay
        game.batch.setColor(1, 1, 1, hitAlpha);
        game.batch.draw(hitImage, 0, 0);

        //end the sprite batch
        game.batch.end();

        // Drawn after batch.end() because the sprite batch and the shape renderer cannot be active
        // at once. Blending must be enabled for the white overlay's alpha to apply. At 0.05 per
        // frame it clears in about 20 frames.
        if(startFade) {
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            Gdx.gl.glEnable(GL20.GL_BLEND);
            shapeRenderer.setColor(1, 1, 1, alpha);
            shapeRenderer.rect(0, 0, 1280, 800);
            shapeRenderer.end();
            alpha -= 0.05;
            if(alpha < 0.05) {
                startFade = false;
            }
        }
    }

    //Spawn a new enemy rectangle
    private void spawnSquare() {
        SquareEnemy square = new SquareEnemy();
        //random position
        int rand = MathUtils.random(1, 4);
        // Pick a random edge. The square is 104 wide, so -104 and 1280/800 place it just outside
        // the screen. The 0-696 and 0-1176 ranges (800-104, 1280-104) keep it level with the
        // visible area.
        switch (rand) {
            case 1:
                square.eRect.x = -104;
                square.eRect.y = MathUtils.random(0, 696);
                break;
            case 2:
                square.eRect.x = 1280;
                square.eRect.y = MathUtils.random(0, 696);
                break;
            case 3:
                square.eRect.x = MathUtils.random(0, 1176);
                square.eRect.y = -104;
                break;
            case 4:
                square.eRect.x = MathUtils.random(0, 1176);
                square.eRect.y = 800;
                break;
        }
        //speed and direction
        square.setDirection(player.pCir.x, player.pCir.y);
        square.eRect.width = 104;
        square.eRect.height = 104;
        square.setSpeed(480);
        //add it to the array
        squareEnemys.add(square);
    }

    //Adjust the viewport to the new screen size
    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
    }

    @Override
    public void pause() {
        // Only a running game is paused, so an app pause during game over does not interrupt the
        // exit animation. pauseTime feeds the timer offset on resume.
        if(state == GAME_RUNNING) {
            state = GAME_PAUSED;
            pauseTime = TimeUtils.nanoTime();
        }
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
        //get rid of the textures and the shape renderer
        playerImage.dispose();
        resumeImage.dispose();
        homeImage.dispose();
        pauseImage.dispose();
        squareImage.dispose();
        hitImage.dispose();
        pauseButtonImage.dispose();
        pointImage.dispose();
        shapeRenderer.dispose();
    }
}

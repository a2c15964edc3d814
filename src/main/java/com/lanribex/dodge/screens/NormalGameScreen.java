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
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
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

public class NormalGameScreen implements Screen{

	private final static int GAME_RUNNING = 1;
	private final static int GAME_PAUSED = 2;
	private final static int GAME_OVER = 3;

	OrthographicCamera camera;
	Viewport viewport;
	float alpha = 1;
	private boolean startFade = true;
	private ShapeRenderer shapeRenderer;
	private Texture playerImage;
	private Texture enemyImage;
	private Texture hitImage;
	private Texture pointImage;
	private Texture pauseButtonImage;
	private Texture pauseImage;
	private Texture resumeImage;
	private Texture homeImage;
	private Vector3 touchPos;
	private Player player;
	private Array<SquareEnemy> enemys;
	private Point points;
	private int score = 0;
	private double enemyAddTime = 3.0;
	private double enemyChangeTime = 1.0;
	private long lastEnemyTime;
	private Button resume;
	private Button home;
	private Button pause;
	private long pauseTime;
	private long prevTime = 0;
	private float hitAlpha = 0;
	private boolean fadeOut = false;
	private long startTime;
	private float tutorialAlpha = 1.0f;
	private boolean tutorial = true;
	private int state;
	private Color playerColour;
	private GlyphLayout layout;
	private float scoreWidth;
	private float tutorialWidth;
	final Dodge game;

	public NormalGameScreen(Dodge gam) {
		game = gam;
	}

	@Override
	public void show() {
		state = GAME_RUNNING;
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 1280, 800);
		viewport = new FitViewport(1280, 800, camera);
		shapeRenderer = new ShapeRenderer();		
		shapeRenderer.setProjectionMatrix(camera.combined); //Set shape renderer camera
		layout = new GlyphLayout(); 
		layout.setText(game.font.gravity26, "'Use your finger to guide the circle\n      away from the obstacles'");
		tutorialWidth = layout.width;
		touchPos = new Vector3();
		player = new Player(1); //Create new player
		playerImage = game.manager.get("images/player/player" + game.data.getGradient() +".png", Texture.class); //store player image file
		playerColour = game.data.getColour();
		enemyImage = game.manager.get("images/enemySquare.png", Texture.class); //store enemy image file
		enemys = new Array<SquareEnemy>(); //Create array of enemies
		// Backdates the spawn timer by half the spawn interval, so the first enemy appears after
		// 1.5 s instead of 3.0 s.
		lastEnemyTime = (long) (TimeUtils.nanoTime() - (enemyAddTime / 2.0) * 1000000000); //Time to spawn new enemy
		startTime = TimeUtils.nanoTime();

		pointImage = game.manager.get("images/point.png", Texture.class); //Point circle image
		points = new Point(pointImage); //Array of points
		hitImage = game.manager.get("images/redBorder.png", Texture.class); //Border image for game over

		pauseImage = game.manager.get("images/pause.png", Texture.class); //Paused Text Image
		resumeImage = game.manager.get("images/resumeButton.png", Texture.class); //Resume Button Image
		homeImage = game.manager.get("images/homeButtonBlack.png", Texture.class); //Home Button Image
		resume = new Button(760, 350, resumeImage); //Resume button
		home = new Button(520, 350, homeImage); //Home button
		pauseButtonImage = game.manager.get("images/pauseButton.png", Texture.class); //Paused button image
		pause = new Button(1230, 760, pauseButtonImage); //Pause button position

		Gdx.input.setCatchBackKey(true); //Stop back button going to previous screen (Android only)
	}
	@Override
	public void render(float delta)
	{
		switch(state) {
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

	private void updateRunning(float delta) {
		// Maps window pixels into the 1280x800 world that the player, buttons and enemies use.
		touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
		viewport.unproject(touchPos);

		//Tutorial countdown
		if(TimeUtils.timeSinceNanos(startTime) > 2000000000L){
			if(tutorial){
				tutorialAlpha -= 0.05f;
				if(tutorialAlpha < 0.05f){
					tutorial = false;
				}
			}
		}

		//Update player
		player.update(touchPos);

		//check if enemy should spawn
		if (TimeUtils.timeSinceNanos(lastEnemyTime) > enemyAddTime * 1000000000L) {
			spawnEnemy(); //Spawn enemy
		}

		/*Difficulty Scaling*/
		if(TimeUtils.timeSinceNanos(prevTime) > 1000000000 * (enemyChangeTime) && enemyAddTime > 0.5 ) {
			// Rounding to two decimals stops repeated 0.05 steps from drifting, e.g. 3.0 to 2.95.
			// Scaling stops once enemyAddTime reaches 0.5, and each step waits 0.05 s longer than
			// the last.
			enemyAddTime = (double) Math.round((enemyAddTime - 0.05)*100)/100;
			enemyChangeTime = (double) Math.round((enemyChangeTime + 0.05)*100)/100;
			prevTime = TimeUtils.nanoTime();
			System.out.println("enemyAddTime: "+enemyAddTime+"\nenemyChangeTime: "+enemyChangeTime);
		}

		/*Move and detect collisions between enemies*/
		Iterator<SquareEnemy> iter = enemys.iterator();
		while (iter.hasNext()) {
			SquareEnemy enemy = iter.next();

			//Update Enemy
			enemy.move();

			//If enemy is out of bounds, destroy and add point
			if (enemy.isOutOfBounds()) {
				points.addPoint(enemy.eRect.getX(), enemy.eRect.getY(), 0); //Add a point
				iter.remove(); //Remove enemy from array
				score++; //Increase score
				game.audio.playPoint(game.data.sfxVolume); //Play point noise
			}

			//If player and enemy collide, end game
			if (Intersector.overlaps(player.pCir, enemy.eRect)) {
				game.data.setScore(score);
				game.audio.playOut(game.data.sfxVolume); //Play game over noise
				state = GAME_OVER;
			}
		}
		points.update(); //update point array

		//Update Score
		layout.setText(game.font.gravity56, ""+score);
		// Measured every frame so the score stays centred on x=640 as its digit count changes.
		scoreWidth = layout.width;

		pause.update(touchPos);
		if (pause.isClicked()) {
			state = GAME_PAUSED;
			pauseTime = TimeUtils.nanoTime();
			pause.resetClicked(); //Reset click
		}

		// Held keys pause here, but the paused state checks only for a fresh press, so the press
		// that paused does not also leave to the menu.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
			state = GAME_PAUSED;
			pauseTime = TimeUtils.nanoTime();
		}
	}
	private void updatePaused() {
		touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
		viewport.unproject(touchPos);
		resume.update(touchPos);
		home.update(touchPos);

		if (resume.isClicked()) {
			state = GAME_RUNNING;
			resume.resetClicked();
			// Shifting both timestamps by the paused duration makes the spawn and difficulty
			// timers resume where they stopped.
			lastEnemyTime += TimeUtils.timeSinceNanos(pauseTime);  //Stop enemy respawn time continuing
			prevTime += TimeUtils.timeSinceNanos(pauseTime); //Stop difficulty increase time continuing
		}

		if (home.isClicked()) {
			game.setScreen(new MainMenuScreen(game));
		}

		//Back KeyListener
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
			game.setScreen(new MainMenuScreen(game));
		}
	}
	private void updateOver(float delta) {	player.gameOver(); //Change player to dead
	if (fadeOut == false) {//hitAlpha determines amount of alpha, fade in border
		// The border rises by 0.1 per frame until it passes 0.4, then falls by 0.02 per frame and
		// stops once it is at or below 0.02.
		hitAlpha += 0.1;
		if	(hitAlpha > 0.4) {
			fadeOut = true;
		}
	}
	else {
		if (hitAlpha > 0.02) {
			hitAlpha -= 0.02; //Fade out border
		}
	}

	Iterator<SquareEnemy> iter = enemys.iterator();

	// Leaves for the results screen only once every enemy has left and the whole player circle is
	// below the bottom edge.
	if (!iter.hasNext() && player.pCir.y + player.pCir.radius < 0) {
		game.setScreen(new GameOverScreen(game));
	}
	while (iter.hasNext()) { //Move square accross screen
		SquareEnemy enemy = iter.next();
		// Remaining enemies keep moving until isOutOfBounds removes them, which lets the check
		// above pass.
		enemy.direction = 180;
		enemy.speed = 480;
		enemy.move();
		if (enemy.isOutOfBounds()) { 
			iter.remove(); //Remove enemy from array if out of screen
		}
	}
	} 
	private void draw() {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		game.batch.setProjectionMatrix(camera.combined);

		game.batch.begin();
		game.batch.setColor(1,1,1,1);

		//Draw tutorial 
		if(tutorial){
			game.font.gravity26.setColor(0.75f,0.75f,0.75f, tutorialAlpha);
			// tutorialWidth was measured from this same text in show(), so both strings must
			// change together.
			game.font.gravity26.draw(game.batch, "'Use your finger to guide the circle\n      away from the obstacles'", 640-Math.round(tutorialWidth/2f), 340f);
		}

		//Score, change color if new highscore
		if (score > game.data.getHighscore()) {
			game.font.gravity56.setColor(0.48f,0.80f,0.16f,1); //Set score text to green
		}
		else {
			game.font.gravity56.setColor(0,0,0,1);
		}
		game.font.gravity56.draw(game.batch, ""+score, 640-Math.round(scoreWidth/2f), 790);

		//Draw player
		game.batch.setColor(playerColour);
		game.batch.draw(playerImage, player.pCir.x-player.pCir.radius, player.pCir.y-player.pCir.radius);

		//Draw enemies
		game.batch.setColor(1,1,1,1);
		for (SquareEnemy enemy: enemys) {
			game.batch.draw(enemyImage, enemy.eRect.x, enemy.eRect.y);
		}

		pause.draw(game.batch); //Draw pause
		if (state == GAME_PAUSED) {
			game.batch.draw(pauseImage, 640 - (pauseImage.getWidth()/2), 400 - (pauseImage.getHeight()/2)); //Draw pause title
			resume.draw(game.batch); //Draw resume button
			home.draw(game.batch); //Draw home button
		}

		points.draw(game.batch); //Draw points

		//Game over border
		game.batch.setColor(1,1,1,hitAlpha); 	//Set alpha				
		game.batch.draw(hitImage, 0,0); //Draw border

		game.batch.end();

		if (startFade) {
			shapeRenderer.begin(ShapeType.Filled);
			// Blending must be on for the white overlay's alpha to take effect. Without it the
			// screen would stay solid white until the fade ends.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			shapeRenderer.setColor(1, 1, 1, alpha);
			shapeRenderer.rect(0, 0, 1280, 800);
			shapeRenderer.end();

			alpha -= 0.05;
			if (alpha < 0.05) {
				startFade = false;
			}
		}
	}

	private void spawnEnemy() {
		SquareEnemy box = new SquareEnemy();
		int rand = MathUtils.random(1, 4);
		switch (rand) {
		case 1:
			// Each side places the 104 px square fully outside the screen. The random coordinate
			// range of 0 to edge minus 104 keeps it within that edge's span.
			box.eRect.x = -104; //Full enemy size off screen so enemy doesn't flicker
			box.eRect.y = MathUtils.random(0, 800 - 104);
			break;
		case 2:
			box.eRect.x = 1280;
			box.eRect.y = MathUtils.random(0, 800 - 104);
			break;
		case 3:
			box.eRect.x = MathUtils.random(0, 1280 - 104);
			box.eRect.y = -104;
			break;
		case 4:
			box.eRect.x = MathUtils.random(0, 1280 - 104);
			box.eRect.y = 800;
			break;
		}
		box.setDirection(player.pCir.x, player.pCir.y);
		box.eRect.width = 104; //Enemy size
		box.eRect.height = 104; //Enemy size

		enemys.add(box);
		// The spawn interval counts from the last spawn, not from when the check ran.
		lastEnemyTime = TimeUtils.nanoTime();
	}

	@Override
	public void resize(int width, int height) {
		viewport.update(width, height);
	}

	@Override
	public void pause() {
		// Only a running game pauses, so game over is not overridden and an earlier pauseTime is
		// kept.
		if (state == GAME_RUNNING) {
			state = GAME_PAUSED;
			//Stop enemy respawn time continuing paused
			pauseTime = TimeUtils.nanoTime();
		}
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
		enemyImage.dispose();
		playerImage.dispose();
		hitImage.dispose();
		shapeRenderer.dispose();
		resumeImage.dispose();
		homeImage.dispose();
		pointImage.dispose();
		pauseButtonImage.dispose();
	}
}

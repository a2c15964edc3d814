/*
 * Runs one round of a tilt-controlled dodging game on a fixed 1280x800 world: the accelerometer
 * moves the player while squares and triangles spawn from the screen edges, aimed at the player.
 * render dispatches on the running, paused or over state, then draw paints the frame. Spawn and
 * difficulty timers are nanosecond timestamps, so a pause shifts them forward by the paused time.
 * On a hit, the enemies are swept off-screen and, once none remain and the player has dropped
 * below the bottom edge, the game switches to GameOverScreen.
 */
package com.lanribex.dodge.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.lanribex.dodge.Dodge;
import com.lanribex.dodge.objects.Button;
import com.lanribex.dodge.objects.SquareEnemy;
import com.lanribex.dodge.objects.TiltPlayer;
import com.lanribex.dodge.objects.TriEnemy;
import com.lanribex.dodge.other.Point;

import java.util.Iterator;

public class TiltGameScreen implements Screen {
	private static final int GAME_RUNNING = 1;
	private static final int GAME_PAUSED = 2;
	private static final int GAME_OVER = 3;
	/**
	 * Shared scratch vector for the static overlaps method; it is created in show, so collision
	 * tests need show to have run first.
	 */
	private static Vector2 tmpVector2;
	private int state;
	final Dodge game;

	OrthographicCamera camera;
	Viewport viewport;

	private ShapeRenderer shapeRenderer;

	private Texture playerImage;
	private Color playerColour;
	private Texture resumeImage;
	private Texture homeImage;
	private Texture pauseImage;
	private Texture squareImage;
	private TextureRegion triangleImage;
	private Array<SquareEnemy> squareEnemys;
	private long startTime;
	private long lastEnemyTime;
	private long lastHardTime;
	private long pauseTime;
	private Vector3 touchPos;
	private Vector3 tilt;
	private Array<TriEnemy> triEnemys;
	private Button resume;
	private Button pause;
	private Button home;
	private boolean tutorial = true;
	private int score = 0;
	private float scoreWidth;
	private GlyphLayout layout;
	/**
	 * Both are in seconds: the gap between spawns, and the gap between difficulty steps that
	 * shorten that spawn gap.
	 */
	private double enemyAddTime = 3.0;
	private double hardAddTime = 0.5;
	/**
	 * Cycles 0, 1, 2, so spawns follow the pattern square, square, triangle.
	 */
	private int enemyType = 0;
	private Texture pauseButtonImage;
	private Texture hitImage;
	private float hitAlpha = 0.0f;
	private boolean fadeOut = false;
	private Texture pointImage;
	private Point points;
	private float tutorialWidth;
	private float tutorialAlpha = 1.0f;
	private TiltPlayer player;

	public TiltGameScreen(Dodge gam) {
		game = gam;
	}

	@Override
	public void show() {
		state = GAME_RUNNING;
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 1280, 800);
		viewport = new FitViewport(1280, 800, camera);
		game.batch.setProjectionMatrix(camera.combined);
		
		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setProjectionMatrix(camera.combined);
		
		layout = new GlyphLayout();
		layout.setText(game.font.gravity26, "'Tilt your device to move, simple'");
		tutorialWidth = layout.width;

		startTime = TimeUtils.nanoTime();
		// Backdated by half the spawn gap, so the first enemy comes after 1.5 s instead of 3 s at
		// the default 3.0.
		lastEnemyTime = (long) (TimeUtils.nanoTime() - enemyAddTime / 2 * 1000000000);
		touchPos = new Vector3();
		tilt = new Vector3();

		playerImage = game.manager.get("images/player/player" + game.data.getGradient() + ".png", Texture.class);
		player = new TiltPlayer();
		playerColour = game.data.getColour();
		
		squareImage = game.manager.get("images/enemySquare.png", Texture.class);
		triangleImage = new TextureRegion(game.manager.get("images/enemyTriangle.png", Texture.class));
		squareEnemys = new Array<SquareEnemy>();
		triEnemys = new Array<TriEnemy>();
		enemyType = 0;
		tmpVector2 = new Vector2();
		
		pointImage = game.manager.get("images/point.png", Texture.class);
		points = new Point(pointImage);
		
		hitImage = game.manager.get("images/redBorder.png", Texture.class);
		
		pauseImage = game.manager.get("images/pause.png", Texture.class);
		resumeImage = game.manager.get("images/resumeButton.png", Texture.class);
		homeImage = game.manager.get("images/homeButtonBlack.png", Texture.class);
		resume = new Button(640 + 120, 400 - 50, resumeImage);
		home = new Button(640 - 120, 400 - 50, homeImage);
		pauseButtonImage = game.manager.get("images/pauseButton.png", Texture.class);
		pause = new Button(1230, 800 - 40, pauseButtonImage);
		
		Dodge.platformCode.keepScreenOn(true);
		Gdx.input.setCatchBackKey(true);
	}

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

	private void updateRunning(float delta) {
		touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
		viewport.unproject(touchPos);
		// The accelerometer's Y reading goes into x and its X reading into y, so the axes are
		// swapped before reaching the player.
		tilt.set(Gdx.input.getAccelerometerY(), Gdx.input.getAccelerometerX(), Gdx.input.getAccelerometerZ());
		
		// After 2 s the hint fades by 0.05 per frame, so it disappears in about 20 frames.
		if (TimeUtils.timeSinceNanos(startTime) > 2 * 1000000000 && tutorial) {
			tutorialAlpha -= 0.05f;
			if (tutorialAlpha < 0.05f) {
				tutorial = false;
			}
		}
		
		player.update(tilt);

		if (TimeUtils.timeSinceNanos(lastEnemyTime) > enemyAddTime * 1000000000) {
			if (enemyType <= 1) {
				spawnSquare();
				enemyType++;
			} else {
				spawnTri();
				enemyType = 0;
			}
			lastEnemyTime = TimeUtils.nanoTime();
		}
		// lastHardTime is never set in show and starts at 0, so the first difficulty step fires on
		// the first running frame.
		if (TimeUtils.timeSinceNanos(lastHardTime) > hardAddTime * 1000000000) {
			// Each step cuts the spawn gap by 0.05 s and lengthens the wait for the next step by
			// 0.05 s. From 3.0, it takes 50 steps to reach the 0.5 floor, where steps stop.
			if (enemyAddTime > 0.5) {
				enemyAddTime -= 0.05;
				// Rounding to two decimals stops repeated 0.05 subtractions from drifting, so the
				// 0.5 floor compare stays exact.
				enemyAddTime = Math.round(enemyAddTime * 100.0) / 100.0;
				hardAddTime += 0.05;
				hardAddTime = Math.round(hardAddTime * 100.0) / 100.0;
				lastHardTime = TimeUtils.nanoTime();
				
				System.out.println("enemyAddTime: " + enemyAddTime + "\nhardAddTime: " + hardAddTime);
			}
		}

		Iterator<SquareEnemy> iterSquare = squareEnemys.iterator();
		while (iterSquare.hasNext()) {
			SquareEnemy square = iterSquare.next();
			square.move();

			// An enemy that leaves the screen earns a point and a floating point marker; the last
			// argument is 0 for a square and 1 for a triangle.
			if (square.isOutOfBounds()) {
				points.addPoint(square.eRect.getX(), square.eRect.getY(), 0);
				iterSquare.remove();
				score++;
				game.audio.playPoint(game.data.sfxVolume);
			}

			// The loop keeps going after a hit, so several hits in one frame repeat setScore and
			// the game-over sound.
			if (Intersector.overlaps(player.pCir, square.eRect)) {
				game.data.setScore(score);
				game.audio.playOut(game.data.sfxVolume);
				state = GAME_OVER;
			}
		}

		Iterator<TriEnemy> iterTri = triEnemys.iterator();
		while (iterTri.hasNext()) {
			TriEnemy tri = iterTri.next();
			// Triangles get the player's current centre every frame, unlike squares, whose aim is
			// fixed at spawn.
			tri.update(player.pCir.x, player.pCir.y, delta);

			if (tri.isOutOfBounds()) {
				points.addPoint(tri.polyTri.getX(), tri.polyTri.getY(), 1);
				iterTri.remove();
				score++;
				game.audio.playPoint(game.data.sfxVolume);
			}

			if (overlaps(tri.polyTri, player.pCir)) {
				game.data.setScore(score);
				game.audio.playOut(game.data.sfxVolume);
				state = GAME_OVER;
			}
		}
		points.update();
		
		// The score is measured every frame so draw can centre it at x 640.
		layout.setText(game.font.gravity56, "" + score);
		scoreWidth = layout.width;
		
		pause.update(touchPos);
		if (pause.isClicked()) {
			state = GAME_PAUSED;
			pauseTime = TimeUtils.nanoTime();
			pause.resetClicked();
		}
		
		// A held key is enough here, but the paused state needs a fresh press to go home, so one
		// press pauses and a second press leaves.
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
			// Moving both timestamps forward by the paused time resumes the spawn and difficulty
			// countdowns where they stopped; startTime is not shifted.
			lastEnemyTime += TimeUtils.timeSinceNanos(pauseTime);
			lastHardTime += TimeUtils.timeSinceNanos(pauseTime);
		}
		if (home.isClicked()) {
			Dodge.platformCode.keepScreenOn(false);
			game.setScreen(new MainMenuScreen(game));
		}
		
		if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
			Dodge.platformCode.keepScreenOn(false);
			game.setScreen(new MainMenuScreen(game));
		}
	}

	private void updateOver(float delta) {
		player.gameOver();
		// The red border flashes in by 0.1 per frame until its alpha passes 0.4, then fades by
		// 0.02 per frame and stays near 0.02.
		if (!fadeOut) {
			hitAlpha += 0.1;
			if (hitAlpha > 0.4) {
				fadeOut = true;
			}
		} else {
			if (hitAlpha > 0.02) {
				hitAlpha -= 0.02;
			}
		}
		
		Iterator<SquareEnemy> iterSquare = squareEnemys.iterator();
		Iterator<TriEnemy> iterTri = triEnemys.iterator();
		// The check uses the fresh iterators before the loops below consume them. The screen
		// changes only when both lists are empty and the top of the player circle is below y 0.
		if (!iterSquare.hasNext() && !iterTri.hasNext() && player.pCir.y + player.pCir.radius < 0) {
			Dodge.platformCode.keepScreenOn(false);
			game.setScreen(new GameOverScreen(game));
		}

		while (iterSquare.hasNext()) {
			SquareEnemy enemy = iterSquare.next();
			// Each remaining square is forced to direction value 180 and 480 (8 * 60) speed until
			// it leaves the screen.
			enemy.direction = 180;
			enemy.speed = 8 * 60;
			enemy.move();
			if (enemy.isOutOfBounds()) {
				iterSquare.remove();
			}
		}

		while (iterTri.hasNext()) {
			TriEnemy enemy = iterTri.next();
			enemy.updateGameOver(delta);
			if (enemy.isOutOfBounds()) {
				iterTri.remove();
			}
		}
	}

	/**
	 * A white full-screen overlay starts opaque and fades by 0.05 per frame, about 20 frames, over
	 * the first frames of the screen.
	 */
	float alpha = 1.0f;
	private boolean startFade = true;

	public void draw() {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();

		game.batch.begin();

		game.batch.setColor(1, 1, 1, 1);
		
		if (tutorial) {
			game.font.gravity26.setColor(0.75f, 0.75f, 0.75f, tutorialAlpha);
			game.font.gravity26.draw(game.batch, "'Tilt your device to move, simple'", 640 - (Math.round(tutorialWidth/2)), 340);
		}
		
		// The score turns green once it beats the stored highscore.
		if (score > game.data.getHighscore()) {
			game.font.gravity56.setColor(0.48f, 0.8f, 0.16f, 1);
		} else {
			game.font.gravity56.setColor(0, 0, 0, 1);
		}
		game.font.gravity56.draw(game.batch, "" + score, 640 - (Math.round(scoreWidth / 2)), 800 - 10);
		
		game.batch.setColor(playerColour);
		// The texture is drawn from the circle's bottom-left corner, so the image centre sits on
		// the circle centre.
		game.batch.draw(playerImage, player.pCir.x - player.pCir.radius, player.pCir.y - player.pCir.radius);
		game.batch.setColor(1, 1, 1, 1);
		
		for (SquareEnemy square : squareEnemys) {
			game.batch.draw(squareImage, square.eRect.x, square.eRect.y);
		}
		
		for (TriEnemy tri : triEnemys) {
			// The region is drawn 32, 30 left and below the polygon position and rotated about its
			// own centre by the polygon's rotation.
			game.batch.draw(	
				triangleImage, 
				tri.polyTri.getX() - 32, tri.polyTri.getY() - 30, 
				triangleImage.getRegionWidth() / 2, triangleImage.getRegionHeight() / 2, 
				triangleImage.getRegionWidth(), triangleImage.getRegionHeight(), 
				1, 1, 
				tri.polyTri.getRotation()
			);
		}
		
		pause.draw(game.batch);
		
		if (state == GAME_PAUSED) {
			game.batch.draw(pauseImage, 640 - pauseImage.getWidth() / 2, 400 - pauseImage.getHeight() / 2);
			resume.draw(game.batch);
			home.draw(game.batch);
		}
		
		points.draw(game.batch);
		// The border is drawn every frame; hitAlpha stays 0 until game over, so it is invisible
		// while playing.
		game.batch.setColor(1, 1, 1, hitAlpha);
		game.batch.draw(hitImage, 0, 0);
		game.batch.end();
		
		if (startFade) {
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			// Blending lets the overlay's alpha show the frame beneath it.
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

	private void spawnSquare() {
		SquareEnemy square = new SquareEnemy();
		// The side is picked at random: 1 left, 2 right, 3 bottom, 4 top. The square starts just
		// outside that edge. The ranges 696 = 800 - 104 and 1176 = 1280 - 104 keep the whole
		// 104-pixel square alongside the edge.
		int rand = MathUtils.random(1, 4);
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
		// The aim is taken from the player's centre at spawn time.
		square.setDirection(player.pCir.x, player.pCir.y);
		square.eRect.width = 104;
		square.eRect.height = 104;
		squareEnemys.add(square);
	}
	
	private void spawnTri() {
		TriEnemy tri = new TriEnemy();
		int rand = MathUtils.random(1, 4);
		// Triangles are placed on the edge line itself rather than outside it, using the same 1 to
		// 4 side mapping as squares.
		switch (rand) {
		case 1:
			tri.setPosition(0, MathUtils.random(0, 800));
			break;
		case 2:
			tri.setPosition(1280, MathUtils.random(0, 800));
			break;
		case 3:
			tri.setPosition(MathUtils.random(0, 1280), 0);
			break;
		case 4:
			tri.setPosition(MathUtils.random(0, 1280), 800);
			break;
		}
		tri.setDirection(player.pCir.x, player.pCir.y);
		triEnemys.add(tri);
	}
	
	/**
	 * Tests each polygon edge against the circle, using the squared radius, including the closing
	 * edge from the last vertex back to the first. For a triangle's six floats, the edges are
	 * v2→v0, v0→v1 and v1→v2. If no edge touches, the circle can still lie wholly inside, which
	 * the final contains test on its centre catches. Each edge test allocates two new vectors.
	 */
	private static boolean overlaps(Polygon polygon, Circle circle) {
		float[] vertices = polygon.getTransformedVertices();
		tmpVector2.set(circle.x, circle.y);
		float squareRadius = circle.radius * circle.radius;
		for (int i = 0; i < vertices.length; i += 2) {
			if (i == 0) {
				if (Intersector.intersectSegmentCircle(
						new Vector2(vertices[vertices.length - 2], vertices[vertices.length - 1]),
						new Vector2(vertices[i], vertices[i + 1]), tmpVector2, squareRadius))
					return true;
			} else {
				if (Intersector.intersectSegmentCircle(
						new Vector2(vertices[i - 2], vertices[i - 1]), 
						new Vector2(vertices[i], vertices[i + 1]), tmpVector2, squareRadius))
					return true;
			}
		}
		return polygon.contains(circle.x, circle.y);
	}

	@Override
	public void resize(int width, int height) {
		// The FitViewport keeps the 1280x800 world and letterboxes it to the new window size.
		viewport.update(width, height);
	}

	@Override
	public void pause() {
		// Only a running game is paused, so a lifecycle pause during game over or an existing
		// pause leaves the state and pauseTime alone.
		if (state == GAME_RUNNING) {
			state = GAME_PAUSED;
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
		playerImage.dispose();
		resumeImage.dispose();
		homeImage.dispose();
		pauseImage.dispose();
		squareImage.dispose();
		triangleImage.getTexture().dispose();
		hitImage.dispose();
		pauseButtonImage.dispose();
		pointImage.dispose();
		shapeRenderer.dispose();
	}
}

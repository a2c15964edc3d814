/*
 * Runs one session of the harder dodge mode on a 1280x800 world: the player follows the pointer,
 * squares and triangles spawn on the screen edges and head toward the player, and each enemy that
 * leaves the screen scores a point. render picks one update method from the state field (running,
 * paused or over) and then always calls draw, so every state shares the same drawing code. Spawn
 * timing rests on nanosecond timestamps that pausing has to shift forward. show must run before
 * render, because it creates every object the update and draw methods use.
 */
package com.lanribex.dodge.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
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
import com.lanribex.dodge.objects.Player;
import com.lanribex.dodge.objects.SquareEnemy;
import com.lanribex.dodge.objects.TriEnemy;
import com.lanribex.dodge.other.Point;

import java.util.Iterator;

public class HarderGameScreen implements Screen {
	final Dodge game;
	
	//Viewport stuff.
	OrthographicCamera camera;
	Viewport viewport;
	
	private ShapeRenderer shapeRenderer;
	/**
	 * Opacity of the white fade-in rectangle; draw lowers it by 0.05 per frame until startFade is
	 * cleared.
	 */
	float alpha = 1;
	private boolean startFade = true;
	private GlyphLayout layout;
	private float scoreWidth;
	
	//Player.
	private Player player;
	private Texture playerImage;
	private Color playerColour;
	private int score = 0;
	
	//Enemys.
	private static final int GAME_RUNNING = 1;
	private static final int GAME_PAUSED = 2;
	private static final int GAME_OVER = 3;
	private Texture squareImage;
	private TextureRegion triangleImage;
	private long lastEnemyTime;
	private long lastHardTime;
	private long startTime;
	private long pauseTime;
	private Array<SquareEnemy> squareEnemys;
	private Array<TriEnemy> triEnemys;
	/**
	 * Seconds between enemy spawns, starting at 2.8 and lowered in 0.05 steps down to 0.5.
	 */
	private double enemyAddTime = 2.8;
	/**
	 * Seconds between difficulty steps; it grows by 0.05 at each step, so the steps come further
	 * apart as the game goes on.
	 */
	private double hardAddTime = 0.5;
	/**
	 * Counts spawns in the square, square, triangle cycle: 0 and 1 spawn a square, 2 spawns a
	 * triangle and resets to 0.
	 */
	private int enemyType = 0;
	/**
	 * Scratch vector reused by the static overlaps method; show creates it, so overlaps must not
	 * run before show.
	 */
	private static Vector2 tmpVector2;
	
	//Points.
	private Texture pointImage;
	private Point points;
	
	//Game over.
	private Texture hitImage;
	/**
	 * Opacity of the red border drawn over everything; it only rises after a hit.
	 */
	private float hitAlpha = 0;
	private boolean fadeOut = false;
	
	//Game pause.
	private Texture pause;
	private Texture resume;
	private Texture home;
	private Texture pauseButton;
	private Button resBut;
	private Button homeBut;
	private Button pauseBut;
	
	private Vector3 touchPos;
	private int state;
	
	//Tutorial.
	private float tutorialWidth;
	private float tutorialAlpha = 1;
	private boolean tutorial = true;
	

    /**
     * Only stores the game; all other setup waits for show.
     */
    public HarderGameScreen(final Dodge game) {
    	this.game = game;
    }

    @Override
    public void show() {
    	//Actual game code
    	state = GAME_RUNNING;
    	
        //Setup viewport and camera.
        camera = new OrthographicCamera();
        // The camera and the FitViewport share the same 1280x800 world, so all coordinates below
        // are world units, whatever the window size.
        camera.setToOrtho(false, 1280, 800);
        viewport = new FitViewport(1280, 800, camera);
        game.batch.setProjectionMatrix(camera.combined);
        
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(camera.combined);
        
        layout = new GlyphLayout();
        // The layout is measured once here so draw can centre the tutorial text without measuring
        // it each frame.
        layout.setText(game.font.gravity26, "           'It is just harder...\nand there are deadly triangles'");
        tutorialWidth = layout.width;

        startTime = TimeUtils.nanoTime();
        //Spawn quicker enemys at first.
        lastEnemyTime = (long) (TimeUtils.nanoTime() - enemyAddTime / 2 * 1000000000); 
        
        touchPos = new Vector3();
        player = new Player(1);
        // The player texture comes from the saved gradient choice, and the tint from the saved
        // colour.
        playerImage = game.manager.get("images/player/player" + game.data.getGradient() + ".png", Texture.class);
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
        
    	pause = game.manager.get("images/pause.png", Texture.class);
    	resume = game.manager.get("images/resumeButton.png", Texture.class);
    	home = game.manager.get("images/homeButtonBlack.png", Texture.class);
        resBut = new Button(760, 350, resume);
        homeBut = new Button(520, 350, home);
    	pauseButton = game.manager.get("images/pauseButton.png", Texture.class);
        pauseBut = new Button(1230, 760, pauseButton);
        
        // Catching the back key lets the update methods treat it as pause or quit instead of
        // leaving the app.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void render(float delta) {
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
    	// Converts the pointer from screen pixels to world coordinates, which the player and the
    	// pause button expect.
    	touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
        viewport.unproject(touchPos);
        
        //Decrease alpha until tutorial text is gone
        if (TimeUtils.timeSinceNanos(startTime) > 2000000000L && tutorial) {
    		// The fade is per frame, not per second: starting 2 seconds in, the text takes about
    		// 19 frames to drop from 1 below 0.05.
    		tutorialAlpha -= 0.05f;
    		if (tutorialAlpha < 0.05f) {
    			tutorial = false;
    		}
    	}
        
        player.update(touchPos);
        
        //Spawning and moving the enemys.
        if (TimeUtils.timeSinceNanos(lastEnemyTime) > enemyAddTime * 1000000000) {
        	// With enemyType going 0, 1, 2, every third spawn is a triangle.
        	if (enemyType <= 1) {
        		spawnSquare();
        		enemyType++;
        	} else {
        		spawnTri();
        		enemyType = 0;
        	}
        	lastEnemyTime = TimeUtils.nanoTime();
        }
        
      //Every given seconds decrease spawn time.
        if (TimeUtils.timeSinceNanos(lastHardTime) > hardAddTime * 1000000000 && enemyAddTime > 0.5) {
        	//Force 2 d.p.
        	enemyAddTime = Math.round((enemyAddTime - 0.05) * 100);
        	enemyAddTime = enemyAddTime / 100;
        	hardAddTime = Math.round((hardAddTime + 0.05) * 100);
        	hardAddTime = hardAddTime / 100;
        	lastHardTime = TimeUtils.nanoTime();
        	System.out.println("enemyAddTime: " + enemyAddTime + "\n" + "hardAddTime: " + hardAddTime);
        }
        
        Iterator<SquareEnemy> iterSquare = squareEnemys.iterator();
        while(iterSquare.hasNext()) {
        	SquareEnemy square = iterSquare.next();
        	
        	square.move();
        	
        	// An enemy that leaves the screen scores one point and leaves a point marker where it
        	// left; the last argument tells squares (0) from triangles (1).
        	if (square.isOutOfBounds()) {
        		points.addPoint(square.eRect.getX(), square.eRect.getY(), 0);
        		
        		iterSquare.remove();
        		score++;
        		game.audio.playPoint(game.data.sfxVolume);
        	}
        	
        	// A hit does not stop the loop; the state change only takes effect next frame, when
        	// updateOver runs instead.
        	if (Intersector.overlaps(player.pCir, square.eRect)) {
        		game.data.setScore(score);
        		
        		game.audio.playOut(game.data.sfxVolume);
        		
        		state = GAME_OVER;
        	}
        }
        
        Iterator<TriEnemy> iterTri = triEnemys.iterator();
        while(iterTri.hasNext()) {
        	TriEnemy tri = iterTri.next();
        	
        	// Triangles get the player position and the frame time each update, unlike squares,
        	// which only move along their spawn direction.
        	tri.update(player.pCir.x, player.pCir.y, delta);
        	
        	if (tri.isOutOfBounds()) {
            	points.addPoint(tri.polyTri.getX(), tri.polyTri.getY(), 1);
            	
            	iterTri.remove();
            	score++;
            	game.audio.playPoint(game.data.sfxVolume);
            }
        	
        	// Triangles rotate, so a rectangle test is not enough; the polygon test below checks
        	// their true shape.
        	if (overlaps(tri.polyTri, player.pCir)) {
        		game.data.setScore(score);
        		
        		game.audio.playOut(game.data.sfxVolume);
        		
        		state = GAME_OVER;
        	}
        }
        
        //Update points
        points.update();
        
        // The score width is measured again every frame because the number of digits can change.
        layout.setText(game.font.gravity56, "" + score);
        scoreWidth = layout.width;
        
        //Update pause button.
        pauseBut.update(touchPos);
        
        
        if(pauseBut.isClicked()) {
        	state = GAME_PAUSED;
        	// pauseTime lets updatePaused shift the spawn timers by the time spent paused.
        	pauseTime = TimeUtils.nanoTime();
        	pauseBut.resetClicked();
        }
        
        // isKeyPressed is used here while the paused state uses isKeyJustPressed, so the press
        // that pauses is not counted again as a quit on the next frame.
        if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.ESCAPE)) {
        	state = GAME_PAUSED;
        	pauseTime = TimeUtils.nanoTime();
        }
    }
    
    private void updatePaused() {
        touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
        viewport.unproject(touchPos);
        
        resBut.update(touchPos);
        homeBut.update(touchPos);
    	
    	if (resBut.isClicked()) {
    		state = GAME_RUNNING;
    		resBut.resetClicked();
    		
			// Moving both timestamps forward by the pause length keeps the paused time out of the
			// spawn and difficulty timers, so an enemy does not spawn at once after a long pause.
			lastEnemyTime += TimeUtils.timeSinceNanos(pauseTime);
			lastHardTime += TimeUtils.timeSinceNanos(pauseTime);
    	}
    	
    	if (homeBut.isClicked()) {
    		// Leaving from the pause menu goes straight to the menu without saving the score.
    		game.setScreen(new MainMenuScreen(game));
    	}
    	
    	if (Gdx.input.isKeyJustPressed(Keys.BACK)|| Gdx.input.isKeyJustPressed(Keys.ESCAPE)) {
    		game.setScreen(new MainMenuScreen(game));
    	}
    }
    
    private void updateOver(float delta) {
    	player.gameOver();
    	
    	//Fade Out.
    	if (!fadeOut) {
    		// The red border flashes up by 0.1 per frame until it passes 0.4, then fades by 0.02
    		// per frame; it stops fading once it is at or below 0.02, so it never goes fully to
    		// zero.
    		hitAlpha += 0.1;
    		
    		if (hitAlpha > 0.4) {
    			fadeOut = true;
    		}
    	} else {
    		if (hitAlpha > 0.02) {
    			hitAlpha -= 0.02;
    		}
    	}
    	
    	//Send enemys off screen, then go to game over screen once they are all gone.
        
        Iterator<SquareEnemy> iterSquare = squareEnemys.iterator();
        Iterator<TriEnemy> iterTri = triEnemys.iterator();
    	// The check runs before this frame's moves, so after the last enemy is removed the switch
    	// comes one frame later, and only once the whole player circle is below the bottom edge
    	// (top of circle under y = 0).
    	if (!iterSquare.hasNext() && !iterTri.hasNext()) {
    		if (player.pCir.y + player.pCir.radius < 0) {
    			game.setScreen(new GameOverScreen(game));
    		}
    	}
        
    	while(iterSquare.hasNext()) {
        	SquareEnemy enemy = iterSquare.next();
        	// Every remaining square gets the same fixed direction and a speed of 480, faster than
        	// the 360 it spawned with, so the screen empties quickly.
        	enemy.direction = 180;
        	enemy.speed = 480;
        	enemy.move();
        	
        	if (enemy.isOutOfBounds()) {
        		iterSquare.remove();
        	}
        }
    	
    	while(iterTri.hasNext()) {
        	TriEnemy enemy = iterTri.next();
        	
        	enemy.updateGameOver(delta);
        	
        	if (enemy.isOutOfBounds()) {
        		iterTri.remove();
        	}
        }
    }
    
    public void draw() {
    	//Clear screen and redraw
        Gdx.gl.glClearColor(1, 1, 1, 1);
        // Only the colour buffer is cleared, to white, before each frame.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        //Tell camera to update
        camera.update();
		
        game.batch.begin();
        //Ensure colour is just normal.
        game.batch.setColor(1,1,1,1);
        
        //Tutorial text.
        if (tutorial) {
        	game.font.gravity26.setColor(0.75f, 0.75f, 0.75f, tutorialAlpha);
        	game.font.gravity26.draw(game.batch, "           'It is just harder...\nand there are deadly triangles'", 640 - Math.round(tutorialWidth / 2), 340);	
        }
        	
        // The score turns green only while it is strictly above the saved high score; tying it
        // keeps it black.
        if (score > game.data.getHighscore()) {
        	game.font.gravity56.setColor(0.48f, 0.8f, 0.16f, 1);
        } else {
        	game.font.gravity56.setColor(0f, 0f, 0f, 1);
        }
        // Centring: x = 640 - width / 2, so text 100 units wide starts at 590.
        game.font.gravity56.draw(game.batch, "" + score, 640 - Math.round(scoreWidth / 2), 790); //score 640.
        
        // The tint is set just for the player and reset to white before the enemies.
        game.batch.setColor(playerColour);
        game.batch.draw(playerImage, player.pCir.x - player.pCir.radius, player.pCir.y - player.pCir.radius);
        
        game.batch.setColor(1,1,1,1);
        for (SquareEnemy square : squareEnemys) {
        	game.batch.draw(squareImage, square.eRect.x, square.eRect.y);
        }
        
        for (TriEnemy tri : triEnemys) {
        	// The -32 and -30 offsets line the texture up with the polygon position, and rotation
        	// happens around the middle of the region, so the sprite turns with polyTri.
        	game.batch.draw(triangleImage, tri.polyTri.getX() - 32, tri.polyTri.getY() - 30, triangleImage.getRegionWidth()/2,
        			triangleImage.getRegionHeight()/2, triangleImage.getRegionWidth(), triangleImage.getRegionHeight(), 1, 1,
        			tri.polyTri.getRotation());
        }
        
        pauseBut.draw(game.batch);
        
        if (state == GAME_PAUSED) {
        	game.batch.draw(pause, 640 - pause.getWidth() / 2, 400 - pause.getHeight() / 2);
        	resBut.draw(game.batch);
        	homeBut.draw(game.batch);
        }
        
        points.draw(game.batch);
        
        // Drawn last in the batch so the red border covers all other sprites; at alpha 0 it does
        // not show.
        game.batch.setColor(1,1,1,hitAlpha);
        game.batch.draw(hitImage, 0, 0);
        game.batch.end();
        
        //Fade in from white.
        if (startFade) {
        	// The white overlay uses the ShapeRenderer after the batch has ended, because the two
        	// cannot draw at the same time; blending is turned on so alpha can let the scene show
        	// through.
        	shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            Gdx.gl.glEnable(GL20.GL_BLEND);
        	shapeRenderer.setColor(1, 1, 1, alpha);
        	
        	shapeRenderer.rect(0, 0, 1280, 800);
        	
        	shapeRenderer.end();
        	//Decrease alpha
        	alpha -= 0.05;
        	if (alpha < 0.05) {
            	startFade = false;
        	}
        }
    }
    
    //Spawn squares
    private void spawnSquare() {
    	SquareEnemy square = new SquareEnemy();
    	
    	//Set spawn position and move square in direction of player
    	int rand = MathUtils.random(1, 4);
    	
    	switch(rand) {
    	//Left
    	case 1:
    		// At x = -104 the 104-wide square sits just off the left edge, and y up to 696 = 800 -
    		// 104 keeps it within the screen height; the other sides use the same idea.
    		square.eRect.x = -104;
    		square.eRect.y = MathUtils.random(0, 696);
    		break;
    	//Right
    	case 2:
    		square.eRect.x = 1280;
    		square.eRect.y = MathUtils.random(0, 696);
    		break;
    	//Bottom
    	case 3:
    		square.eRect.x = MathUtils.random(0, 1176);
    		square.eRect.y = -104;
    		break;
    	//Top
    	case 4:
    		square.eRect.x = MathUtils.random(0, 1176);
    		square.eRect.y = 800;
    		break;
    	}
    	
    	// The direction aims at where the player is at spawn time; the square does not follow the
    	// player after that.
    	square.setDirection(player.pCir.x, player.pCir.y);
    	
    	square.eRect.width = 104;
    	square.eRect.height = 104;
    	
    	//Set speed
    	square.setSpeed(360);    	
    	
    	squareEnemys.add(square);
    }
    
    //Spawn triangles
    private void spawnTri() {
    	TriEnemy tri = new TriEnemy();
    	
    	//Set spawn position and move triangle in direction of player
    	int rand = MathUtils.random(1, 4);
    	
    	switch(rand) {
    	//Left
    	case 1:
    		// Triangles start exactly on an edge at a random point along it, not fully off screen
    		// like squares.
    		tri.setPosition(0, MathUtils.random(0, 800));
    		break;
    	//Right
    	case 2:
    		tri.setPosition(1280, MathUtils.random(0, 800));
    		break;
    	//Bottom
    	case 3:
    		tri.setPosition(MathUtils.random(0, 1280), 0);
    		break;
    	//Top
    	case 4:
    		tri.setPosition(MathUtils.random(0, 1280), 800);
    		break;
    	}
    	
    	tri.setDirection(player.pCir.x, player.pCir.y);  	 	
    	 	
    	triEnemys.add(tri);
    }
    
    //Polygon-circle collision: any edge touching the circle, or the centre inside the polygon.
    private static boolean overlaps (Polygon polygon, Circle circle) {
    	// Transformed vertices hold x, y pairs after position and rotation, so i steps by 2
    	// through the corners.
    	float vertices[] = polygon.getTransformedVertices();
    	Vector2 center = tmpVector2.set(circle.x, circle.y);
    	// intersectSegmentCircle takes the squared radius, so it is worked out once here.
    	float squareRadius = circle.radius * circle.radius;
    	
    	for (int i = 0; i < vertices.length; i += 2) {
    		if (i == 0) {
    			// For the first corner the edge runs from the last corner, which closes the
    			// polygon; other corners pair with the one before.
    			if (Intersector.intersectSegmentCircle(new Vector2(vertices[vertices.length - 2], vertices[vertices.length - 1]), new Vector2(vertices[i], vertices[i+1]), center, squareRadius)) {
    				return true;
    			}
    		} else {
    			if (Intersector.intersectSegmentCircle(new Vector2(vertices[i - 2], vertices[i - 1]), new Vector2(vertices[i], vertices[i+1]), center, squareRadius)) {
    				return true;
    			}
    		}
    	}
    	
    	// If no edge touches the circle, a circle lying wholly inside the triangle is still caught
    	// by testing its centre.
    	return polygon.contains(circle.x, circle.y);
    }

    @Override
    public void resize(int width, int height) {
        // Only the viewport changes on resize; the world size stays 1280x800.
        viewport.update(width, height);
    }

    @Override
    public void pause() {
    	// The pause hook pauses only a running game, so a game-over animation carries on and a
    	// paused game keeps its first pauseTime.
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
        //Clean up.
        playerImage.dispose();
        resume.dispose();
        home.dispose();
        pause.dispose();
        squareImage.dispose();
        triangleImage.getTexture().dispose();
        hitImage.dispose();
        pauseButton.dispose();
        pointImage.dispose();
        shapeRenderer.dispose();
    }
}

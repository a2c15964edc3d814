package com.lanribex.dodge.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.lanribex.dodge.Dodge;
import com.lanribex.dodge.objects.Button;

public class OptionScreen implements Screen {

	OrthographicCamera camera;
	private ShapeRenderer shapeRenderer;
	float alpha;
	private boolean startFade, switchScreen;
	Viewport viewport;
	private Vector3 touchPos;
	private Texture options, homeImage, creditsImage, disconnectedImage, connectedImage;
	private Button home, credits, disconnect;
	private boolean isSignedIn;
	int screen;
	private Sprite sfx, music;

	final Dodge game;
	public OptionScreen(Dodge gam) {
		game = gam;
	}

	@Override
	public void show() {
		camera = new OrthographicCamera(); //Create camera
		camera.setToOrtho(false, 1280, 800); //Camera resolution
		viewport = new FitViewport(1280, 800, camera); //Set viewport
		// draw() never sets the batch projection, so it depends on this call.
		game.batch.setProjectionMatrix(camera.combined); //Set batch camera
		shapeRenderer = new ShapeRenderer(); //Fade in effect renderer
		shapeRenderer.setProjectionMatrix(camera.combined); //Set shape renderer camera
		touchPos = new Vector3(); //Vector3 for touches

		options = game.manager.get("images/optionsScreen.png", Texture.class); //Options Screen Image
		homeImage = game.manager.get("images/homeButton.png", Texture.class); //Home Screen Button Image
		// Home and sign-in buttons sit on either side of x=640, each offset by 20 px.
		home = new Button(640-(homeImage.getWidth()/2)-20, 162, homeImage); //Home Screen Button
		creditsImage = game.manager.get("images/creditsButton.png", Texture.class); //Credits Button Image
		credits = new Button(640, 288, creditsImage); //Credit Button
		disconnectedImage = game.manager.get("images/disconnectedButton.png", Texture.class); //Google Signed Out Button
		connectedImage = game.manager.get("images/connectedButton.png", Texture.class); //Google Signed In Button
		// Starts with connectedImage. The checks below and in update() swap it to match the
		// sign-in state.
		disconnect = new Button(disconnectedImage.getWidth()/2+640+20, 162, connectedImage);
		
		sfx = new Sprite();
		sfx.setSize(121, 41);
		sfx.setPosition(680f, 432f);
		
		music = new Sprite();
		music.setSize(121, 41); 
		music.setPosition(680f, 359f);

		startFade = true;
		switchScreen = false;
		screen = 0;
		alpha = 1;

		isSignedIn = Dodge.platformCode.isSignedIn();

		if (isSignedIn) {
			if (disconnect.getTexture() != connectedImage) {
				disconnect.setTexture(connectedImage);
			}
		} else {
			if (disconnect.getTexture() != disconnectedImage) {
				disconnect.setTexture(disconnectedImage);
			}
		}

		Gdx.input.setCatchBackKey(true); //Stop back button going to previous screen (Android only)
	}

	@Override
	public void render(float delta) {
		update();
		draw();
	}

	public void update() {
		touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
		viewport.unproject(touchPos);
		home.update(touchPos);
		credits.update(touchPos);
		disconnect.update(touchPos);

		// Polled every frame because signing in or out can finish after the button was pressed.
		isSignedIn = Dodge.platformCode.isSignedIn();

		if (isSignedIn) {
			if (disconnect.getTexture() != connectedImage) {
				disconnect.setTexture(connectedImage); //Change Drawable
			}
		} else {
			if (disconnect.getTexture() != disconnectedImage) {
				disconnect.setTexture(disconnectedImage); //Change Drawable
			}
		}
		
		//Cycle sfx volume, wrapping back to 0 after full
		if(sfx.getBoundingRectangle().contains(touchPos.x, touchPos.y)){
			if(Gdx.input.justTouched()){
				if(game.data.sfxVolume == 1.0f){
					game.data.setSfx(0f);
				}
				else{
					game.data.setSfx(game.data.sfxVolume + 0.2f);
				}
				game.audio.playClick(game.data.sfxVolume);
			}
		}
		//Cycle music volume, wrapping back to 0 after full
		else if(music.getBoundingRectangle().contains(touchPos.x, touchPos.y)){
			if(Gdx.input.justTouched()){
				if(game.data.musicVolume == 1.0f){
					game.data.setMusic(0f);
				}
				else{
					game.data.setMusic(game.data.musicVolume + 0.2f);
				}
				// Music is applied at once to what is playing. The sfx level is heard through the
				// click that follows.
				game.audio.setMusicVolume(game.data.musicVolume);
				game.audio.playClick(game.data.sfxVolume);
			}
		}

		// Buttons are ignored during both fades. Volume touches above still work.
		if (startFade) { //Fade in screen
			alpha -= 0.05;
			if (alpha < 0.05) {
				startFade = false;
			}

		} 
		else if (switchScreen == false) {

			if (home.isClicked()) {
				switchScreen = true;
				screen = 1;
				game.audio.playClick(game.data.sfxVolume);
			}

			if (credits.isClicked()) {
				switchScreen = true;
				screen = 2;
				game.audio.playClick(game.data.sfxVolume);
			}

			if (disconnect.isClicked()) {
				game.audio.playClick(game.data.sfxVolume);
				disconnect.resetClicked();
				if (isSignedIn) { //If connected to google play games, disconnect
					Dodge.platformCode.signOut();
					Dodge.platformCode.sayToast("Signed out of Google Play Games");
				}
				else {
					Dodge.platformCode.signIn(); //If disconnected, connect
				}
			}

			//Back Key Listener: Go to Main Menu
			if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
				switchScreen = true;
				screen = 1;
			}

		}
		else { //Fade out screen and switch when animation compelete
			// Fades to white by 0.05 per frame, about 20 frames, then switches: 1 is the main
			// menu, 2 is credits.
			alpha += 0.05;
			if (alpha >= 1) {
				switch(screen) {
				case(1):
					game.setScreen(new MainMenuScreen(game));
					break;
				case(2):
					game.setScreen(new CreditScreen(game));
					break;
				}

			}
		}

	}

	public void draw() {
		Gdx.gl.glClearColor(1,1,1,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();

		game.batch.begin();
		game.batch.setColor(1,1,1,1);
		game.batch.draw(options, 0, 0); //Draw options screen Image

		home.draw(game.batch); //Draw home screen button
		credits.draw(game.batch); //Draw credits screen button
		disconnect.draw(game.batch); //Draw google button 

		//Draw sfx and music volume
		game.font.gravity56.setColor(0,0,0,1);
		game.font.gravity56.draw(game.batch, game.data.getSfx(), sfx.getX(), sfx.getY()+sfx.getHeight());
		game.font.gravity56.draw(game.batch, game.data.getMusic(), music.getX(), music.getY()+music.getHeight()); 
		game.batch.end();

		//Draw fade overlay
		shapeRenderer.begin(ShapeType.Filled);
		// Blending lets the overlay's alpha show through. The overlay is drawn every frame, even
		// after the fade-in ends.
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
		options.dispose();
		homeImage.dispose();
		creditsImage.dispose();
		disconnectedImage.dispose();
		connectedImage.dispose();
		shapeRenderer.dispose();
	}
}

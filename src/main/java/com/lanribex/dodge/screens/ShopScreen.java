/*
 * Shows a shop of 24 colour swatches in a 1280x800 fitted view. The player can pick an unlocked
 * colour for their character, or buy a locked one with points. show builds the swatches from
 * parallel colour and gradient arrays and the saved lock string; each render runs update, which
 * reads input and changes state, before draw, which paints the frame. A colourClicked flag
 * switches update between swatch selection and a purchase dialog, while startFade, switchScreen
 * and alpha drive a white overlay that fades in on entry and fades out before returning to the
 * main menu. Purchases write points spent, the chosen colour, the gradient and the lock string
 * back to game.data.
 */
package com.lanribex.dodge.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.lanribex.dodge.Dodge;
import com.lanribex.dodge.objects.Button;
import com.lanribex.dodge.other.Colour;

public class ShopScreen implements Screen
{

    private OrthographicCamera camera;
    private Viewport viewport;
    private ShapeRenderer shapeRenderer;
    private Vector3 touchPos;
    final Dodge game;

    private Texture skinGreen, skinBlue, skinPurple, skinRed, skinOrange, skinYellow, shopImage, skinWhite, playerImage,
            lockedImage, purchaseBoxImage, homeImage, buyImage, cancelImage;
    private Button home, buy, cancel;
    /**
     * points is recomputed every update as total minus spent; cost and costumeNumber hold the
     * swatch under offer while the purchase dialog is open.
     */
    private int points, cost, costumeNumber;
    /**
     * Set to 1 when leaving; the only destination reached from here is MainMenuScreen.
     */
    int screen;
    private boolean startFade, switchScreen, colourClicked, canAfford;
    private GlyphLayout layout;
    private String purchaseText;
    /**
     * Opacity of the full-screen white overlay: 1 hides the shop completely, values near 0 leave
     * it visible.
     */
    float alpha;

    /**
     * Parallel arrays indexed by swatch number 0 to 23; the colour components are on a 0 to 255
     * scale and are divided by 255 when each swatch is built.
     */
    private float[] red, green, blue;
    private String[] gradient;
    private float pointsWidth, purchaseTextWidth;
    private Array<Colour> colours;


    public ShopScreen(Dodge gam)
    {
        game = gam;
    }

    @Override
    public void show()
    {
        camera = new OrthographicCamera();
        // World space is 1280x800 with y pointing up, and every position in this screen uses these
        // units.
        camera.setToOrtho(false, 1280, 800);
        viewport = new FitViewport(1280, 800, camera);
        game.batch.setProjectionMatrix(camera.combined);

        // shape renderer setup
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(camera.combined);

        touchPos = new Vector3();

        layout = new GlyphLayout();

        shopImage = game.manager.get("images/shopScreen.png", Texture.class);
        // The preview texture is chosen by the saved gradient name, so on entry it matches the
        // player's last choice.
        playerImage = game.manager.get("images/player/player" + game.data.getGradient() + ".png", Texture.class);

        homeImage = game.manager.get("images/homeButton.png", Texture.class);
        home = new Button(640, 90, homeImage);

        buyImage = game.manager.get("images/buyButton.png", Texture.class);
        buy = new Button(747, 250, buyImage);

        cancelImage = game.manager.get("images/cancelButton.png", Texture.class);
        cancel = new Button(538, 250, cancelImage);

        purchaseBoxImage = game.manager.get("images/purchaseBox.png", Texture.class);

        lockedImage = game.manager.get("images/locked.png", Texture.class);

        skinGreen = game.manager.get("images/skinGreen.png", Texture.class);
        skinBlue = game.manager.get("images/skinBlue.png", Texture.class);
        skinPurple = game.manager.get("images/skinPurple.png", Texture.class);
        skinRed = game.manager.get("images/skinRed.png", Texture.class);
        skinOrange = game.manager.get("images/skinOrange.png", Texture.class);
        skinYellow = game.manager.get("images/skinYellow.png", Texture.class);
        skinWhite = game.manager.get("images/skinWhite.png", Texture.class);

        colours = new Array<Colour>();

        red = new float[]{178f, 154f, 109f, 33f, 195f, 199f, 255f, 240f, 255f, 255f, 255f, 255f, 62f,  255f, 0f,   255f, 91f, 255f, 173f, 255f, 212f, 255f, 196f, 255f};
        green = new float[]{ 241f, 205f, 215f, 145f, 171f, 87f,  167f, 32f,  202f, 159f, 238f, 215f, 122f, 255f, 71f,  255f, 33f, 255f, 0f,   255f, 88f,  255f, 128f, 255f};
        blue = new float[]{ 119f, 50f,  251f, 255f, 234f, 214f, 194f, 88f,  105f, 20f,  105f, 0f,   5f,   255f, 140f, 255f, 134f, 255f, 53f,  255f, 0f,   255f, 4f,   255f};
        // Only indices 13, 15, 17, 19, 21 and 23 name a gradient; every other entry is White and
        // is drawn with skinWhite under a tint.
        gradient = new String[]{"White", "White", "White", "White", "White", "White", "White", "White", "White", "White", "White","White", "White", "Green", "White", "Blue", "White", "Purple", "White", "Red", "White", "Orange", "White", "Yellow"};

        int y = 290;
        int x = 250;

        // The count 24 matches the array lengths, and the loop reads characters 0 to 23 of the
        // saved lock string.
        for(int i = 0; i < 24; i++)
        {
            // The swatch is given its index i so a later click can find it again with
            // colours.get(number).
            final Colour colour = new Colour(x, y, red[i]/255f, green[i]/255f, blue[i]/255f, gradient[i], i);
            // White entries get no texture here because draw always uses skinWhite for them.
            switch(gradient[i])
            {
                case "Green":
                    colour.setTexture(skinGreen);
                    break;
                case "Blue":
                    colour.setTexture(skinBlue);
                    break;
                case "Purple":
                    colour.setTexture(skinPurple);
                    break;
                case "Red":
                    colour.setTexture(skinRed);
                    break;
                case "Orange":
                    colour.setTexture(skinOrange);
                    break;
                case "Yellow":
                    colour.setTexture(skinYellow);
                    break;
            }
            // Only gradient swatches are given cost 500; White swatches keep whatever cost Colour
            // starts with.
            if(!colour.getGradient().equals("White")){colour.setCost(500);}

            // Character i of the lock string decides the lock state: "1" means unlocked, and any
            // other character means locked.
            colour.setUnLocked(("" +game.data.getLocked().charAt(i)).equals("1"));
            colours.add(colour);

            // Swatches step 66 units right: x runs 250, 316, ..., 976 (twelve swatches), then 1042
            // resets x to 250 and drops y by 74, giving rows at y 290 and 216.
            x += 66;
            if(x >= 1000)
            {
                x = 250;
                y -= 74;
            }

        }

        colourClicked = false;
        startFade = true;
        switchScreen = false;
        screen = 0;
        // Starting at 1 makes the screen open fully covered, and the overlay then fades out.
        alpha = 1.0f;

        // Catching the back key lets update turn it into a fade back to the menu instead of
        // leaving the app.
        Gdx.input.setCatchBackKey(true);

    }

    @Override
    public void render(float delta)
    {
        update();
        draw();
    }

    private void update()
    {
        // stores the touch position
        touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
        // transforms the input coordinates to the current viewport
        viewport.unproject(touchPos);

        // Recomputed every frame, so a purchase shows up in the displayed total on the next frame.
        points = game.data.getTotalPoints()-game.data.getPointsSpent();
        // The measured width lets draw centre the number at x 640.
        layout.setText(game.font.gravity36, ""+points);
        pointsWidth = layout.width;
        
        home.update(touchPos);

        // While the dialog is open, swatches are not updated, so clicks behind the box are
        // ignored.
        if(!colourClicked)
        {
            for(Colour colour:colours)
            {
                colour.update(touchPos);
                if(colour.isClicked())
                {
                    if(colour.getUnLocked())
                    {
                        // An unlocked swatch applies at once, with no dialog; colour and gradient
                        // are both saved so the preview and stored choice stay in step.
                        game.data.setColour(colour.getColor());
                        game.data.setGradient(colour.getGradient());
                        playerImage = game.manager.get("images/player/player" + colour.getGradient() + ".png", Texture.class);
                    }
                    else
                    {
                        colourClicked = true;
                        costumeNumber = colour.getNumber();
                        cost = colour.getCost();
                        // Example: with 620 points and a cost of 500 the buy and cancel buttons
                        // sit side by side; with 300 points only cancel is shown, centred at x
                        // 640.
                        if (points >= cost)
                        {
                            canAfford = true;
                            cancel.setPosition(538, 250);
                            purchaseText = "Get costume for " + cost + " points?";
                            layout.setText(game.font.gravity26, purchaseText);
                            purchaseTextWidth = layout.width;
                        }
                        else
                        {
                            canAfford = false;
                            cancel.setPosition(640, 250);
                            purchaseText = "You do not have " + cost + " points";
                            layout.setText(game.font.gravity26, purchaseText);
                            purchaseTextWidth = layout.width;
                        }
                    }
                    // Clearing the click stops the same press from being handled again on the next
                    // frame.
                    colour.resetClicked();
                }
            }
        }
        else
        {
            if(canAfford)
            {
                buy.update(touchPos);
                if(buy.isClicked())
                {
                    game.data.increasePointsSpent(cost);
                    Colour colour = colours.get(costumeNumber);
                    game.data.setColour(colour.getColor());
                    game.data.setGradient(colour.getGradient());
                    playerImage = game.manager.get("images/player/player" + colour.getGradient() + ".png", Texture.class);
                    // Replaces one character of the lock string: for costumeNumber 13 this is
                    // substring(0,13) + "1" + substring(14). The pre-increment leaves
                    // costumeNumber one higher, but it is set again before the next purchase.
                    String unLocked = game.data.getLocked().substring(0, costumeNumber) + "1" + game.data.getLocked().substring(++costumeNumber);
                    game.data.setLocked(unLocked);
                    colour.setUnLocked(true);
                    colourClicked = false;
                    buy.resetClicked();
                }
            }
            // Cancel is checked whether or not the player can afford the costume, so the dialog
            // can always be closed.
            cancel.update(touchPos);
            if(cancel.isClicked())
            {
                colourClicked = false;
                cancel.resetClicked();
            }

        }


        // When the Screen loads, the background is opaque.
        if(startFade)
        {
            // At 0.05 per frame the fade-in takes roughly twenty frames, and input is ignored
            // until it finishes.
            alpha -= 0.05;
            // fades the alpha down towards 0 then sets startFade to false, which allows the user to control the screen
            if(alpha < 0.05)startFade = false;
        }
        // if startFade is false and switchScreen is false, the user can control the screen normally
        else if(!switchScreen)
        {
            /*Checks if the home button or the back key has been pressed.
            If so, switchScreen is set to true because the background will need to fade out before switching the screen.*/

            if(home.isClicked())
            {
                switchScreen = true;
                screen = 1;
                game.audio.playClick(game.data.sfxVolume);
            }
            // Holding the key keeps setting the same values, so repeated frames are harmless.
            if(Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)){
                switchScreen = true;
                screen = 1;
            }
        }
        // otherwise switchscreen must be true, so the background image will keep fading
        else
        {
            // The fade-out raises alpha by the same 0.05 step, so leaving takes about as long as
            // entering.
            alpha += 0.05;
            if(alpha >= 1)
            {
                // setScreen calls hide on this screen, which schedules the shape renderer's
                // disposal.
                game.setScreen(new MainMenuScreen(game));
            }
        }
    }

    private void draw()
    {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();

        game.batch.begin();
        game.batch.setColor(1,1,1,1);
        // The background is drawn first, with the tint reset to white, so every later element sits
        // on top of it.
        game.batch.draw(shopImage, 0, 0);

        home.draw(game.batch);

        for(Colour colour:colours)
        {
            // The swatch colour tints both the plain white texture and the gradient textures.
            game.batch.setColor(colour.getColor());
            if(colour.getGradient().equals("White"))
            {
                game.batch.draw(skinWhite, colour.getX(), colour.getY());
            }
            else
                game.batch.draw(colour.getTexture(), colour.getX(), colour.getY());
            // The tint is reset so the lock icon keeps its own colours; the 16,11 offset places it
            // inside the swatch.
            if(!colour.getUnLocked()){game.batch.setColor(1,1,1,1); game.batch.draw(lockedImage, colour.getX()+16, colour.getY()+11);}
        }

        // The preview is tinted with the saved colour, so White-gradient choices show as their
        // chosen colour.
        game.batch.setColor(game.data.getColour());
        game.batch.draw(playerImage, 588, 454);

        game.font.gravity36.setColor(0.333f, 0.42f, 0.184f, 1f);
        game.font.gravity36.draw(game.batch, ""+points, 640-(pointsWidth/2), 392);

        // The dialog is drawn last in the batch, so it covers the swatches and the points total.
        if(colourClicked)
        {
            game.batch.setColor(1,1,1,1);
            game.font.gravity26.setColor(0, 0, 0, 1);
            game.batch.draw(purchaseBoxImage, 400, 172);
            game.font.gravity26.draw(game.batch, purchaseText, 640-(purchaseTextWidth/2), 310);
            if(canAfford){buy.draw(game.batch);}
            cancel.draw(game.batch);
        }

        game.batch.end();

        // The overlay is drawn after the batch ends so it covers everything; blending must be on
        // for alpha to let the shop show through.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        shapeRenderer.setColor(1f, 1f, 1f, alpha);
        shapeRenderer.rect(0, 0, 1280, 800);
        shapeRenderer.end();


    }

    @Override
    public void resize(int width, int height)
    {
        // FitViewport keeps the 1280x800 aspect ratio at any window size, adding bars where the
        // shapes differ.
        viewport.update(width, height);

    }

    @Override
    public void pause()
    {

    }

    @Override
    public void resume()
    {

    }

    @Override
    public void hide()
    {
        //Release the shape renderer at the next frame; this one may still draw with it
        Gdx.app.postRunnable(shapeRenderer::dispose);
    }

    @Override
    public void dispose()
    {
        homeImage.dispose();
        shopImage.dispose();
        skinWhite.dispose();
        skinBlue.dispose();
        skinGreen.dispose();
        skinPurple.dispose();
        skinRed.dispose();
        skinYellow.dispose();
        skinOrange.dispose();
        purchaseBoxImage.dispose();
        buyImage.dispose();
        cancelImage.dispose();
        playerImage.dispose();
        lockedImage.dispose();
        shapeRenderer.dispose();

    }
}

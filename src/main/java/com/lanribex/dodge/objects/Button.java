/*
 * Draws a textured button centred on a point and turns a finished tap on it into a click flag.
 * Each frame, update checks the touch point against the sprite's bounds and grows or shrinks the
 * drawn scale. It also records whether the screen is touched, so the next call can detect a
 * release. draw reads that scale. Callers poll isClicked and must call resetClicked to clear the
 * flag.
 */
package com.lanribex.dodge.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

public class Button {

    /**
     * Centre of the drawn image; draw places the sprite's lower-left corner half the scaled size
     * away from it.
     */
    private int xPos, yPos;
    private Sprite button;
    private float scale;
    /**
     * touched holds the screen state from the previous update, which justReleased compares with
     * the current state.
     */
    private boolean clicked, touched;

    public Button(int x, int y, Texture image) {
        xPos = x;
        yPos = y;
        button = new Sprite(image);
        button.setPosition(xPos, yPos);
        scale = 1.0f;
        clicked = false;
        touched = false;
    }

    public void update(Vector3 touchPos) {
        if ((touchingPoint(touchPos) && touched)) {
            // While held on the button, scale rises 0.01 per frame and stops near 1.04; otherwise
            // it eases back to 1.0.
            if (scale < 1.04) {
                scale += 0.01;
            }
            if (justReleased()) {
                clicked = true;
            }
        } else {
            if (scale > 1.0) {
                scale -= 0.01;
            }
        }

        // Stored last so that the release test above still sees the previous frame's state.
        touched = Gdx.input.isTouched();
    }

    public void draw(Batch batch) {
        button.setPosition(xPos - (button.getWidth() * scale) / 2, yPos - (button.getHeight() * scale) / 2);
        batch.draw(button, button.getX(), button.getY(), button.getWidth() * scale, button.getHeight() * scale);
    }

    public void setPosition(int x, int y) {
        xPos = x;
        yPos = y;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void resetClicked() {
        clicked = false;
    }

    public Texture getTexture() {
        return button.getTexture();
    }

    public void setTexture(Texture image) {
        button.setTexture(image);
    }

    private boolean justReleased() {
        return !Gdx.input.isTouched() && touched;
    }

    private boolean touchingPoint(Vector3 touchPos) {
        return button.getBoundingRectangle().contains(touchPos.x, touchPos.y);
    }
}

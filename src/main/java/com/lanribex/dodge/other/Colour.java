/*
 * A colour swatch for selection: a 54-by-54 touch rectangle at a fixed position, with an opaque
 * RGB colour, a gradient name, an index number, an unlock flag, an optional texture and a cost.
 * The caller passes the touch point to update on each frame. clicked becomes true when a touch
 * that was down on the previous call is released with the point inside the rectangle. clicked
 * stays true until the caller calls resetClicked.
 */
package com.lanribex.dodge.other;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class Colour {

    private boolean unLocked;
    private Texture texture;
    private int xPos, yPos;
    private Rectangle rect;
    private boolean clicked, touched;
    private Color color;
    private String gradient;
    private int number;
    private int cost;

    public Colour(int x, int y, float r, float g, float b, String grad, int num) {
        xPos = x;
        yPos = y;
        rect = new Rectangle();
        rect.setSize(54);
        rect.setPosition(xPos, yPos);
        clicked = false;
        touched = false;
        color = new Color(r, g, b, 1);
        gradient = grad;
        number = num;
        // Every swatch starts at a cost of 200 until setCost changes it.
        cost = 200;
    }

    public void update(Vector3 touchPos) {
        // A click needs the release to happen inside the rectangle. Pressing inside and releasing
        // outside does not count.
        if (touchingPoint(touchPos)) {
            if (touched && justReleased())
                clicked = true;
        }

        // The touch state is stored after the check, so on the next call touched means "was down
        // last frame". If this ran before the check, justReleased could never be true.
        touched = Gdx.input.isTouched();
    }

    public void setCost(int cst) {
        cost = cst;
    }

    public int getCost() {
        return cost;
    }

    public int getNumber() {
        return number;
    }

    public void setUnLocked(Boolean lock) {
        unLocked = lock;
    }

    public Boolean getUnLocked() {
        return unLocked;
    }

    public void setTexture(Texture tex) {
        texture = tex;
    }

    public Texture getTexture() {
        return texture;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void resetClicked() {
        clicked = false;
    }

    public Color getColor() {
        return color;
    }

    public String getGradient() {
        return gradient;
    }

    public int getX() {
        return xPos;
    }

    public int getY() {
        return yPos;
    }

    private boolean justReleased() {
        // True only on the first call with no touch after a call that saw one.
        return !Gdx.input.isTouched() && touched;
    }

    private boolean touchingPoint(Vector3 touchPos) {
        return rect.contains(touchPos.x, touchPos.y);
    }

}

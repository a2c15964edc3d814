/*
 * Moves a rectangle enemy in a straight line at a set speed in pixels per second, using frame
 * time. The heading is compass style (0 is +y, 90 is +x). setDirection aims it from the
 * rectangle's x,y corner toward a target point. isOutOfBounds tells the caller when it has left
 * the 1280 by 800 area.
 */
package com.lanribex.dodge.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;

//Handles enemy "controller" logic
public class SquareEnemy {

    public Rectangle eRect;
    public double direction;
    public int speed; //in pixels per sec

    public SquareEnemy() {
        eRect = new Rectangle();
        direction = 90;
        speed = 320;
    }

    public void setSpeed(int spd) {
        speed = spd;
    }

    public boolean isOutOfBounds() {
        if (eRect.x < -104 || eRect.x > 1280 || eRect.y < -104 || eRect.y > 800) {
            return true;
        } else {
            return false;
        }
    }

    public void move() {
        eRect.x += Math.sin(Math.toRadians(direction)) * speed * Gdx.graphics.getDeltaTime();
        eRect.y += Math.cos(Math.toRadians(direction)) * speed * Gdx.graphics.getDeltaTime();
    }

    public void setDirection(float x, float y) {
        float delta_x = x - eRect.x;
        float delta_y = y - eRect.y;
        //Y = up/down
        //X = left/right

        if (delta_y == 0) {
            if (delta_x < 0) {
                direction = -90;
            } else {
                direction = 90;
            }
        } else {
            if (delta_y < 0) {
                // For a negative dy, adding 180 turns atan's result into the full heading. For
                // example, dx 0 and dy -5 give 180, straight down.
                direction = 180 + Math.toDegrees(Math.atan(delta_x / delta_y));
            } else {
                direction = Math.toDegrees(Math.atan(delta_x / delta_y));
            }
        }
    }

}

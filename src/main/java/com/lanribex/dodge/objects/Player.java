/*
 * Moves a circular player each frame toward the touch point and keeps it inside a 1280 by 800
 * area. Speed depends on how far the touch is from the circle's centre. update picks a speed, aims
 * with pointTowards, then applies it through move. move scales by frame time, so speed is in
 * pixels per second. Headings are compass style: 0 is +y and 90 is +x. gameOver replaces input
 * control with a fixed downward slide.
 */
package com.lanribex.dodge.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector3;

//Handles player "controller" logic
public class Player {

    private boolean gameOver;
    public Circle pCir;
    private float speedMultiplier;
    private int speed; //pixels per sec
    private double direction;

    public Player(float spd) {
        gameOver = false;
        pCir = new Circle();
        pCir.radius = 52;
        pCir.x = 640;
        pCir.y = 400;
        speedMultiplier = spd;
        speed = 0;
        direction = 90;
    }

    public void update(Vector3 touchPos) {

        if (Gdx.input.isTouched()) {
            // Distance zones, with a multiplier of 1: within 26 px the player brakes by 32 per
            // frame; from 26 to 65 px speed settles on 160; farther out it climbs toward 480. The
            // int field truncates the float step.
            if (distanceTo(touchPos.x, touchPos.y) <= 26) {
                if (speed > 0) {
                    speed -= speedMultiplier * 32; //deccel
                }
            } else if (distanceTo(touchPos.x, touchPos.y) <= 65) { //decel and holds
                if (speed < speedMultiplier * 160) { //accel
                    speed += speedMultiplier * 32;
                } else if (speed > speedMultiplier * 160) { //deccel
                    speed -= speedMultiplier * 32;
                }
            } else {
                if (speed < 480 * speedMultiplier) {
                    speed += speedMultiplier * 32; //accel
                }
            }
        } else if (speed > 0) {
            speed -= speedMultiplier * 32; //deccel
        }

        pointTowards(touchPos.x, touchPos.y); //turns to point to finger

        move(speed); //sets new pCir x,y

        //screen boundries
        if (pCir.x - pCir.radius < 0) {
            pCir.x = pCir.radius + 0;
        } else if (pCir.x + pCir.radius > 1280) {
            pCir.x = 1280 - pCir.radius;
        }
        if (pCir.y - pCir.radius < 0) {
            pCir.y = pCir.radius + 0;
        } else if (pCir.y + pCir.radius > 800) {
            pCir.y = 800 - pCir.radius;
        }

    }

    private void pointTowards(float x, float y) {
        float delta_x = x - pCir.x;
        float delta_y = y - pCir.y;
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
                // atan measures from the +y axis only for targets above; adding 180 handles
                // targets below. For example, dx 10 and dy -10 give -45 + 180 = 135, down and to
                // the right.
                direction = 180 + Math.toDegrees(Math.atan(delta_x / delta_y));
            } else {
                direction = Math.toDegrees(Math.atan(delta_x / delta_y));
            }
        }
    }

    private float distanceTo(float x, float y) {
        float dis = (float) Math.pow(x - pCir.x, 2) + (float) Math.pow(y - pCir.y, 2);
        return (float) (Math.sqrt(dis));
    }

    /**
     * On the first call the circle points straight down at 480. Later calls keep moving it, scaled
     * by the multiplier, until its top edge passes below y 0.
     */
    public void gameOver() {
        if (!gameOver) {
            direction = 180;
            speed = 480;
            gameOver = true;
        }
        if (pCir.y + pCir.radius > 0) {
            move(speed * speedMultiplier);
        }
    }

    //moves the player in the general direction (up = 0, right = 90, down = 180/-180, left = -90, (+) to the right of the 0, (-) to the left of 0)
    private void move(float spd) {
        pCir.x += Math.sin(Math.toRadians(direction)) * spd * Gdx.graphics.getDeltaTime();
        pCir.y += Math.cos(Math.toRadians(direction)) * spd * Gdx.graphics.getDeltaTime();
    }

}

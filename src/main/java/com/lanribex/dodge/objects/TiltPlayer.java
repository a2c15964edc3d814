/*
 * Moves a circular player from a tilt vector and clamps it inside a 1280 by 800 area. Each update
 * maps the x and y tilt to per-axis speeds and turns them into a compass heading (0 is +y, 90 is
 * +x). It then eases the overall speed toward the larger axis speed and moves by frame time.
 * gameOver replaces tilt control with a downward slide at 480 pixels per second.
 */
package com.lanribex.dodge.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector3;

public class TiltPlayer {

    private boolean gameOver;
    public Circle pCir;
    private int xSpeed, ySpeed, speed, maxSpeed; //pixels per sec
    /**
     * Tilt below 0.5 either way is ignored; from 0.5 to 2 it maps linearly onto 0 to maxSpeed.
     */
    private double tiltStart, tiltEnd, tiltRange, direction;

    public TiltPlayer() {
        gameOver = false;
        pCir = new Circle();
        pCir.radius = 52;
        pCir.x = 640;
        pCir.y = 400;
        xSpeed = 0;
        ySpeed = 0;
        speed = 0;
        maxSpeed = 480;
        tiltStart = 0.5;
        tiltEnd = 2;
        tiltRange = tiltEnd - tiltStart;
        direction = 90;
    }

    public void update(Vector3 tilt) {

        if (tilt.x > tiltStart) {
            // Dividing by tiltRange / maxSpeed multiplies by 320. For example, tilt.x 1.25 gives
            // (1.25 - 0.5) * 320 = 240; past 2 the clamp holds it at 480.
            xSpeed = (int) Math.round((tilt.x - tiltStart) / (tiltRange / maxSpeed));
        } else if (tilt.x < -tiltStart) {
            xSpeed = (int) Math.round((-tilt.x - tiltStart) / (tiltRange / maxSpeed));
        } else {
            xSpeed = 0;
        }

        if (xSpeed > maxSpeed) {
            xSpeed = maxSpeed;
        }

        if (tilt.y > tiltStart) {
            ySpeed = (int) Math.round((tilt.y - tiltStart) / (tiltRange / maxSpeed));
        } else if (tilt.y < -tiltStart) {
            ySpeed = (int) Math.round((-tilt.y - tiltStart) / (tiltRange / maxSpeed));
        } else {
            ySpeed = 0;
        }

        if (ySpeed > maxSpeed) {
            ySpeed = maxSpeed;
        }

        // Both speeds are non-negative, so this yields 0 to 90 degrees. The reflections below fix
        // the quadrant: a positive tilt.y gives 180 minus the angle, reversing y motion, and a
        // negative tilt.x gives 360 minus it, reversing x. For example, tilt (-1.25, 0) gives 90,
        // then 270, moving left.
        direction = Math.toDegrees(Math.atan2(xSpeed, ySpeed));

        if (tilt.y * -1 < -tiltStart) { //right to left up
            direction += (90 - direction) * 2;
        }

        if (tilt.x < -tiltStart) { //up/down
            direction += (180 - direction) * 2;
        }

        // Speed chases the larger axis speed by 32 per update, or by 16 once it is within 32. An
        // equal value takes the slowing branch, so speed swings between the target and 16 below
        // it.
        if (xSpeed > ySpeed) {
            if (speed < xSpeed) {
                if (xSpeed - speed < 32) {
                    speed += 16;
                } else {
                    speed += 32;
                }
            } else {
                if (speed - xSpeed < 32) {
                    speed -= 16;
                } else {
                    speed -= 32;
                }
            }
        } else {
            if (speed < ySpeed) {
                if (ySpeed - speed < 32) {
                    speed += 16;
                } else {
                    speed += 32;
                }
            } else {
                if (speed - ySpeed < 32) {
                    speed -= 16;
                } else {
                    speed -= 32;
                }
            }
        }

        if (speed < 0) {
            speed = 0;
        } else if (speed > maxSpeed) {
            speed = maxSpeed;
        }

        move(speed, direction); //sets new pCir x,y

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

    public void gameOver() {
        if (!gameOver) {
            direction = 180;
            speed = 480;
            gameOver = true;
        }
        if (pCir.y + pCir.radius > 0) {
            move(speed, direction);
        }
    }

    //moves the player in the general direction (up = 0, right = 90, down = 180/-180, left = -90, (+) from 0 to 90, (-) from 0 to -90)
    private void move(int spd, double dir) {
        pCir.x += Math.sin(Math.toRadians(dir)) * spd * Gdx.graphics.getDeltaTime();
        pCir.y += Math.cos(Math.toRadians(dir)) * spd * Gdx.graphics.getDeltaTime();
    }

}

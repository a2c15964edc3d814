/*
 * Steers a triangular polygon enemy that flies forward at a fixed speed and turns gradually toward
 * a target. Headings are compass style (0 is +y, 90 is +x), so the polygon's counterclockwise
 * rotation is set to the negated heading. update homes on a given point, and updateGameOver steers
 * it downward at 480. setDirection snaps the heading at once.
 */
package com.lanribex.dodge.objects;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;

//Handles enemy "controller" logic
public class TriEnemy {

    /**
     * Outline around the local origin with its tip at (0, 30), so heading 0 points the tip along
     * +y and rotation pivots on the position.
     */
    private float[] vertices;
    private Rectangle rect;
    private float dirToPlayer;
    private float direction;
    public Polygon polyTri;
    private int speed; //in pixels per sec
    private float turnSpeed;

    public TriEnemy() {
        vertices = new float[]{
                -32.0f, -22.6f,
                -4.7f, 27.4f,
                0.0f, 30.0f,
                4.7f, 27.4f,
                32.0f, -22.6f,
                27.6f, -30.0f,
                -27.6f, -30.0f
        };
        polyTri = new Polygon(vertices);
        polyTri.setOrigin(0, 0);
        speed = 380;
        turnSpeed = 0;
    }

    public boolean isOutOfBounds() {
        rect = polyTri.getBoundingRectangle();
        if (rect.x < 0 - rect.width || rect.x > 1280 || rect.y < 0 - rect.height || rect.y > 800) {
            return true;
        } else {
            return false;
        }
    }

    public void update(float xPos, float yPos, float delta) {
        polyTri.translate(
                (float) Math.sin(Math.toRadians(direction)) * speed * delta,
                (float) Math.cos(Math.toRadians(direction)) * speed * delta
        );
        // Converts atan2's angle, measured counterclockwise from +x, into a compass heading. A
        // player straight to the right gives 90 - 0 = 90; a player straight above gives 0.
        dirToPlayer = (float) ((Math.toDegrees(
                Math.atan2(yPos - polyTri.getY(),
                        xPos - polyTri.getX())) - 90) * -1);
        float angle = dirToPlayer - direction;
        // A gap between -360 and 0 gets 360 added. Below 180, turning clockwise (heading
        // increasing) is then the shorter way.
        if (angle < 0) {
            angle = 360 - (0 - angle);
        }
        // Outside a 3 degree band the turn rate climbs by 1 per frame up to 40 degrees per second.
        // Once aimed, it falls back by 1 per frame, so turns ease in and out.
        if (angle > 3 && angle < 357) {
            if (turnSpeed < 40) {
                turnSpeed += 1;
            }
        } else {
            if (turnSpeed > 0) {
                turnSpeed -= 1;
            }
        }
        if (angle < 180) {
            direction += (turnSpeed * delta);
        } else {
            direction -= (turnSpeed * delta);
        }
        polyTri.setRotation(direction * -1);
    }

    public void updateGameOver(float delta) {
        speed = 480;
        polyTri.translate(
                (float) Math.sin(Math.toRadians(direction)) * speed * delta,
                (float) Math.cos(Math.toRadians(direction)) * speed * delta
        );
        // The x term is zero, so for y above 0, atan2 gives -90 and the target heading is 180,
        // straight down. Here the turn rate may reach 80.
        dirToPlayer = (float) ((Math.toDegrees(
                Math.atan2(0 - polyTri.getY(),
                        polyTri.getX() - polyTri.getX())) - 90) * -1);
        float angle = dirToPlayer - direction;
        if (angle < 0) {
            angle = 360 - (0 - angle);
        }
        if (angle > 3 && angle < 357) {
            if (turnSpeed < 80) {
                turnSpeed += 1;
            }
        } else {
            if (turnSpeed > 0) {
                turnSpeed -= 1;
            }
        }
        if (angle < 180) {
            direction += (turnSpeed * delta);
        } else {
            direction -= (turnSpeed * delta);
        }
        polyTri.setRotation(direction * -1);
    }

    public float getDirToPlayer() {
        return dirToPlayer;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float xPos, float yPos) {
        direction = (float) ((Math.toDegrees(
                Math.atan2(yPos - polyTri.getY(),
                        xPos - polyTri.getX())) - 90) * -1);
        polyTri.setRotation(direction * -1);
    }

    public void setPosition(float xPos, float yPos) {
        polyTri.setPosition(xPos, yPos);
    }

}

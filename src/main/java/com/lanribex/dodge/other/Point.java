/*
 * Manages short-lived sprites drawn with one shared texture and placed on the screen edges near
 * the position given to addPoint. Each update call fades every sprite by 0.1 alpha and drops it at
 * zero, so a sprite lasts ten calls. draw renders whatever remains. Placement assumes a 1280-wide
 * area with top and bottom edges at y 778.5 and -21.5.
 */
package com.lanribex.dodge.other;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class Point {

    private Texture texture;
    private Array<Sprite> points;

    public Point(Texture image) {
        texture = image;
        points = new Array<Sprite>();
    }

    public void update() {
        Iterator<Sprite> iter = points.iterator();
        while(iter.hasNext()) {
            Sprite point = iter.next();
            // Rounding to tenths keeps float drift from leaving a tiny positive alpha. For
            // example, 1 becomes 0.9, and ten steps reach exactly 0, which removes the sprite.
            double alpha = Math.round((point.getColor().a - 0.1f) * 10) / 10.0;
            point.setAlpha((float)alpha);
            if (point.getColor().a <= 0)
                iter.remove();
        }
    }

    public void draw(Batch batch) {
        for (Sprite point : points)
            point.draw(batch);
    }

    public void addPoint(float x, float y, int type) {
        Sprite point = new Sprite(texture);

        // Type 0 and other types differ only in their thresholds and offsets. An x outside the
        // side threshold places a sprite rotated 90 degrees on the left or right edge. Any other x
        // places it on the top or bottom edge, chosen by the sign of y.
        if (type == 0) {
            if (x < -104 || x > 1280) {
                point.setRotation(90);
                // The sign of x picks the side: x = -150 lands centred on x = 0, and x = 1300
                // lands centred on x = 1280.
                if (x < 0)
                    point.setPosition(0 - point.getWidth()/2, 20+y);
                else
                    point.setPosition(1280 - point.getWidth()/2, 20+y);
            }
            else {
                // Here y only chooses the edge. A negative y gives the bottom row at -21.5, and
                // any other y gives the top row at 778.5.
                if (y < 0)
                    point.setPosition(x-9, -21.5f);
                else
                    point.setPosition(x-9, 778.5f);
            }
        }
        else {
            if (x < -29 || x > 1280) {
                point.setRotation(90);
                if (x < 0)
                    point.setPosition(0 - point.getWidth()/2, y);
                else
                    point.setPosition(1280 - point.getWidth()/2, y);
            }
            else {
                if (y < 0)
                    point.setPosition(x-40, -21.5f);
                else
                    point.setPosition(x-40, 778.5f);
            }
        }

        // Every sprite starts fully opaque, so the fade in update always takes ten steps.
        point.setAlpha(1);

        points.add(point);
    }
}

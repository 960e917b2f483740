package com.transsion.widgetslib.util;

/**
 * A circle's centre and radius, in px, as the overflow-menu dot animation moves them; x1, y1
 * hold the centre the animation starts from.
 */
public class Point {
    public float x;
    public float y;
    public float x1;
    public float y1;
    public float radius;

    public Point(float x, float y, float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }
}

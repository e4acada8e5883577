/*
 * Mutable dial model shared with the view: a value range multiplied by scale, two borders inside
 * it, recorded values and caption strings. minValue() and maxValue() return the stored limits
 * times scale, and the border setters and scale(float) clamp against them. The view reads it when
 * drawing and writes the borders while dragging.
 */
package com.nortatra.UI.DialItIn;

import java.util.ArrayList;
import java.util.List;

public class World {

    public boolean isUseDegrees = true;
    public String leftBorderCaption = "";
    public String rightBorderCaption = "";
    public float minValue = -15;
    public float maxValue = 45;
    public float scale = 1f;
    private float borderLeft = -5;
    private float borderRight = 5;
    public String centralValue = "1°";
    public String centralComment = "open";

    public float borderLeft() {
        return borderLeft;
    }

    /**
     * Clamps only against the minimum; ordering against borderRight is not checked here.
     */
    public void borderLeft(float value) {
        borderLeft = value >= minValue() ? value : minValue();
    }

    public float borderRight() {
        return borderRight;
    }

    public void borderRight(float value) {
        borderRight = value <= maxValue() ? value : maxValue();
    }

    public float minValue() {
        return minValue * scale;
    }

    public float maxValue() {
        return maxValue * scale;
    }

    public float scale() {
        return scale;
    }

    /**
     * Clamps scale to [0.05, 20] and pulls both borders into the new range, e.g. scale 0.1 gives
     * -1.5 to 4.5 and a right border of 5 becomes 4.5.
     */
    public void scale(float value) {
        scale = value > 20 ? 20 : value < 0.05 ? 0.05f : value;
        if(borderLeft < minValue()) borderLeft = minValue();
        if(borderRight < minValue()) borderRight = minValue();
        if(borderLeft > maxValue()) borderLeft = maxValue();
        if(borderRight > maxValue()) borderRight = maxValue();
    }

    public void minValue(float value) {
        minValue = value;
    }

    public void maxValue(float value) {
        maxValue = value;
    }

    public List<Float> Values = new ArrayList<Float>();

    /**
     * Last recorded value, or 0 when there are none.
     */
    public float LatestAngle() {
        return Values.size() == 0 ? 0 : Values.get(Values.size() - 1);
    }

    public boolean isMatches(double angle) {
        return angle >= borderLeft && angle <= this.borderRight;
    }
}

/*
 * Orbits the min3d scene camera around the origin. Touch handlers accumulate turn and tilt angles,
 * a zoom distance and a pan offset. updateCameraPosition turns these into the scene camera's
 * position, target and up vector. Nothing reaches the scene until updateCameraPosition runs, so
 * callers must call it after any update. The screen orientation chosen by setOrientation decides
 * which axes the two angles rotate about.
 */
package com.nortatra.Fragments.Swings.Rendering;

import android.opengl.Matrix;

import com.nortatra.Application.Application;

public class Camera
{
    private float angleCW = 0;
    private float angleUD = 0;

    private float dx = 0;
    private float dy = 0;

    /**
     * Starting distance from the target is 3 on phones and 4 otherwise; updateScale later keeps it
     * between 0.6 and 8.
     */
    private float distance = Application.instance().isPhone() ? 3f : 4f;

    /**
     * Expected to be 0, 90, 180 or 270; any other value leaves the matrix at identity apart from
     * the translation below.
     */
    private int rotation = 0;

    private SceneBuilder scene;

    public Camera(SceneBuilder scene)
    {
        this.scene = scene;
    }

    public void updateCameraPosition()
    {

        float cameraRotation[] = new float[16];

        Matrix.setIdentityM(cameraRotation, 0);

        if(rotation == 0)
        {
            Matrix.rotateM(cameraRotation, 0, angleCW, 0.0f, 1.0f, 0.0f);
            Matrix.rotateM(cameraRotation, 0, angleUD, 1.0f, 0.0f, 0.0f);
            Matrix.rotateM(cameraRotation, 0, 0, 0.0f, 0.0f, 1.0f);
        }

        if(rotation == 180) {
            Matrix.rotateM(cameraRotation, 0, angleCW, 1.0f, 0.0f, 0.0f);
            Matrix.rotateM(cameraRotation, 0, angleUD, 0.0f, 1.0f, 0.0f);
        }

        if(rotation == 270) {
            Matrix.rotateM(cameraRotation, 0, 180 + angleCW, 1.0f, 0.0f, 0.0f);
            Matrix.rotateM(cameraRotation, 0, angleUD, 0.0f, 1.0f, 0.0f);
            Matrix.rotateM(cameraRotation, 0, 90, 0.0f, 0.0f, 1.0f);
        }

        if(rotation == 90) {
            Matrix.rotateM(cameraRotation, 0, angleCW, 1.0f, 0.0f, 0.0f);
            Matrix.rotateM(cameraRotation, 0, angleUD, 0.0f, 1.0f, 0.0f);
            Matrix.rotateM(cameraRotation, 0, 90, 0.0f, 0.0f, 1.0f);
        }

        // Moves the eye out along the rotated z axis. Both vectors below have w = 1, so each picks
        // up this translation. As a result, position minus target equals the rotated start point,
        // and the eye always sits distance away from the target.
        Matrix.translateM(cameraRotation, 0, 0, 0, distance);

        final float vectorStart[] = {0, 0, 0,  1};
        // The pan offset is scaled by distance so that a pan covers the same share of the view at
        // any zoom; dy feeds x and dx feeds y.
        final float vectorOffset[] = {dy * distance, -dx * distance, 0, 1};
        float rVectorStart[] = new float[4];
        float rVectorOffset[] = new float[4];

        Matrix.multiplyMV(rVectorStart, 0, cameraRotation, 0, vectorStart, 0);
        Matrix.multiplyMV(rVectorOffset, 0, cameraRotation, 0, vectorOffset, 0);

        scene.camera().position.setAll(
                rVectorStart[0] + rVectorOffset[0],
                rVectorStart[1] + rVectorOffset[1],
                rVectorStart[2] + rVectorOffset[2]
                );


        // Entries 4 to 6 are the second column of the column-major matrix, the rotated y axis,
        // which becomes the camera's up direction.
        scene.camera().upAxis.setAll(
                cameraRotation[4],
                cameraRotation[5],
                cameraRotation[6]
        );

        scene.camera().target.setAll(
                rVectorOffset[0],
                rVectorOffset[1],
                rVectorOffset[2]
        );

    }

    public void setScene(SceneBuilder scene)
    {
        this.scene = scene;
    }

    public void setOrientation(int rotation)
    {
        this.rotation = rotation;
    }

    public float getAngleCW() {
        return angleCW;
    }

    public float getAngleUD() {
        return angleUD;
    }

    /**
     * Adds the deltas to the stored angles with no wrapping or limits, so the angles can grow past
     * 360.
     */
    public void updateAngles(float angleCW, float angleUD) {
        this.angleCW += angleCW;
        this.angleUD += angleUD;
    }

    /**
     * A scale above 1 moves closer. Example: distance 3 with scale 2 gives 1.5, while scale 0.25
     * gives 12, which is clamped to 8. A zero scale gives infinity and ends at 8; a negative scale
     * ends at 0.6.
     */
    public void updateScale(float scale) {

        float value = distance / scale;

        if(value < 0.6f) {
            value = 0.6f;
        }

        if(value > 8.0f) {
            value = 8.0f;
        }

        distance =  value;
    }

    /**
     * Turns a pixel drag into view-relative pan steps. A step that would take dx out of the open
     * range (-0.5, 0.5), or dy out of (-1, 1), is dropped whole rather than clamped. Example: dx
     * 0.4, valueYpx 200 and width 1000 give 0.6, so dx stays 0.4. A zero view size gives an
     * infinite or NaN step, which fails the test and leaves the offset unchanged.
     */
    public void updateOffset(float valueXpx, float valueYpx, int viewWidthPx, int viewHeightPx) {

        float valueX = dx;
        float valueY = dy;

        // dx and dy are crossed with the screen axes (see the offset vector in updateCameraPosition)
        if(valueX + valueYpx/viewWidthPx < 0.5 &&
                valueX + valueYpx/viewWidthPx > -0.5) {
            valueX += valueYpx / viewWidthPx;
        }

        if(valueY + valueXpx/viewHeightPx < 1.0f &&
                valueY + valueXpx/viewHeightPx > -1.0f) {
            valueY += valueXpx / viewHeightPx;
        }

        dx = valueX;
        dy = valueY;
    }

    public void centerImage() {
        dx = 0;
        dy = 0;
    }
}

package min3d.vos;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: the camera's view frustum. At zNear, the longer side of the view spans
 * shortSideLength, around the given centre.
 */
public class FrustumManaged {
    private float horizontalCenter = 0;
    private float verticalCenter = 0;
    private float shortSideLength = 1.0f;
    private float zNear = 1.0f;
    private float zFar = 100.0f;

    public float zNear() {
        return zNear;
    }

    public float zFar() {
        return zFar;
    }

    public void zFar(float zFar) {
        this.zFar = zFar;
    }

    /**
     * Left, right, bottom and top of the near plane for a surface of the given width to height
     * ratio: the height spans shortSideLength and the width that times the ratio, both divided by
     * the ratio when it is above 1, so the longer side spans shortSideLength.
     */
    public float[] getLRBT(float aspectRatio) {
        float n = shortSideLength / 2f;
        float[] lrbt = {
                horizontalCenter - n * aspectRatio,
                horizontalCenter + n * aspectRatio,
                verticalCenter - n,
                verticalCenter + n};
        if (aspectRatio > 1) {
            for (int i = 0; i < 4; i++) {
                lrbt[i] *= 1f / aspectRatio;
            }
        }
        return lrbt;
    }
}

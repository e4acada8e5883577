package min3d.vos;

import android.opengl.Matrix;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: the camera, looking from position at target with upAxis up, through frustum.
 */
public class CameraVo {
    public final Number3d position = new Number3d(0, 0, 5);
    public final Number3d target = new Number3d(0, 0, 0);
    public final Number3d upAxis = new Number3d(0, 1, 0);
    public final FrustumManaged frustum = new FrustumManaged();

    /**
     * Screen pixel {x, y} of a world point on a view of the given size, y counted down from the
     * top edge, as the frame would draw it.
     */
    public int[] getProjection(Number3d point, int width, int height) {
        float[] view = new float[16];
        Matrix.setLookAtM(view, 0, position.x, position.y, position.z,
                target.x, target.y, target.z, upAxis.x, upAxis.y, upAxis.z);

        float[] lrbt = frustum.getLRBT((float) width / height);
        float[] projection = new float[16];
        Matrix.frustumM(projection, 0, lrbt[0], lrbt[1], lrbt[2], lrbt[3], frustum.zNear(), frustum.zFar());

        float[] viewProjection = new float[16];
        Matrix.multiplyMM(viewProjection, 0, projection, 0, view, 0);

        float[] clip = new float[4];
        Matrix.multiplyMV(clip, 0, viewProjection, 0, new float[]{point.x, point.y, point.z, 1}, 0);

        float x = clip[0] / clip[3];
        float y = clip[1] / clip[3];
        return new int[]{
                (int) ((x + 1) / 2 * width),
                (int) ((1 - y) / 2 * height)};
    }
}

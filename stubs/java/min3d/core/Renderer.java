package min3d.core;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import min3d.vos.FrustumManaged;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: set on a GLSurfaceView, it builds the scene when the surface is created and updates it
 * on every frame, but issues no GL calls. The context is not needed for that.
 */
public class Renderer implements GLSurfaceView.Renderer {
    private final Scene scene;
    private final TextureManager textureManager = new TextureManager();
    private float surfaceAspectRatio = 1f;

    public Renderer(Scene scene, Context context) {
        this.scene = scene;
        scene.setRenderer(this);
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    /**
     * Left, right, bottom and top of the frustum's near plane on the current surface.
     */
    public float[] getLRBT(FrustumManaged frustum) {
        return frustum.getLRBT(surfaceAspectRatio);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        scene.init();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // min3d also sets the viewport here; only the ratio is kept.
        surfaceAspectRatio = (float) width / height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // min3d then draws the scene; here nothing follows.
        scene.update();
    }
}

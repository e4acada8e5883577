package min3d.interfaces;

import android.os.Handler;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: what the scene calls back. initScene builds the scene when the surface is created,
 * updateScene runs before every frame; each is followed by posting its runnable to its handler.
 */
public interface ISceneController {
    void initScene();

    void updateScene();

    Handler getInitSceneHandler();

    Runnable getInitSceneRunnable();

    Handler getUpdateSceneHandler();

    Runnable getUpdateSceneRunnable();
}

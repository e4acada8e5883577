package min3d.core;

import java.util.ArrayList;

import min3d.interfaces.ISceneController;
import min3d.vos.CameraVo;
import min3d.vos.Color4Managed;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: the top-level objects, lights, camera and background. The Renderer made with this scene
 * becomes its renderer, and drives it through init (surface created) and update (each frame).
 */
public class Scene {
    private final ISceneController sceneController;
    private Renderer renderer;

    private final ArrayList<Object3d> children = new ArrayList<Object3d>();
    private final ManagedLightList lights = new ManagedLightList();
    private CameraVo camera = new CameraVo();
    private Color4Managed backgroundColor = new Color4Managed();
    private boolean lightingEnabled = true;

    public Scene(ISceneController sceneController) {
        this.sceneController = sceneController;
    }

    void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    /**
     * Starts over with an empty scene and lets the controller build it.
     */
    void init() {
        children.clear();
        lights.clear();
        camera = new CameraVo();
        backgroundColor = new Color4Managed();
        lightingEnabled = true;

        sceneController.initScene();
        sceneController.getInitSceneHandler().post(sceneController.getInitSceneRunnable());
    }

    void update() {
        sceneController.updateScene();
        sceneController.getUpdateSceneHandler().post(sceneController.getUpdateSceneRunnable());
    }

    public void addChild(Object3d child) {
        children.add(child);
    }

    public boolean removeChild(Object3d child) {
        return children.remove(child);
    }

    public Object3d getChildAt(int index) {
        return children.get(index);
    }

    public int numChildren() {
        return children.size();
    }

    public ManagedLightList lights() {
        return lights;
    }

    public CameraVo camera() {
        return camera;
    }

    public Color4Managed backgroundColor() {
        return backgroundColor;
    }

    public void lightingEnabled(boolean enabled) {
        lightingEnabled = enabled;
    }
}

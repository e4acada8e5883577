/*
 * Drives the swing 3D view: it owns a GLSurfaceView that redraws only on request, plus a queue of
 * Transformation steps describing scene changes. Actions such as showing a swing, moving playback,
 * changing view mode or starting the trainer each enqueue a step. Each updateScene call takes one
 * step, runs it, enqueues the follow-up step it returns, then runs its UI part on the UI thread
 * and asks for another frame, so multi-step animations advance one step per frame. Cameras are
 * cached statically per fragment type and view mode. Touch gestures rotate, pan or zoom the
 * current camera, or swipe to a neighbouring swing.
 */
package com.nortatra.Fragments.Swings.Rendering;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.nortatra.Activities.Base.EventHelper;
import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Enums.Enums;
import com.nortatra.Events.Video.PlaybackFinished;
import com.nortatra.Fragments.Swings.GestureMonitor;
import com.nortatra.Fragments.Swings.Rendering.Transformations.SwingPositionMover;
import com.nortatra.Fragments.Swings.Rendering.Transformations.TipsCreator;
import com.nortatra.Fragments.Swings.Rendering.Transformations.TraceLegendChanger;
import com.nortatra.Fragments.Swings.Rendering.Transformations.Transformation;
import com.nortatra.Fragments.Swings.Rendering.Transformations.TwoSwingsReplacer;
import com.nortatra.Fragments.Swings.Rendering.Transformations.ViewModeChangeStep;
import com.nortatra.Fragments.Swings.SwingFragment;
import com.nortatra.Fragments.Swings.SwingGetterAndSetter.ISwingGetterAndSetter;
import com.nortatra.Fragments.Swings.TipsManager;
import com.nortatra.Interfaces.Activities.IEventHelper;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Model.Rules.RuleSet;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.LightweightSwing;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

import min3d.core.Renderer;
import min3d.interfaces.ISceneController;
import min3d.vos.Number3d;

public class SwingRenderer implements ISceneController{
	/**
	 * Static and shared by all renderers, so a camera object for a given fragment type and view
	 * mode outlives any single renderer instance; getCurrentCamera fills entries lazily.
	 */
	private static HashMap<SwingFragment.SwingFragmentType, SparseArray<Camera>> cameras = new HashMap<SwingFragment.SwingFragmentType, SparseArray<Camera>>(3);
	private boolean trainerIsOn;
	static{
        cameras.put(SwingFragment.SwingFragmentType.ONE_SWING, new SparseArray<Camera>(4));
        cameras.put(SwingFragment.SwingFragmentType.TWO_SWINGS1, new SparseArray<Camera>(4));
        cameras.put(SwingFragment.SwingFragmentType.TWO_SWINGS2, new SparseArray<Camera>(4));
    }

    IEventHelper eventHelper = new EventHelper();

    private int viewMode;
	private GLSurfaceView _glSurfaceView;
	final Runnable _initSceneRunnable = new Runnable(){ public void run(){ onInitScene(); }};
	final Runnable _updateSceneRunnable = new Runnable(){ public void run(){ onUpdateScene(); }};
	private Handler _initSceneHandler;
	private Handler _updateSceneHandler;
	
	/**
	 * Pending scene steps, with at most one per Transformation class (see enqueue).
	 */
	private ConcurrentLinkedQueue<Transformation> transformations = new ConcurrentLinkedQueue<Transformation>();
	private SceneBuilder scene;
	private final Object playStepSyncRoot = new Object();
	private float currentZoom = 0;
    private GestureMonitor gestureMonitor;
    private SwingFragment.SwingFragmentType fragmentId;

	private TipsManager tipsManager;
    private final WeakReference<Activity> activity;

	public SwingRenderer(Activity activity, SwingFragment.SwingFragmentType fragmentId, ISwingGetterAndSetter swingGetterAndSetter, ViewGroup glContainer, ViewGroup popupContainer) {
		this.fragmentId = fragmentId;
        this.activity=new WeakReference<Activity>(activity);
        final WeakReference<ISwingGetterAndSetter>  swingGetterAndSetterWeakReference = new WeakReference<ISwingGetterAndSetter>(swingGetterAndSetter);

		// Handlers bind to the looper of the constructing thread, so this constructor must run on
		// a thread that has a looper.
		_initSceneHandler = new Handler();
		_updateSceneHandler = new Handler();

        scene = new SceneBuilder(activity, this);
		// Cached cameras are rebound to this instance's new scene.
		for (int i = 0; i< cameras.get(fragmentId).size(); i++){
            Camera camera = cameras.get(fragmentId).get(i);
            if (camera != null){
                camera.setScene(scene);
            }
        }

        Renderer renderer = new Renderer(scene, activity);
        scene.setTextureManager(renderer.getTextureManager());

        _glSurfaceView = new GLSurfaceView(activity);
		// An 8-bit alpha channel and a translucent surface format let the GL view be see-through;
		// a 16-bit depth buffer and no stencil are requested.
		_glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		
		_glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		_glSurfaceView.setRenderer(renderer);
		_glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Index 0 makes the GL view draw beneath the container's other children.
        glContainer.addView(_glSurfaceView, 0);
		tipsManager = new TipsManager(activity,popupContainer,this);
        // This call must come after the surface view exists, since enqueue calls requestRender on
        // it; the initial mode 2 is applied without animation.
        changeViewMode(2, false);
        gestureMonitor = new GestureMonitor(glContainer){
            @Override
            public boolean onScroll(float dX, float dY) {
                // view mode 0 rotates the camera, other modes pan it
                if (viewMode == 0) {
                    getCurrentCamera().updateAngles(dX, dY);
                } else {
                    getCurrentCamera().updateOffset(dX, dY, _glSurfaceView.getWidth(), _glSurfaceView.getHeight());
                }
                _glSurfaceView.requestRender();
                tipsManager.updateRulePopups(trainerIsOn);
                return true;
            }

            @Override
            public boolean onScale(float scaleFactor) {
                getCurrentCamera().updateScale(scaleFactor);
                _glSurfaceView.requestRender();
                tipsManager.updateRulePopups(trainerIsOn);
                return true;
            }

            @Override
            public void onSwipe(int direction) {
                if (scene.getCurrentSwing() == null){
                    return;
                }
                LightweightSwing current = Application.instance().SwingFactory().getLightweightSwing(scene.getCurrentSwing().swingId());
				Logger.debug(getClass(), "current = "+current.id());
                Integer newId = null;
                switch (direction) {
                    case 1:
                        newId = Application.instance().LightweightSwingFactory().nextSwingId(current, Enums.SortOrder.ASCENDING);
                        Logger.debug(getClass(), "move right");
						break;
                    case 2:
                        newId = Application.instance().LightweightSwingFactory().nextSwingId(current, Enums.SortOrder.DESCENDING);
                        Logger.debug(getClass(), "move left");
						break;
                }
                if (newId != null) {
					Logger.debug(getClass(), "current = " + newId);
					final ISwingGetterAndSetter swingGetterAndSetter = swingGetterAndSetterWeakReference.get();
                    if (swingGetterAndSetter != null) {
                        swingGetterAndSetter.setCurrentSingleSwing(newId);
                    }
                }
            }
        };
	}
	public void setOrientation(int orientation){
		getCurrentCamera().setOrientation(orientation);
	}
	/**
	 * Returns the camera for the current fragment type and view mode, creating it on first use and
	 * otherwise rebinding it to this instance's scene.
	 */
	private Camera getCurrentCamera(){
        Camera camera = cameras.get(fragmentId).get(viewMode);
        if (camera == null){
            camera = new Camera(scene);
            cameras.get(fragmentId).put(viewMode, camera);
        }
        else{
            camera.setScene(scene);
        }
        return camera;

    }
	/**
	 * Toggles a 0.5 zoom. A call with needScale true while unzoomed scales by 0.5; the next call
	 * made while zoomed scales by 1 / 0.5 = 2 and resets, whatever needScale is.
	 */
	public void smartScale(boolean needScale) {
        if (needScale && currentZoom == 0) {
            currentZoom = 0.5f;
            getCurrentCamera().updateScale(currentZoom);
        } else if (currentZoom != 0) {
            getCurrentCamera().updateScale(1 / currentZoom);
            currentZoom = 0;
        }
    }

    /**
     * Drops null steps and steps aimed at a swing other than the one shown, then replaces any
     * pending step of the same class, so rapid progress changes collapse into the latest
     * SwingPositionMover. Removal iterates over a copy of the queue, and a frame is requested
     * because the view only redraws on demand.
     */
    private synchronized void enqueue(Transformation next) {
        if (next == null) {
            return;
        }
        if (next.getTarget() != null && next.getTarget() != scene.getCurrentSwing()) {
            return;
        } else {
            for (Transformation tr : new LinkedList<Transformation>(transformations)) {
                if (tr.getClass().equals(next.getClass())) {
                    transformations.remove(tr);
                }
            }
            transformations.add(next);
            _glSurfaceView.requestRender();
        }
    }

    /**
     * GLSurfaceView must be told about activity resume and pause; while resumed, the end of
     * playback discards all pending steps.
     */
    public void onResume(){
		_glSurfaceView.onResume();
        eventHelper.subscribe(new Subscription<PlaybackFinished>() {
            @Override
            public void onEvent(PlaybackFinished event) {
                transformations.clear();
            }
        });
	}

	public void onPause(){
		_glSurfaceView.onPause();
		eventHelper.unSubscribeAll(EventHelper.SUBSCRIPTION_TYPE_ON_RESUME);
	}

    public void initScene() {
		scene.initScene();
	}
	
	public void onInitScene() {
        
    };

	public void onUpdateScene() {

    }
    public void reset(){

    }
    public Handler getInitSceneHandler() {
		return _initSceneHandler;
	}

	public Handler getUpdateSceneHandler() {
		return _updateSceneHandler;
	}

	public Runnable getInitSceneRunnable() {
		return _initSceneRunnable;
	}

	public Runnable getUpdateSceneRunnable() {
		return _updateSceneRunnable;
	}

	@Override
	public void updateScene() {
        // Takes at most one step per call; the camera position is refreshed on every call, even
        // when the queue is empty.
        Transformation step = transformations.poll();
        getCurrentCamera().updateCameraPosition();
        if (step != null) {
            Transformation next = step.execute();
            synchronized (playStepSyncRoot) {
                // The follow-up goes through enqueue, so it is dropped if its target is no longer
                // shown, and it replaces any pending step of its class.
                enqueue(next);
            }
			final Activity activity=this.activity.get();
			if (activity!=null){
				// UI work runs only while the activity is still alive; the render request inside
				// keeps a chain of steps advancing frame by frame.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						step.executeOnUIThread();
						tipsManager.updateRulePopups(trainerIsOn);
						_glSurfaceView.requestRender();
					}
				});
			}
        }
	}

	public void changeViewMode(int viewMode, boolean smooth) {
		this.viewMode=viewMode;
        enqueue(new ViewModeChangeStep(scene, getCurrentCamera(), viewMode, smooth));
    }

    public void showSwing(SingleSwing current, SingleSwing compared) {
        enqueue( new TwoSwingsReplacer(fragmentId, scene, current, compared));
    }

    public void changeTraceLegend(int id) {
        enqueue( new TraceLegendChanger(scene, id));
    }

    /**
     * Projects a scene point to screen pixels using the scene camera at the current GL view size.
     */
    public int[] getProjection(Number3d actualPoint) {
        return scene.camera().getProjection(actualPoint, _glSurfaceView.getWidth(), _glSurfaceView.getHeight());
    }

    /**
     * Tips are cleared before TipsCreator is queued; trainerIsOn is the flag that each popup
     * update passes to the tips manager.
     */
    public void startTrainer(RuleSet currentRuleSet) {
        trainerIsOn = true;
        tipsManager.reset();
        enqueue(new TipsCreator(scene,tipsManager,currentRuleSet));
    }

    public int getGLWidth() {
        return _glSurfaceView.getWidth();
    }

    public int getGLHeight() {
        return _glSurfaceView.getHeight();
    }

    public void stopTrainer() {
        trainerIsOn = false;
        tipsManager.reset();
		_glSurfaceView.requestRender();
    }

    public void onProgressChanged(double progress) {
		enqueue(new SwingPositionMover(fragmentId, scene, progress));
    }

    /**
     * Later camera lookups use the cameras cached for the new fragment type.
     */
    public void setFragmentId(SwingFragment.SwingFragmentType type) {
        this.fragmentId = type;
    }
}

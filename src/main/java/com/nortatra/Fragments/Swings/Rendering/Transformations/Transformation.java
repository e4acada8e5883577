/*
 * Base for scene steps. Each step records the scene's current swing when it is created, may return
 * a follow-up step from execute, and may do separate UI-thread work.
 */
package com.nortatra.Fragments.Swings.Rendering.Transformations;

import com.nortatra.Fragments.Swings.Rendering.SceneBuilder;
import com.nortatra.Model.SingleSwing;

public abstract class Transformation {
	private SceneBuilder scene;
	private SingleSwing target;

	public Transformation(SceneBuilder scene) {
		this.scene = scene;
		this.target = scene.getCurrentSwing();
	}
	public SingleSwing getTarget() {
		return target;
	}
	protected SceneBuilder scene() {
		return scene;
	}
	public Transformation execute() {
		return null;
	}
	public void executeOnUIThread(){}
}

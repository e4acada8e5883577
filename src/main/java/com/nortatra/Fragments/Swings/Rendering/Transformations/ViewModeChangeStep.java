/*
 * Turns the camera toward a preset orientation for a view mode as a chain of steps. The first
 * execute switches the scene's view mode and works out per-step angle increments. Each execute
 * applies one increment and returns a copy with one fewer step left, until none remain.
 */
package com.nortatra.Fragments.Swings.Rendering.Transformations;

import com.nortatra.Calculation.SwingCalculationHelper;
import com.nortatra.Fragments.Swings.Rendering.Camera;
import com.nortatra.Fragments.Swings.Rendering.SceneBuilder;

public class ViewModeChangeStep extends Transformation {
	private Camera camera;
	private int mode;
	private float cwStep, udStep;
	private Integer stepsToGo;
	private static final int UPDATE_IN_STEPS = 75;
	/**
	 * Is 75 when animating and 1 otherwise, so the whole turn then lands in a single execute.
	 */
	private int updateInSteps = UPDATE_IN_STEPS;
	private ViewModeChangeStep(Camera camera, SceneBuilder scene, int mode, float cwStep, float udStep, int stepsToGo) {
		super(scene);
		this.camera = camera;
		this.mode = mode;
		this.cwStep = cwStep;
		this.udStep = udStep;
		this.stepsToGo = stepsToGo;
	}
	public ViewModeChangeStep(SceneBuilder scene, Camera camera, int mode, boolean animate) {
		super(scene);
		this.camera = camera;
		this.mode = mode;
		if(!animate) {
			updateInSteps = 1;
		}
		this.stepsToGo = null;
	}
	private void setViewModeTarget(float cwAngle, float udAngle) {
		// Example: turning from 0 to 180 degrees over 75 steps gives 2.4 degrees per step.
		cwStep =  (cwAngle - camera.getAngleCW()) / updateInSteps;
		udStep = (udAngle - camera.getAngleUD()) / updateInSteps;
	}
	@Override
	public Transformation execute() {
		// stepsToGo == 0 means it's last call
		if(stepsToGo == null) {
			scene().changeViewMode(mode);
			switch(mode) {
			// Returns before stepsToGo is set, so the camera does not move. Mode values outside 0
			// to 3 leave both increments at zero.
			case 0: // nothing to do
				return null;
			case 1:
				setViewModeTarget(180.0f,5.0f);
				break;
			case 2:
				// The side view comes from +90 or -90 depending on handedness, and uses -90 when
				// no swing is selected.
				float alpha = scene().getCurrentSwing() != null && SwingCalculationHelper.isLeftHanded(scene().getCurrentSwing()) ? 90.0f : -90.0f;
				setViewModeTarget(alpha,5.0f);
				break;
			case 3:
				setViewModeTarget(90.0f,-90.0f);
				break;
			}
			// With 75 steps this leaves 74, so the countdown 74 to 0 gives 75 camera updates in
			// all.
			stepsToGo = updateInSteps - 1;
		}
		camera.updateAngles(cwStep, udStep);	
		if(stepsToGo > 0) {
			return new ViewModeChangeStep(camera, scene(), mode, cwStep, udStep, stepsToGo-1);
		} else return null;
	}
}

/*
 * Asks the scene to switch the trace legend to the given mode and keeps the returned position. It
 * has no follow-up step and no UI-thread work.
 */
package com.nortatra.Fragments.Swings.Rendering.Transformations;

import com.nortatra.Fragments.Swings.Rendering.SceneBuilder;

public class TraceLegendChanger extends Transformation {
	private int mode;
	private int position;
	public TraceLegendChanger(SceneBuilder scene, int mode) {
		super(scene);
		this.mode = mode;
	}

	@Override
	public Transformation execute() {
		position = scene().changeTraceLegend(mode);
		return null;
	}

	@Override
	public void executeOnUIThread() {
		
	}

}

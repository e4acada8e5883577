/*
 * When executed, moves the scene's current swing to a fixed progress value, and does nothing when
 * no swing is selected. It never returns a follow-up step, and its UI-thread part only logs.
 */
package com.nortatra.Fragments.Swings.Rendering.Transformations;

import com.nortatra.Common.Logger;
import com.nortatra.Fragments.Swings.Rendering.SceneBuilder;
import com.nortatra.Fragments.Swings.SwingFragment;

public class SwingPositionMover extends Transformation {
	private double progress;
	private final SwingFragment.SwingFragmentType fragmentId;
	public SwingPositionMover(SwingFragment.SwingFragmentType fragmentId,
			SceneBuilder scene, double progress) {
		super(scene);
		this.fragmentId = fragmentId;
		Logger.verbose(getClass(), "ctor, progress : "+progress);
		// Negative progress fails at construction, so execute only passes values of zero or more.
		if(progress<0)throw new AssertionError();
		this.progress = progress;
	}
	@Override
	public Transformation execute() {
		Logger.verbose(getClass(), "execute, progress : "+progress+" curSwing : "+scene().getCurrentSwing());
		if(scene().getCurrentSwing() == null)return null;
		scene().moveSwingToProgress(progress);
		return null;
	}
	@Override
	public void executeOnUIThread() {
		Logger.verbose(getClass(), "executeOnUIThread, progress : "+progress);
	}

}

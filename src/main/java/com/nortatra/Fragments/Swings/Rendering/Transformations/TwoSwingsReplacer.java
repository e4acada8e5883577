/*
 * Rebuilds the scene for a pair of swings, then on the UI thread publishes a SwingStep event for
 * its fragment with the value 0.9.
 */
package com.nortatra.Fragments.Swings.Rendering.Transformations;

import com.nortatra.Application.Application;
import com.nortatra.Events.Video.SwingStep;
import com.nortatra.Fragments.Swings.Rendering.SceneBuilder;
import com.nortatra.Fragments.Swings.SwingFragment;
import com.nortatra.Model.SingleSwing;

public class TwoSwingsReplacer extends Transformation {
	private SingleSwing firstSwing;
	private SingleSwing secondSwing;
	private SwingFragment.SwingFragmentType fragmentId;

	public TwoSwingsReplacer(SwingFragment.SwingFragmentType fragmentId,
			SceneBuilder scene, SingleSwing firstSwing, SingleSwing secondSwing) {
		super(scene);
		this.fragmentId = fragmentId;
		this.firstSwing = firstSwing;
		this.secondSwing = secondSwing;
	}

	@Override
	public Transformation execute() {
		// Uses the two swings passed in, not the target the base constructor recorded.
		scene().generateFor(firstSwing, secondSwing);
		return null;
	}

	@Override
	public void executeOnUIThread() {
		Application.instance().EventHub().publishEvent(new SwingStep(fragmentId, 0.9),false);
	}

}

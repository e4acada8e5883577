/*
 * Starts the tips trainer for the scene's current swing with the given rule set. This happens only
 * in the UI-thread step, and it is skipped when no swing is selected.
 */
package com.nortatra.Fragments.Swings.Rendering.Transformations;

import com.nortatra.Fragments.Swings.Rendering.SceneBuilder;
import com.nortatra.Fragments.Swings.TipsManager;
import com.nortatra.Model.Rules.RuleSet;
import com.nortatra.Model.SingleSwing;

import min3d.vos.Number3d;

public class TipsCreator extends Transformation {
	private TipsManager tipsManager;
	private RuleSet ruleSet;
	/**
	 * The anchor point given to the trainer, 1.1 units below the origin on y.
	 */
	private Number3d basePoint = new Number3d(0.0f,-1.1f,0.0f);
	public TipsCreator(SceneBuilder scene, TipsManager tipsManager, RuleSet ruleSet) {
		super(scene);
		this.tipsManager = tipsManager;
		this.ruleSet = ruleSet;
	}
	
	@Override
	public void executeOnUIThread(){
		SingleSwing swing = scene().getCurrentSwing();
		if(swing == null)return;
		tipsManager.startTrainer(ruleSet, swing, basePoint);
	}
}

/*
 * Hosts the swing scene as a RelativeLayout that inflates the swing view layout and hands almost
 * every call on to a SwingRenderer built over its scene layout. onCreate or createView must run
 * first, since it creates that renderer. Every other delegating method except setFragmentId uses
 * the renderer without a null check. The scene swing given to onNewSwingArrived is kept so that
 * callers can read it back.
 */
package com.nortatra.Fragments.Swings;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nortatra.Common.Logger;
import com.nortatra.Fragments.Swings.Rendering.SwingRenderer;
import com.nortatra.Fragments.Swings.SwingFragment.SwingFragmentType;
import com.nortatra.Fragments.Swings.SwingGetterAndSetter.ISwingGetterAndSetter;
import com.nortatra.Model.Rules.RuleSet;
import com.nortatra.Model.SingleSwing;
import com.nortatra.R;

public class SceneRenderer extends RelativeLayout {

	private SwingRenderer swingRenderer;
	private RelativeLayout mainLayout;
	private SingleSwing currentSceneSwing;	
	
	public SceneRenderer(Context context) {
		super(context);
	}
	
	public SceneRenderer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SceneRenderer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Inflates into the contentWrapper view of the given content view and attaches the result
	 * there.
	 */
	public void onCreate(View contentView, Activity activity, SwingFragmentType fragmentType, ISwingGetterAndSetter currentSwingGetter){		
		ViewGroup container = (ViewGroup) contentView
				.findViewById(R.id.contentWrapper);
		View view = createView(activity.getLayoutInflater(), container, activity, fragmentType, currentSwingGetter);
		container.addView(view);	
	}
	
	public SingleSwing getCurrentSceneSwing() {
		return currentSceneSwing;
	}

	/**
	 * Stores the scene swing before the renderer shows it alongside the annotated swing, so
	 * getCurrentSceneSwing returns the last one passed in.
	 */
	public void onNewSwingArrived(SingleSwing sceneSwing, SingleSwing annotatedSwing){
		this.currentSceneSwing = sceneSwing;
		
		swingRenderer.showSwing(currentSceneSwing, annotatedSwing);
		
	}

	/**
	 * Synchronized on this view, so mode changes made from different threads reach the renderer
	 * one at a time.
	 */
	public synchronized void switchMode(final int mode, boolean onlyCurMode) {
		swingRenderer.changeViewMode(mode, onlyCurMode);
				
	}
	
	/**
	 * The layout is inflated without being attached and is sized to fill its parent. The same
	 * sceneLayout group is handed to the renderer for both of its view group arguments. Calling
	 * this again replaces the renderer.
	 */
	public View createView(LayoutInflater inflater, ViewGroup container, Activity activity, SwingFragmentType fragmentType, ISwingGetterAndSetter currentSwingGetter) {		
		RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(
				R.layout.swing_fragment_swingview, container, false);
		mainLayout.setLayoutParams(new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		swingRenderer = new SwingRenderer(activity, fragmentType, currentSwingGetter,
				(ViewGroup) mainLayout.findViewById(R.id.sceneLayout), (ViewGroup) mainLayout.findViewById(R.id.sceneLayout));
		return mainLayout;
	}

	public void onProgressChanged(double progress) {
		swingRenderer.onProgressChanged(progress);
	}

	public void setOrientation(int orientation) {
		swingRenderer.setOrientation(orientation);
	}

	/**
	 * This override and onMeasure only defer to RelativeLayout.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);				
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void onResume() {
		swingRenderer.onResume();
		
	}

	public void onPause() {
		swingRenderer.onPause();		
	}

	public void startTrainer(RuleSet rules) {
		swingRenderer.startTrainer(rules);
	}

	public void stopTrainer() {
		swingRenderer.stopTrainer();		
	}

	public void reset(){
        swingRenderer.reset();
    }
	
	public void onChangeParametersDisplayMode(int displayType){
		swingRenderer.changeTraceLegend(displayType);
	}

	/**
	 * May be called before onCreate; without a renderer the id is only logged and not kept.
	 */
	public void setFragmentId(SwingFragmentType fragmentId) {
		Logger.verbose(getClass(), "setFragmentId swingRenderer : " + swingRenderer);
		if(swingRenderer != null)
		swingRenderer.setFragmentId(fragmentId);
	}
}

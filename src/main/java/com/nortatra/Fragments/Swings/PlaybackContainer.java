/*
 * Ties one swing view fragment, an optional video playback fragment and a slider with a play
 * toggle into a single playback unit identified by a SwingFragmentType. Slider drags and playback
 * ticks both travel as SwingStep events over the application event hub. The subscription made in
 * onResume moves the slider, the swing fragment and the video to each step's progress. Toggling
 * play starts or stops app-wide playback from the slider's current progress and broadcasts
 * PlayButtonPressedEvent, so containers with other ids disable their controls while one plays.
 * setSwingFragment must run before setFragmentId or the getter setters, and setSliderContainer
 * must run before any slider call.
 */
package com.nortatra.Fragments.Swings;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.nortatra.Activities.Base.EventHelper;
import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Events.PlayButtonPressedEvent;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Events.Video.PlaybackFinished;
import com.nortatra.Events.Video.SwingStep;
import com.nortatra.Fragments.Swings.SwingFragment.SwingFragmentType;
import com.nortatra.Fragments.Swings.SwingGetterAndSetter.ISwingGetterAndSetter;
import com.nortatra.Interfaces.Activities.IBaseActivity;
import com.nortatra.Interfaces.Activities.IEventHelper;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.R;
import com.nortatra.UI.Slider.Slider;

import java.util.UUID;

public class PlaybackContainer{
	/**
	 * Shared by all instances; each new container takes the next value, starting at 1, as its
	 * instanceId.
	 */
	public static int instanceIdCounter=1;
	public int instanceId=instanceIdCounter++;
	
	/**
	 * Starts as a random UUID so that the first real swing id passed to setPoints differs from it
	 * and the markers get drawn.
	 */
	private UUID prevSwingId=UUID.randomUUID();
	private VideoPlaybackFragment videoPlaybackFragment;
	private SwingFragment swingFragment;
	private Slider slider;
	private ToggleButton btnPlay;
	private SwingFragmentType fragmentId;
	
	private ISwingGetterAndSetter currentSwingGetter, secondsSwingGetter;
	private IEventHelper eventHelper = new EventHelper();
    /**
     * Set from outside; while false, SwingSteps carrying other fragment ids are ignored.
     */
    private boolean attached;
	
	public ISwingGetterAndSetter getCurrentSwingGetter() {
		return currentSwingGetter;
	}

	public SwingFragmentType getFragmentId() {
		return fragmentId;
	}

	/**
	 * Pushes the id down to both fragments; swingFragment must already be set, while the video
	 * fragment is optional.
	 */
	public void setFragmentId(SwingFragmentType fragmentId) {
		this.fragmentId = fragmentId;
		swingFragment.setFragmentId(fragmentId);
		if(videoPlaybackFragment!=null)
			videoPlaybackFragment.setFragmentId(fragmentId);
	}
	
	public SwingFragment swingFragment(){
		return swingFragment;
	}
	
	public VideoPlaybackFragment videoFragment(){
		return videoPlaybackFragment;
	}

	public void setSwingFragment(SwingFragment swingFragment) {
		this.swingFragment = swingFragment;
		this.swingFragment.setFragmentId(fragmentId);
	}

	public void setAttached(boolean attached){
	    this.attached = attached;
    }

	/**
	 * Controls are enabled only when enabled is true and the current swing getter reports a single
	 * swing id. Before setSliderContainer there is nothing to change, and once the slider exists
	 * the getter must be set.
	 */
	public void setEnabled(boolean enabled){
		if(slider != null) {
			slider.setEnabled(enabled && currentSwingGetter.getCurrentSingleSwingId() != null);
			btnPlay.setEnabled(enabled && currentSwingGetter.getCurrentSingleSwingId() != null);
		}
	}
	
	public boolean isEnabled(){
		return btnPlay.isEnabled();
	}
	
	/**
	 * Moves every view to one shared progress value so the slider, the swing fragment and the
	 * video stay in step.
	 */
	public void progressSliderAndFragment(double progress){
		slider.setProgress(progress);
		swingFragment.onProgressChanged(progress);
		if(videoPlaybackFragment!=null)
		    videoPlaybackFragment.moveVideoToProgress(progress);
	}
	
	public void setShowSwingPoints(boolean showSwingPoints){
		this.slider.setShowSwingPoints(showSwingPoints);
	}	
	
	/**
	 * Unlike setEnabled, this enables both controls whether or not a current swing exists, and
	 * resets the toggle to not playing.
	 */
	public void showSlider(){
		if (slider != null && btnPlay != null) {
			slider.setEnabled(true);
			btnPlay.setEnabled(true);
			btnPlay.setChecked(false);
		}
	}

	public void setPoints(UUID tmpId) {
		// Check to do not reset markers after each fragment change.
		if (!prevSwingId.equals(tmpId)) {
			prevSwingId = tmpId;
			slider.clearMarkers();
			// Markers below are placed on the 10000-unit scale set here.
			slider.MaxSize(10000);
			// Beginning
			slider.recordMarker(R.drawable.slider_ball, 0);
			slider.recordMarker(Application.instance().getString(
					R.string.swing_marker_one_quarter), (int) Math.round(1800));
			slider.recordMarker(Application.instance().getString(
					R.string.swing_marker_three_quarters), (int) Math.round(7200));
			slider.recordMarker(
					Application.instance().getString(
							R.string.swing_marker_one_half),
					(int) Math.round(3600));
			slider.recordMarker(
					Application.instance().getString(
							R.string.swing_marker_top),
					(int) Math.round(5400));

			// end
			if (!Application.instance().isPhone())
				slider.recordMarker(R.drawable.slider_ball,
						(int) Math.round(9000));

			else
				slider.recordMarker(
						Application.instance().getString(
								R.string.swing_marker_hit),
						(int) Math.round(9000));
			
			// After the markers are redrawn for a new swing, the slider is parked at 0.90, the
			// same progress the SwingStep handler treats as the end of playback.
			slider.setProgress(0.90);
		}

	}	
	
	/**
	 * setChecked also fires the toggle's OnCheckedChangeListener when the state changes, so this
	 * can reach play or stop through that listener. The work is posted to the UI thread because it
	 * touches views; with no activity from either fragment nothing happens.
	 */
	private void playOrStop(final boolean play){
        if(getActivity() == null)
            return;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				slider.playing(play);

				btnPlay.setChecked(play);
			}
		});
	}
	
	/**
	 * Prefers the swing fragment's activity, falls back to the video fragment's, and otherwise
	 * returns null.
	 */
	private Activity getActivity(){
		return swingFragment.getActivity() != null && swingFragment != null ? swingFragment.getActivity() : videoPlaybackFragment != null ? videoPlaybackFragment.getActivity() : null;
	}
	
	/**
	 * Stops app-wide playback, then publishes PlaybackFinished so every subscribed container
	 * unchecks its toggle and re-enables its controls, and finally updates this toggle.
	 */
	public void stop(){
		Application.instance().generalSettings().stop();		
		Application.instance().EventHub().publishEvent(new PlaybackFinished());
		
		playOrStop(false);		
	}
	
	/**
	 * Playback resumes from the slider's current progress rather than from the start.
	 */
	public void play(){
		Application.instance().generalSettings().play(fragmentId, getProgress());
		
		playOrStop(true);
	}
	
	public double getProgress(){
		return slider.getProgress();
	}
	
	public void onResume(){
		// Registered on each resume and released in onPause through the on-resume subscription
		// type.
		eventHelper.subscribe(new Subscription<SwingCalculatedEvent>() {

            @Override
            public void onEvent(SwingCalculatedEvent event) {
                // Events that Utils rejects for this getter and activity are ignored; a valid
                // calculation makes the controls usable again.
                if ( ! Utils.isEventValid(event, currentSwingGetter, getBaseActivity()))
                    return;
                showSlider();
            }

            @Override
            public void onUnsubscribe() {
                super.onUnsubscribe();
            }
        });

        eventHelper.subscribe(new Subscription<PlaybackFinished>() {

			@Override
			public void onEvent(PlaybackFinished event) {
				playOrStop(false);
				setEnabled(true);
			}
		});

		eventHelper.subscribe(new Subscription<PlayButtonPressedEvent>() {

			@Override
			public void onEvent(PlayButtonPressedEvent event) {
				// Another container's toggle disables these controls while it is checked and
				// re-enables them once it is unchecked; presses of this container's own toggle are
				// ignored here.
				if(event.getFragmentId() != fragmentId)
					setEnabled(!event.isChecked());
			}
		});

		eventHelper.subscribe(new Subscription<SwingStep>() {

			@Override
			public void onEvent(SwingStep sstep) {
				// Steps that arrive with no application or no activity are dropped.
				if (Application.instance() == null
						|| PlaybackContainer.this.getActivity() == null)
					return;

				// A step for this container's own id redraws the markers if the swing changed,
				// dismisses any progress dialog and moves all views.
				if (fragmentId == sstep.fragmentId()) {

					ILightweightSwingFactory factory = Application.instance()
							.LightweightSwingFactory();
					if (factory != null) {
						// Markers are keyed by the lightweight swing's UUID, so repeated steps for
						// the same swing leave them untouched.
						Integer swingId = currentSwingGetter.getCurrentSingleSwingId();
						if (swingId != null) {

							LightweightSwing swing = factory.getEntity(swingId);
							UUID tmpId = swing.uuid();
							setPoints(tmpId);
						}
					}

					getBaseActivity().dismissProgress();

					progressSliderAndFragment(sstep.progress());
					// Compared exactly: a step of 0.90 ends playback by publishing
					// PlaybackFinished, while 0.899 does not.
					if (sstep.progress() == 0.90){
                        Application.instance().EventHub().publishEvent(new PlaybackFinished(), false);
                    }
				} else {
                    // slider doesn't need second chart change to change its own progress
					if(!attached || (swingFragment.getCurrentSwing() == null && (videoPlaybackFragment == null || !videoPlaybackFragment.isAdded())))
						return;
					// Reached only when this container is attached and has either a current swing
					// or an added video fragment; the other container's progress is then mirrored
					// here.
					progressSliderAndFragment(sstep.progress());
				}
			}
		});
	}

	/**
	 * Uses the same fallback order as getActivity.
	 */
	private IBaseActivity getBaseActivity() {
		return swingFragment.getBaseActivity() != null && swingFragment != null ? swingFragment.getBaseActivity() : videoPlaybackFragment != null ? videoPlaybackFragment.getBaseActivity() : null;
	}

	public void onPause(){
		eventHelper.unSubscribeAll(EventHelper.SUBSCRIPTION_TYPE_ON_RESUME);
	}

	public SingleSwing getCurrentSwing() {
		return swingFragment.getCurrentSwing();
	}

	/**
	 * Must run before any slider or toggle call; it looks up the slider and the play button in the
	 * given view and starts both disabled.
	 */
	public void setSliderContainer(View contentView) {
		Slider slider = (Slider) contentView.findViewById(R.id.swingSlider);
		ToggleButton btnPlay = (ToggleButton) contentView.findViewById(R.id.btn_play);
		this.slider = slider;
		this.btnPlay = btnPlay;
		slider.setEnabled(false);
		btnPlay.setEnabled(false);
		slider.setOnSliderChangeListener(new Slider.OnSliderChangeListener() {
			public void onProgressChanged(Slider sender, double progress,
										  boolean fromUser) {
				// Only user drags are broadcast, as a SwingStep for this id; the subscription made
				// in onResume then moves all views.
				if (fromUser) {
					Application.instance().EventHub().publishEvent(new SwingStep(fragmentId, progress), false);
				}
			}
		});
		if (btnPlay != null) {			
			btnPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					Logger.verbose(getClass(), "btnPlay checked");

					// Playback starts or stops only when one of the fragments is added, but the
					// press is broadcast either way.
					if (swingFragment.isAdded() || videoPlaybackFragment.isAdded()) {
						if (isChecked) {
							PlaybackContainer.this.play();
						} else {
							PlaybackContainer.this.stop();
						}
					}
					Application.instance().EventHub().publishEvent(new PlayButtonPressedEvent(fragmentId, isChecked), false);
				}
			});
		}
		setEnabled(false);
	}

	public void setCompareMode(boolean compareMode){
		this.slider.setCompareMode(compareMode);
	}

	public void displayCurMode(int paramsId, boolean isTrainerOn) {
		swingFragment.displayCurMode(paramsId, isTrainerOn);
	}

	/**
	 * Requires swingFragment. The video fragment gets the getter now if it is already present;
	 * otherwise setVideoPlaybackFragment passes the getter on later.
	 */
	public void setCurrentSwingGetter(ISwingGetterAndSetter currentSwingGetter) {
		this.currentSwingGetter = currentSwingGetter;
		swingFragment.setCurrentSwingGetter(currentSwingGetter);
		if(videoPlaybackFragment != null) {
			videoPlaybackFragment.setCurrentSwingGetter(currentSwingGetter);
		}
	}

	public void setSecondsSwingGetter(ISwingGetterAndSetter secondsSwingGetter) {
		this.secondsSwingGetter = secondsSwingGetter;
		swingFragment.setSecondSwingGetter(secondsSwingGetter);
		if(videoPlaybackFragment != null) {
            videoPlaybackFragment.setSecondSwingGetter(secondsSwingGetter);
        }
	}

	/**
	 * Clears the swing fragment, then makes the controls usable with the toggle unchecked.
	 */
	public void reset(){
		swingFragment.reset();
		showSlider();
	}

	/**
	 * Unlike the swing fragment, the video fragment receives the id and both getters held so far,
	 * so it can be set after them.
	 */
	public void setVideoPlaybackFragment(VideoPlaybackFragment videoPlaybackFragment) {
		this.videoPlaybackFragment = videoPlaybackFragment;
		this.videoPlaybackFragment.setFragmentId(this.fragmentId);
		videoPlaybackFragment.setCurrentSwingGetter(currentSwingGetter);
		videoPlaybackFragment.setSecondSwingGetter(secondsSwingGetter);
	}
}

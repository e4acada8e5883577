/*
 * onCreateView wires the fragments of the main, parameters and video containers into one
 * PlaybackContainer, reusing any the child manager kept. onResume installs the action bar custom
 * view and subscribes one handler per event, each given the views or wrapper it updates; onPause
 * undoes the action bar part. The fragment keeps the state those handlers and the action bar read
 * back: whether the details replace the 3D view, whether the user left the video panel open, and
 * the target-line settings handed to the VideoRecorder on every startPreview.
 */
package com.nortatra.Fragments.Swings.OneSwingFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Activities.ChangeTargetLinesActivity;
import com.nortatra.Application.Application;
import com.nortatra.Common.Function0;
import com.nortatra.Fragments.SwingDetailsFragment;
import com.nortatra.Fragments.Swings.PlaybackContainer;
import com.nortatra.Fragments.Swings.SwingFragment;
import com.nortatra.Fragments.Swings.SwingGetterAndSetter.CurrentSwingGetterAndSetter;
import com.nortatra.Fragments.Swings.SwingParametersFragment;
import com.nortatra.Fragments.Swings.VideoPlaybackFragment;
import com.nortatra.Fragments.Swings.VideoPlaybackHandleOnTouchListener;
import com.nortatra.Fragments.VideoRecording.ChangeTargetLinesFragment;
import com.nortatra.Fragments.VideoRecording.VideoFragment;
import com.nortatra.Fragments.VideoRecording.VideoRecorder;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.R;
import com.nortatra.SwingbyteUtils.Utils;

/**
 * Tablet screen for one swing. The swing layout shows the 3D view with its slider, the data layout
 * shows the swing details in its place, and the split layout adds the parameters list beside the
 * 3D view. A video panel to the right plays the swing's video in step with the slider; the handle
 * on the 3D panel's edge opens or closes it on a tap and resizes it on a drag. The action bar holds
 * the mode, layout, club, video and rating controls, and the video control runs a camera preview
 * that records swings.
 */
public class OneSwingFragment extends BaseFragment implements IHelpingContainer {

    /**
     * Drag handle of the video panel; its inner video_playback_handle_container is hidden in the
     * data modes, the whole panel while the swing has no video.
     */
    View pnlVideoPlaybackHandle;

    /**
     * Kept so fillHelpViewAdapter can find the slider after creation.
     */
    private View mainView;
    private View swing3dWrapper;
    private View videoAnd3dWrapper;
    private View videoPlaybackContainer;
    private View videoPreviewContainer;

    /**
     * Always set after onCreateView, even while the details are shown, so selectSwingFragment has
     * a 3D view to put back.
     */
    private SwingFragment swingFragment;
    /**
     * Null until the details are first asked for, unless found in the container after re-creation;
     * then reused on later switches.
     */
    private SwingDetailsFragment swingDetailsFragment;
    private SwingParametersFragment swingParametersFragment;
    private VideoPlaybackFragment videoPlaybackFragment;
    private VideoFragment videoFragment;
    /**
     * Made on the first startPreview and kept for the fragment's life, so later previews and
     * resumes reuse it.
     */
    private VideoRecorder videoRecorder;
    private ActionBarCustomViewWrapper actionBarCustomViewWrapper;
    /**
     * Lives as long as the fragment; onCreateView wires it, and that must happen before onResume
     * calls its onResume.
     */
    private final PlaybackContainer playbackContainer = new PlaybackContainer();

    /**
     * Set by the two select methods and restored on re-creation; the help screen reads it to leave
     * out the 3D hints.
     */
    private boolean swingDetailsVisible = false;
    /**
     * Open until the user closes the video panel with a tap on its handle.
     */
    private boolean showVideo = true;

    /**
     * Target lines and camera tilt for recording, as the target-lines screen last returned them.
     */
    private boolean itr = false;
    /**
     * Default ball point used until the target-lines screen returns values.
     */
    private double ballCoordinateX = 0.75d;
    private double ballCoordinateY = 0.75d;
    /**
     * Pitch and roll start at zero until the target-lines screen sends others.
     */
    private double pitch = 0d;
    private double roll = 0d;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.one_swing_fragment, container, false);
        videoAnd3dWrapper = mainView.findViewById(R.id.one_swing_fragment_video_and_3d_wrapper);
        swing3dWrapper = mainView.findViewById(R.id.one_swing_fragment_3d_wrapper);
        videoPlaybackContainer = mainView.findViewById(R.id.one_swing_fragment_video_playback_container);
        videoPreviewContainer = mainView.findViewById(R.id.one_swing_fragment_video_preview_container);
        pnlVideoPlaybackHandle = mainView.findViewById(R.id.one_swing_fragment_video_playback_handle);

        // After re-creation the child manager may still hold the swing view or the details, so
        // only what is missing is made.
        Fragment current = getChildFragmentManager().findFragmentById(R.id.one_swing_fragment_container);
        if (current instanceof SwingFragment) {
            swingFragment = (SwingFragment) current;
        } else {
            // A fresh 3D view is made even when the details hold the container, but it is not
            // attached then; it waits for selectSwingFragment.
            swingFragment = new SwingFragment();
            if (current instanceof SwingDetailsFragment) {
                swingDetailsFragment = (SwingDetailsFragment) current;
                swingDetailsVisible = true;
            } else {
                // Nothing in the container, as on a first start, so the 3D view goes in.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.one_swing_fragment_container, swingFragment).commit();
            }
        }

        swingParametersFragment = Utils.getOrCreate(getChildFragmentManager(), R.id.swing_parameters_container,
                new Function0<SwingParametersFragment>() {
                    @Override
                    public SwingParametersFragment apply() {
                        return new SwingParametersFragment();
                    }
                });
        videoPlaybackFragment = Utils.getOrCreate(getChildFragmentManager(), R.id.one_swing_fragment_video_playback_container,
                new Function0<VideoPlaybackFragment>() {
                    @Override
                    public VideoPlaybackFragment apply() {
                        return new VideoPlaybackFragment();
                    }
                });

        // The container starts with the video fragment of the side panel; setVideoPlaybackFragment
        // can later swap in another.
        playbackContainer.setSwingFragment(swingFragment);
        playbackContainer.setFragmentId(SwingFragment.SwingFragmentType.ONE_SWING);
        playbackContainer.setSliderContainer(mainView.findViewById(R.id.slider_container));
        playbackContainer.setCurrentSwingGetter(new CurrentSwingGetterAndSetter());
        playbackContainer.setVideoPlaybackFragment(videoPlaybackFragment);

        pnlVideoPlaybackHandle.setOnTouchListener(new VideoPlaybackHandleOnTouchListener(
                getActivity(), swing3dWrapper, videoAnd3dWrapper, videoPlaybackFragment, videoPlaybackContainer) {
            @Override
            public void onShow() {
                // A tap flips the user's choice, but isShowVideo also needs a video, so for a
                // swing without one the panel stays closed either way.
                showVideo = !showVideo;
                showPlaybackView(isShowVideo());
            }

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The 3D panel fills the room beside the video panel by weight; a drag sets its
                // width, so the width it has now is fixed first.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) swing3dWrapper.getLayoutParams();
                    params.width = swing3dWrapper.getWidth();
                    params.weight = 0;
                }
                return super.onTouch(view, event);
            }
        });

        Application.instance().SwingFactory().preselectSwingIfEmpty();
        // Made after inflation, since it receives mainView.
        actionBarCustomViewWrapper = new ActionBarCustomViewWrapper(mainView, this);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = getFragmentActivity().getSupportActionBar();
        // Installed again on every resume because onPause switches the custom view off;
        // getSupportActionBar is assumed to return a bar.
        actionBar.setCustomView(actionBarCustomViewWrapper.getCustomView());
        actionBar.setDisplayShowCustomEnabled(true);
        actionBarCustomViewWrapper.onResume();
        playbackContainer.onResume();

        subscribe(new SubscriptionSwingCalculatedEvent(actionBarCustomViewWrapper, swingParametersFragment, this));
        subscribe(new SubscriptionVideoDownloadedEvent(playbackContainer.getCurrentSwingGetter(), pnlVideoPlaybackHandle, this));
        subscribe(new SubscriptionVideoProcessingFinishedEvent(this, pnlVideoPlaybackHandle));
        subscribe(new SubscriptionVideoDisabledAndEnabledEvent(this, actionBarCustomViewWrapper));
        // getView is set here, as onResume follows onCreateView.
        subscribe(new SubscriptionRecordingStatusUpdatedEvent(actionBarCustomViewWrapper, getView()));
        subscribe(new SubscriptionClubDownloadedEvent(actionBarCustomViewWrapper));
        subscribe(new SubscriptionCurrentClubSelectedEvent(actionBarCustomViewWrapper));
        subscribe(new SubscriptionOneSwingDownloadedEvent(), false);
        // The recorder only exists after the first preview, so a resume before that has nothing to
        // subscribe for it.
        if (videoRecorder != null) {
            subscribe(new SubscriptionSwingRecordedEvent(videoRecorder));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        actionBarCustomViewWrapper.onPause();
        playbackContainer.onPause();
        // The other tabs have action bars of their own.
        getFragmentActivity().getSupportActionBar().setDisplayShowCustomEnabled(false);
    }

    /**
     * Shows the swing from one of the camera angles of the mode spinner.
     */
    public void displayCurMode(int mode, boolean animation) {
        playbackContainer.displayCurMode(mode, animation);
    }

    /**
     * Puts the 3D view back in the main container, with the video handle it has there.
     */
    public void selectSwingFragment() {
        swingDetailsVisible = false;
        getChildFragmentManager().beginTransaction()
                .replace(R.id.one_swing_fragment_container, swingFragment).commit();
        // Only this path shows the inner handle again; selectSwingDetailsFragment leaves it as it
        // is.
        pnlVideoPlaybackHandle.findViewById(R.id.video_playback_handle_container).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the swing details in the main container in place of the 3D view.
     */
    public void selectSwingDetailsFragment() {
        swingDetailsVisible = true;
        // Made lazily and reused, so switching back and forth keeps one details fragment.
        if (swingDetailsFragment == null) {
            swingDetailsFragment = new SwingDetailsFragment();
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.one_swing_fragment_container, swingDetailsFragment).commit();
    }

    /**
     * The video panel stays laid out when closed: the 3D panel then takes the whole width and
     * pushes it off screen, so its video can still be prepared. Opening it also undoes a drag.
     */
    public void showPlaybackView(boolean show) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) swing3dWrapper.getLayoutParams();
        // Example: show true gives width 0 and weight 1, so the 3D panel shares the row by weight;
        // false gives MATCH_PARENT and weight 0, taking the full width.
        params.width = show ? 0 : ViewGroup.LayoutParams.MATCH_PARENT;
        params.weight = show ? 1 : 0;
        // setLayoutParams is what makes the changed params take effect in a new layout pass.
        swing3dWrapper.setLayoutParams(params);
    }

    /**
     * True while the video panel is open and the current swing has a video to play in it.
     */
    public boolean isShowVideo() {
        Integer swingId = Application.instance().SwingFactory().getCurrentSingleSwingId();
        // No current single swing means no video to show.
        if (!showVideo || swingId == null) {
            return false;
        }
        LightweightSwing swing = Application.instance().SwingFactory().getLightweightSwing(swingId);
        // An id with no stored swing also counts as no video.
        return swing != null && swing.hasVideo();
    }

    public boolean isSwingDetailsVisible() {
        return swingDetailsVisible;
    }

    /**
     * Takes a playback fragment placed in the main container, so it follows the slider.
     */
    public void setVideoPlaybackFragment(VideoPlaybackFragment videoPlaybackFragment) {
        this.videoPlaybackFragment = videoPlaybackFragment;
        playbackContainer.setVideoPlaybackFragment(videoPlaybackFragment);
    }

    /**
     * Shows the camera preview, which records until stopPreview; each recorded swing gets its clip
     * cut with the last target lines.
     */
    public void startPreview() {
        // Each preview gets a new VideoFragment; the replace below swaps out any one still in the
        // container.
        videoFragment = new VideoFragment();
        videoFragment.setDialogsHelper(getBaseActivity());
        // The recorder is built once, with the ball point of the first preview; the setters below
        // pass on any settings the target-lines screen has returned since.
        if (videoRecorder == null) {
            videoRecorder = new VideoRecorder(ballCoordinateX,
                    ballCoordinateY,
                    videoFragment,
                    getActivity(),
                    Application.instance().EventHub(),
                    Application.instance().swingCalculationFactory(),
                    Application.instance().pathUtils(),
                    Application.instance().SwingFactory(),
                    Application.instance().Synchronizer(),
                    Application.instance().generalSettings());
            // Subscribed here as well because onResume ran before the recorder existed.
            subscribe(new SubscriptionSwingRecordedEvent(videoRecorder));
        }
        videoRecorder.setVideoFragment(videoFragment);
        videoRecorder.setBallCoordinateX(ballCoordinateX);
        videoRecorder.setBallCoordinateY(ballCoordinateY);
        videoRecorder.setItr(itr);
        videoRecorder.setPitch(pitch);
        videoRecorder.setRoll(roll);

        getChildFragmentManager().beginTransaction()
                .replace(R.id.one_swing_fragment_video_preview_container, videoFragment).commit();
        // The container is shown only after the transaction is queued; stopPreview hides it again.
        videoPreviewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Removing the preview stops the camera and its recording.
     */
    public void stopPreview() {
        // Repeated calls are harmless: the fragment is removed once, and the container is hidden
        // every time.
        if (videoFragment != null) {
            getChildFragmentManager().beginTransaction().remove(videoFragment).commit();
            videoFragment = null;
        }
        videoPreviewContainer.setVisibility(View.GONE);
    }

    /**
     * Opens the target-lines screen with the current settings; its answer arrives in
     * onActivityResult.
     */
    public void showChangeTargetLines() {
        Intent intent = new Intent(getActivity(), ChangeTargetLinesActivity.class);
        // These keys must match the ones read back in onActivityResult.
        intent.putExtra("itr", itr);
        intent.putExtra("ballCoordinateX", ballCoordinateX);
        intent.putExtra("ballCoordinateY", ballCoordinateY);
        intent.putExtra("pitch", pitch);
        intent.putExtra("roll", roll);
        startActivityForResult(intent, ChangeTargetLinesFragment.CHANGE_TARGET_LINES_REQUEST_CODE);
    }

    /**
     * Confirmed target lines start the preview with them; a cancel turns video off again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored here.
        if (requestCode != ChangeTargetLinesFragment.CHANGE_TARGET_LINES_REQUEST_CODE) {
            return;
        }
        // Each extra falls back to the current value when missing; e.g. a result with only itr, on
        // a fresh fragment, keeps the ball point at 0.75, 0.75.
        if (resultCode == Activity.RESULT_OK && data != null) {
            itr = data.getBooleanExtra("itr", itr);
            ballCoordinateX = data.getDoubleExtra("ballCoordinateX", ballCoordinateX);
            ballCoordinateY = data.getDoubleExtra("ballCoordinateY", ballCoordinateY);
            pitch = data.getDoubleExtra("pitch", pitch);
            roll = data.getDoubleExtra("roll", roll);
            startPreview();
        } else {
            // A cancel or a result without data also turns video off in the action bar.
            actionBarCustomViewWrapper.setChangeVideoToOff();
        }
    }

    @Override
    public void fillHelpViewAdapter(HelpScreenAdapter helpScreenAdapter) {
        // The zoom and advance hints are about the 3D view, so the data layout leaves them out.
        HelpScreenAdapterFiller.fill(helpScreenAdapter, getFragmentActivity(), !swingDetailsVisible,
                mainView.findViewById(R.id.slider_container));
    }
}

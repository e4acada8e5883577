/*
 * Plays a swing's recorded video, lines it up with the swing's sensor timeline, and lets the user
 * draw shapes over it. Event-hub subscriptions drive it: a calculated swing reaches
 * onNewSwingArrived, which swaps the saved shapes and, when the swing has a video, records impact
 * and finish times in microsecondsToImpactDetect and publishes a StartVideoEvent. That event posts
 * prepareVideo, which builds a MediaPlayer. Once the player is both prepared and sized,
 * prepareVideo computes a min/max/stop window in milliseconds and seeks to the impact.
 * moveVideoToProgress later maps a 0..1 progress into that window, and onPause saves shapes and
 * releases the player.
 */
package com.nortatra.Fragments.Swings;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.VideoView;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Common.Action;
import com.nortatra.Common.Logger;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Events.Video.StartVideoEvent;
import com.nortatra.Events.Video.SwingStep;
import com.nortatra.Events.Video.VideoDownloadedEvent;
import com.nortatra.Events.Video.VideoProcessingFinishedEvent;
import com.nortatra.Events.VideoSeekFinishedEvent;
import com.nortatra.Fragments.Swings.SwingGetterAndSetter.ISwingGetterAndSetter;
import com.nortatra.Interfaces.Application.IGeneralSettings;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.R;
import com.nortatra.SwingbyteUtils.IPathUtils;
import com.nortatra.UI.AndroidUtilities;
import com.nortatra.UI.Painter.PaintView;

import java.io.IOException;

/**
 * The video* and swing* double fields are kept in milliseconds, the unit MediaPlayer uses for
 * seekTo and getDuration; prepareVideo is the only place that derives the window fields from them.
 */
public class VideoPlaybackFragment extends BaseFragment {

    /**
     * Returns the VideoView holder captured in onCreateView; it is null before the view is
     * created.
     */
    public SurfaceHolder playbackSurfaceHolder() {
        return playbackSurfaceHolder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        videoPathUtils = Application.instance().pathUtils();

        View viewRoot = inflater.inflate(R.layout.swing_video_playback_fragment, container, false);
        playbackView = (VideoView)viewRoot.findViewById(R.id.swing_fragment_video_playback);

        paintView = (PaintView)viewRoot.findViewById(R.id.paintView);
        // Drawing stays off until showPaintPanel enables it.
        paintView.setEnabled(false);
        paintPanel = viewRoot.findViewById(R.id.paint_panel);
        View paintBtn = viewRoot.findViewById(R.id.paint_btn);
        paintClearBtn = viewRoot.findViewById(R.id.paint_clear_btn);
        paintBackBtn = viewRoot.findViewById(R.id.paint_back_btn);

        RadioGroup colorButtons = (RadioGroup)viewRoot.findViewById(R.id.color_btns);
        // Each color radio sets the pen color; an id not listed leaves the current color
        // unchanged.
        colorButtons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.panel_red:
                        paintView.setCurrentColor(Color.parseColor("#ff0000"));
                        break;

                    case R.id.panel_blue:
                        paintView.setCurrentColor(Color.parseColor("#0000ff"));
                        break;

                    case R.id.panel_green:
                        paintView.setCurrentColor(Color.parseColor("#00ff00"));
                        break;

                    case R.id.panel_yellow:
                        paintView.setCurrentColor(Color.parseColor("#ffff00"));
                        break;
                }
            }
        });

        RadioGroup toolsButtons = (RadioGroup)viewRoot.findViewById(R.id.tool_radio_group);
        toolsButtons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // shape types: 0 = line, 1 = circle, 2 = box
                switch (i) {
                    case R.id.draw_circle:
                        paintView.setCurrentShapeType(1);
                        break;
                    case R.id.draw_line:
                        paintView.setCurrentShapeType(0);
                        break;
                    case R.id.draw_box:
                        paintView.setCurrentShapeType(2);
                        break;
                }
            }
        });

        paintBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintView.back();
            }
        });

        paintClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing passes null as the shape list, and that cleared state is what onPause
                // and onNewSwingArrived later save for the swing.
                paintView.setBaseShapes(null);
            }
        });

        paintBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A height of 0 means the panel is collapsed, since hidePaintPanel animates to 0
                // and showPaintPanel animates from 0; a tap during a running animation sees a
                // nonzero height and hides the panel.
                if(paintPanel.getHeight() == 0) {
                    showPaintPanel();
                } else {
                    hidePaintPanel();
                }

            }
        });

        // prepareVideo hands this holder to every new MediaPlayer, and its tablet branch resizes
        // it.
        playbackSurfaceHolder = playbackView.getHolder();
        // Fits the video inside the fragment's view while keeping its aspect ratio, using integer
        // arithmetic; for a 1080x1920 view and a 1920x1080 video, width = min(1080, 1920*1920/1080
        // = 3413) = 1080 and height = min(1920, 1080*1080/1920 = 607) = 607. prepareVideo's player
        // calls this only after a nonzero size.
        setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int videoWidth, int videoHeight) {
                final int availableWidth = getView().getWidth();
                final int availableHeight = getView().getHeight();

                ViewGroup.LayoutParams layoutParams = playbackView.getLayoutParams();
                layoutParams.width = Math.min(availableWidth, availableHeight * videoWidth / videoHeight);
                layoutParams.height = Math.min(availableHeight, availableWidth * videoHeight / videoWidth);

                // Centering gravity is set only when the parent supplies LinearLayout params.
                if(layoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams)layoutParams).gravity = Gravity.CENTER_HORIZONTAL;
                }

                playbackView.setLayoutParams(layoutParams);
            }
        });
        return viewRoot;
    }





    /**
     * Shrinks the panel from its current height to 0 while fading both panel buttons and the paint
     * view out together over the system short animation time; drawing is disabled at once, not
     * when the animation ends.
     */
    private void hidePaintPanel() {
        AnimatorSet animatorSet = new AnimatorSet();

        ValueAnimator paintPanelAnimator = ValueAnimator.ofInt(paintPanel.getLayoutParams().height, 0);
        paintPanelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                paintPanel.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                paintPanel.requestLayout();
            }
        });
        ObjectAnimator alphaBack = ObjectAnimator.ofFloat(paintClearBtn, "alpha", 1, 0);
        ObjectAnimator alphaDelete = ObjectAnimator.ofFloat(paintBackBtn, "alpha", 1, 0);
        // This local shadows the field, so the field is reached through this.paintView below.
        ObjectAnimator paintView = ObjectAnimator.ofFloat(this.paintView, "alpha", 1, 0);
        animatorSet.setDuration(Application.instance().getResources().getInteger(android.R.integer.config_shortAnimTime));
        animatorSet.playTogether(alphaBack, paintPanelAnimator, paintView, alphaDelete);
        animatorSet.start();

        this.paintView.setEnabled(false);
    }

    /**
     * Mirrors hidePaintPanel, growing the panel from 0 to 50dp and fading in, and enables drawing
     * immediately.
     */
    private void showPaintPanel() {
        AnimatorSet animatorSet = new AnimatorSet();

        ValueAnimator paintPanelAnimator = ValueAnimator.ofInt(0, AndroidUtilities.dp(50));
        paintPanelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                paintPanel.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                paintPanel.requestLayout();
            }
        });
        ObjectAnimator alphaBack = ObjectAnimator.ofFloat(paintClearBtn, "alpha", 0, 1);
        ObjectAnimator paintView = ObjectAnimator.ofFloat(this.paintView, "alpha", 0, 1);
        ObjectAnimator alphaDelete = ObjectAnimator.ofFloat(paintBackBtn, "alpha", 0, 1);
        animatorSet.setDuration(Application.instance().getResources().getInteger(android.R.integer.config_shortAnimTime));
        animatorSet.playTogether(alphaBack, paintPanelAnimator, paintView, alphaDelete);
        animatorSet.start();

        this.paintView.setEnabled(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cached for the isPhone check that chooses how prepareVideo sizes the video.
        generalSettings = ((Application) getActivity().getApplication()).generalSettings();
    }

    @Override
    public void onResume(){
        super.onResume();

        // Subscriptions are registered on every resume.
        subscribe(new Subscription<SwingCalculatedEvent>() {
            @Override
            public void onEvent(SwingCalculatedEvent eventObj) {
                // Events rejected by Utils.isEventValid are ignored; the two getters set through
                // setCurrentSwingGetter and setSecondSwingGetter decide which swings are passed
                // on.
                if(!Utils.isEventValid(eventObj, currentSwingGetter, getBaseActivity())) return;
                Pair<SingleSwing, SingleSwing> singleSwings = Utils.getSingleSwings(eventObj, currentSwingGetter, secondsSwingGetter);
                onNewSwingArrived(singleSwings.first, singleSwings.second);
            }

            @Override
            public void onUnsubscribe() {
                super.onUnsubscribe();
            }
        });

        subscribe(new Subscription<VideoProcessingFinishedEvent>() {
            @Override
            public void onEvent(VideoProcessingFinishedEvent eventObj) {
                // Guards each link of the chain before looking up the swing, and realigns only
                // when its lightweight data reports a video.
                if ( eventObj != null
                     && eventObj.getSingleSwing() != null
                     && Application.instance() != null ) {
                    LightweightSwing swingData = Application.instance().SwingFactory().getLightweightSwing(eventObj.getSingleSwing().swingId());
                    if (swingData.hasVideo()) {
                        microsecondsToImpactDetect(eventObj.getSingleSwing(), swingData);
                    }
                }
            }
        });

        subscribe(new Subscription<VideoDownloadedEvent>() {
            @Override
            public void onEvent(VideoDownloadedEvent eventObj) {
                LightweightSwing swingData = Application.instance().SwingFactory().getLightweightSwing(eventObj.getSwingId());
                // Reacts only when the downloaded video belongs to the swing currently shown,
                // matched by uuid against singleSwing's id.
                if ( singleSwing != null && swingData.uuid().equals(singleSwing.swingId()) ) {
                    microsecondsToImpactDetect(singleSwing, swingData);
                }
            }
        });

        subscribe(new Subscription<StartVideoEvent>() {
            @Override
            public void onEvent(StartVideoEvent eventObj) {
                // Only events carrying this fragment's type are handled.
                if(eventObj.fragmentId() != fragmentId) return;

                revokeEvent(eventObj);

                // Work is deferred to loopHandler, so it runs after the current event dispatch
                // returns.
                loopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (singleSwing == null) return;
                        // Nothing is prepared without a swing or before the VideoView has been
                        // laid out, which is when its width is 0.
                        if (playbackView.getWidth() == 0) return;

                        Logger.verbose(getClass(), "StartVideoEvent.PREVIEW_MODE");
                        prepareVideo(new Action() {
                            @Override
                            public void execute() {
                                moveAllToImpact();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Converts the swing's impact and last v2Times entries by a factor of 1000 into
     * swingImpactTime and swingFinishTime, and the video's microseconds to milliseconds (1500000
     * becomes 1500.0). A null or nonpositive microsecondsToImpact sets isWrongVideo, so
     * prepareVideo later assumes impact at 2000 ms. The forced StartVideoEvent then leads back to
     * prepareVideo through the subscription in onResume.
     */
    private void microsecondsToImpactDetect(SingleSwing singleSwing, LightweightSwing swingData) {
        swingImpactTime = singleSwing.v2Times[singleSwing.impact] * 1000;
        // The finish time is the last v2Times entry, so the array needs at least one element.
        swingFinishTime = singleSwing.v2Times[singleSwing.v2Times.length - 1] * 1000;
        if (swingData.microsecondsToImpact() == null || swingData.microsecondsToImpact() <= 0) {
            isWrongVideo = true;
        } else {
            isWrongVideo = false;
            videoImpactTime = swingData.microsecondsToImpact() / 1000.0;
        }
        Logger.verbose(this.getClass(), "microsecondsToImpact: " + swingData.microsecondsToImpact());
        Logger.verbose(this.getClass(), "uuid: " + swingData.uuid());

        boolean forceUpdate = true;
        publishEvent(new StartVideoEvent(fragmentId),forceUpdate);
    }

    private void move3dToImpactPosition() {
        // videoDiffTime is 0 only before any window has been computed, because prepareVideo turns
        // a zero span into 1.0.
        if (videoDiffTime == 0) {
            return;
        }

        // Step 0.9 matches the progress value that moveVideoToProgress always seeks to, whatever
        // its distance from prevPos.
        Application.instance().EventHub().publishEvent(new SwingStep(fragmentId, 0.9), false);
    }

    private void moveAllToImpact() {
        Logger.verbose(this.getClass(), "moveAllToTime: " + this.videoStopTime);
        if(mediaPlayer != null) {
            // videoStopTime is truncated to whole milliseconds for seekTo.
            mediaPlayer.seekTo((int)this.videoStopTime);

            move3dToImpactPosition();
        }
    }

    /**
     * Maps progress in [0, 1] to a time in the window; for videoMinTime 500, videoDiffTime 2000
     * and progress 0.5 the target is 500 + 1000 = 1500 ms. Values outside the range throw
     * AssertionError. The call does nothing until a window exists and the player is prepared.
     */
    public void moveVideoToProgress(double progress) {
        Logger.debug(getClass(), "moveVideoToProgress: " + progress);
        if (progress < 0) {
            throw new AssertionError("progress : " + progress);
        }
        if (progress > 1) {
            throw new AssertionError("progress : " + progress);
        }

        if(videoMaxTime == 0) return;

        if(mediaPlayer == null || !isMediaPlayerReady) return;

        int newProgressTime =(int)(videoMinTime + videoDiffTime * progress);
        // Seeks only when the target is more than 33 ms from prevPos, or when progress is exactly
        // 0.9.
        if (Math.abs(newProgressTime - prevPos) > 33 || progress == 0.9) {   // check if jump is big enough
            mediaPlayer.seekTo(newProgressTime);
        }

    }

    /**
     * Saves the current swing's shapes under its id string, then releases the player; after
     * resuming, a new StartVideoEvent is needed before video shows again.
     */
    @Override
    public void onPause(){
        super.onPause();
        if (singleSwing != null) {
            Application.instance().getShapesFactory().save(singleSwing.swingId().toString(), paintView.getBaseShapes());
        }
        videoCleanup();
    }

    /**
     * Requires singleSwing to be non-null, since its id is read first. Any previous player is
     * released, then a new one loads the file asynchronously; if setting the source fails, the
     * method logs and returns before any listener is registered, so onPrepared is never called.
     */
    public void prepareVideo(final Action onPrepared) {
        Logger.debug(getClass(), "prepareVideo called");

        String uuidString = videoPathUtils.getVideoPath(singleSwing.swingId());
        Logger.info(this.getClass(), uuidString);
        videoCleanup();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDisplay(playbackSurfaceHolder);
            mediaPlayer.setDataSource(uuidString);
            mediaPlayer.prepareAsync();

        } catch (IllegalArgumentException e) {
            Logger.error(this.getClass(), "error: " + e.getMessage(), e);
            return;
        } catch (IOException e) {
            Logger.error(this.getClass(), "error: " + e.getMessage(), e);
            return;
        }

        // Called from both onPrepared and onVideoSizeChanged, and acts only once both flags are
        // set, so whichever callback arrives second runs it; every later valid size change runs it
        // again, onPrepared included.
        final Action onPreparedInner = new Action() {
            @Override
            public void execute() {
                if(isMediaPlayerReady && isVideoSizeKnown) {
                    // get videoTotalDuration
                    final double videoTotalDuration = mediaPlayer.getDuration();

                    if (isWrongVideo){
                        // With no usable impact time, impact is assumed at 2000 ms, or at the
                        // video's end if it is shorter.
                        videoImpactTime = Math.min(videoTotalDuration, 2000); // impact at 2 seconds if impact time is unknown
                    }
                    // computing videoOffset
                    final double videoOffset = videoImpactTime - swingImpactTime;
                    // For video impact 3000, swing impact 1200, swing finish 2000 and duration
                    // 5000: offset 1800, min 1800, max 3800, stop 3000, diff 2000. For a video
                    // impact of 500 with the same swing, the offset is -700, so min 0, max =
                    // min(5000, max(0, 1300)) = 1300, stop 500 and diff 1300.
                    if (videoOffset>=0) {
                        videoMinTime = Math.min(videoTotalDuration,videoOffset);
                        videoMaxTime = Math.min(videoTotalDuration,videoOffset+swingFinishTime);
                        videoStopTime = Math.min(videoTotalDuration,videoImpactTime);
                        videoDiffTime = videoMaxTime - videoMinTime;
                    } else {
                        videoMinTime = 0;
                        videoMaxTime = Math.min(videoTotalDuration,Math.max(0,videoOffset+swingFinishTime));
                        videoStopTime = Math.min(videoTotalDuration,videoImpactTime);
                        videoDiffTime = videoMaxTime - videoMinTime;
                    }

                    Logger.verbose(VideoPlaybackFragment.this.getClass(), "isWrongVideo: " + isWrongVideo);
                    Logger.verbose(VideoPlaybackFragment.this.getClass(), "videoMinTime: " + videoMinTime);
                    Logger.verbose(VideoPlaybackFragment.this.getClass(), "videoMaxTime: " + videoMaxTime);
                    Logger.verbose(VideoPlaybackFragment.this.getClass(), "videoStopTime: " + videoStopTime);
                    Logger.verbose(VideoPlaybackFragment.this.getClass(), "videoDiffTime: " + videoDiffTime);
                    Logger.verbose(VideoPlaybackFragment.this.getClass(), "videoOffset: " + videoOffset);
                    Logger.verbose(VideoPlaybackFragment.this.getClass(), "videoImpactTime: " + videoImpactTime);
                    Logger.verbose(VideoPlaybackFragment.this.getClass(), "swingImpactTime: " + swingImpactTime);
                    // A zero-length window is widened to 1 ms, so move3dToImpactPosition's zero
                    // check no longer stops it.
                    if (videoDiffTime == 0.0) {
                        videoDiffTime = 1.0;

                    }

                    // setting VideoView screen size
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    int screenWidth = point.x;
                    int screenHeight = point.y;

                    // On phones the VideoView takes the full screen width and a height scaled by
                    // the aspect ratio (1280x720 on a 1080-wide screen gives 607). Otherwise the
                    // surface is fixed to the screen height with a scaled width (1280x720 on a
                    // 1600-high screen gives 2844).
                    if(generalSettings.isPhone()) {
                        ViewGroup.LayoutParams videoParams = playbackView.getLayoutParams();
                        videoParams.height = (videoHeight * screenWidth) / videoWidth;
                        videoParams.width = screenWidth;
                        playbackView.setLayoutParams(videoParams);
                    } else {
                        playbackSurfaceHolder.setFixedSize((videoWidth * screenHeight) / videoHeight, screenHeight);
                    }

                    // The caller's action runs last, after the window and sizes are in place.
                    onPrepared.execute();
                }
            }
        };

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Logger.debug(getClass(),"onPrepared called");
                isMediaPlayerReady = true;
                mediaPlayer.start();
                mediaPlayer.pause();
                onPreparedInner.execute();
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                Logger.debug(getClass(), "onVideoSizeChanged called");
                // Zero sizes are ignored and the size flag stays false, so onPreparedInner keeps
                // waiting for a valid size.
                if ((width == 0) || (height == 0)) {
                    Logger.debug(this.getClass(), "invalid video width(" + width + ") or height(" + height + ")");
                    return;
                }

                videoWidth = width;
                videoHeight = height;
                isVideoSizeKnown = true;

                onPreparedInner.execute();

                // Forwards to the listener registered in onCreateView.
                if(VideoPlaybackFragment.this.onVideoSizeChangedListener != null) {
                    VideoPlaybackFragment.this.onVideoSizeChangedListener.onVideoSizeChanged(mediaPlayer, width, height);
                }
            }
        });

        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            // Kept per player only for the log line.
            private int prevPosition = 0;

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // Every completed seek is announced on the event hub.
                Application.instance().EventHub().publishEvent(new VideoSeekFinishedEvent());
                Logger.verbose(VideoPlaybackFragment.this.getClass(),"onSeekComplete - prevPosition : " + prevPosition + ", curPosition : " + mp.getCurrentPosition());
                prevPosition = mp.getCurrentPosition();
            }
        });


    }

    /**
     * Releases the player and clears the readiness flags and size, so the next prepareVideo starts
     * fresh. The window fields are kept, but isMediaPlayerReady being false still blocks
     * moveVideoToProgress.
     */
    private void videoCleanup() {
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        videoWidth = 0;
        videoHeight = 0;
        isMediaPlayerReady = false;
        isVideoSizeKnown = false;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.onVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    /**
     * The type stored here is matched against incoming StartVideoEvents and sent with every
     * published StartVideoEvent and SwingStep.
     */
    public void setFragmentId(SwingFragment.SwingFragmentType getFragmentType) {
        this.fragmentId = getFragmentType;
    }

    public SwingFragment.SwingFragmentType getFragmentId() {
        return fragmentId;
    }

    /**
     * Saves the outgoing swing's shapes before switching, then loads the new swing's shapes; a
     * null newSwing clears the current swing but leaves the drawn shapes in place. Alignment
     * starts only when the swing has a video and a non-null microsecondsToImpact; zero or negative
     * values still pass here and take the isWrongVideo path.
     */
    public void onNewSwingArrived(SingleSwing newSwing,  SingleSwing secondSwing) {
        LightweightSwing swingData = null;
        if(newSwing != null) {
            swingData = Application.instance().SwingFactory().getLightweightSwing(newSwing.swingId());
        }
        if(singleSwing != null) {
            Application.instance().getShapesFactory().save(singleSwing.swingId().toString(), paintView.getBaseShapes());
        }
        singleSwing = newSwing;

        if(singleSwing != null) {
            paintView.setBaseShapes(Application.instance().getShapesFactory().getShapes(singleSwing.swingId().toString()));
        }

        if ( swingData != null
             && swingData.hasVideo()
             && swingData.microsecondsToImpact() != null ) {
            microsecondsToImpactDetect(newSwing, swingData);
        }
    }

    public void setCurrentSwingGetter(ISwingGetterAndSetter currentSwingGetter) {
        this.currentSwingGetter = currentSwingGetter;
    }

    public void setSecondSwingGetter(ISwingGetterAndSetter secondsSwingGetter) {
        this.secondsSwingGetter = secondsSwingGetter;
    }

    private View paintBackBtn;
    private View paintClearBtn;
    private View paintPanel;

    /**
     * Swing and video impact times in milliseconds, compared in prepareVideo to find the offset
     * between the two timelines.
     */
    private double swingImpactTime;
    private double swingFinishTime;
    private double videoImpactTime;
    /**
     * Playable window in milliseconds: start, end, impact seek target, and span (end minus start,
     * never 0 once computed).
     */
    private double videoMinTime;
    private double videoMaxTime;
    private double videoStopTime;
    private double videoDiffTime;
    private SurfaceHolder playbackSurfaceHolder;
    private SwingFragment.SwingFragmentType fragmentId;


    private boolean isVideoSizeKnown;
    private boolean isMediaPlayerReady;
    /**
     * Set when the video lacks a positive impact time; makes prepareVideo assume impact at 2000
     * ms.
     */
    private boolean isWrongVideo = false;
    private int videoWidth;
    private int videoHeight;
    private IPathUtils videoPathUtils;
    private MediaPlayer mediaPlayer;
    private VideoView playbackView;
    private PaintView paintView;

    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs it.
     */
    private Handler loopHandler = new Handler();

    private SingleSwing singleSwing;
    private ISwingGetterAndSetter currentSwingGetter;
    private ISwingGetterAndSetter secondsSwingGetter;
    private IGeneralSettings generalSettings;

    /**
     * Reference position for the 33 ms jump threshold in moveVideoToProgress.
     */
    int prevPos = -1;
}

/*
 * A camera recording screen where the user places a target marker over the live preview, either by
 * tapping the preview area or by dragging the marker itself. Each placement is turned into
 * fractions of the preview's width and height, remapped for the camera's sensor orientation, and
 * passed to the recorder's a and b methods. An overlay view draws a vertical line from the top of
 * the preview down to the marker. The custom action bar shows the selected club and a swing
 * counter, fed by event hub subscriptions made in onResume. The recorder's a() is posted once the
 * preview surface is valid, and b() is called in onPause.
 */
package com.nortatra.Fragments.Swings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.nortatra.R;
import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Events.CurrentClubSelectedEvent;
import com.nortatra.Events.ShowHelpEvent;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Events.Video.VideoProcessingFinishedEvent;
import com.nortatra.Events.Video.VideoProcessingProgressChangedEvent;
import com.nortatra.Events.Video.VideoProcessingStartedOrStoppedEvent;
import com.nortatra.Fragments.ClubBag.ClubSelectionFragment;
import com.nortatra.Fragments.Swings.OneSwingFragment.SubscriptionSwingRecordedEvent;
import com.nortatra.Fragments.Tutorial.HelpActivity;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.Models.Club;
import com.nortatra.a.c;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChangeTargetLinesFragment extends BaseFragment {

    /**
     * Public request code. It is not read anywhere in this fragment.
     */
    public static final int CHANGE_TARGET_LINES_REQUEST_CODE = 990;
    TextView clubText;
    TextView swingsCountText;
    /**
     * Offset between the raw finger position and the marker's margins, recorded on ACTION_DOWN.
     * Both touch listeners write it, and the drag listener reads it on ACTION_MOVE, so the marker
     * keeps the same grab point while it follows the finger.
     */
    int _xDelta;
    int _yDelta;
    ProgressBar prgVideo;
    /**
     * Half the marker's extent in pixels. The marker's centre is taken as margin plus CIRCLE_SIZE,
     * and a placement needs 2 * CIRCLE_SIZE of room before the wrapper's right and bottom edges.
     */
    int CIRCLE_SIZE = 50;
    View video;
    View targetLinesCircle;
    View viewForDrawing;
    ViewGroup targetLinesCircleWrapper;
    private SurfaceView recordingView;
    @NotNull
    c videoRecorder;
    View swingsCountTextWrapper;
    int swingsCount = 0;

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. The casts to RelativeLayout.LayoutParams
        // further down rely on the marker and the overlay sitting inside a RelativeLayout in this
        // layout.
        View view = inflater.inflate(R.layout.fragment_change_target_lines, null);
        view.setKeepScreenOn(true);

        assert view != null : "view is null";
        // This lookup must come before the recorder is built, because the constructor takes this
        // view's SurfaceHolder.
        recordingView = (SurfaceView) view.findViewById(R.id.videoRecordingContainer);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Full-size overlay added to the wrapper. It draws one line at the marker's horizontal
        // centre, from y = 0 down to the marker's top margin. It is invalidated after each marker
        // move so the line follows.
        viewForDrawing = new View(getActivity()) {
            @Override
            protected void onDraw(@NotNull Canvas canvas) {
                super.onDraw(canvas);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3);
                paint.setColor(0xff0ed7ff);

                assert targetLinesCircle.getLayoutParams() != null : "targetLinesCircle.getLayoutParams() is null";
                // For example, a left margin of 760 and a marker width of 100 give X = 760 + 50 =
                // 810.
                int X = (((RelativeLayout.LayoutParams) targetLinesCircle.getLayoutParams()).leftMargin) + (targetLinesCircle.getWidth() / 2);

                canvas.drawLine(X, 0, X, (((RelativeLayout.LayoutParams) targetLinesCircle.getLayoutParams()).topMargin), paint);
            }
        };

        prgVideo = (ProgressBar) view.findViewById(R.id.videoStorageProgressBar);
        ActionBar actionBar = getFragmentActivity().getSupportActionBar();

        if (actionBar != null) {
            // getActionBarView also fills clubText, swingsCountText, video and
            // swingsCountTextWrapper. If there is no action bar those fields stay null, which is
            // why later code checks clubText and swingsCountText for null.
            actionBar.setCustomView(getActionBarView());
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
        }
        // Built from the preview's SurfaceHolder plus application-wide services taken from the
        // Application singleton.
        videoRecorder = new c(
                640,
                480,
                0.0,
                0.0,
                recordingView.getHolder(),
                Application.instance(),
                Application.instance().EventHub(),
                Application.instance().swingCalculationFactory(),
                Application.instance().videoPathUtils(),
                Application.instance().SwingFactory(),
                Application.instance().Synchronizer(),
                Application.instance().generalSettings()

        );
        targetLinesCircle = view.findViewById(R.id.targetLinesCircle);
        targetLinesCircleWrapper = (ViewGroup) view.findViewById(R.id.videoContainer);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) targetLinesCircle.getLayoutParams();
        assert params != null : "params is null";
        Point size = new Point();

        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
        } else {
            size = new Point(display.getWidth(), display.getHeight());
        }

        // Integer division happens before the multiply. On a 1080x1920 display this gives 1080/4*3
        // - 50 = 760 and 1920/4*3 - 50 = 1390, so the marker's centre starts three quarters of the
        // way across and down. The same 0.75 fraction is passed to a and b next.
        params.setMargins(size.x / 4 * 3 - CIRCLE_SIZE, size.y / 4 * 3 - CIRCLE_SIZE, 0, 0);
        targetLinesCircle.setLayoutParams(params);
        videoRecorder.a(0.75);
        videoRecorder.b(0.75);
        targetLinesCircleWrapper.invalidate();
        // -1 is MATCH_PARENT, so the line overlay covers the whole wrapper.
        viewForDrawing.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        targetLinesCircleWrapper.addView(viewForDrawing);
        // Tapping the wrapper moves the marker to the tapped point. Dragging the marker itself
        // moves it with the finger. Both listeners share the _xDelta and _yDelta state.
        targetLinesCircleWrapper.setOnTouchListener(new TouchListener(TouchListener.CLICKABLE));
        targetLinesCircle.setOnTouchListener(new TouchListener(TouchListener.MOVABLE));

        // Shows the selected club for the current user's localId right away. Later changes arrive
        // through CurrentClubSelectedEvent.
        Club club = Application.instance().ClubFactory().getSelectedClub(Application.instance().UserFactory().getCurrentUser().localId());

        if (club != null && clubText != null) {
            clubText.setText(club.fullName());
        }


        final View rotateView = view.findViewById(R.id.rotateBtn);

        View done = view.findViewById(R.id.backToOneSwing);

        if (done != null) {
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns RESULT_OK to whichever activity started this screen, then closes it.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            });
        }

        c recorder = videoRecorder;
        // The switch button is only shown and wired when the device reports more than one camera.
        // Otherwise it keeps whatever visibility the layout gives it.
        if (Camera.getNumberOfCameras() > 1 && rotateView != null) {
            rotateView.setVisibility(View.VISIBLE);
            rotateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    videoRecorder.c();
                }
            });
        }


        View help = view.findViewById(R.id.helpBtn);

        if (help != null) {
            help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds four help callouts, each placed next to the control it describes.
                    // They are collected in one adapter, which goes out on the event hub just
                    // before HelpActivity is started.
                    IHelpingContainer.HelpScreenAdapter helpScreenAdapter = new IHelpingContainer.HelpScreenAdapter();

                    Rect titleRect = new Rect();
                    Window win = getActivity().getWindow();
                    win.getDecorView().getWindowVisibleDisplayFrame(titleRect);
                    // One array is reused for each getLocationInWindow call. Each call overwrites
                    // it before its values are read.
                    int[] l = new int[2];
                    LayoutInflater l2 = LayoutInflater.from(Application.instance());

                    View cameraSwitchHelp = l2.inflate(R.layout.layout_help_for_camera_switch, null);
                    RelativeLayout.LayoutParams set = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    set.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    // 0%2 is 0, so the left margin is half of (rotate left - rotate width / 2 -
                    // callout left). For example, a button at left 600 with width 100 and a
                    // callout left of 0 gives (600 - 50 - 0) / 2 = 275. The bottom margin puts the
                    // callout 35 px above the button's height.
                    set.setMargins(0%2 + (rotateView.getLeft() - rotateView.getWidth()/2 - cameraSwitchHelp.getLeft())/2,0,0, rotateView.getHeight()+35);
                    cameraSwitchHelp.setLayoutParams(set);
                    helpScreenAdapter.addView(cameraSwitchHelp);


                    View help2;
                    help2 = l2.inflate(R.layout.layout_help_for_swings_count, null);
                    RelativeLayout.LayoutParams l3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    swingsCountTextWrapper.getLocationInWindow(l);
                    // Horizontally centred on the swing counter, and pushed down by the counter
                    // container's height.
                    l3.setMargins(l[0] + swingsCountTextWrapper.getWidth()/2, swingsCountTextWrapper.getHeight(), 0, 0);
                    help2.setLayoutParams(l3);
                    helpScreenAdapter.addView(help2);


                    View help3 = l2.inflate(R.layout.layout_help_for_club_name, null);
                    RelativeLayout.LayoutParams l4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    clubText.getLocationInWindow(l);
                    l4.setMargins(l[0] + clubText.getWidth()/2, swingsCountTextWrapper.getHeight(), 0, 0);
                    help3.setLayoutParams(l4);
                    helpScreenAdapter.addView(help3);


                    View help4 = l2.inflate(R.layout.layout_help_for_video, null);
                    RelativeLayout.LayoutParams l5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    video.getLocationInWindow(l);
                    l5.setMargins(10 + l[0], swingsCountTextWrapper.getHeight(), 0, 0);
                    help4.setLayoutParams(l5);
                    helpScreenAdapter.addView(help4);


                    // The adapter is published before the activity is started, so the event
                    // carries the callouts at the moment HelpActivity is launched.
                    Application.instance().EventHub().publishEvent(new ShowHelpEvent(helpScreenAdapter));

                    Intent intent = new Intent(getActivity(), HelpActivity.class);
                    startActivity(intent);
                }
            });
        }


        return view;

    }

    /**
     * Handles touches for both the wrapper (CLICKABLE) and the marker (MOVABLE). Either kind of
     * listener records the grab offset on ACTION_DOWN. Only a CLICKABLE listener moves the marker
     * on ACTION_DOWN, and only a MOVABLE listener moves it on ACTION_MOVE.
     */
    class TouchListener implements View.OnTouchListener {
        public static final int CLICKABLE = 0;
        public static final int MOVABLE = 1;
        private int type = CLICKABLE;

        TouchListener(int type) {
            this.type = type;
        }

        @Override
        public boolean onTouch(View view, @NotNull MotionEvent motionEvent) {
            RelativeLayout.LayoutParams params;
            // Raw coordinates are screen-relative. They are used only for the drag offset, while a
            // tap uses getX/getY, which are relative to the wrapper.
            final int X = (int) motionEvent.getRawX();
            final int Y = (int) motionEvent.getRawY();

            assert targetLinesCircle.getLayoutParams() != null : "targetLinesCircle.getLayoutParams() is null";
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) targetLinesCircle.getLayoutParams();

            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    _xDelta = X - lParams.leftMargin;
                    _yDelta = Y - lParams.topMargin;

                    if (type == CLICKABLE) {
                        params = ((RelativeLayout.LayoutParams) targetLinesCircle.getLayoutParams());
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params.width, params.height);
                        // The marker's top-left is offset by CIRCLE_SIZE so its centre lands on
                        // the tap point.
                        layoutParams.leftMargin = (int) motionEvent.getX() - CIRCLE_SIZE;
                        layoutParams.topMargin = (int) motionEvent.getY() - CIRCLE_SIZE;

                        // Rejects placements that would push the marker past the wrapper's edges.
                        // For example, in a 1000 px wide wrapper a tap at x = 30 gives a margin of
                        // -20, and a tap at x = 960 gives a margin of 910, leaving 90 px, which is
                        // less than 100. Both return false before any layout change or invalidate.
                        if (layoutParams.leftMargin < 0 || layoutParams.topMargin < 0 || targetLinesCircleWrapper.getWidth() - layoutParams.leftMargin < CIRCLE_SIZE * 2 || targetLinesCircleWrapper.getHeight() - layoutParams.topMargin < CIRCLE_SIZE * 2) {
                            return false;
                        }
                        targetLinesCircle.setLayoutParams(layoutParams);

                        // The tap point as a fraction of the wrapper. For example, a tap at (250,
                        // 600) in a 1000x800 wrapper gives x = 0.25 and y = 0.75.
                        double x = (double) motionEvent.getX() / (double) targetLinesCircleWrapper.getWidth();
                        double y = (double) motionEvent.getY() / (double) targetLinesCircleWrapper.getHeight();
                        Camera.CameraInfo cameraInfo = videoRecorder.d();
                        if (cameraInfo != null) {
                            // Maps the screen fractions into the camera's frame by sensor
                            // orientation. With the example above at 90 degrees, a receives y =
                            // 0.75 and b receives 1 - 0.25 = 0.75. When the recorder returns no
                            // CameraInfo, the marker still moves but a and b are not called. An
                            // orientation outside the four cases also leaves them uncalled.
                            switch (cameraInfo.orientation) {
                                case 0:
                                    if (y >= 0 && y <= 1)
                                        videoRecorder.a(x);
                                    if (x >= 0 && x <= 1)
                                        videoRecorder.b(y);
                                    break;
                                case 90:
                                    if (y >= 0 && y <= 1)
                                        videoRecorder.a(y);
                                    if (x >= 0 && x <= 1)
                                        videoRecorder.b(1 - x);
                                    break;
                                case 180:
                                    if (y >= 0 && y <= 1)
                                        videoRecorder.a(1 - x);
                                    if (x >= 0 && x <= 1)
                                        videoRecorder.b(1 - y);
                                    break;
                                case 270:
                                    if (y >= 0 && y <= 1)
                                        videoRecorder.a(1 - y);
                                    if (x >= 0 && x <= 1)
                                        videoRecorder.b(x);
                                    break;
                            }
                        }
                        viewForDrawing.invalidate();
                    }

                    break;
                // These actions change nothing. They fall through to the shared invalidate and
                // still return true.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (type == MOVABLE) {
                        params = ((RelativeLayout.LayoutParams) targetLinesCircle.getLayoutParams());
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params.width, params.height);
                        // Follows the finger with the grab offset kept. For example, a press at
                        // raw x 400 with a margin of 350 gives a delta of 50, and moving to raw x
                        // 500 then gives a margin of 450.
                        layoutParams.leftMargin = X - _xDelta;
                        layoutParams.topMargin = Y - _yDelta;

                        // The same edge check as for a tap. A rejected move leaves the marker at
                        // its last valid position.
                        if (layoutParams.leftMargin < 0 || layoutParams.topMargin < 0 || targetLinesCircleWrapper.getWidth() - layoutParams.leftMargin < CIRCLE_SIZE * 2 || targetLinesCircleWrapper.getHeight() - layoutParams.topMargin < CIRCLE_SIZE * 2) {
                            return false;
                        }

                        // The circle's centre (top-left plus CIRCLE_SIZE) is used as the fraction;
                        // e.g. a left margin of 250 in a 1000 px wrapper gives (250 + 50) / 1000 =
                        // 0.3. As with a tap, the fractions are remapped for camera orientation.
                        double x = (double) (layoutParams.leftMargin + CIRCLE_SIZE) / (double) targetLinesCircleWrapper.getWidth();
                        double y = (double) (layoutParams.topMargin + CIRCLE_SIZE) / (double) targetLinesCircleWrapper.getHeight();
                        Camera.CameraInfo moveCameraInfo = videoRecorder.d();
                        // Unlike a tap, a drag with no CameraInfo falls back to orientation 0 and
                        // still passes x and y through unchanged.
                        switch (moveCameraInfo != null ? moveCameraInfo.orientation : 0) {
                            case 0:
                                if (x >= 0 && x <= 1)
                                    videoRecorder.a(x);
                                if (y >= 0 && y <= 1)
                                    videoRecorder.b(y);
                                break;
                            case 90:
                                if (y >= 0 && y <= 1)
                                    videoRecorder.a(y);
                                if (x >= 0 && x <= 1)
                                    videoRecorder.b(1 - x);
                                break;
                            case 180:
                                if (x >= 0 && x <= 1)
                                    videoRecorder.a(1 - x);
                                if (y >= 0 && y <= 1)
                                    videoRecorder.b(1 - y);
                                break;
                            case 270:
                                if (y >= 0 && y <= 1)
                                    videoRecorder.a(1 - y);
                                if (x >= 0 && x <= 1)
                                    videoRecorder.b(x);
                                break;
                        }
                        // The new layout is applied only after the fractions are sent, and both
                        // happen only for a move that passed the edge check.
                        targetLinesCircle.setLayoutParams(layoutParams);
                        viewForDrawing.invalidate();
                    }
                    break;
            }

            // Reached on every path that does not return false, so the wrapper is redrawn after
            // any accepted event.
            targetLinesCircleWrapper.invalidate();
            return true;
        }
    }

    /**
     * Set when the preview surface is created. onResume re-checks it against the surface's current
     * validity before relying on it.
     */
    boolean hasSurfaceCreated;
    private SurfaceHolder.Callback recordingViewCallback;

    @Override
    public void onResume() {
        super.onResume();
        subscribe(new Subscription<VideoProcessingStartedOrStoppedEvent>() {
            @Override
            public void onEvent(@NotNull VideoProcessingStartedOrStoppedEvent event) {
                // The progress bar is visible only between the started and stopped events.
                prgVideo.setVisibility(event.isStart() ? View.VISIBLE : View.GONE);
                revokeEvent(event);
            }
        });

        subscribe(new Subscription<VideoProcessingProgressChangedEvent>() {
            @Override
            public void onEvent(@Nullable VideoProcessingProgressChangedEvent event) {
                if (event != null) {
                    prgVideo.setProgress(event.getProgress());
                    Application.instance().EventHub().revokeEvent(event);
                    Logger.debug(getClass(), String.valueOf(event.getProgress()));
                    revokeEvent(event);
                }
            }
        });

        // A fresh ClubSelectionFragment replaces the child container on every resume.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        ClubSelectionFragment clubselection = new ClubSelectionFragment();

        fragmentTransaction.replace(R.id.club_selection_container, clubselection);
        fragmentTransaction.commit();

        subscribe(new Subscription<CurrentClubSelectedEvent>() {
            @Override
            public void onEvent(@NotNull CurrentClubSelectedEvent event) {
                if (clubText != null && event.getSelectedClub() != null) {
                    clubText.setText(event.getSelectedClub().fullName());
                }
            }
        });

        // A subscription class defined in OneSwingFragment, given this screen's recorder.
        subscribe(new SubscriptionSwingRecordedEvent(videoRecorder));


        subscribe(new Subscription<VideoProcessingFinishedEvent>() {
            @Override
            public void onEvent(VideoProcessingFinishedEvent event) {
                if (swingsCountText != null) {
                    // Counts each finished processing run. onPause resets the count and its text
                    // to 0, so the number covers only the current resume.
                    swingsCountText.setText(String.valueOf(++swingsCount));
                }
            }
        });

        // The flag only stays true if the surface from an earlier surfaceCreated is still valid.
        // In that case no new surfaceCreated may follow, so a() is posted here instead.
        hasSurfaceCreated = hasSurfaceCreated && recordingView.getHolder().getSurface() != null
                && recordingView.getHolder().getSurface().isValid();
        if (hasSurfaceCreated) {
            // Posting queues the call on the current thread's looper, so it runs after onResume
            // returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    videoRecorder.a();
                }
            });
        }
        // The callback is kept in a field so onPause can remove this exact instance. Each resume
        // therefore has only one callback registered.
        recordingView.getHolder().addCallback(recordingViewCallback = new SurfaceHolder.Callback() {


            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Logger.verbose(getClass(), "surfaceCreated");
                hasSurfaceCreated = true;
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        videoRecorder.a();
                    }
                });
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Logger.verbose(getClass(), "surfaceChanged");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger.verbose(getClass(), "surfaceDestroyed");
            }

        });

    }

    @Override
    public void onPause() {
        // Called before the counter reset and callback removal. super.onPause runs last.
        videoRecorder.b();
        swingsCount = 0;
        if (swingsCountText != null) {
            swingsCountText.setText(String.valueOf(0));
        }
        // Removing the callback stops a later surfaceCreated from posting a() while the fragment
        // is paused.
        recordingView.getHolder().removeCallback(recordingViewCallback);
        super.onPause();
    }

    /**
     * Inflates the custom action bar and assigns the fields that the help overlay and event
     * handlers use. It is called from onCreateView only when an action bar exists.
     */
    @Nullable
    private View getActionBarView() {
        LayoutInflater layoutInflater = LayoutInflater.from(Application.instance());
        View view = layoutInflater.inflate(R.layout.action_bar_for_swing, null);

        assert view != null : "view is null";
        video = view.findViewById(R.id.home_as_up_view_change_target_lines);
        clubText = (TextView) view.findViewById(R.id.club_name);
        swingsCountText = (TextView) view.findViewById(R.id.swings_count);
        swingsCountTextWrapper = (View) view.findViewById(R.id.swings_count_container);

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity without setting a result, then calls b() on the recorder.
                getActivity().finish();
                videoRecorder.b();
            }
        });
        clubText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the club selection screen through the event hub rather than opening it
                // directly.
                publishEvent(new ShowScreenEvent(ShowScreenEvent.CLUB_SELECTION_FRAGMENT), false);
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Clears the custom view so the action bar holding this fragment's views is not left in
        // place after the fragment is destroyed.
        if (getFragmentActivity().getSupportActionBar() != null)
            getFragmentActivity().getSupportActionBar().setCustomView(null);
    }
}

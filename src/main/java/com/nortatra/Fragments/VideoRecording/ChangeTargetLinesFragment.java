/*
 * Places a ball-target marker over a live camera preview and offers an ITR mode that pins the
 * marker to a fixed spot and feeds device pitch and roll, taken from the accelerometer and
 * magnetometer, into a VideoRecorder. The recorder holds the shared state: the ball position as
 * fractions of the wrapper's width and height, the itr flag, pitch and roll. Touch listeners, the
 * ITR button, layout listeners and sensor callbacks all read or write that state. onViewCreated
 * creates the recorder and loads starting values from the hosting activity's intent; the OK button
 * sends the current values back as result extras and finishes the activity. onResume builds the
 * action bar, registers the sensors when ITR is on and subscribes to event-hub events, and onPause
 * unregisters the sensors and resets the swing count, so the recorder must exist before onResume
 * or any sensor callback runs.
 */
package com.nortatra.Fragments.VideoRecording;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

import com.nortatra.Activities.Base.BaseDialogHelper;
import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Events.CurrentClubSelectedEvent;
import com.nortatra.Events.EnqueueVideoTaskEvent;
import com.nortatra.Events.ShowHelpEvent;
import com.nortatra.Events.Video.VideoProcessingFinishedEvent;
import com.nortatra.Events.Video.VideoProcessingProgressChangedEvent;
import com.nortatra.Fragments.ClubBag.ClubSelectionFragment;
import com.nortatra.Fragments.Swings.OneSwingFragment.SubscriptionSwingRecordedEvent;
import com.nortatra.Fragments.Tutorial.HelpActivity;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.Models.Club;
import com.nortatra.R;

import java.util.ArrayList;

/**
 * Implements SensorEventListener so the fragment itself is registered with the SensorManager. It
 * is registered only while ITR is on: in onResume when the recorder reports itr, and on the ITR
 * button's off-to-on toggle.
 */
public class ChangeTargetLinesFragment extends BaseFragment implements SensorEventListener
{
    public static final int CHANGE_TARGET_LINES_REQUEST_CODE = 990;
    /**
     * Shown and hidden by the dialog helper handed to the video fragment, and set from
     * processing-progress events.
     */
    private ProgressBar prgVideo;

    /**
     * <p>helpers for moving view</p>
     */
    private int _xDelta;
    /**
     * Set on every ACTION_DOWN, together with _xDelta, to the raw touch position minus the
     * circle's current margin. On each move the new margin becomes the raw position minus this
     * delta, so the point where the finger grabbed the circle stays under the finger.
     */
    private int _yDelta;

    /**
     * <p>action bar ui references</p>
     */
    private TextView clubText;
    /**
     * These action bar views are assigned only in getActionBarView, which runs from onResume, so
     * they stay null before the first resume; the help button and the event subscriptions read
     * them.
     */
    private TextView swingsCountText;
    private View video;
    private View swingsCountTextWrapper;

    /**
     * <p>wrapper for itr circle</p>
     */
    private ViewGroup targetLinesCircleWrapper;

    /**
     * <p>itr circle reference</p>
     */
    private View targetLinesCircle;

    /**
     * <p>video fragment reference and records count</p>
     */
    private IVideoFragment videoFragment;
    /**
     * Raised by one on each VideoProcessingFinishedEvent and reset to 0 in onPause, so it counts
     * only the swings finished during the current resumed period.
     */
    private int swingsCount = 0;

    /**
     * <p>video recorder instance</p>
     */
    private VideoRecorder videoRecorder;

    /**
     * <p>sensors manager</p>
     */
    private SensorManager mSensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private View phoneSwingChangeTargetLinesSwitchCamera;
    /**
     * Latest raw readings of each sensor, replaced whole on each event. Both start as zero
     * vectors, for which getRotationMatrix reports failure, so no pitch or roll is written until
     * real readings have arrived.
     */
    float[] mGravity = new float[3];
    float[] mGeomagnetic = new float[3];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The manager and both sensors are looked up here, before any view exists, so that the ITR
        // click handler and onResume can register them later.
        mSensorManager = (SensorManager) Application.instance().getSystemService(Context.SENSOR_SERVICE);

        accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            // The values are copied: the framework reuses event objects, so each type keeps its
            // own latest reading and the matrix below combines the most recent accelerometer and
            // magnetometer samples.
            mGravity = event.values.clone();
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
        {
            mGeomagnetic = event.values.clone();
        }

        // The remap axes depend on the display rotation and on which camera is active. For
        // example, at ROTATION_0 with the back camera, device X maps to world X and device Z to
        // world Y; with the front camera X is negated. Every branch switches the sign of axisX by
        // camera, while the sign on axisY stays fixed per rotation.
        int axisX = 0;
        int axisY = 0;

        Display display = ((WindowManager) Application.instance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = display.getRotation();
        switch (rotation)
        {
            case Surface.ROTATION_0:
                axisX = SensorManager.AXIS_MINUS_X;
                axisY = SensorManager.AXIS_Z;

                // videoFragment is dereferenced on every sensor event, so the listener must not be
                // registered before onViewCreated has assigned it.
                if (videoFragment.isBackCamera())
                {
                    axisX = SensorManager.AXIS_X;
                }

                break;
            case Surface.ROTATION_90:
                axisX = SensorManager.AXIS_MINUS_Z;
                axisY = SensorManager.AXIS_MINUS_X;

                if (videoFragment.isBackCamera())
                {
                    axisX = SensorManager.AXIS_Z;
                }
                break;
            case Surface.ROTATION_180:
                axisX = SensorManager.AXIS_MINUS_X;
                axisY = SensorManager.AXIS_MINUS_Z;

                // At ROTATION_180 and ROTATION_270 the test is inverted, so the front camera, not
                // the back one, gets the positive axis.
                if (!videoFragment.isBackCamera())
                {
                    axisX = SensorManager.AXIS_X;
                }

                break;
            case Surface.ROTATION_270:
                axisX = SensorManager.AXIS_MINUS_Z;
                axisY = SensorManager.AXIS_X;

                if (!videoFragment.isBackCamera())
                {
                    axisX = SensorManager.AXIS_Z;
                }
                break;
            // An unknown rotation leaves both axes at 0; remapCoordinateSystem rejects equal axes
            // and returns false, so such an event changes nothing.
            default:
                break;
        }

        float rotationMatrix[] = new float[9];
        float inclinationMatrix[] = new float[9];
        // Fills the rotation matrix and the inclination matrix from the two latest readings. It
        // returns false when the gravity or geomagnetic vector is too small to use.
        boolean success = SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, mGravity, mGeomagnetic);

        float rotationMatrixAdjusted[] = new float[9];
        boolean success2 = SensorManager.remapCoordinateSystem(rotationMatrix, axisX, axisY, rotationMatrixAdjusted);
        // Both the matrix build and the remap must succeed. Otherwise the event is ignored and the
        // recorder keeps its previous pitch and roll.
        if (success && success2)
        {
            float orientation[] = new float[3];

            SensorManager.getOrientation(rotationMatrixAdjusted, orientation);

            float inclination = SensorManager.getInclination(inclinationMatrix);

            // at this point, orientation contains the azimuth(direction), pitch and roll values.
            float azimuth = orientation[0];
            // getOrientation returns radians: index 1 is the rotation about the remapped X axis
            // and index 2 the rotation about Y. Both are widened to double for the recorder
            // setters.
            double pitch = orientation[1];
            double roll = orientation[2];

            // only accept tilts below 15 degrees (in radians)
            if (Math.abs(pitch) < 0.261799388)
            {
                videoRecorder.setPitch(pitch);
            }

            // Each axis is filtered on its own. A reading with pitch 0.3 rad (about 17°) and roll
            // 0.1 rad keeps the old pitch but still updates the roll.
            if (Math.abs(roll) < 0.261799388)
            {
                videoRecorder.setRoll(roll);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
        //do nothing...
    }

    /**
     * Inflates the layout and wires the ITR toggle, the touch listeners, the OK button and the
     * help button. videoRecorder does not exist yet at this point; the handlers use it only when
     * they fire, after onViewCreated has run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View changeTargetLinesFragment = inflater.inflate(R.layout.change_target_lines_fragment, container, false);
        // Keeps the display awake while this view is attached.
        changeTargetLinesFragment.setKeepScreenOn(true);

        final View targetLinesVerticalLine = changeTargetLinesFragment.findViewById(R.id.target_lines_vertical_line);

        View changeTargetLinesItrButton = changeTargetLinesFragment.findViewById(R.id.change_target_lines_itr_btn);
        // The tag holds the ITR state as a Boolean and starts false; onViewCreated sets it to true
        // when the intent asks for ITR, so the first click then turns ITR off.
        changeTargetLinesItrButton.setTag(false);
        changeTargetLinesItrButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The cast relies on the tag always being a Boolean, which holds because only this
                // handler and onViewCreated set it.
                boolean itr = (Boolean) view.getTag();

                itr = !itr;
                view.setTag(itr);

                videoRecorder.setItr(itr);

                ArrayList<Animator> animList = new ArrayList<>();

                // Turning ITR off gives the wrapper and the circle their tap and drag listeners
                // back, stops the sensor updates, and fades and collapses the vertical line.
                if (!itr)
                {
                    targetLinesCircleWrapper.setOnTouchListener(new TouchListener(TouchListener.CLICKABLE));
                    targetLinesCircle.setOnTouchListener(new TouchListener(TouchListener.MOVABLE));

                    mSensorManager.unregisterListener(ChangeTargetLinesFragment.this, accelerometer);
                    mSensorManager.unregisterListener(ChangeTargetLinesFragment.this, magnetometer);

                    animList.add(ObjectAnimator.ofFloat(targetLinesVerticalLine, "alpha", 1, 0));
                    animList.add(ObjectAnimator.ofFloat(targetLinesVerticalLine, "scaleY", 1, 0));
                }
                else
                {

                    // Turning ITR on pins the ball to the horizontal centre, 85% of the way down
                    // the wrapper.
                    videoRecorder.setBallCoordinateY(0.85d);
                    videoRecorder.setBallCoordinateX(0.5d);

                    // Touch is removed so the marker cannot be moved while it is pinned.
                    targetLinesCircleWrapper.setOnTouchListener(null);
                    targetLinesCircle.setOnTouchListener(null);

                    int lineWidth = targetLinesVerticalLine.getWidth();
                    // The line runs from the wrapper's top down to the circle's top edge. For a
                    // 1000-px-high wrapper and a 100-px circle this gives 850 - 50 = 800 px.
                    int lineHeight = (int) ((targetLinesCircleWrapper.getHeight() * 0.85f) -
                            (targetLinesCircle.getHeight() / 2f));

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            lineWidth,
                            lineHeight);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                    targetLinesVerticalLine.setLayoutParams(layoutParams);

                    mSensorManager.registerListener(ChangeTargetLinesFragment.this, accelerometer, SensorManager.SENSOR_DELAY_UI);
                    mSensorManager.registerListener(ChangeTargetLinesFragment.this, magnetometer, SensorManager.SENSOR_DELAY_UI);

                    animList.add(ObjectAnimator.ofFloat(targetLinesVerticalLine, "alpha", 0, 1));
                    animList.add(ObjectAnimator.ofFloat(targetLinesVerticalLine, "scaleY", 0, 1));

                    final RelativeLayout.LayoutParams circleParams = ((RelativeLayout.LayoutParams) targetLinesCircle.getLayoutParams());

                    // The start margins are captured once, so every animation frame interpolates
                    // from the same origin rather than from the previous frame.
                    final int startX = circleParams.leftMargin;
                    final int startY = circleParams.topMargin;

                    Animation animation = new Animation()
                    {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t)
                        {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) targetLinesCircle.getLayoutParams();
                            // The target is worked out again on each frame from the current sizes.
                            // For a 1080-px-wide wrapper, a 100-px circle and startX 200, diffX is
                            // 490 - 200 = 290, so at interpolatedTime 0.5 the left margin is 345.
                            int diffX = (targetLinesCircleWrapper.getWidth() / 2 - targetLinesCircle.getWidth() / 2) - startX;
                            int y = (int) ((targetLinesCircleWrapper.getHeight() * 0.85f) - (targetLinesCircle.getHeight() / 2f));
                            int diffY = y - startY;

                            lp.leftMargin = (int) (startX + diffX * interpolatedTime);
                            lp.topMargin = startY + (int) (diffY * interpolatedTime);
                            targetLinesCircle.setLayoutParams(lp);
                        }
                    };
                    animation.setDuration(500);

                    targetLinesCircle.startAnimation(animation);
                }

                // The fade and scale animators run in both branches, 500 ms each, alongside the
                // circle's margin animation when ITR is turned on.
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animList);
                set.setDuration(500);
                set.start();

            }
        });

        prgVideo = (ProgressBar) changeTargetLinesFragment.findViewById(R.id.prgVideo);
        prgVideo.setIndeterminate(true);

        targetLinesCircleWrapper = (ViewGroup) changeTargetLinesFragment.findViewById(R.id.target_lines_circle_wrapper);
        targetLinesCircle = changeTargetLinesFragment.findViewById(R.id.target_lines_circle);
        targetLinesCircleWrapper.setOnTouchListener(new TouchListener(TouchListener.CLICKABLE));
        targetLinesCircle.setOnTouchListener(new TouchListener(TouchListener.MOVABLE));

        View targetLinesOkBtn = changeTargetLinesFragment.findViewById(R.id.target_lines_ok_btn);

        // The OK button may be absent from the layout in use, hence the null check.
        if (targetLinesOkBtn != null)
        {
            targetLinesOkBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The extras use the same keys that onViewCreated reads from the activity
                    // intent, so a caller can pass a returned result straight back in on the next
                    // launch.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("ballCoordinateX", videoRecorder.getBallCoordinateX());
                    returnIntent.putExtra("ballCoordinateY", videoRecorder.getBallCoordinateY());
                    returnIntent.putExtra("itr", videoRecorder.isItr());
                    returnIntent.putExtra("pitch", videoRecorder.getPitch());
                    returnIntent.putExtra("roll", videoRecorder.getRoll());

                    getActivity().setResult(Activity.RESULT_OK, returnIntent);
                    getActivity().finish();
                }
            });
        }
        final View phoneSwingChangeTargetLinesSwitchCamera = changeTargetLinesFragment.findViewById(R.id.phone_swing_change_target_lines_switch_camera);

        // The help button is also optional in the layout.
        if (changeTargetLinesFragment.findViewById(R.id.phone_swing_change_target_lines_help) != null)
        {
            changeTargetLinesFragment.findViewById(R.id.phone_swing_change_target_lines_help).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Builds one overlay view per help tip, each positioned next to the control it
                    // describes, collects them in an adapter, publishes the adapter in a
                    // ShowHelpEvent and then starts HelpActivity.
                    IHelpingContainer.HelpScreenAdapter adapter = new IHelpingContainer.HelpScreenAdapter();

                    Rect rectgle = new Rect();
                    Window window = getActivity().getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

                    int[] location = new int[2];
                    View helpView;
                    RelativeLayout.LayoutParams prms;

                    // The camera-switch tip is added only when that button is visible, which
                    // onViewCreated arranges only when the video fragment can switch cameras.
                    if (phoneSwingChangeTargetLinesSwitchCamera.getVisibility() == View.VISIBLE)
                    {
                        helpView = LayoutInflater
                                .from(Application.instance())
                                .inflate(R.layout.change_target_lines_help_toggle_camera, null);
                        prms = new RelativeLayout.LayoutParams(200, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        prms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                        if (phoneSwingChangeTargetLinesSwitchCamera != null)
                        {
                            // The 200-px-wide tip is centred on the button: for a button 300 px
                            // from the root with a width of 80, the left margin is 300 + 40 - 100
                            // = 240. Since the tip is aligned to the parent bottom, a bottom
                            // margin of the button's height plus 50 lifts it above the button.
                            prms.setMargins(getRelativeLeft(phoneSwingChangeTargetLinesSwitchCamera) + phoneSwingChangeTargetLinesSwitchCamera.getWidth() / 2 - 100, 0, 0, phoneSwingChangeTargetLinesSwitchCamera.getHeight() + 50);
                        }

                        helpView.setLayoutParams(prms);
                        adapter.addView(helpView);
                    }

                    helpView = LayoutInflater
                            .from(Application.instance())
                            .inflate(R.layout.change_target_lines_help_number_of_swings, null);
                    prms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The remaining tips take screen positions from getLocationOnScreen and are
                    // placed just below their action bar item. All three use the swing-count
                    // wrapper's height as the vertical offset, and all need the action bar views
                    // built in onResume.
                    swingsCountTextWrapper.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    prms.setMargins(x + swingsCountTextWrapper.getWidth() / 2, y + swingsCountTextWrapper.getHeight(), 0, 0);
                    helpView.setLayoutParams(prms);
                    adapter.addView(helpView);

                    helpView = LayoutInflater
                            .from(Application.instance())
                            .inflate(R.layout.change_target_lines_help_change_current_club, null);
                    prms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    clubText.getLocationOnScreen(location);
                    x = location[0];
                    y = location[1];
                    // The club tip starts at the club text's horizontal centre but reuses the
                    // swing-count wrapper's height for its vertical offset.
                    prms.setMargins(x + clubText.getWidth() / 2, y + swingsCountTextWrapper.getHeight(), 0, 0);
                    helpView.setLayoutParams(prms);
                    adapter.addView(helpView);

                    helpView = LayoutInflater
                            .from(Application.instance())
                            .inflate(R.layout.change_target_lines_help_stop_recording, null);
                    prms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    video.getLocationOnScreen(location);
                    x = location[0];
                    y = location[1];
                    prms.setMargins(x + 10, y + swingsCountTextWrapper.getHeight(), 0, 0);
                    helpView.setLayoutParams(prms);
                    adapter.addView(helpView);

                    // The adapter is published on the hub before HelpActivity is started.
                    Application.instance().EventHub().publishEvent(
                            new ShowHelpEvent(adapter));

                    final Intent intent = new Intent(getActivity(), HelpActivity.class);
                    startActivity(intent);

                }
            });
        }

        return changeTargetLinesFragment;
    }

    /**
     * Sums getLeft along the parent chain until the parent is the root view, giving the x offset
     * from the root. For example, a view at left 20 inside a parent at left 100 whose parent is
     * the root gives 120. Every ancestor is cast to View.
     */
    private int getRelativeLeft(View myView)
    {
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

    /**
     * Does the same as getRelativeLeft for the vertical offset, summing getTop up the parent
     * chain.
     */
    private static int getRelativeTop(View myView)
    {
        if (myView.getParent() == myView.getRootView())
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }


    /**
     * Binds the child video fragment, creates the recorder, restores the state passed in the
     * intent and adds layout listeners that keep the marker at its stored fractional position.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment declared in the layout must implement IVideoFragment; otherwise the
        // cast throws ClassCastException.
        videoFragment = (IVideoFragment) getChildFragmentManager().findFragmentById(R.id.phone_swing_change_target_lines_view);

        // Lets the video fragment show or hide this screen's progress bar through the
        // dialog-helper callbacks.
        videoFragment.setDialogsHelper(new BaseDialogHelper()
        {
            @Override
            public void showProgress()
            {
                prgVideo.setVisibility(View.VISIBLE);
            }

            @Override
            public void dismissProgress()
            {
                prgVideo.setVisibility(View.GONE);
            }
        });

        View changeTargetLinesItrButton = view.findViewById(R.id.change_target_lines_itr_btn);
        final View targetLinesVerticalLine = view.findViewById(R.id.target_lines_vertical_line);

        phoneSwingChangeTargetLinesSwitchCamera = view.findViewById(R.id.phone_swing_change_target_lines_switch_camera);

        // The recorder starts with ball coordinates 0,0, which the intent values below replace
        // whenever an intent is present.
        videoRecorder = new VideoRecorder(0d,
                0d,
                videoFragment,
                getActivity(),
                Application.instance().EventHub(),
                Application.instance().swingCalculationFactory(),
                Application.instance().pathUtils(),
                Application.instance().SwingFactory(),
                Application.instance().Synchronizer(),
                Application.instance().generalSettings());

        /**
         * <p>custom orientation</p>
         */
        Intent activityIntent = getActivity().getIntent();
        // Missing extras fall back to itr false, a ball at 0.75,0.75, and pitch and roll of 0.
        if (activityIntent != null)
        {
            videoRecorder.setItr(activityIntent.getBooleanExtra("itr", false));
            videoRecorder.setBallCoordinateX(activityIntent.getDoubleExtra("ballCoordinateX", 0.75d));
            videoRecorder.setBallCoordinateY(activityIntent.getDoubleExtra("ballCoordinateY", 0.75d));
            videoRecorder.setPitch(activityIntent.getDoubleExtra("pitch", 0d));
            videoRecorder.setRoll(activityIntent.getDoubleExtra("roll", 0d));

            // With ITR on, the intent's coordinates are overridden by the fixed centre-and-85%
            // position, matching what the ITR button sets.
            if (videoRecorder.isItr())
            {
                videoRecorder.setBallCoordinateY(0.85d);
                videoRecorder.setBallCoordinateX(0.5d);

                changeTargetLinesItrButton.setTag(true);

                // The circle and line can only be sized after layout gives the wrapper real
                // dimensions, so ITR placement is done in a layout listener.
                targetLinesCircleWrapper.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
                {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
                    {
                        // This listener runs on every layout pass of the wrapper, so touch stays
                        // disabled and the line stays visible for as long as it is attached.
                        targetLinesCircleWrapper.setOnTouchListener(null);
                        targetLinesCircle.setOnTouchListener(null);

                        targetLinesVerticalLine.setAlpha(1);

                        float targetLineHeight = (targetLinesCircleWrapper.getHeight() * 0.85f) - (targetLinesCircle.getHeight() / 2f);
                        // Set only when it changes: setting the params asks for another layout pass,
                        // which would call this again for ever.
                        if (targetLinesVerticalLine.getLayoutParams().height != (int) targetLineHeight)
                        {
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(targetLinesVerticalLine.getWidth(), (int) targetLineHeight);
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            targetLinesVerticalLine.setLayoutParams(layoutParams);
                        }

                        // The circle is centred on the stored fraction. For a 1080x1920 wrapper, a
                        // 100-px circle and the ITR position 0.5, 0.85, the margins are 540 - 50 =
                        // 490 and 1632 - 50 = 1582.
                        double x = targetLinesCircleWrapper.getWidth() * videoRecorder.getBallCoordinateX() - targetLinesCircle.getWidth() / 2;
                        double y = targetLinesCircleWrapper.getHeight() * videoRecorder.getBallCoordinateY() - targetLinesCircle.getHeight() / 2;

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) targetLinesCircle.getLayoutParams();

                        // Returning early when the margins already match stops setLayoutParams
                        // from asking for another layout, which would call this listener again
                        // without end.
                        if (params.leftMargin == (int) x && params.topMargin == (int) y)
                            return;

                        params.leftMargin = (int) x;
                        params.topMargin = (int) y;

                        targetLinesCircle.setLayoutParams(params);
                    }
                });
            }
        }

        // The switch-camera button is shown and wired only when the video fragment says it can
        // switch and the layout has the button.
        if (videoFragment.canSwitch() && phoneSwingChangeTargetLinesSwitchCamera != null)
        {
            phoneSwingChangeTargetLinesSwitchCamera.setVisibility(View.VISIBLE);

            phoneSwingChangeTargetLinesSwitchCamera.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    videoFragment.switchCamera();
                }
            });
        }

        // After every layout of the wrapper, such as a resize or a rotation, this listener moves
        // the circle back onto the stored fractional coordinates. The equality check prevents the
        // listener from calling itself in an endless loop of layouts.
        targetLinesCircleWrapper.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                double x = targetLinesCircleWrapper.getWidth() * videoRecorder.getBallCoordinateX() - targetLinesCircle.getWidth() / 2;
                double y = targetLinesCircleWrapper.getHeight() * videoRecorder.getBallCoordinateY() - targetLinesCircle.getHeight() / 2;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) targetLinesCircle.getLayoutParams();

                if (params.leftMargin == (int) x && params.topMargin == (int) y)
                    return;

                params.leftMargin = (int) x;
                params.topMargin = (int) y;

                targetLinesCircle.setLayoutParams(params);
                targetLinesCircleWrapper.invalidate();
            }
        });
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // Sensors are registered only while ITR is active. onPause unregisters them, so each
        // resume has to register them again.
        if (videoRecorder.isItr())
        {
            mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            mSensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
        }

        // A new custom action bar view is inflated on every resume, and getActionBarView reassigns
        // the action bar fields to it.
        ActionBar actionBar = getFragmentActivity().getSupportActionBar();

        if (actionBar != null)
        {
            actionBar.setCustomView(getActionBarView());
        }

        subscribe(new Subscription<VideoProcessingProgressChangedEvent>()
        {
            @Override
            public void onEvent(VideoProcessingProgressChangedEvent e)
            {
                // After the progress is applied, the event is revoked both on the application hub
                // and through the fragment's own revokeEvent.
                if (e != null)
                {
                    prgVideo.setProgress(e.getProgress());
                    Application.instance().EventHub().revokeEvent(e);
                    Logger.debug(getClass(), String.valueOf(e.getProgress()));
                    revokeEvent(e);
                }
            }
        });

        subscribe(new Subscription<CurrentClubSelectedEvent>()
        {
            @Override
            public void onEvent(CurrentClubSelectedEvent e)
            {
                // Guards against action bar views that are not built yet and against events that
                // carry no club.
                if (clubText != null && e.getSelectedClub() != null)
                {
                    clubText.setText(e.getSelectedClub().fullName());
                }
            }
        });

        subscribe(new Subscription<EnqueueVideoTaskEvent>(Subscription.IGNORING_EXCEPTION_HANDLER)
        {
            @Override
            public void onEvent(EnqueueVideoTaskEvent event)
            {
                // Checks that the fragment is still attached before showing the toast.
                FragmentActivity activity = getActivity();
                if (activity != null)
                {
                    Toast.makeText(activity, R.string.one_swing_fragment_video_added_in_queue, Toast.LENGTH_SHORT).show();
                }
            }
        }, false);

        // Passes the same recorder instance to the swing-recorded subscription.
        subscribe(new SubscriptionSwingRecordedEvent(videoRecorder));

        subscribe(new Subscription<VideoProcessingFinishedEvent>()
        {
            @Override
            public void onEvent(VideoProcessingFinishedEvent event)
            {
                if (swingsCountText != null)
                {
                    // Pre-increment, so the first finished processing event shows 1.
                    swingsCountText.setText(String.valueOf(++swingsCount));
                }
            }
        });
    }

    @Override
    public void onPause()
    {
        // Unregisters both sensors at once so no orientation updates reach the recorder while
        // paused; they are registered again on resume or when ITR is toggled on.
        mSensorManager.unregisterListener(this);
        // The count and its label both go back to 0, so the next resume starts counting from zero.
        swingsCount = 0;

        if (swingsCountText != null)
        {
            swingsCountText.setText(String.valueOf(0));
        }
        super.onPause();
    }

    /**
     * Inflates the custom action bar and assigns the video, club and swing-count fields. The video
     * button finishes the activity and stops recording, and the club text opens or closes the club
     * selection fragment.
     */
    private View getActionBarView()
    {
        LayoutInflater li = LayoutInflater.from(Application.instance());
        View actionBarView = li.inflate(R.layout.change_target_lines_fragment_actionbar_view, null);

        video = actionBarView.findViewById(R.id.phone_swing_fragment_actionbar_view_video);
        clubText = (TextView) actionBarView.findViewById(R.id.phone_swing_fragment_actionbar_view_club);
        swingsCountText = (TextView) actionBarView.findViewById(R.id.phone_swing_fragment_swing_count);
        swingsCountTextWrapper = (View) actionBarView.findViewById(R.id.phone_swing_fragment_swing_count_wrapper);


        video.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // finish only schedules the activity's teardown, so stop still runs on the live
                // video fragment right after it.
                getActivity().finish();
                videoFragment.stop();
            }
        });

        // Looks up the selected club for the current user's local id; this needs a current user to
        // exist.
        Club currentSelectedClub = Application.instance().
                ClubFactory().
                getSelectedClub(Application.instance().UserFactory().getCurrentUser().localId());

        if (currentSelectedClub != null && clubText != null)
        {
            clubText.setText(currentSelectedClub.fullName());
        }

        clubText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Find the club selection fragment or create a new one
                ClubSelectionFragment newFragment = (ClubSelectionFragment) getFragmentManager().findFragmentById(R.id.phone_swing_club_selection);

                if (newFragment == null)
                {
                    newFragment = new ClubSelectionFragment();
                }
                // Acts as a toggle: when the club fragment is already shown, a back press pops the
                // back-stack transaction that added it; otherwise it is added with a back-stack
                // entry so that Back removes it again.
                if (newFragment.isAdded())
                {
                    getActivity().onBackPressed();
                }
                else
                {
                    // Replace whatever is in the club selection container with this fragment,
                    // and add the transaction to the back stack
                    getFragmentManager().beginTransaction()
                            .addToBackStack(null)
                            .setCustomAnimations(R.anim.from_top_to_bottom, R.anim.from_top_to_bottom_inverse, R.anim.from_top_to_bottom, R.anim.from_top_to_bottom_inverse)
                            .replace(R.id.phone_swing_club_selection, newFragment)
                            .commit();

                }
            }
        });


        return actionBarView;
    }

    /**
     * Has two modes. CLICKABLE, set on the wrapper, jumps the circle to the tap point; MOVABLE,
     * set on the circle, drags it. Both reject positions that would push the circle past the
     * wrapper's edges and write normalised coordinates to the recorder.
     */
    private class TouchListener implements View.OnTouchListener
    {

        public static final int CLICKABLE = 0;
        public static final int MOVABLE = 1;

        private int type = CLICKABLE;

        private TouchListener(int type)
        {
            this.type = type;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event)
        {

            // Raw screen coordinates are used so that drag deltas stay consistent while the circle
            // moves under the finger; coordinates relative to the circle would shift as it moves.
            final int X = (int) event.getRawX();
            final int Y = (int) event.getRawY();

            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) targetLinesCircle
                    .getLayoutParams();
            switch (event.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:

                    _xDelta = X - lParams.leftMargin;
                    _yDelta = Y - lParams.topMargin;

                    if (type == CLICKABLE)
                    {
                        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) targetLinesCircle.getLayoutParams());

                        RelativeLayout.LayoutParams targetTargetLinesCircleLayoutParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);

                        // In CLICKABLE mode the listener sits on the wrapper, so getX and getY are
                        // wrapper-relative, and the circle is centred on the tap point.
                        targetTargetLinesCircleLayoutParams.leftMargin = (int) event.getX() - targetLinesCircle.getWidth() / 2;
                        targetTargetLinesCircleLayoutParams.topMargin = (int) event.getY() - targetLinesCircle.getWidth() / 2;

                        // Returning false rejects the tap when the circle would cross an edge.
                        // With a 1080-px wrapper and a 100-px circle, a left margin of 990 leaves
                        // 90 px and is rejected, while 980 leaves exactly 100 px and is accepted.
                        if (targetTargetLinesCircleLayoutParams.leftMargin < 0 ||
                                targetTargetLinesCircleLayoutParams.topMargin < 0 ||
                                targetLinesCircleWrapper.getWidth() - targetTargetLinesCircleLayoutParams.leftMargin < (targetLinesCircle.getWidth() / 2) * 2 ||
                                targetLinesCircleWrapper.getHeight() - targetTargetLinesCircleLayoutParams.topMargin < (targetLinesCircle.getWidth() / 2) * 2)
                        {
                            return false;
                        }

                        targetLinesCircle.setLayoutParams(targetTargetLinesCircleLayoutParams);


                        // The tap position is normalised by the wrapper size; a tap at x 540 in a
                        // 1080-px wrapper gives 0.5.
                        double coordinateX = ((double) event.getX() / (double) targetLinesCircleWrapper.getWidth());
                        double coordinateY = ((double) event.getY() / (double) targetLinesCircleWrapper.getHeight());

                        if (coordinateY >= 0 && coordinateY <= 1)
                        {
                            videoRecorder.setBallCoordinateX(coordinateX);

                        }

                        if (coordinateX >= 0 && coordinateX <= 1)
                        {
                            videoRecorder.setBallCoordinateY(coordinateY);
                        }
                    }

                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (type == MOVABLE)
                    {
                        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) targetLinesCircle.getLayoutParams());

                        RelativeLayout.LayoutParams targetTargetLinesCircleLayoutParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);

                        // For example, ACTION_DOWN at raw x 600 with a left margin of 400 gives
                        // _xDelta 200; a move to raw x 650 then sets the margin to 450.
                        targetTargetLinesCircleLayoutParams.leftMargin = X - _xDelta;
                        targetTargetLinesCircleLayoutParams.topMargin = Y - _yDelta;

                        if (targetTargetLinesCircleLayoutParams.leftMargin < 0 ||
                                targetTargetLinesCircleLayoutParams.topMargin < 0 ||
                                targetLinesCircleWrapper.getWidth() - targetTargetLinesCircleLayoutParams.leftMargin < (targetLinesCircle.getWidth() / 2) * 2 ||
                                targetLinesCircleWrapper.getHeight() - targetTargetLinesCircleLayoutParams.topMargin < (targetLinesCircle.getWidth() / 2) * 2)
                        {
                            return false;
                        }

                        // The stored coordinate is the circle's centre, not its corner: a margin
                        // of 450 with a 100-px circle in a 1080-px wrapper gives 500 / 1080, about
                        // 0.463.
                        double coordinateX = ((double) (targetTargetLinesCircleLayoutParams.leftMargin + (targetLinesCircle.getWidth() / 2)) / (double) targetLinesCircleWrapper.getWidth());
                        double coordinateY = ((double) (targetTargetLinesCircleLayoutParams.topMargin + (targetLinesCircle.getWidth() / 2)) / (double) targetLinesCircleWrapper.getHeight());

                        if (coordinateX >= 0 && coordinateX <= 1)
                        {
                            videoRecorder.setBallCoordinateX(coordinateX);
                        }

                        if (coordinateY >= 0 && coordinateY <= 1)
                        {
                            videoRecorder.setBallCoordinateY(coordinateY);
                        }

                        // A new params object is applied rather than the existing one being
                        // changed, so a rejected move above leaves the circle where it was.
                        targetLinesCircle.setLayoutParams(targetTargetLinesCircleLayoutParams);
                    }

                    break;
            }
            targetLinesCircleWrapper.invalidate();
            // Returning true consumes ACTION_DOWN, which keeps the later MOVE events of the same
            // gesture arriving here; only the out-of-bounds cases return false.
            return true;
        }
    }
}

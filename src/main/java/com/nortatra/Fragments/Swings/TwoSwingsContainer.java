/*
 * Hosts two SwingFragments side by side plus a compare menu. Each fragment is wired to its own
 * slider container and to either the first or second swing id in the app's SwingFactory. Each is
 * also wired to the other fragment through OnUpdateSwingListener. onCreateView builds the children
 * and their listeners. onResume sets up toggle exclusion, swing labels, event subscriptions and
 * the two display-mode spinners, and onPause blanks the labels. The attached flag, driven by
 * TwoSwingsAttachEvent, gates position mirroring and is passed on to the menu.
 */
package com.nortatra.Fragments.Swings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Events.TwoSwingsAttachEvent;
import com.nortatra.Fragments.Swings.SwingGetterAndSetter.ISwingGetterAndSetter;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.R;
import com.nortatra.UI.Slider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TwoSwingsContainer extends BaseFragment implements IHelpingContainer {

    /**
     * Labels for the chosen swings, looked up in onResume and cleared in onPause.
     */
    TextView selectSwing1;
    TextView selectSwing2;

    /**
     * True only after a TwoSwingsAttachEvent with action 0. OnUpdateSwingListener reads it to
     * decide whether moving one swing also moves the other.
     */
    boolean attached = false;

    /**
     * Created once with the container, so each onCreateView places the same instances into the
     * layout again.
     */
    final     SwingFragment            fragment1                = new SwingFragment();
    final     SwingFragment            fragment2                = new SwingFragment();
    final     CompareSwingsMenuContainer compareSwingsMenuFragment = new CompareSwingsMenuContainer();

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View    view           = inflater.inflate(R.layout.fragment_comparing_swings, container, false);
        // Each child goes into its own container id through a separate transaction. commit()
        // schedules the work rather than running it at once.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentContainer1, fragment1);
        ft.commit();
        FragmentTransaction ft2 = getChildFragmentManager().beginTransaction();
        ft2.replace(R.id.fragmentContainer2, fragment2);
        ft2.commit();
        FragmentTransaction ft4 = getChildFragmentManager().beginTransaction();
        ft4.replace(R.id.fragmentContainerCompareMenu, compareSwingsMenuFragment);
        ft4.commit();

        // Cross-wired, so an update reported by fragment2 moves fragment1 and an update from
        // fragment1 moves fragment2.
        fragment2.setOnUpdateSwingAndPositionListener(new OnUpdateSwingListener(this, fragment1));
        fragment1.setOnUpdateSwingAndPositionListener(new OnUpdateSwingListener(this, fragment2));

        final View sliderContainer1 = view.findViewById(R.id.sliderContainer1);
        final View sliderContainer2 = view.findViewById(R.id.sliderContainer2);
        // The slider containers belong to this container's layout, not to the child fragments'
        // views.
        fragment1.setSliderContainer(sliderContainer1);
        fragment2.setSliderContainer(sliderContainer2);
        // fragment1 reads and writes the factory's current swing id and takes the current swing
        // from SwingCalculatedEvent. fragment2, below, uses the second swing id and
        // getSecondSingleSwing instead.
        fragment1.setCurrentSwingGetter(new ISwingGetterAndSetter() {
            @Override
            public Integer getCurrentSingleSwingId() {
                return Application.instance().SwingFactory().getCurrentSingleSwingId();
            }

            @Override
            public SingleSwing getCurrentSingleSwing(@NotNull SwingCalculatedEvent event) {
                return event.getCurrentSingleSwing();
            }

            @Override
            public void setCurrentSingleSwing(Integer singleSwingId) {
                Application.instance().SwingFactory().setCurrentSingleSwingId(singleSwingId);
            }
        });
        fragment2.setCurrentSwingGetter(new ISwingGetterAndSetter() {
            @Override
            public Integer getCurrentSingleSwingId() {
                return Application.instance().SwingFactory().getSecondSingleSwingId();
            }

            @Override
            public SingleSwing getCurrentSingleSwing(@NotNull SwingCalculatedEvent event) {
                return event.getSecondSingleSwing();
            }

            @Override
            public void setCurrentSingleSwing(Integer singleSwingId) {
                Application.instance().SwingFactory().setSecondSingleSwingId(singleSwingId);
            }
        });

        // Each fragment's play state is mirrored onto the slider inside its own container.
        final    Slider   firstSlider  = (Slider) sliderContainer1.findViewById(R.id.slider);
        final    Slider   secondSlider = (Slider) sliderContainer2.findViewById(R.id.slider);
        fragment1.setOnSwingPlayOrStopListener(new SwingFragment.OnSwingPlayOrStopListener() {
            @Override
            public void playOrStop(final boolean isPlaying) {
                // The slider is updated through runOnUiThread, so the callback may be invoked from
                // any thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        firstSlider.playing(isPlaying);
                    }
                });

            }
        });
        fragment2.setOnSwingPlayOrStopListener(new SwingFragment.OnSwingPlayOrStopListener() {
            @Override
            public void playOrStop(final boolean isPlaying) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        secondSlider.playing(isPlaying);
                    }
                });

                }
        });

        return view;
    }

    @Override
    public void fillHelpViewAdapter(@NotNull HelpScreenAdapter helpScreenAdapter) {
        // The menu's help views are added first, then two tips anchored on this layout's spinners.
        // getView() must already exist at this point.
        compareSwingsMenuFragment.fillHelpViewAdapter(helpScreenAdapter);

        helpScreenAdapter
                .addView(IHelpingContainer.ViewCreator.getHelpingUpVerticalView(Application.instance().getApplicationContext(), getView().findViewById(R.id.spSelectSwing1), R.string.tips, R.string.tap_the_spinner_to_slect_the_second_swing));
        helpScreenAdapter
                .addView(IHelpingContainer.ViewCreator.getHelpingUpVerticalView(Application.instance().getApplicationContext(), getView().findViewById(R.id.spdisplayMode1), R.string.tips, R.string.tap_the_spinner_to_slect_the_view_mode_of_the_first_swing));
    }

    /**
     * Maps action codes to scene points: 5 is TopOfBackswing, 2 is HalfWayPoint, 3 is
     * HorizontalPoint1, 4 is HorizontalPoint2 and 6 is SafeStopPos. Any other code, including 0,
     * moves nothing. Nothing happens unless fragment1 has a scene swing, and fragment2 is moved
     * only when it has one too.
     */
    final void moveSwingToPosition(@NotNull TwoSwingsAttachEvent event) {
        if (fragment1 != null && fragment1.getRenderer() != null && fragment1.getRenderer().getCurrentSceneSwing() != null) {
            if (event.getAction() == 5) {
                fragment1.progressChange(fragment1.getRenderer().getCurrentSceneSwing().TopOfBackswing, true, true);
                if (fragment2.getRenderer().getCurrentSceneSwing() != null) {
                    fragment2.progressChange(fragment2.getRenderer().getCurrentSceneSwing().TopOfBackswing, true, true);
                }
            }
            if (event.getAction() == 2) {
                fragment1.progressChange(fragment1.getRenderer().getCurrentSceneSwing().HalfWayPoint, true, true);
                if (fragment2.getRenderer().getCurrentSceneSwing() != null) {
                    fragment2.progressChange(fragment2.getRenderer().getCurrentSceneSwing().HalfWayPoint, true, true);
                }
            }
            if (event.getAction() == 3) {
                fragment1.progressChange(fragment1.getRenderer().getCurrentSceneSwing().HorizontalPoint1, true, true);
                if (fragment2.getRenderer().getCurrentSceneSwing() != null) {
                    fragment2.progressChange(fragment2.getRenderer().getCurrentSceneSwing().HorizontalPoint1, true, true);
                }
            }
            if (event.getAction() == 4) {
                fragment1.progressChange(fragment1.getRenderer().getCurrentSceneSwing().HorizontalPoint2, true, true);
                if (fragment2.getRenderer().getCurrentSceneSwing() != null) {
                    fragment2.progressChange(fragment2.getRenderer().getCurrentSceneSwing().HorizontalPoint2, true, true);
                }
            }
            if (event.getAction() == 6) {
                fragment1.progressChange(fragment1.getRenderer().getCurrentSceneSwing().SafeStopPos, true, true);
                if (fragment2.getRenderer().getCurrentSceneSwing() != null) {
                    fragment2.progressChange(fragment2.getRenderer().getCurrentSceneSwing().SafeStopPos, true, true);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // All resume-time setup is skipped when there is no application instance.
        if (Application.instance() != null) {
            //disable the play on the other swing each swing is playing
            fragment1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CompoundButton tb = fragment2.getToggleButton();
                    if (tb != null) {
                        tb.setEnabled(!isChecked);
                    }
                }
            });
            fragment2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CompoundButton tb = fragment1.getToggleButton();
                    if (tb != null) {
                        tb.setEnabled(!isChecked);
                    }
                }
            });
            selectSwing1 = (TextView) getView().findViewById(R.id.spSelectSwing1);
            selectSwing1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping only publishes a ShowScreenEvent. The label text is refreshed by the
                    // SwingCalculatedEvent subscriber below.
                    publishEvent(new ShowScreenEvent(ShowScreenEvent.SELECT_CURRENT_SWING));
                }
            });
            // The label format is the swing string, the swing number, " | " and the club's full
            // name. The label stays unchanged when no id is set.
            if (Application.instance().SwingFactory().getCurrentSingleSwingId() != null) {
                LightweightSwing swing = Application.instance().SwingFactory().getLightweightSwing(Application.instance().SwingFactory().getCurrentSingleSwingId());
                String           message = Application.instance().getString(R.string.swing) + " " + swing.swingNumber() + " | " + swing.club().fullName();
                selectSwing1.setText(message);
            }
            selectSwing2 = (TextView) getView().findViewById(R.id.spSelectSwing2);
            selectSwing2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    publishEvent(new ShowScreenEvent(ShowScreenEvent.SELECT_SECOND_SWING));
                }
            });
            if (Application.instance().SwingFactory().getSecondSingleSwingId() != null) {
                LightweightSwing swing = Application.instance().SwingFactory().getLightweightSwing(Application.instance().SwingFactory().getSecondSingleSwingId());
                selectSwing2.setText(Application.instance().getString(R.string.swing) + " " + swing.swingNumber() + " | " + swing.club().fullName());
            }

            // Refreshes both labels whenever a SwingCalculatedEvent arrives, using the same format
            // and null checks as above.
            subscribe(new Subscription<SwingCalculatedEvent>() {
                @Override
                public void onEvent(SwingCalculatedEvent swingCaculatedEvent) {
                    if (Application.instance().SwingFactory().getCurrentSingleSwingId() != null) {
                        LightweightSwing swing = Application.instance().SwingFactory().getLightweightSwing(Application.instance().SwingFactory().getCurrentSingleSwingId());
                        selectSwing1.setText(Application.instance().getString(R.string.swing) + " " + swing.swingNumber() + " | " + swing.club().fullName());
                    }
                    if (Application.instance().SwingFactory().getSecondSingleSwingId() != null) {
                        LightweightSwing swing = Application.instance().SwingFactory().getLightweightSwing(Application.instance().SwingFactory().getSecondSingleSwingId());
                        selectSwing2.setText(Application.instance().getString(R.string.swing) + " " + swing.swingNumber() + " | " + swing.club().fullName());
                    }
                }
            });

            subscribe(new Subscription<TwoSwingsAttachEvent>() {
                @Override
                public void onEvent(@NotNull TwoSwingsAttachEvent twoSwingsAttachEvent) {
                    // Action 0 attaches and any other action detaches. Codes 2 to 6 also jump both
                    // swings to the matching point through moveSwingToPosition.
                    if (twoSwingsAttachEvent.getAction() == 0) {
                        attached = true;
                    } else {
                        attached = false;
                    }
                    // The menu learns the new state before the swings are moved.
                    compareSwingsMenuFragment.setAttached(attached);
                    moveSwingToPosition(twoSwingsAttachEvent);
                }
            });

            // One adapter serves both spinners because it keeps no per-spinner state.
            ChangeViewAdapter   adapter = new ChangeViewAdapter(this);
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            Spinner           s1         = (Spinner) getView().findViewById(R.id.spdisplayMode1);
            s1.setAdapter(adapter);
            // Each spinner saves its choice under its own key and restores it here, defaulting to
            // 0 when nothing is stored.
            s1.setOnItemSelectedListener(new ViewItemSelectedListener(this, fragment1, getString(R.string.position_key_1)));
            s1.setSelection(sharedPref.getInt(getString(R.string.position_key_1), 0));
            Spinner s2 = (Spinner) getView().findViewById(R.id.spdisplayMode2);
            s2.setAdapter(adapter);
            s2.setOnItemSelectedListener(new ViewItemSelectedListener(this, fragment2, getString(R.string.position_key_2)));
            s2.setSelection(sharedPref.getInt(getString(R.string.position_key_2), 0));
            fragment1.setShowSwingPoints(false);
            fragment2.setShowSwingPoints(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Labels are blanked on pause and refilled from the factory ids in onResume.
        selectSwing2.setText(getString(R.string.empty));
        selectSwing1.setText(getString(R.string.empty));
    }
}

/*
 * Drives the phone screen for a single swing. A child SwingFragment shows 3D playback and a child
 * VideoPlaybackFragment shows video, and the two are swapped through a view-mode spinner in a
 * custom action bar; a JazzyViewPager of swing details sits beside them. onCreateView wires a
 * shared PlaybackContainer to the swing fragment and the swing getters. onStart installs the
 * portrait action bar, and onStop installs a variant that hides the club label and the spinner.
 * onResume subscribes to hub events: swing steps move the details pager, calculated swings rebuild
 * it, and recording or video events refresh the indicator or the spinner. The last view mode and a
 * resume counter are kept in default SharedPreferences.
 */
package com.nortatra.Fragments.Swings.PhoneSwingFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Activities.PhoneActivity;
import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Events.CurrentClubSelectedEvent;
import com.nortatra.Events.RecordingStatusUpdatedEvent;
import com.nortatra.Events.ShowHelpEvent;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Events.Video.SwingStep;
import com.nortatra.Events.Video.VideoDownloadedEvent;
import com.nortatra.Events.Video.VideoProcessingFinishedEvent;
import com.nortatra.Fragments.Swings.OneSwingFragment.SubscriptionOneSwingDownloadedEvent;
import com.nortatra.Fragments.Swings.OneSwingFragment.SubscriptionRecordingStatusUpdatedEvent;
import com.nortatra.Fragments.Swings.PlaybackContainer;
import com.nortatra.Fragments.Swings.SwingDetailsViewPagerAdapter;
import com.nortatra.Fragments.Swings.SwingFragment;
import com.nortatra.Fragments.Swings.SwingGetterAndSetter.CurrentSwingGetterAndSetter;
import com.nortatra.Fragments.Swings.SwingGetterAndSetter.SecondSwingGetterAndSetter;
import com.nortatra.Fragments.Swings.VideoPlaybackFragment;
import com.nortatra.Fragments.Tutorial.HelpActivity;
import com.nortatra.Fragments.Tutorial.TutorialActivity;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.Club;
import com.nortatra.R;
import com.nortatra.UI.AnimationUtils;

/**
 * Acts as an IHelpingContainer, so help overlays can point at its action bar widgets and its
 * details pager through fillHelpViewAdapter.
 */
public class PhoneSwingFragment extends BaseFragment implements IHelpingContainer {

    /**
     * Preference flag written right after the popup is shown; once it is true,
     * showDialItInPopupIfNeed returns at once on every later resume.
     */
    private static final String KEY_DIAL_IT_IN_POPUP_WAS_SHOWN = "KEY_DIAL_IT_IN_POPUP_WAS_SHOWN";
    /**
     * Preference counter of resumes, advanced only for non-anonymous users; the popup appears on
     * the resume where the stored value is exactly 5.
     */
    private static final String KEY_COUNT_OF_RESUMED = "KEY_COUNT_OF_RESUMED";

    /**
     * Assigned only when spinner position 4 is picked; closeVideo removes it from the child
     * fragment manager when it swaps the swing fragment back in.
     */
    private VideoPlaybackFragment videoPlaybackFragment;
    /**
     * This and the next action bar fields are reassigned on every getActionBarView call (onStart
     * and onStop), so they point at the most recently inflated bar and stay null until the first
     * onStart.
     */
    private Spinner spinnerSelectViewMode;
    private ImageView phoneSwingFragmentActionbarViewVideoBg;
    private View videoBtn;
    private View logoStatusCenter;
    private TextView clubText;
    private JazzyViewPager viewPager;
    private SwingDetailsViewPagerAdapter swingDetailsViewPagerAdapter;
    /**
     * Page restored after each adapter rebuild in fillDataFromSwing; it starts at the middle of
     * CYCLE_COUNT and then follows the last page selected.
     */
    private int lastViewPagerPosition = SwingDetailsViewPagerAdapter.CYCLE_COUNT / 2;
    private View sliderContainer;
    private View swingContainer;
    private SwingFragment swingFragment;
    private View videoContainer;
    private View swingChangerAdditionalHelp;

    /**
     * Preference key for the last view mode code (0 to 3); every read falls back to 2 when the key
     * is missing.
     */
    private static final String KEY_LAST_VIEW_MODE = "KEY_LAST_VIEW_MODE";
    /**
     * Created with the fragment and shared by the spinner handler, the SwingStep subscription and
     * the resume and pause hooks.
     */
    private final PlaybackContainer playbackContainer = new PlaybackContainer();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.phone_swing_fragment, container, false);
        sliderContainer = view.findViewById(R.id.slider_container);
        swingContainer = view.findViewById(R.id.phone_swing_fragment_container);
        videoContainer = view.findViewById(R.id.phone_swing_video_container);
        swingChangerAdditionalHelp = view.findViewById(R.id.swing_changer_additional_help_container);

        // After recreation the child manager may already hold the SwingFragment, so it is reused;
        // a new one is added only when none is found.
        swingFragment = (SwingFragment) getChildFragmentManager().findFragmentById(R.id.phone_swing_fragment_container);
        if (swingFragment == null) {
            swingFragment = new SwingFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.phone_swing_fragment_container,
                    swingFragment).addToBackStack(null).commitAllowingStateLoss();
        }

        // The container is configured before any subscription in onResume, which compares incoming
        // steps against the ONE_SWING id set here.
        playbackContainer.setSwingFragment(swingFragment);
        playbackContainer.setFragmentId(SwingFragment.SwingFragmentType.ONE_SWING);
        playbackContainer.setSliderContainer(view.findViewById(R.id.slider_container));
        playbackContainer.setCurrentSwingGetter(new CurrentSwingGetterAndSetter());
        playbackContainer.setSecondsSwingGetter(new SecondSwingGetterAndSetter());

        this.viewPager = (JazzyViewPager) view.findViewById(R.id.swing_details_view_pager);
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut);
        // The index is saved because fillDataFromSwing replaces the adapter, and without it the
        // pager would jump away from the page the user was on.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                lastViewPagerPosition = position;
            }
        });
        // Any second swing selection is cleared every time the view is created.
        Application.instance().SwingFactory().setSecondSingleSwingId(null);

        // Asks a hosting activity that is an IHelpingContainer to fill the help adapter. If it
        // stays empty, or the activity is not one, TutorialActivity opens instead. Otherwise the
        // adapter goes out in a ShowHelpEvent before HelpActivity is started.
        view.findViewById(R.id.swing_changer_additional_help).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() instanceof IHelpingContainer) {
                            HelpScreenAdapter adapter = new HelpScreenAdapter();
                            ((IHelpingContainer) getActivity()).fillHelpViewAdapter(adapter);
                            if (adapter.isEmpty()) {
                                Intent schemaActivity = new Intent(getActivity(), TutorialActivity.class);
                                startActivity(schemaActivity);
                            } else {
                                publishEvent(new ShowHelpEvent(adapter));
                                startActivity(new Intent(getActivity(), HelpActivity.class));
                            }
                        } else {
                            Intent schemaActivity = new Intent(getActivity(), TutorialActivity.class);
                            startActivity(schemaActivity);
                        }
                    }
                });

        // Runs after the second swing id is cleared; onViewCreated then checks whether a current
        // swing id exists.
        Application.instance().SwingFactory().preselectSwingIfEmpty();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no current swing there are no details to page through, so the pager is left without
        // an adapter until a SwingCalculatedEvent arrives.
        if (Application.instance().SwingFactory().getCurrentSingleSwingId() == null) {
            viewPager.setAdapter(null);
        }
    }

    @Override
    public void fillHelpViewAdapter(HelpScreenAdapter adapter) {
        // The action bar and history hints are added when either the 3D container or the video
        // container is visible; each one is inserted at index 0.
        if (swingContainer.getVisibility() == View.VISIBLE || videoContainer.getVisibility() == View.VISIBLE) {
            adapter.addView(0, ViewCreator.getHelpingUpVerticalView(
                    getActivity(), clubText, R.string.help_phone_swing_fragment_record_video_club, null));
            adapter.addView(0, ViewCreator.getHelpingUpVerticalView(
                    getActivity(), spinnerSelectViewMode, R.string.help_phone_swing_fragment_record_video_change_view,
                    null));
            adapter.addView(0, ViewCreator.getHelpingUpVerticalView(getActivity(), videoBtn,
                    R.string.help_phone_swing_fragment_record_video, null));
            adapter.addView(0, ViewCreator.getHelpingUpVerticalView(getActivity(), logoStatusCenter,
                    R.string.help_phone_swing_fragment_status_center, null));
            View v = LayoutInflater.from(getActivity())
                    .inflate(R.layout.phone_swing_fragment_history_help,null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // RelativeLayout margins are in pixels, so this offset stays at 100 px on every screen
            // density.
            layoutParams.bottomMargin = 100;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            v.setLayoutParams(layoutParams);
            adapter.addView(0, v);
        }
        // The 3D gesture hints and the pager hint, at indexes 1 and 2, are added only while video
        // is hidden, meaning 3D playback is showing.
        if (videoContainer.getVisibility() != View.VISIBLE) {

            View v = LayoutInflater.from(getActivity()).inflate(R.layout.phone_swing_fragment_3d_help,
                    null);
            ((TextView)v.findViewById(R.id.help_swing_screen_screen_move)).setText(
                    Html.fromHtml(Application.instance().getString(R.string.help_swing_screen_screen_move)));
            ((TextView)v.findViewById(R.id.help_swing_screen_screen_zoom)).setText(Html.fromHtml(
                    Application.instance().getString(R.string.help_swing_screen_screen_zoom)));
            ((TextView)v.findViewById(R.id.help_swing_screen_screen_view_rev_or_next)).setText(Html.fromHtml(
                    Application.instance().getString(R.string.help_swing_screen_screen_view_rev_or_next)));
            v.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            adapter.addView(1, v);
            adapter.addView(2, ViewCreator.getHelpingUpVerticalView(getActivity(), viewPager,
                    R.string.help_phone_swing_fragment_view_pager, null, 400));
        }
    }


    /**
     * Delegates a progress value to the playback container, which moves the slider and the swing
     * fragment together.
     */
    private void moveSwingToPosition(double progress) {
        playbackContainer.progressSliderAndFragment(progress);
    }


    /**
     * Shows the action bar and always returns true.
     */
    public boolean showSwing3dFragment() {
        getFragmentActivity().getSupportActionBar().show();
        return true;
    }

    /**
     * Fades from video back to the 3D view and pager when video is visible. The swing fragment is
     * swapped back in only when it was removed earlier, so picking another 3D mode while in 3D
     * commits no transaction.
     */
    public void closeVideo() {
        if (videoContainer.getVisibility() == View.VISIBLE) {
            AnimationUtils.crossFade(getActivity(), videoContainer, new View[]{swingContainer, viewPager});
        }

        if (!swingFragment.isAdded()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(videoPlaybackFragment);
            ft.replace(R.id.phone_swing_fragment_container, swingFragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the club label from the current user's selected club; when no club is selected
        // the label keeps its old text.
        Club selectedClub = Application.instance().ClubFactory().getSelectedClub(
                Application.instance().UserFactory().getCurrentUser().localId());
        if (selectedClub != null) {
            clubText.setText(selectedClub.fullName());
        }
        playbackContainer.onResume();
        // Forwards swing progress to the details adapter only for steps carrying this container's
        // fragment id. The adapter is null until the first SwingCalculatedEvent, and steps
        // arriving before that are dropped.
        subscribe(new Subscription<SwingStep>() {
                      @Override
                      public void onEvent(SwingStep swingStep) {
                          if (playbackContainer.getFragmentId() == swingStep.fragmentId()) {
                              if (swingDetailsViewPagerAdapter != null) {
                                  swingDetailsViewPagerAdapter.updateSwingAndPosition(swingStep.progress());
                              }
                          } else {
                              Logger.verbose(getClass(), "THIS CODE SHOULD NOT BE EXECUTED", new Exception());
                          }
                      }
                  }, false
        );

        subscribe(new SubscriptionRecordingStatusUpdatedEvent(null, getView()));
        subscribe(new SubscriptionOneSwingDownloadedEvent(), false);

        // Each calculated swing pair rebuilds the details pager and may restore the stored view
        // mode.
        subscribe(new Subscription<SwingCalculatedEvent>(Subscription.IGNORING_EXCEPTION_HANDLER) {
            @Override
            public void onEvent(SwingCalculatedEvent swingCalculatedEvent) {
                fillDataFromSwing(swingCalculatedEvent.getCurrentSingleSwing(),
                        swingCalculatedEvent.getSecondSingleSwing());
            }
        });
        // Recording status changes update the status logo and the video button.
        subscribe(new Subscription<RecordingStatusUpdatedEvent>() {
            @Override
            public void onEvent(RecordingStatusUpdatedEvent recordingStatusUpdatedEvent) {
                checkRecording();
            }
        }, false);
        // Finished downloads and processing rebuild the spinner adapter so its items reflect the
        // current swing.
        subscribe(new Subscription<VideoDownloadedEvent>() {
                      @Override
                      public void onEvent(VideoDownloadedEvent videoDownloadedEvent) {
                          refreshViewModeAdapter();
                      }
                  }, false
        );
        subscribe(new Subscription<VideoProcessingFinishedEvent>() {
                      @Override
                      public void onEvent(VideoProcessingFinishedEvent videoProcessingFinishedEvent) {
                          refreshViewModeAdapter();
                      }
                  }, false
        );
        // A null club shows the default club-selection prompt; the null check on clubText covers
        // events that arrive before any action bar is inflated.
        subscribe(new Subscription<CurrentClubSelectedEvent>() {
            @Override
            public void onEvent(CurrentClubSelectedEvent event) {
                if (clubText != null) {
                    String defString = Application.instance()
                            .getString(R.string.club_selection_fragment_club_selection_text);
                    String text = defString;
                    if (event.getSelectedClub() != null) {
                        text = event.getSelectedClub().fullName();
                    }
                    clubText.setText(text);
                }
            }
        }
        );

        // Called once directly so the indicator is right before any event arrives; the popup check
        // also advances the resume counter.
        checkRecording();
        showDialItInPopupIfNeed();

    }

    @Override
    public void onStart() {
        // The portrait bar is passed false, so the club label and spinner are visible, and the
        // action bar fields are rebound to the new views.
        super.onStart();
        getFragmentActivity().getSupportActionBar()
                .setCustomView(getActionBarView(false));
    }

    /**
     * Installs a fresh view-mode adapter and keeps the current selection without notifying the
     * selection listener.
     */
    private void refreshViewModeAdapter() {
        // Keeps the old position only if the new adapter still has it; for example, position 4
        // with a new adapter of 4 items falls outside the range and is not reapplied.
        int position = spinnerSelectViewMode.getSelectedItemPosition();
        AdapterView.OnItemSelectedListener listener = spinnerSelectViewMode.getOnItemSelectedListener();
        spinnerSelectViewMode.setOnItemSelectedListener(null);
        spinnerSelectViewMode.setAdapter(new ChangeViewAdapter(playbackContainer.getCurrentSwingGetter()));
        if (position >= 0 && position < spinnerSelectViewMode.getCount()) {
            spinnerSelectViewMode.setSelection(position, false);
        }
        spinnerSelectViewMode.setOnItemSelectedListener(listener);
    }

    private void checkRecording() {
        // Recording state comes from the shared swing processor, not from any field of this
        // fragment.
        boolean recordingStarted = Application.instance().SwingProcessor().isRecording();
        // Both views are null until getActionBarView first runs, which happens when onPause or a
        // recording event comes before onStart.
        if (logoStatusCenter != null) {
            logoStatusCenter.setActivated(recordingStarted);
        }
        if (phoneSwingFragmentActionbarViewVideoBg != null) {
            // The video button is clickable only while recording, and its background swaps between
            // the active and inactive drawables.
            videoBtn.setClickable(recordingStarted);
            phoneSwingFragmentActionbarViewVideoBg.
                    setImageDrawable(
                            Application.instance().getResources().getDrawable(
                                    recordingStarted ?
                                            R.drawable.phone_swing_fragment_actionbar_view_video_active :
                                            R.drawable.phone_swing_fragment_actionbar_view_video_inactive
                            ));

        }
    }

    /**
     * Inflates a fresh action bar against the activity's drawer root, used only for layout params
     * because attachToRoot is false. The activity must be a PhoneActivity. With landscape true the
     * club label and spinner are hidden.
     */
    private View getActionBarView(boolean landscape) {
        LayoutInflater inflater = LayoutInflater.from(Application.instance());
        DrawerLayout rootView = ((PhoneActivity) getActivity()).getRootView();
        View actionBarView = inflater.inflate(R.layout.phone_swing_fragment_actionbar_view, rootView, false);

        videoBtn = actionBarView.findViewById(R.id.phone_swing_fragment_actionbar_view_video);
        View logoView = actionBarView.findViewById(R.id.phone_swing_fragment_actionbar_view_logo);
        phoneSwingFragmentActionbarViewVideoBg = (ImageView) actionBarView.findViewById(R.id.phone_swing_fragment_actionbar_view_video_bg);
        logoStatusCenter = logoView;
        clubText = (TextView) actionBarView.findViewById(R.id.phone_swing_fragment_actionbar_view_club);
        clubText.setVisibility(landscape ? View.GONE : View.VISIBLE);
        Club selectedClub = Application.instance().ClubFactory().getSelectedClub(
                Application.instance().UserFactory().getCurrentUser().localId());
        if (selectedClub != null) {
            clubText.setText(selectedClub.fullName());
        }
        final Spinner spinner = (Spinner) actionBarView.findViewById(R.id.phone_swing_fragment_change_view_spinner);
        spinnerSelectViewMode = spinner;
        spinner.setAdapter(
                new ChangeViewAdapter(playbackContainer.getCurrentSwingGetter()));
        spinner.setVisibility(landscape ? View.GONE : View.VISIBLE);
        // Every selection first closes video. Positions 0 to 3 map to mode codes 1, 2, 3 and 0;
        // for example, position 2 stores 3. Position 4 shows video and leaves viewType at the
        // stored value, so the saved mode does not change.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selectedPosition, long l) {
                closeVideo();
                int viewType = PreferenceManager.getDefaultSharedPreferences(Application.instance()).
                        getInt(KEY_LAST_VIEW_MODE, 2);
                // spinner positions 0..3 map to playback view modes, position 4 shows the video
                switch (selectedPosition) {
                    case 0:
                        viewType = 1;
                        playbackContainer.displayCurMode(viewType, true);
                        break;
                    case 1:
                        viewType = 2;
                        playbackContainer.displayCurMode(viewType, true);
                        break;
                    case 2:
                        viewType = 3;
                        playbackContainer.displayCurMode(viewType, true);
                        break;
                    case 3:
                        viewType = 0;
                        playbackContainer.displayCurMode(viewType, true);
                        break;
                    case 4:
                        // An existing VideoPlaybackFragment is reused. Otherwise a new one
                        // replaces the video container in the same transaction that removes the
                        // swing fragment, which closeVideo later re-adds.
                        videoPlaybackFragment = (VideoPlaybackFragment) getChildFragmentManager()
                                .findFragmentById(R.id.phone_swing_video_container);
                        if (videoPlaybackFragment == null) {
                            videoPlaybackFragment = new VideoPlaybackFragment();
                            getChildFragmentManager().beginTransaction()
                                    .remove(swingFragment)
                                    .replace(R.id.phone_swing_video_container,
                                            videoPlaybackFragment).commit();
                        }
                        playbackContainer.setVideoPlaybackFragment(videoPlaybackFragment);
                        // The same cross-fade as closeVideo, run in the opposite direction: the 3D
                        // view and pager fade out and video fades in.
                        AnimationUtils.crossFade(getActivity(),
                                new View[]{swingContainer, viewPager}, videoContainer);
                        break;
                }
                // commit writes the mode synchronously, so the next read in this screen sees it;
                // notifyDataSetChanged then redraws the spinner items.
                PreferenceManager.getDefaultSharedPreferences(Application.instance()).edit()
                        .putInt(KEY_LAST_VIEW_MODE, viewType).commit();
                ((BaseAdapter) spinner.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Turns the stored mode code back into a spinner position; with nothing stored, code 2 is
        // looked up.
        int index = ChangeViewAdapter.indexOf(
                PreferenceManager.getDefaultSharedPreferences(Application.instance())
                        .getInt(KEY_LAST_VIEW_MODE, 2));
        spinner.setSelection(index);

        // Each of the three action bar controls publishes a ShowScreenEvent for its own screen:
        // club selection, target lines and status center.
        clubText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishEvent(new ShowScreenEvent(ShowScreenEvent.CLUB_SELECTION_FRAGMENT), false);
            }
        });
        videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishEvent(new ShowScreenEvent(ShowScreenEvent.CHANGE_TARGET_LINES), false);
            }
        });
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Application.instance().EventHub().publishEvent(
                        new ShowScreenEvent(ShowScreenEvent.STATUS_CENTER), false);
            }
        });
        return actionBarView;
    }


    /**
     * Re-applies the stored view mode when there is no current swing, or when the current swing
     * has no video but the video container is showing. In every case the pager then gets a new
     * adapter for both swings.
     */
    private void fillDataFromSwing(SingleSwing swing1, SingleSwing swing2) {
        Integer currentSingleSwingId = Application.instance().SwingFactory().getCurrentSingleSwingId();
        if (currentSingleSwingId != null) {
            // if swing has video feature no need to select last video mode
            if (!Application.instance().LightweightSwingFactory().getEntity(currentSingleSwingId).hasVideo()
                    && videoContainer.getVisibility() == View.VISIBLE) {
                int viewType = PreferenceManager.getDefaultSharedPreferences(Application.instance()).
                        getInt(KEY_LAST_VIEW_MODE, 2);
                spinnerSelectViewMode.setSelection(ChangeViewAdapter.indexOf(viewType));
            }
        } else {
            int viewType = PreferenceManager.getDefaultSharedPreferences(Application.instance()).
                    getInt(KEY_LAST_VIEW_MODE, 2);
            spinnerSelectViewMode.setSelection(ChangeViewAdapter.indexOf(viewType));
        }
        viewPager.setAdapter(swingDetailsViewPagerAdapter =
                new SwingDetailsViewPagerAdapter(swing1, swing2, viewPager));
        // Restores the page saved by the page-change listener, so a rebuild keeps the user's place
        // instead of resetting.
        viewPager.setCurrentItem(lastViewPagerPosition);
    }

    /**
     * Shows the popup at most once. Each non-anonymous resume below the threshold adds one, so
     * after five such resumes the stored count is 5 and the next resume shows it. Anonymous
     * resumes never advance the counter.
     */
    private void showDialItInPopupIfNeed() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(Application.instance());
        boolean dialItInPopupWasShown = prefs.getBoolean(KEY_DIAL_IT_IN_POPUP_WAS_SHOWN, false);
        if (dialItInPopupWasShown) return;

        int countOfResumedNow = prefs.getInt(KEY_COUNT_OF_RESUMED, 0);
            // A count above 5 matches neither branch for showing, yet the else branch still
            // increments it further.
            if (countOfResumedNow == 5) {
                DialItInPopupDialogFragment df = new DialItInPopupDialogFragment();
                df.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (viewPager != null) {
                            // After dismissal the pager blinks: alpha 1 to 0 over 500 ms, repeated
                            // 3 times in reverse, gives four 500 ms passes (2 s) and ends fully
                            // visible.
                            Animation alpha = new AlphaAnimation(1.0f, 0.0f);
                            alpha.setDuration(500);
                            alpha.setInterpolator(new LinearInterpolator());
                            alpha.setRepeatCount(3);
                            alpha.setRepeatMode(Animation.REVERSE);
                            viewPager.startAnimation(alpha);
                        }
                    }
                });
                df.show(getChildFragmentManager(), "DialItInPopupDialogFragment");
                // The flag is written with apply, asynchronously, once the dialog has been handed
                // to the child manager.
                prefs.edit().putBoolean(KEY_DIAL_IT_IN_POPUP_WAS_SHOWN, true).apply();
            } else {
                if (!Application.instance().UserFactory().getCurrentUser().anonym())
                    prefs.edit().putInt(KEY_COUNT_OF_RESUMED, ++countOfResumedNow).apply();
            }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The indicator is refreshed, then the container's pause hook runs, pairing with its
        // onResume call.
        checkRecording();
        playbackContainer.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Installs the landscape variant, which hides the club label and spinner, and rebinds the
        // action bar fields to the new hidden views.
        getFragmentActivity().getSupportActionBar()
                .setCustomView(getActionBarView(true));
    }

}

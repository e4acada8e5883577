/*
 * Shows two swings side by side for comparison, each in a playback container that pairs a 3D swing
 * fragment with a video fragment, a slider and its own swing getter, plus a shared compare menu.
 * onCreateView reuses child fragments already in the containers or creates new ones, installs both
 * swing fragments and wires both containers in compare mode. onResume binds each view-mode spinner
 * to its container through a tag, restores the saved mode, fills the swing labels and subscribes
 * to swing-calculated and attach events. Attach events keep both containers and the menu in one
 * attached state and can move both to the same position. onPause resets the labels and pauses both
 * containers.
 */
package com.nortatra.Fragments.Swings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Common.Function0;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Events.TwoSwingsAttachEvent;
import com.nortatra.Events.Video.SwingStep;
import com.nortatra.Fragments.Swings.PhoneSwingFragment.ChangeViewAdapter;
import com.nortatra.Fragments.Swings.SwingGetterAndSetter.CurrentSwingGetterAndSetter;
import com.nortatra.Fragments.Swings.SwingGetterAndSetter.SecondSwingGetterAndSetter;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.Models.Club;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TwoSwingsFragment extends BaseFragment implements IHelpingContainer {
    private SwingFragment swingFragment1;
    private SwingFragment swingFragment2;
    /**
     * Created in onCreateView and swapped in for the swing fragment of the same container only
     * when that side's spinner selects video.
     */
    private VideoPlaybackFragment videoPlaybackFragment1;
    private VideoPlaybackFragment videoPlaybackFragment2;
    private CompareSwingsMenuContainer compareSwingsMenuFragment;
    private PlaybackContainer playbackContainer1;
    private PlaybackContainer playbackContainer2;
    /**
     * Shared attached flag, changed only by TwoSwingsAttachEvent actions 0 and 1, and pushed to
     * the menu and both containers after every attach event and every fragment swap.
     */
    private boolean attached = false;

    private TextView selectSwing1;
    private TextView selectSwing2;

    /**
     * The containers are built once per fragment instance, so they outlive view recreation;
     * onCreateView only rewires them to the current child fragments.
     */
    public TwoSwingsFragment() {
        playbackContainer1 = new PlaybackContainer();
        playbackContainer2 = new PlaybackContainer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_two_swings, container, false);

        // After the view is recreated the child manager may still hold fragments in the two
        // containers; reusing them avoids duplicates. Either container may hold a swing or a video
        // fragment, depending on the mode shown last.
        Fragment frag1 = getChildFragmentManager().findFragmentById(R.id.swing_fragment_container1);
        Fragment frag2 = getChildFragmentManager().findFragmentById(R.id.swing_fragment_container2);

        if (frag1 != null) {
            if (frag1 instanceof SwingFragment) {
                swingFragment1 = (SwingFragment) frag1;

            } else if (frag1 instanceof VideoPlaybackFragment) {
                videoPlaybackFragment1 = (VideoPlaybackFragment) frag1;
            }
        }

        if (frag2 != null) {
            if (frag2 instanceof SwingFragment) {
                swingFragment2 = (SwingFragment) frag2;

            } else if (frag2 instanceof VideoPlaybackFragment) {
                videoPlaybackFragment2 = (VideoPlaybackFragment) frag2;
            }
        }


        // Any role not found above is created fresh, so all four fragment fields are non-null
        // before replaceFragments uses them.
        if (swingFragment1 == null) {
            swingFragment1 = new SwingFragment();
        }

        if (swingFragment2 == null) {
            swingFragment2 = new SwingFragment();
        }

        if (videoPlaybackFragment1 == null) {
            videoPlaybackFragment1 = new VideoPlaybackFragment();
        }

        if (videoPlaybackFragment2 == null) {
            videoPlaybackFragment2 = new VideoPlaybackFragment();
        }


        // The menu is looked up in its own container first; the factory only runs when none is
        // there.
        compareSwingsMenuFragment = com.nortatra.SwingbyteUtils.Utils.getOrCreate(getChildFragmentManager(), R.id.compare_swings_menu_fragment_container, new Function0<CompareSwingsMenuContainer>() {
            @Override
            public CompareSwingsMenuContainer apply() {
                return new CompareSwingsMenuContainer();
            }
        });

        // The view always starts with both 3D swing fragments; the video fragments are only put in
        // place when a spinner selects video.
        replaceFragments(swingFragment1, swingFragment2);

        // Container 1 follows the current swing and container 2 the second swing through their
        // getters, and the type ids tell each swing fragment which half it fills.
        playbackContainer1.setSwingFragment(swingFragment1);
        playbackContainer1.setVideoPlaybackFragment(videoPlaybackFragment1);
        playbackContainer1.setSliderContainer(root.findViewById(R.id.slider_container1));
        playbackContainer1.setFragmentId(SwingFragment.SwingFragmentType.TWO_SWINGS1);
        playbackContainer1.setCurrentSwingGetter(new CurrentSwingGetterAndSetter());

        playbackContainer2.setSwingFragment(swingFragment2);
        playbackContainer2.setVideoPlaybackFragment(videoPlaybackFragment2);
        playbackContainer2.setSliderContainer(root.findViewById(R.id.slider_container2));
        playbackContainer2.setFragmentId(SwingFragment.SwingFragmentType.TWO_SWINGS2);
        playbackContainer2.setCurrentSwingGetter(new SecondSwingGetterAndSetter());

        playbackContainer1.setCompareMode(true);
        playbackContainer2.setCompareMode(true);

        return root;
    }

    /**
     * Adds help overlays: first the menu's own entries, then one pointing at the first swing
     * selector and one at the first view-mode spinner. It dereferences getView(), so it needs the
     * view to exist.
     */
    @Override
    public void fillHelpViewAdapter(HelpScreenAdapter helpScreenAdapter) {
        compareSwingsMenuFragment.fillHelpViewAdapter(helpScreenAdapter);

        Context context = Application.instance().getApplicationContext();
        View view = getView().findViewById(R.id.two_swing_fragment_select_swing1);
        int marginTop = R.string.help_compare_screen_change;
        helpScreenAdapter.addView(ViewCreator.getHelpingUpVerticalView(context,
                view,
                marginTop,
                R.string.help_compare_screen_swing));


        Context context1 = Application.instance().getApplicationContext();
        View view1 = getView().findViewById(R.id.one_swing_fragment_actionbar_view_change_view1);
        int marginTop1 = R.string.help_compare_screen_change;
        helpScreenAdapter.addView(ViewCreator.getHelpingUpVerticalView(context1,
                view1,
                marginTop1,
                R.string.help_compare_screen_3d));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without the application instance nothing below can be wired, so the method returns
        // before the containers are resumed.
        if (Application.instance() == null) {
            return;
        }

        playbackContainer1.onResume();
        playbackContainer2.onResume();

        // Each spinner's position is read back from the default preferences under its own key; a
        // missing key gives position 0.
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // One listener serves both spinners; it tells them apart by the tag each spinner carries,
        // which names its container and its preference key.
        OnItemSelectedListener currentOnItemSelectedListener = new OnItemSelectedListener(swingFragment1, swingFragment2);
        Spinner spinner = (Spinner) getView().findViewById(R.id.one_swing_fragment_actionbar_view_change_view1);
        spinner.setTag(new OnItemSelectedListenerTag(playbackContainer1, getString(R.string.KEY_TWO_SWING_FRAGMENT_SWING1_VIEW_MODE)));
        spinner.setAdapter(new ChangeViewAdapter(new CurrentSwingGetterAndSetter()));
        spinner.setOnItemSelectedListener(currentOnItemSelectedListener);
        spinner.setSelection(sharedPrefs.getInt(getString(R.string.KEY_TWO_SWING_FRAGMENT_SWING1_VIEW_MODE), 0));

        Spinner spinner1 = (Spinner) getView().findViewById(R.id.one_swing_fragment_actionbar_view_change_view2);
        spinner1.setTag(new OnItemSelectedListenerTag(playbackContainer2, getString(R.string.KEY_TWO_SWING_FRAGMENT_SWING2_VIEW_MODE)));
        spinner1.setAdapter(new ChangeViewAdapter(new SecondSwingGetterAndSetter()));
        spinner1.setOnItemSelectedListener(currentOnItemSelectedListener);
        spinner1.setSelection(sharedPrefs.getInt(getString(R.string.KEY_TWO_SWING_FRAGMENT_SWING2_VIEW_MODE), 0));

        selectSwing1 = (TextView) getView().findViewById(R.id.two_swing_fragment_select_swing1);
        selectSwing1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the label publishes a request for the screen that chooses the current
                // swing.
                publishEvent(new ShowScreenEvent(ShowScreenEvent.SELECT_CURRENT_SWING));
            }
        });

        // The label reads the select prefix, the swing number and the club's full name, for
        // example prefix + " 3 | " + club name; with no swing selected the label keeps its text.
        if (Application.instance().SwingFactory().getCurrentSingleSwingId() != null) {
            LightweightSwing ls = Application.instance().SwingFactory().getLightweightSwing(Application.instance().SwingFactory().getCurrentSingleSwingId());
            Club club = ls.club();
            Integer swingNumber = ls.swingNumber();
            String str = Application.instance().getString(R.string.compare_swing_select_spinner) + " " + swingNumber + " | " + club.fullName();
            selectSwing1.setText(str);
        }

        selectSwing2 = (TextView) getView().findViewById(R.id.two_swing_fragment_select_swing2);
        selectSwing2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the first label, but for choosing the second swing.
                publishEvent(new ShowScreenEvent(ShowScreenEvent.SELECT_SECOND_SWING));
            }
        });

        if (Application.instance().SwingFactory().getSecondSingleSwingId() != null) {
            LightweightSwing ls = Application.instance().SwingFactory().getLightweightSwing(Application.instance().SwingFactory().getSecondSingleSwingId());
            String str = Application.instance().getString(R.string.compare_swing_select_spinner) + " " + ls.swingNumber() + " | " + ls.club().fullName();
            selectSwing2.setText(str);
        }

        // Refreshes both labels whenever a swing is calculated. If a selected swing has no video
        // while its spinner sits on position 4, the video position, that spinner falls back to
        // position 0. With no second swing selected, spinner 2 is set to 0 whatever it showed.
        subscribe(new Subscription<SwingCalculatedEvent>() {
            @Override
            public void onEvent(SwingCalculatedEvent swingCalculatedEvent) {
                if (Application.instance().SwingFactory().getCurrentSingleSwingId() != null) {
                    LightweightSwing ls = Application.instance().SwingFactory().getLightweightSwing(Application.instance().SwingFactory().getCurrentSingleSwingId());
                    String str = Application.instance().getString(R.string.compare_swing_select_spinner) + " " + ls.swingNumber() + " | " + ls.club().fullName();
                    selectSwing1.setText(str);

                    if (ls.hasVideo() == false && spinner.getSelectedItemPosition() == 4)
                        spinner.setSelection(0);
                }

                if (Application.instance().SwingFactory().getSecondSingleSwingId() != null) {
                    LightweightSwing ls = Application.instance().SwingFactory().getLightweightSwing(Application.instance().SwingFactory().getSecondSingleSwingId());
                    String str = Application.instance().getString(R.string.compare_swing_select_spinner) + " " + ls.swingNumber() + " | " + ls.club().fullName();
                    selectSwing2.setText(str);

                    if (ls.hasVideo() == false && spinner1.getSelectedItemPosition() == 4)
                        spinner1.setSelection(0);
                }
                else
                    spinner1.setSelection(0);
            }
        });

        // Actions 0 and 1 set or clear the attached flag; actions 2 to 6 move both containers to a
        // fixed fraction, for example action 2 moves both to 0.36. Every action, unknown ones
        // included, then pushes the attached state to the menu and both containers.
        subscribe(new Subscription<TwoSwingsAttachEvent>() {
            @Override
            public void onEvent(TwoSwingsAttachEvent event) {
                switch (event.getAction()) {
                    case 0:
                        attached = true;
                        break;
                    case 1:
                        attached = false;
                        break;
                    case 2:
                        progressTo(0.36);
                        break;
                    case 3:
                        progressTo(0.18);
                        break;
                    case 4:
                        progressTo(0.72);
                        break;
                    case 5:
                        progressTo(0.54);
                        break;
                    case 6:
                        progressTo(0.9);
                        break;
                    default:
                        break;
                }

                compareSwingsMenuFragment.setAttached(attached);
                playbackContainer1.setAttached(attached);
                playbackContainer2.setAttached(attached);

                // When attached and not playing, broadcasts a SwingStep carrying container 1's
                // fragment id and progress, read after any position change above.
                if (attached && !Application.instance().generalSettings().isPlaying()) {
                    Application.instance().EventHub().publishEvent(new SwingStep(playbackContainer1.getFragmentId(), playbackContainer1.getProgress()), false);
                }
            }

            // Does nothing while playback runs; otherwise both containers get the same fraction,
            // so the two sides stay in step.
            private void progressTo(double part) {
                if (!Application.instance().generalSettings().isPlaying()) {
                    playbackContainer1.progressSliderAndFragment(part);
                    playbackContainer2.progressSliderAndFragment(part);
                }
            }
        });

        // Swing points are hidden on both sides on each resume.
        playbackContainer1.setShowSwingPoints(false);
        playbackContainer2.setShowSwingPoints(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Both labels go back to the no-swing text; onResume fills them again from the swing
        // factory.
        selectSwing2.setText(getString(R.string.mbxNoSwingSelected));
        selectSwing1.setText(getString(R.string.mbxNoSwingSelected));

        playbackContainer1.onPause();
        playbackContainer2.onPause();
    }

    /**
     * Removes every child fragment, then puts back only the given swing or video fragments plus
     * the menu. If fragments for both roles of one container are passed, the video replace runs
     * later and is the one shown. The attached state is reapplied at the end because the children
     * have just been re-added.
     */
    private void replaceFragments(BaseFragment... frags) {
        getChildFragmentManager().beginTransaction()
                .remove(swingFragment1)
                .remove(swingFragment2)
                .remove(videoPlaybackFragment1)
                .remove(videoPlaybackFragment2)
                .remove(compareSwingsMenuFragment)
                .commit();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Flushes the removal commit, so the replace calls below do not meet fragments still
        // pending removal.
        getChildFragmentManager().executePendingTransactions();

        List<BaseFragment> frag_list = new ArrayList<>(Arrays.asList(frags));

        if (frag_list.contains(swingFragment1)) {
            transaction.replace(R.id.swing_fragment_container1, swingFragment1);
        }
        if (frag_list.contains(swingFragment2)) {
            transaction.replace(R.id.swing_fragment_container2, swingFragment2);
        }
        if (frag_list.contains(videoPlaybackFragment1)) {
            transaction.replace(R.id.swing_fragment_container1, videoPlaybackFragment1);
        }
        if (frag_list.contains(videoPlaybackFragment2)) {
            transaction.replace(R.id.swing_fragment_container2, videoPlaybackFragment2);
        }
        // The menu is always put back, whatever fragments were passed.
        transaction.replace(R.id.compare_swings_menu_fragment_container, compareSwingsMenuFragment);

        transaction.commit();
        getChildFragmentManager().executePendingTransactions();

        playbackContainer1.setAttached(attached);
        playbackContainer2.setAttached(attached);
        compareSwingsMenuFragment.setAttached(attached);
    }

    /**
     * Tracks which fragment each container shows and swaps it when a spinner moves onto or off the
     * video position.
     */
    private class OnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        private BaseFragment currentFragmentFirst;
        private BaseFragment currentFragmentSecond;

        public OnItemSelectedListener(BaseFragment first_frag, BaseFragment second_frag) {
            currentFragmentFirst = first_frag;
            currentFragmentSecond = second_frag;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The new position is saved under the tag's key before any fragment change, so it is
            // restored on the next resume.
            final OnItemSelectedListenerTag tag = (OnItemSelectedListenerTag) parent.getTag();
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(tag.keyForSavePosition, position);
            editor.apply();
            // Only the tracked fragment that belongs to the tag's container is switched: to its
            // video fragment for position 4, otherwise to its swing fragment; the other
            // container's tracked fragment stays as it is.
            if (currentFragmentFirst == tag.playbackContainer.swingFragment() || currentFragmentFirst == tag.playbackContainer.videoFragment())
                currentFragmentFirst = isVideoEnabled(position) ? tag.playbackContainer.videoFragment() : tag.playbackContainer.swingFragment();
            else if (currentFragmentSecond == tag.playbackContainer.videoFragment() || currentFragmentSecond == tag.playbackContainer.swingFragment())
                currentFragmentSecond = isVideoEnabled(position) ? tag.playbackContainer.videoFragment() : tag.playbackContainer.swingFragment();

            // Positions 0 to 3 map to display modes 1, 2, 3 and 0, and position 4 is video; any
            // other position only saves the preference.
            switch (position) {
                case 0:
                    set3dDisplayMode(tag, 1);
                    break;
                case 1:
                    set3dDisplayMode(tag, 2);
                    break;
                case 2:
                    set3dDisplayMode(tag, 3);
                    break;
                case 3:
                    set3dDisplayMode(tag, 0);
                    break;
                case 4://video
                    // Fragments are swapped only when a side changes from 3D to video, so choosing
                    // video again does not rebuild the children.
                    if (!tag.isVideo) {
                        replaceFragments(currentFragmentFirst, currentFragmentSecond);
                    }
                    tag.isVideo = true;
                    break;
            }
        }

        /**
         * Leaving video swaps the fragments back first, so the display mode is applied to a swing
         * fragment that is in place.
         */
        private void set3dDisplayMode(OnItemSelectedListenerTag tag, int mode) {
            if (tag.isVideo)
                replaceFragments(currentFragmentFirst, currentFragmentSecond);
            tag.isVideo = false;
            tag.playbackContainer.displayCurMode(mode, false);
        }

        private boolean isVideoEnabled(int position) {
            return position == 4;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Per-spinner state kept in the view tag: the container the spinner controls, the preference
     * key for its position and whether that side shows video now.
     */
    public class OnItemSelectedListenerTag {
        private boolean isVideo = false;
        private PlaybackContainer playbackContainer;
        private String keyForSavePosition;


        public OnItemSelectedListenerTag(PlaybackContainer playbackContainer, String keyForSavePosition) {
            this.playbackContainer = playbackContainer;
            this.keyForSavePosition = keyForSavePosition;
        }
    }
}

/*
 * Builds and drives the custom action-bar view for a single-swing screen. The constructor inflates
 * one layout, wires four spinners and two thumb buttons, and getCustomView hands the finished view
 * to the caller. Spinner choices are pushed into the OneSwingFragment passed in: fragment
 * switches, container and slider visibility, and camera preview. The view and layout choices are
 * saved to default shared preferences, and the constructor restores them from there. The view and
 * layout spinners are enabled only while the swing factory reports a current swing id, and
 * invalidate re-applies that rule later. onResume and onPause toggle isPaused, which only the view
 * spinner's listener reads.
 */
package com.nortatra.Fragments.Swings.OneSwingFragment;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nortatra.Application.Application;
import com.nortatra.Common.Function0;
import com.nortatra.Fragments.SwingByteArrayAdapter;
import com.nortatra.Fragments.Swings.VideoPlaybackFragment;
import com.nortatra.Fragments.VideoRecording.CameraUtils;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingFactory;
import com.nortatra.Models.Club;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.R;
import com.nortatra.SwingbyteUtils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActionBarCustomViewWrapper {
    private ImageView ratingUp;
    private ImageView ratingDown;
    private final Spinner changeView;
    private final Spinner changeLayout;
    private Spinner changeCurrentClub;
    private final Spinner changeVideo;

    private View customView;
    /**
     * Starts true, so view-spinner selections do nothing until onResume runs; onPause sets it back
     * to true.
     */
    boolean isPaused = true;

    public ActionBarCustomViewWrapper(final View mainView, final OneSwingFragment oneSwingFragment) {
        // SET CUSTOM VIEW INFLATED FOR THE ACTION BAR
        LayoutInflater inflater = LayoutInflater.from(Application.instance());
        // Inflated with no parent, so the root's XML layout params are not applied; the caller
        // places the view through getCustomView.
        final View actionBarView = inflater.inflate(R.layout.one_swing_fragment_actionbar_view, null);

        // CHANGE-VIEW-SPINNER
        changeView = (Spinner) actionBarView.findViewById(R.id.one_swing_fragment_actionbar_view_change_view);
        changeView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                // Phones get six entries: four view icons, then the data and video text entries at
                // positions 4 and 5. Other devices get only the four icons.
                return Application.instance().isPhone() ? 6 : 4;
            }

            @Override
            public Object getItem(int position) {
                // Item and id are both the bare position, so the listener works purely with
                // indexes.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = null;

                // Positions 0 to 3 show an icon; higher positions show a text label instead.
                if (position < 4) {
                    view = LayoutInflater.from(Application.instance()).inflate(R.layout.one_swing_fragment_actionbar_view_item, null);
                    ImageView image = (ImageView) view.findViewById(R.id.one_swing_fragment_actionbar_view_item_image);
                    switch (position) {
                        case 0:
                            image.setImageResource(R.drawable.fragment_icon_change_view_3d);
                            break;
                        case 1:
                            image.setImageResource(R.drawable.fragment_icon_change_view_dtl);
                            break;
                        case 2:
                            image.setImageResource(R.drawable.fragment_icon_change_view_fo);
                            break;
                        case 3:
                            image.setImageResource(R.drawable.fragment_icon_change_view_oh);
                            break;
                    }
                } else {
                    view = LayoutInflater.from(Application.instance()).inflate(R.layout.one_swing_fragment_actionbar_select_mode, null);
                    // The select_mode layout must have a TextView as its root, or this cast fails.
                    TextView text = ((TextView) view);
                    if (position == 4) {
                        text.setText(Application.instance().getString(R.string.menu_text_data));
                    }
                    if (position == 5) {
                        text.setText(Application.instance().getString(R.string.menu_text_video));
                    }
                }
                
                return view;
            }

        });
        changeView.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Selections that arrive while paused are dropped whole: neither the preference
                // nor the fragment is touched.
                if (isPaused) {
                    return;
                }

                // The editor is filled here but committed only at the end of the method, after the
                // fragment has been switched.
                SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(Application.instance()).edit();
                prefsEditor.putInt(Application.instance().getString(R.string.KEY_ONE_SWING_FRAGMENT_VIEW_MODE), position);

                final View sliderContainer = mainView.findViewById(R.id.slider_container);
                switch (position) {
                    case 0:
                        // Positions 0 to 3 pass their own index as the display mode, e.g. position
                        // 2 calls displayCurMode(2, false).
                        oneSwingFragment.displayCurMode(0, false);
                        break;
                    case 1:
                        oneSwingFragment.displayCurMode(1, false);
                        break;
                    case 2:
                        oneSwingFragment.displayCurMode(2, false);
                        break;
                    case 3:
                        oneSwingFragment.displayCurMode(3, false);
                        break;
                    case 4:
                        // Data entry: shows the details fragment in the shared container and hides
                        // the playback handle, playback view, parameters panel and slider.
                        oneSwingFragment.selectSwingDetailsFragment();

                        mainView.findViewById(R.id.one_swing_fragment_container)
                                .setVisibility(View.VISIBLE);

                        oneSwingFragment.pnlVideoPlaybackHandle.findViewById(R.id.video_playback_handle_container)
                                .setVisibility(View.GONE);

                        oneSwingFragment.showPlaybackView(false);

                        mainView.findViewById(R.id.swing_parameters_container)
                                .setVisibility(View.GONE);

                        sliderContainer.setVisibility(View.GONE);

                        break;
                    case 5:
                        // Video entry: the factory passed here records each VideoPlaybackFragment
                        // it creates on oneSwingFragment before returning it; the same panels are
                        // then hidden as for the data entry.
                        Utils.getOrCreate(
                                oneSwingFragment.getChildFragmentManager(),
                                R.id.one_swing_fragment_container,
                                new Function0<VideoPlaybackFragment>() {
                                    @Override
                                    public VideoPlaybackFragment apply() {
                                        VideoPlaybackFragment result = new VideoPlaybackFragment();
                                        oneSwingFragment.setVideoPlaybackFragment(result);
                                        return result;
                                    }
                                });

                        mainView.findViewById(R.id.one_swing_fragment_container)
                                .setVisibility(View.VISIBLE);

                        oneSwingFragment.pnlVideoPlaybackHandle.findViewById(R.id.video_playback_handle_container)
                                .setVisibility(View.GONE);

                        oneSwingFragment.showPlaybackView(false);

                        mainView.findViewById(R.id.swing_parameters_container)
                                .setVisibility(View.GONE);

                        sliderContainer.setVisibility(View.GONE);
                        break;
                }

                // commit writes synchronously and returns whether the write succeeded; the result
                // is not checked.
                prefsEditor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        Integer selectedSwingId = Application.instance().SwingFactory().getCurrentSingleSwingId();
        // With no current single swing the view spinner starts disabled; the layout spinner
        // follows the same rule below.
        changeView.setEnabled(selectedSwingId != null);

        SharedPreferences perfs = PreferenceManager.getDefaultSharedPreferences(Application.instance());
        // Restores the saved view mode, defaulting to position 2; whether this selection takes
        // effect depends on isPaused in the listener.
        changeView.setSelection(perfs.getInt(Application.instance().getString(R.string.KEY_ONE_SWING_FRAGMENT_VIEW_MODE), 2));


        // CHANGE-LAYOUT-SPINNER
        changeLayout = (Spinner) actionBarView.findViewById(R.id.one_swing_fragment_actionbar_view_change_lay);
        // The layout spinner is optional in the inflated layout, and each use of it in this class
        // checks for null first.
        if (changeLayout != null) {

            changeLayout.setEnabled(Application.instance().SwingFactory().getCurrentSingleSwingId() != null);
            // Three layout entries whose positions the listener relies on: 0 swing, 1 data, 2
            // split.
            changeLayout.setAdapter(new SwingByteArrayAdapter(Application.instance(), new String[]{Application.instance().getString(R.string.menu_text_swing),
                    Application.instance().getString(R.string.menu_text_data), Application.instance().getString(R.string.menu_text_split)}) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    // Delegates unchanged to the base drop-down view.
                    return super.getDropDownView(position, convertView, parent);
                }
            });
            changeLayout.setOnItemSelectedListener(new OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (Application.instance() == null) {
                        return;
                    }
                    // show the video playback handle only when the swing has a usable video
                    Integer selectedSwingId = Application.instance().SwingFactory().getCurrentSingleSwingId();
                    // If there is no current swing id or no swing record, the handle keeps
                    // whatever visibility it had; case 1 below hides it again in any event.
                    if (selectedSwingId != null && mainView != null) {
                        int swingId = Application.instance().SwingFactory().getCurrentSingleSwingId();
                        LightweightSwing swing = Application.instance().SwingFactory().getLightweightSwing(swingId);
                        boolean videoPathIsLost = PreferenceManager.getDefaultSharedPreferences(Application.instance()).getBoolean(Application.instance().getString(R.string.KEY_VIDEO_PATH_IS_LOST), false);
                        if (swing != null) {
                            oneSwingFragment.pnlVideoPlaybackHandle.findViewById(R.id.video_playback_handle_container)
                                    .setVisibility(swing.hasVideo() && !videoPathIsLost && !oneSwingFragment.isSwingDetailsVisible()
                                            ? View.VISIBLE : View.GONE);
                        }
                    }

                    final View sliderContainer = mainView.findViewById(R.id.slider_container);
                    // The parameters panel is hidden first, so only the split layout (case 2)
                    // turns it back on.
                    mainView.findViewById(R.id.swing_parameters_container)
                            .setVisibility(View.GONE);

                    switch (position) {
                        case 0:
                            // Swing layout: the slider is shown and the playback view follows
                            // isShowVideo.
                            oneSwingFragment.selectSwingFragment();

                            mainView.findViewById(R.id.swing_parameters_container)
                                    .setVisibility(View.GONE);

                            sliderContainer.setVisibility(View.VISIBLE);

                            oneSwingFragment.showPlaybackView(oneSwingFragment.isShowVideo());
                            break;
                        case 1:
                            // Data layout: the same panel changes as the view spinner's data
                            // entry.
                            oneSwingFragment.selectSwingDetailsFragment();

                            mainView.findViewById(R.id.one_swing_fragment_container)
                                    .setVisibility(View.VISIBLE);

                            oneSwingFragment.pnlVideoPlaybackHandle.findViewById(R.id.video_playback_handle_container)
                                    .setVisibility(View.GONE);

                            oneSwingFragment.showPlaybackView(false);

                            mainView.findViewById(R.id.swing_parameters_container)
                                    .setVisibility(View.GONE);

                            sliderContainer.setVisibility(View.GONE);
                            break;
                        case 2:
                            // Split layout: swing fragment with both the parameters panel and
                            // slider visible. The playback view and handle are left as set above.
                            oneSwingFragment.selectSwingFragment();

                            mainView.findViewById(R.id.swing_parameters_container)
                                    .setVisibility(View.VISIBLE);

                            sliderContainer.setVisibility(View.VISIBLE);
                            break;
                    }

                    SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(Application.instance()).edit();
                    // Saved under its own key, separate from the view mode, and read back in the
                    // constructor with default 0.
                    prefsEditor.putInt(Application.instance().getString(R.string.KEY_ONE_SWING_FRAGMENT_LAYOUT_MODE), position);
                    prefsEditor.commit();

                    // In the data layout the view spinner is always disabled; in the other two it
                    // is enabled only when a swing is current. invalidate applies the same rule.
                    if (position == 1) {
                        changeView.setEnabled(false);
                    } else {
                        changeView.setEnabled(Application.instance().SwingFactory().getCurrentSingleSwingId() == null ? false : true);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Application.instance());
            // Restores the saved layout, defaulting to position 0 (swing).
            changeLayout.setSelection(prefs.getInt(Application.instance().getString(R.string.KEY_ONE_SWING_FRAGMENT_LAYOUT_MODE), 0));
        }

        // SELECT CURRENT CLUB
        changeCurrentClub = (Spinner) actionBarView.findViewById(R.id.one_swing_fragment_actionbar_view_select_club);
        // Items are (full name, Club) pairs built from the current user's bag.
        changeCurrentClub.setAdapter(getSelectClubAdapter());

        // Matched by id in setSelectionClub; a null or unmatched club selects position 0.
        Club selectedClub = Application.instance().ClubFactory().getSelectedClub(Application.instance().UserFactory().getCurrentUser().localId());
        setSelectionClub(selectedClub);

        changeCurrentClub.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The list is read again and indexed by spinner position, so its order must match
                // the list the adapter was built from. An empty bag leaves the selected club
                // unchanged.
                List<Club> clubs = Application.instance().ClubFactory().clubsInBag(Application.instance().UserFactory().getCurrentUser().localId());

                if (!clubs.isEmpty()) {
                    Club selectedClub = clubs.get(position);
                    Application.instance().ClubFactory().setSelectedClub(selectedClub);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // CHANGE-VIDEO-SPINNER
        changeVideo = (Spinner) actionBarView.findViewById(R.id.one_swing_fragment_actionbar_view_video);
        // Starts disabled; videoEnable turns it on later.
        changeVideo.setEnabled(false);
        // Without a camera no adapter is set, and the spinner is hidden just below.
        if (Application.instance() != null && CameraUtils.hasCamera(Application.instance())) {
            changeVideo.setAdapter(new SwingByteArrayAdapter(Application.instance(),
                    new int[]{R.drawable.ic_action_video_off, R.drawable.ic_action_video_on}));
        }

        changeVideo.setVisibility(!CameraUtils.hasCamera(Application.instance()) ? View.GONE : View.VISIBLE);
        changeVideo.setOnItemSelectedListener(new OnItemSelectedListener() {
            // Per-listener flag: the first switch to on calls showChangeTargetLines instead of
            // starting the preview; every later switch to on calls startPreview directly.
            private boolean linesWasSelected = false;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the video-off icon and 1 the video-on icon, matching the adapter's
                // order.
                if (position == 0) {
                    oneSwingFragment.stopPreview();
                } else {
                    if (linesWasSelected) {
                        oneSwingFragment.startPreview();
                    } else {
                        oneSwingFragment.showChangeTargetLines();

                        linesWasSelected = true;
                    }
                }
                // Runs after either branch, so the playback view always matches isShowVideo
                // afterwards.
                oneSwingFragment.showPlaybackView(oneSwingFragment.isShowVideo());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //THUMBS
        ratingUp = (ImageView) actionBarView.findViewById(R.id.one_swing_fragment_actionbar_view_thumb_up);
        ratingDown = (ImageView) actionBarView.findViewById(R.id.one_swing_fragment_actionbar_view_thumb_down);

        // DOWN is -1 and UP is 1; these are also the rating values stored on the swing.
        ratingDown.setOnClickListener(new RatingOnClickListener(RatingOnClickListener.DOWN));
        ratingUp.setOnClickListener(new RatingOnClickListener(RatingOnClickListener.UP));

        customView = actionBarView;
    }

    public void setSelectionClub(Club selectedClub) {
        if (Application.instance() == null) {
            return;
        }
        // Stays 0 when the club is null or no adapter item has a matching id.
        int index = 0;
        if (selectedClub != null) {
            for (int i = 0; i < changeCurrentClub.getAdapter().getCount(); i++) {
                // Adapter items must be the pairs built by getSelectClubAdapter, or this cast
                // fails.
                Pair<String, Club> pair = (Pair<String, Club>) changeCurrentClub.getAdapter().getItem(i);
                Club item = pair.second;
                if (item.id() == selectedClub.id()) {
                    index = i;
                    break;
                }
            }
        }
        // Only a change: a selection fires the listener, which selects the club and so comes
        // back here.
        if (changeCurrentClub.getSelectedItemPosition() != index)
            changeCurrentClub.setSelection(index);
    }

    public View getCustomView() {
        return customView;
    }

    /**
     * Rebuilds the items from the current bag. The selection listener indexes a freshly read list,
     * so call this after the bag changes.
     */
    public void notifyClubAdapter() {
        changeCurrentClub.setAdapter(getSelectClubAdapter());
    }

    /**
     * Re-applies enablement after the current swing changes. Like the constructor, this skips
     * changeLayout when it is absent.
     */
    public void invalidate() {

        // Enablement is set from the current swing first; when the layout is data (position 1), it
        // is then forced off, matching the layout listener.
        changeView.setEnabled(Application.instance().SwingFactory().getCurrentSingleSwingId() != null);

        if (changeLayout == null) {
            return;
        }

        if (changeLayout.getSelectedItemPosition() == 1) {
            changeView.setEnabled(false);

        }
        changeLayout.setEnabled(Application.instance().SwingFactory().getCurrentSingleSwingId() == null ? false : true);
    }

    private class RatingOnClickListener implements View.OnClickListener {
        public static final int UP = 1;
        public static final int DOWN = -1;

        /**
         * Direction this button applies: UP or DOWN.
         */
        private int direct = 0;

        private RatingOnClickListener(int direct) {
            this.direct = direct;
        }

        @Override
        public void onClick(View view) {
            if (Application.instance() == null) {
                return;
            }

            ISwingFactory swingFactory = Application.instance().SwingFactory();
            ILightweightSwingFactory lightweightSwingFactory = Application.instance().LightweightSwingFactory();
            // With no current swing, only a toast is shown and nothing is saved.
            if (swingFactory.getCurrentSingleSwingId() == null) {
                Toast.makeText(Application.instance(), R.string.mbxNoSwingSelected, Toast.LENGTH_SHORT).show();
                return;
            }

            LightweightSwing swing = lightweightSwingFactory.getEntity(swingFactory.getCurrentSingleSwingId());
            int raitingCur = swing.rating();
            // Tapping the active direction clears the rating. With a rating of 1, UP sets 0 and
            // DOWN sets -1.
            swing.rating(raitingCur == direct ? 0 : direct);
            // A highWatermark of null or -1 becomes -1; any other value becomes null.
            swing.highWatermark(swing.highWatermark() != null && swing.highWatermark() != -1 ? null : -1);

            // Saved before the icons are updated and the synchronizer is started, so the sync sees
            // the new rating.
            lightweightSwingFactory.saveOrUpdate(swing);

            updateRatingDrawable(raitingCur == direct ? 0 : direct);
            Application.instance().Synchronizer().synchronize();
        }
    }

    /**
     * Each pair keeps the display name with its Club: the adapter shows the names, and
     * setSelectionClub reads the club back out.
     */
    private SwingByteArrayAdapter getSelectClubAdapter() {
        List<Club> clubs = Application.instance().ClubFactory().clubsInBag(Application.instance().UserFactory().getCurrentUser().localId());

        List<Pair<String, Club>> clubsName = new ArrayList<Pair<String, Club>>(clubs.size());


        for(int i = 0; i < clubs.size(); i++) {
            Club club = clubs.get(i);
            clubsName.add(new Pair<String, Club>(club.fullName(), club));
        }

        return new SwingByteArrayAdapter(Application.instance(), clubsName);
    }

    /**
     * Both icons are first reset to neutral, so any value other than UP or DOWN, such as 0, leaves
     * neither thumb active.
     */
    public void updateRatingDrawable(int direct) {
        ratingDown.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.swing_history_item_thumb_down_inactive));
        ratingUp.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.swing_history_item_thumb_up));

        if (direct == RatingOnClickListener.DOWN) {
            ratingDown.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.swing_history_item_thumb_down_active));
            ratingUp.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.swing_history_item_thumb_up));
        } else if (direct == RatingOnClickListener.UP) {
            ratingDown.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.swing_history_item_thumb_down_inactive));
            ratingUp.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.swing_history_item_thumb_active));
        }
    }

    /**
     * Only refreshes the item views; the cast needs an adapter that extends BaseAdapter.
     */
    public void changeModeSpinnerInvalidate() {
        if (changeLayout != null) {
            ((BaseAdapter) changeLayout.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Position 0 is video off; when this changes the selection, the listener stops the preview.
     */
    public void setChangeVideoToOff() {
        changeVideo.setSelection(0);
    }

    /**
     * The lost-path flag overrides the request: enable=true still leaves the spinner disabled
     * while that flag is set.
     */
    public void videoEnable(boolean enable) {
        boolean videoPathIsLost = PreferenceManager.getDefaultSharedPreferences(Application.instance()).getBoolean(Application.instance().getString(R.string.KEY_VIDEO_PATH_IS_LOST), false);
        changeVideo.setEnabled(!videoPathIsLost && enable);
    }

    public void onResume() {
        // Only the view spinner's listener reads isPaused, so the other spinners react even while
        // paused.
        isPaused = false;
    }

    public void onPause() {
        isPaused = true;
    }
}

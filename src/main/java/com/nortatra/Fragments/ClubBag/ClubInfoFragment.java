/*
 * Shows the selected club's details and swing statistics, or a no-selection panel when no club is
 * known. The club arrives only through ClubSelectedEvent; it is cached in a field and handed to a
 * ClubInfoDetailsHelper, which fills the details and wires the action buttons. The fragment itself
 * toggles the two panels and fills the statistics from the average swing for that club.
 * Subscriptions are made in onResume, and swing-calculated events refresh the statistics for the
 * cached club.
 */
package com.nortatra.Fragments.ClubBag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Events.ClubSelectedEvent;
import com.nortatra.Events.CurrentClubSelectedEvent;
import com.nortatra.Events.DefaultClubsCreatedEvent;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.Models.AverageSwing;
import com.nortatra.Models.Club;
import com.nortatra.R;

public class ClubInfoFragment extends BaseFragment implements IHelpingContainer {

    /**
     * Last club received from a ClubSelectedEvent; null means no selection and decides which of
     * the two panels is visible.
     */
    private Club club;
    /**
     * Created with the fragment, so it already exists when onCreateView hands it the inflated
     * view.
     */
    private ClubInfoDetailsHelper clubInfoDetailsHelper = new ClubInfoDetailsHelper();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.club_info_fragment, container, false);

        clubInfoDetailsHelper.onCreateView(v, this);
        return v;
    }

    @Override
    public void fillHelpViewAdapter(HelpScreenAdapter adapter) {
        // No help is added while there is no view or the info panel is gone, which happens when no
        // club is selected or after default clubs were created.
        if( getView() == null || getView().findViewById(R.id.club_fragment_info_layout).getVisibility() == View.GONE  )
            return;

        clubInfoDetailsHelper.fillHelpViewAdapter(adapter);

    }

    @Override
    public void onResume(){
        super.onResume();

        // The panels are set from the cached club on each resume, so they match the last selection
        // when the fragment comes back.
        if( getView() != null ){
            getView().findViewById(R.id.club_fragment_info_layout).setVisibility(
                    club == null ? View.GONE : View.VISIBLE);
            getView().findViewById(R.id.club_info_non_selected).setVisibility(
                    club == null ? View.VISIBLE : View.GONE);
        }

        subscribe( new Subscription<SwingCalculatedEvent>(){
            @Override
            public void onEvent(SwingCalculatedEvent event) {
                updateStat();
            }
        });

        subscribe(new Subscription<DefaultClubsCreatedEvent>(){

            @Override
            public void onEvent(DefaultClubsCreatedEvent event) {
                // Default-club creation hides the details without clearing the club field, so a
                // later resume with a cached club shows the details again.
                View v = getView();
                if( v != null ){
                    v.findViewById(R.id.club_fragment_info_layout).setVisibility(View.GONE);
                    v.findViewById(R.id.club_info_non_selected).setVisibility(View.VISIBLE);
                }
            }
        });

        subscribe(new Subscription<CurrentClubSelectedEvent>(){
            @Override
            public void onEvent(CurrentClubSelectedEvent event) {
            }
        });

        // Order matters: the helper gets the club before updateClubInfo reads it, then the panels
        // are toggled and the statistics refreshed. With a null club both the helper and
        // updateStat return early, leaving old text under the hidden panel.
        subscribe(new Subscription<ClubSelectedEvent>(){

            @Override
            public void onEvent(ClubSelectedEvent event) {
                club = event.getSelectedClub();
                clubInfoDetailsHelper.setClub(club);
                clubInfoDetailsHelper.updateClubInfo();
                View v = getView();
                if( v != null ){
                    v.findViewById(R.id.club_fragment_info_layout).setVisibility(club == null ? View.GONE : View.VISIBLE);
                    v.findViewById(R.id.club_info_non_selected).setVisibility(club == null ? View.VISIBLE : View.GONE);
                }
                updateStat();
            }
        });

        subscribe(new Subscription<CurrentClubSelectedEvent>() {
            @Override
            public void onEvent(CurrentClubSelectedEvent event) {
                // With no cached club, a ClubSelectedEvent carrying null is published, so
                // ClubSelectedEvent subscribers, this fragment's own handler included, refresh to
                // the no-selection state.
                if( club == null ) {
                    Application.instance().EventHub().publishEvent(new ClubSelectedEvent(club));
                }
            }
        });
    }


    /**
     * Returns early when there is no club or no view. With a count of zero each average shows "-"
     * while the count shows 0. Otherwise path, face-to-path and tempo use two decimals in the
     * default locale, so 1.236 becomes 1.24, and a missing shot shape shows an empty string.
     */
    private void updateStat(){
        View v = getView();
        if( club == null || v == null ){
            return;
        }

        AverageSwing averageSwing = Application.instance().LightweightSwingFactory().getAverageSwing(club);

        TextView txtClubStatCountSwing = (TextView)v.findViewById(R.id.club_bag_stat_count_swing);
        txtClubStatCountSwing.setText(String.valueOf(averageSwing.getCountInStat()));

        TextView txtClubStatAvgPath = (TextView)v.findViewById(R.id.club_info_stat_avg_path);
        txtClubStatAvgPath.setText(averageSwing.getCountInStat() == 0 ? "-" : String.format("%.2f", averageSwing.getPath()));

        TextView txtClubStatAvgShape = (TextView)v.findViewById(R.id.club_info_stat_avg_shape);
        txtClubStatAvgShape.setText(averageSwing.getCountInStat() == 0 ? "-" : (
                averageSwing.getShotShape() == null ? "" : getResources().getString(averageSwing.getShotShape().getStringId())));

        TextView txtClubStatAvgFaceToPath = (TextView)v.findViewById(R.id.club_info_stat_avg_face_to_path);
        txtClubStatAvgFaceToPath.setText(averageSwing.getCountInStat() == 0 ? "-" : String.format("%.2f", averageSwing.getFaceToPath()));

        TextView txtClubStatAvgTempo = (TextView)v.findViewById(R.id.club_info_stat_avg_tempo);
        txtClubStatAvgTempo.setText(averageSwing.getCountInStat() == 0 ? "-" : String.format("%.2f", averageSwing.getTime()));

        TextView txtClubStatAvgRating = (TextView)v.findViewById(R.id.club_info_stat_avg_rating);
        txtClubStatAvgRating.setText(averageSwing.getCountInStat() == 0 ? "-" : String.valueOf(averageSwing.getCommonRate()));

    }

}

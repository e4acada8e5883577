/*
 * Hosts the club bag screen as two child fragments, a club list and a club info panel. It switches
 * between that content and an empty-bag message depending on whether the current user has any
 * clubs in the bag. On creation it builds or reuses the children, sets the panels from the
 * inflated view, then publishes the user's selected club as a ClubSelectedEvent. From onResume it
 * subscribes to club and screen events that rerun the same empty-bag check or show a toast.
 */
package com.nortatra.Fragments.ClubBag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Common.Function0;
import com.nortatra.Events.ClubCreatedOrDownloadedEvent;
import com.nortatra.Events.ClubSelectedEvent;
import com.nortatra.Events.DefaultClubsCreatedEvent;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.Models.Club;
import com.nortatra.R;
import com.nortatra.SwingbyteUtils.Utils;

public class ClubBagFragment extends BaseFragment implements IHelpingContainer {

    /**
     * Both children are set in onCreateView, and fillHelpViewAdapter relies on that having
     * happened first.
     */
    private ClubListFragment chooseClubFragment;
    private ClubInfoFragment clubInfoFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_club_bag, container, false);

        // getOrCreate gets a factory for a new ClubListFragment bound to the club_bag_list
        // container; the info panel uses the same pattern with club_bag_data.
        chooseClubFragment = Utils.getOrCreate(getChildFragmentManager(), R.id.club_bag_list,
                new Function0<ClubListFragment>() {
                    @Override
                    public ClubListFragment apply() {
                        return new ClubListFragment();
                    }
                });

        clubInfoFragment = Utils.getOrCreate(getChildFragmentManager(), R.id.club_bag_data,
                new Function0<ClubInfoFragment>() {
                    @Override
                    public ClubInfoFragment apply() {
                        return new ClubInfoFragment();
                    }
                });

        // The fresh view is passed in because getView() still returns null until onCreateView
        // returns, and checkEmpty ignores a null view.
        checkEmpty(v);

        // The selection is looked up by the current user's local id and published unchanged, so
        // listeners get whatever getSelectedClub returns.
        Club selectedClub = Application.instance().ClubFactory().getSelectedClub(
                Application.instance().UserFactory().getCurrentUser().localId()
        );

        Application.instance().EventHub().publishEvent(new ClubSelectedEvent(selectedClub));

        return v;
    }

    /**
     * Help views go into the adapter in this order: info panel entries first, then the list's.
     */
    @Override
    public void fillHelpViewAdapter(HelpScreenAdapter adapter) {
        clubInfoFragment.fillHelpViewAdapter(adapter);
        chooseClubFragment.fillHelpViewAdapter(adapter);
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();

        // Selection, creation or download, and default-club events can each change whether the bag
        // is empty, so all three rerun checkEmpty on the current view.
        subscribe(new Subscription<ClubSelectedEvent>() {
            @Override
            public void onEvent(ClubSelectedEvent event) {
                checkEmpty(getView());
            }
        });

        subscribe(new Subscription<ClubCreatedOrDownloadedEvent>() {
            @Override
            public void onEvent(ClubCreatedOrDownloadedEvent event) {
                checkEmpty(getView());
            }
        });

        subscribe(new Subscription<DefaultClubsCreatedEvent>() {
            @Override
            public void onEvent(DefaultClubsCreatedEvent event) {
                checkEmpty(getView());
            }
        });

        subscribe( new Subscription<ShowScreenEvent>(){
            @Override
            public void onEvent(ShowScreenEvent event) {
                // Only screen events with fragment code 3 are handled: a long toast asks the user
                // to pick a new club, and the event is then passed to revokeEvent.
                if( event.getFragmentCode() == 3 ){
                    Toast.makeText(Application.instance(),
                            R.string.txtSelectNewClub, Toast.LENGTH_LONG).show();
                    revokeEvent(event);
                }
            }
        });

    }

    /**
     * Toggles two mutually exclusive panels. With zero clubs in the current user's bag the
     * empty-bag layout is visible and club_info_layout is gone; otherwise it is the reverse.
     */
    private void checkEmpty(View v){
        if( v == null )
            return;

        boolean noClubs = Application.instance().ClubFactory().clubsInBag(
                Application.instance().UserFactory().getCurrentUser().localId()).isEmpty();

        View youHaveNotClubsLayout = v.findViewById(R.id.club_info_you_have_not_clubs_layout);
        youHaveNotClubsLayout.setVisibility(noClubs ? View.VISIBLE : View.GONE);

        View clubInfoView = v.findViewById(R.id.club_info_layout);
        clubInfoView.setVisibility(noClubs ? View.GONE : View.VISIBLE);
    }

}

/*
 * Hosts the club bag screen. It places a club list fragment and a club info fragment into two
 * child containers. It also switches between an empty-bag panel and a filled-bag panel, depending
 * on whether the current user's bag holds any clubs. The bag check runs once when the view is
 * built, and again on club selection or default-club creation through subscriptions registered in
 * onResume. Help screens are built from this fragment's own add-club hint, followed by the hints
 * of both children.
 */
package com.nortatra.Fragments.ClubBag;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nortatra.R;
import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Events.ClubSelectedEvent;
import com.nortatra.Events.DefaultClubsCreatedEvent;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClubBagContainer extends BaseFragment implements IHelpingContainer {

    private ClubListContainer chooseClubFragment;
    private ClubInfoContainer clubInfoFragment;

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_club_bag_container, container, false);

        // Each child is added in its own transaction. The fields keep both instances so
        // fillHelpViewAdapter can delegate to them, so that method must not run before
        // onCreateView.
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        chooseClubFragment = new ClubListContainer();
        transaction.replace(R.id.chooseClubContainer, chooseClubFragment);
        transaction.commit();

        final FragmentTransaction transactionClubInfo = getChildFragmentManager().beginTransaction();
        clubInfoFragment = new ClubInfoContainer();
        transactionClubInfo.replace(R.id.clubInfoContainer, clubInfoFragment);
        transactionClubInfo.commit();

        checkEmpty(view);
        return view;
    }

    @Override
    public void fillHelpViewAdapter(@NotNull HelpScreenAdapter adapter) {
        // The hint is anchored to the add-club item in the action bar's custom view. This must
        // therefore run while that custom view is still set, because onDestroy clears it.
        adapter.addView(IHelpingContainer.ViewCreator.getHelpingUpVerticalView(
                Application.instance(),
                getFragmentActivity().getSupportActionBar().getCustomView().findViewById(R.id.addClubMenuItem),
                R.string.help_title_new_club,
                R.string.help_text_new_club));
        clubInfoFragment.fillHelpViewAdapter(adapter);
        chooseClubFragment.fillHelpViewAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        subscribe(new Subscription<ClubSelectedEvent>() {
            @Override
            public void onEvent(ClubSelectedEvent event) {
                checkEmpty(getView());
            }
        });

        subscribe(new Subscription<DefaultClubsCreatedEvent>() {
            @Override
            public void onEvent(DefaultClubsCreatedEvent event) {
                checkEmpty(getView());
            }
        });

        subscribe(new Subscription<ShowScreenEvent>() {
            @Override
            public void onEvent(@NotNull ShowScreenEvent event) {
                // Only events with fragment code 3 are handled here. They show a long toast with
                // the club-exists warning, and the event is then handed to revokeEvent.
                if(event.getFragmentCode() == 3) {
                    Toast.makeText(Application.instance(), R.string.text_club_exist_warn, Toast.LENGTH_LONG).show();
                    revokeEvent(event);
                }
            }
        });
    }

    /**
     * The two panels are always set to opposite visibilities, so exactly one is shown. An empty
     * club list for the current user's local id shows the no-clubs panel.
     */
    final void checkEmpty(@NotNull View view) {
        boolean clubsInBagEmpty = Application.instance().ClubFactory().clubsInBag(
                Application.instance().UserFactory().getCurrentUser().localId()).isEmpty();

        view.findViewById(R.id.noClubsInBag).setVisibility(clubsInBagEmpty ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.hasClubInBag).setVisibility(!clubsInBagEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        getFragmentActivity().getSupportActionBar().setCustomView(null);
        super.onDestroy();
    }
}

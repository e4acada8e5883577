/*
 * Shows details and swing statistics for the club carried by the latest selection event, or a
 * placeholder when there is none. The club field is the shared state: both selection event types
 * write it, and onResume, the visibility handlers and updateStat all read it. Detail fields are
 * delegated to a ClubInfoDetailsHelper, which is bound to the view in onCreateView and receives
 * the club on each selection. The statistics text views are filled directly from the average swing
 * for that club.
 */
package com.nortatra.Fragments.ClubBag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortatra.R;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClubInfoContainer extends BaseFragment implements IHelpingContainer {

    @NotNull ClubInfoDetailsHelper clubInfoDetailsHelper = new ClubInfoDetailsHelper();
    //Currently selected club.
    Club club;

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_club_info_container, container, false);

        clubInfoDetailsHelper.onCreateView(view, this);

        return view;
    }

    @Override
    public void fillHelpViewAdapter(HelpScreenAdapter adapter) {
        // Detail help views are added only while a club is displayed, meaning the info layout is
        // not hidden. Before the view exists, nothing is added.
        if(getView() != null && getView().findViewById(R.id.clubInfoLayout).getVisibility() != View.GONE) {
            clubInfoDetailsHelper.fillHelpViewAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(getView() != null) {
            // Restores both panels from the club field on resume, before any new event arrives. A
            // null club hides the info layout and shows the no-info panel.
            getView().findViewById(R.id.clubInfoLayout).setVisibility(club == null ? View.GONE : View.VISIBLE);
            getView().findViewById(R.id.hasNotClubInfo).setVisibility(club == null ? View.VISIBLE : View.GONE);
        }

        subscribe(new Subscription<SwingCalculatedEvent>() {
            @Override
            public void onEvent(SwingCalculatedEvent event) {
                updateStat();
            }
        });

        // Default club creation always resets the screen to the placeholder, but it leaves the
        // club field unchanged.
        subscribe(new Subscription<DefaultClubsCreatedEvent>() {
            @Override
            public void onEvent(DefaultClubsCreatedEvent event) {
                View v = getView();
                if(v != null) {
                    v.findViewById(R.id.clubInfoLayout).setVisibility(View.GONE);
                    v.findViewById(R.id.hasNotClubInfo).setVisibility(View.VISIBLE);
                }
            }
        });

        // Each selection event type has two subscriptions. This pair only toggles the panels,
        // while the later pair passes the club to the helper and refreshes the statistics.
        subscribe(new Subscription<ClubSelectedEvent>() {
            @Override
            public void onEvent(@NotNull ClubSelectedEvent event) {
                club = event.getSelectedClub();

                View v = getView();
                if(v != null) {
                    v.findViewById(R.id.clubInfoLayout).setVisibility(club == null ? View.GONE : View.VISIBLE);
                    v.findViewById(R.id.hasNotClubInfo).setVisibility(club == null ? View.VISIBLE : View.GONE);
                }
            }
        });

        subscribe(new Subscription<CurrentClubSelectedEvent>() {
            @Override
            public void onEvent(@NotNull CurrentClubSelectedEvent event) {
                club = event.getSelectedClub();

                View v = getView();
                if(v != null) {
                    v.findViewById(R.id.clubInfoLayout).setVisibility(club == null ? View.GONE : View.VISIBLE);
                    v.findViewById(R.id.hasNotClubInfo).setVisibility(club == null ? View.VISIBLE : View.GONE);
                }
            }
        });

        subscribe(new Subscription<ClubSelectedEvent>() {
            @Override
            public void onEvent(@NotNull ClubSelectedEvent event) {
                club = event.getSelectedClub();
                clubInfoDetailsHelper.setClub(club);
                clubInfoDetailsHelper.updateClubInfo();
                updateStat();
            }
        });

        subscribe(new Subscription<CurrentClubSelectedEvent>() {
            @Override
            public void onEvent(@NotNull CurrentClubSelectedEvent event) {
                club = event.getSelectedClub();
                clubInfoDetailsHelper.setClub(club);
                clubInfoDetailsHelper.updateClubInfo();
                updateStat();
            }
        });
    }

    /**
     * Does nothing when no club is selected. With a club, the swing count is always shown, and
     * when that count is zero every other statistic shows a dash instead of an average. Path,
     * face-to-path and time are formatted to two decimals in the default locale, so 3.456 becomes
     * 3.46. A missing shot shape gives an empty string, and the smash factor is printed with
     * String.valueOf.
     */
    final void updateStat() {
        if(club != null) {
            AverageSwing swing = Application.instance().LightweightSwingFactory().getAverageSwing(club);
            ((TextView) (getView().findViewById(R.id.numberSwings))).setText(String.valueOf(swing.getCountInStat()));
            ((TextView) (getView().findViewById(R.id.numberYards))).setText(swing.getCountInStat() == 0 ? "-": String.format("%.2f", swing.getPath()));
            ((TextView) (getView().findViewById(R.id.shotShape))).setText(swing.getCountInStat() == 0 ? "-": swing.getShotShape() == null ? "" : getResources().getString(swing.getShotShape().getStringId()));
            ((TextView) (getView().findViewById(R.id.faceToPath))).setText(swing.getCountInStat() == 0 ? "-": String.format("%.2f", swing.getFaceToPath()));
            ((TextView) (getView().findViewById(R.id.swingTime))).setText(swing.getCountInStat() == 0 ? "-": String.format("%.2f", swing.getTime() ));
            ((TextView) (getView().findViewById(R.id.smashFactor))).setText(swing.getCountInStat() == 0 ? "-": String.valueOf(swing.getCommonRate()));

        }
    }

}

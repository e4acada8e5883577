/*
 * Updates the action bar's club selection when a club is created or downloaded. It refreshes the
 * club adapter, then selects the user's stored club. If none is stored, it falls back to the
 * user's first club.
 */
package com.nortatra.Fragments.Swings.OneSwingFragment;

import com.nortatra.Application.Application;
import com.nortatra.Events.ClubCreatedOrDownloadedEvent;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Models.Club;

import java.util.List;

public class SubscriptionClubDownloadedEvent extends Subscription<ClubCreatedOrDownloadedEvent>
{
  private ActionBarCustomViewWrapper actionBarCustomViewWrapper;

  public SubscriptionClubDownloadedEvent(ActionBarCustomViewWrapper actionBarCustomViewWrapper)
  {
    this.actionBarCustomViewWrapper = actionBarCustomViewWrapper;
  }

  @Override
  public void onEvent(ClubCreatedOrDownloadedEvent event)
  {
    if (Application.instance() == null) return;
    // The adapter is refreshed before a selection is chosen, so the newly created or downloaded
    // club is part of the list being selected from.
    actionBarCustomViewWrapper.notifyClubAdapter();
    Club gcdbClub = Application.instance().ClubFactory().getSelectedClub(Application.instance().UserFactory().getCurrentUser().localId());
    // With no stored selection, the first club in the user's list becomes the selection and is
    // saved back to the factory. If the user has no clubs, null is passed on to the wrapper.
    if (gcdbClub == null)
    {
      List<Club> clubs = Application.instance().ClubFactory().getClubsForUser(Application.instance().UserFactory().getCurrentUser().localId());
      if (clubs.size() > 0)
      {
        gcdbClub = clubs.get(0);
        Application.instance().ClubFactory().setSelectedClub(gcdbClub);
      }
    }
    actionBarCustomViewWrapper.setSelectionClub(gcdbClub);
  }
}

/*
 * Shows the clubs in the current user's bag as a list and lets the user pick one. It also offers a
 * long-press menu to remove or edit a club, and action-bar buttons to create a club or reset the
 * bag. onCreateView pulls every collaborator from the Application singleton and wires the list to
 * an anonymous BaseAdapter that renders the clubs field. onResume refills that field and, for
 * non-anonymous users, subscribes to club events. Selection state is shared by the tap handler,
 * the adapter and the event handlers: activeClubId picks the highlighted row, while
 * previousPosition and previousView remember the last highlighted row so selectItem can restore
 * its plain look.
 */
package com.nortatra.Fragments.ClubBag;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.nortatra.R;
import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Events.ClubDownloadedEvent;
import com.nortatra.Events.ClubSelectedEvent;
import com.nortatra.Events.CurrentClubSelectedEvent;
import com.nortatra.Events.DefaultClubsCreatedEvent;
import com.nortatra.Interfaces.Bluetooth.ISwingProcessor;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.Interfaces.Persistence.Factories.IClubFactory;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;
import com.nortatra.Interfaces.Persistence.Factories.IUserFactory;
import com.nortatra.Interfaces.Synchronization.ISynchronizer;
import com.nortatra.Models.AverageSwing;
import com.nortatra.Models.Club;
import com.nortatra.Models.User;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Also implements IHelpingContainer so a tutorial overlay can ask for help views anchored to the
 * list rows.
 */
public class ClubListContainer extends BaseFragment implements IHelpingContainer {

    /**
     * Item ids for the two context-menu entries; onContextItemSelected switches on them, so they
     * must stay distinct.
     */
    private static final int MENU_REMOVE_CLUB = 1;
    private static final int MENU_EDIT_CLUB = 2;
    /**
     * Cached from the Application in onCreateView; the adapter asks the Application again instead
     * of reading this field.
     */
    private boolean isPhone;

    /**
     * Asks the user factory on every call instead of caching the user, so it is only usable after
     * onCreateView has assigned userFactory.
     */
    @NotNull
    final User currentUser() {
        return userFactory.getCurrentUser();
    }

    /**
     * Looks up the persisted selected club for the current user's local id; null when nothing is
     * selected, which callers check before comparing ids.
     */
    @Nullable
    protected Club currentClub() {
        return clubFactory.getSelectedClub(currentUser().localId());
    }

    /**
     * The Club Factory
     */
    @NotNull
    IClubFactory clubFactory;

    /**
     * The user factory
     */
    @NotNull
    private IUserFactory userFactory;

    /**
     * The List View
     */
    @NotNull
    ListView listView;

    /**
     * ILightweightSwingFactory.
     */
    @NotNull
    ILightweightSwingFactory lightweightSwingFactory;

    /**
     * ISwingProcessor.
     */
    @NotNull
    private ISwingProcessor swingProcessor;

    /**
     * Used by removeClub to start a synchronization after a club leaves the bag.
     */
    @NotNull
    private ISynchronizer synchronizer;

    /**
     * The event hub.
     */
    @NotNull
    IEventHub eventHub;

    /**
     * Helper class to keep the list views efficient
     */
    static class ViewHolder {
        final TextView txtClubName;
        final TextView txtClubDescription;
        final View viewDetails;
        final View viewActiveContainer;
        final TextView clubsListFragmentCount;
        final ClubListContainer container;
        final View viewCurrent;
        final View view;
        /**
         * Rebound on every getView call because recycled rows show different clubs; getClub and
         * selectItem read it to map a row back to its club.
         */
        Club club;

        /**
         * Looks up the row's subviews once so getView can reuse them through the view tag. The
         * count, details and current views may be absent from the inflated layout and are
         * null-checked wherever used. The club field is left unset here and filled in by getView
         * for the row's current position.
         */
        public ViewHolder(ClubListContainer clubListContainer, View view) {
            container = clubListContainer;
            this.view = view;
            txtClubDescription = (TextView) view
                    .findViewById(R.id.clubsListFragmentDescription);
            txtClubName = (TextView) view
                    .findViewById(R.id.clubsListFragmentName);
            clubsListFragmentCount = (TextView) view
                    .findViewById(R.id.clubsListFragmentCount);
            viewActiveContainer = view
                    .findViewById(R.id.listItemActiveContainer);
            viewCurrent = view.findViewById(R.id.viewCurrent);
            viewDetails = view.findViewById(R.id.clubListInfoContainer);
        }
    }

    /**
     * Position and view of the last highlighted row, or -1 and null when none. Set by selectItem
     * and by getView on the first draw of the active club; read by selectItem to un-highlight the
     * old row.
     */
    int previousPosition = -1;
    View previousView = null;

    /**
     * Handles a row tap. It paints the tapped row blue with the selected background and shows its
     * details, resets the previously highlighted row to its plain look, then publishes a
     * ClubSelectedEvent for the tapped club.
     */
    final void selectItem(View view, int position) {
        assert view != null;
        ViewHolder holder = (ViewHolder) view.getTag();
        view.setBackgroundResource(R.drawable.background1_selected);
        if (holder.viewDetails != null) {
            holder.viewDetails.setVisibility(View.VISIBLE);
        }
        holder.txtClubDescription.setTextColor(getResources().getColor(
                R.color.blue_color));
        holder.txtClubName.setTextColor(getResources().getColor(
                R.color.blue_color));
        if (holder.clubsListFragmentCount != null) {
            holder.clubsListFragmentCount.setTextColor(getResources().getColor(
                    R.color.blue_color));
        }

        // the stored position may be stale after clubs were removed from the bag
        if (previousPosition != position && previousPosition >= 0
                && previousPosition < clubs.size()
                && previousView != null) {
            // Comparing the holder's club with clubs.get(previousPosition) guards against
            // recycling: if previousView now shows position 7 while previousPosition is 2, the ids
            // differ and the row is left as getView styled it.
            ViewHolder holder1 = (ViewHolder) previousView.getTag();
            if (holder1 != null
                    && holder1.club.id() == clubs.get(previousPosition).id()) {
                holder1.txtClubDescription.setTextColor(getResources()
                        .getColor(R.color.black_color));
                holder1.txtClubName.setTextColor(getResources().getColor(
                        R.color.black_color));
                if (holder1.clubsListFragmentCount != null) {
                    holder1.clubsListFragmentCount.setTextColor(getResources()
                            .getColor(R.color.black_color));
                }
                // Clearing the selected drawable lets the zebra colour show, matching getView:
                // position 4 turns white and position 5 grey.
                previousView.setBackgroundResource(0);
                if (previousPosition % 2 == 0) {// even
                    holder1.view.setBackgroundColor(getResources().getColor(
                            R.color.white_color));
                }
                else {
                    holder1.view.setBackgroundColor(getResources().getColor(
                            R.color.grey_color));
                }

                if (holder1.viewDetails != null) {
                    holder1.viewDetails.setVisibility(View.GONE);
                }
                holder1.view.invalidate();
            }
        }
        // previousPosition and previousView are updated only after the event is published, so the
        // next tap resets this row.
        Club club = clubs.get(position);
        publishEvent(new ClubSelectedEvent(club));
        previousPosition = position;
        previousView = view;
    }

    /**
     * Array containing all clubs in the users bag.
     */
    @NotNull
    List<Club> clubs = new ArrayList<Club>();
    /**
     * The active club ID.
     */
    @Nullable
    Integer activeClubId;

    /**
     * Fetches the factories first because currentUser and currentClub, used further down and by
     * the action-bar view, depend on them. Also installs the custom action-bar view and returns
     * the inflated container.
     */
    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userFactory = Application.instance().UserFactory();
        clubFactory = Application.instance().ClubFactory();
        lightweightSwingFactory = Application.instance()
                .LightweightSwingFactory();
        swingProcessor = Application.instance().SwingProcessor();
        synchronizer = Application.instance().Synchronizer();
        eventHub = Application.instance().EventHub();

        isPhone = Application.instance().isPhone();
        View view = inflater.inflate(R.layout.club_list_view_container,
                container, false);
        assert view != null;
        listView = (ListView) view.findViewById(R.id.clubsListView);
        // The adapter is created by a field initializer, so it already exists here; its getView
        // relies on the factories assigned above.
        listView.setAdapter(baseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                selectItem(view, position);
            }
        });

        // Seeds the highlight from the persisted selection, so the active row is drawn correctly
        // before any event arrives.
        Club club = currentClub();
        if (club != null) {
            activeClubId = club.id();
        }

        // A long press on a row opens the menu built by onCreateContextMenu.
        registerForContextMenu(listView);

        // Right-aligned, vertically centred placement for the custom action-bar view holding the
        // new-club and remove-all buttons.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        getFragmentActivity().getSupportActionBar().setCustomView(
                getActionBarView(), params);

        return view;
    }


    /**
     * Reloads the bag each time the fragment resumes. Only for non-anonymous users does it
     * subscribe to events that reload the list or move the highlight. Anonymous users therefore
     * get a list whose highlight changes only through onCreateView and taps.
     */
    @Override
    public void onResume() {
        super.onResume();
        reloadClubsInBag();


        if (!this.userFactory.getCurrentUser().anonym()) {

            // Downloaded clubs and freshly created default clubs both change the bag contents, so
            // each triggers a full reload.
            subscribe(new Subscription<ClubDownloadedEvent>() {
                @Override
                public void onEvent(ClubDownloadedEvent event) {
                    reloadClubsInBag();
                }
            });

            subscribe(new Subscription<DefaultClubsCreatedEvent>() {
                @Override
                public void onEvent(DefaultClubsCreatedEvent event) {
                    reloadClubsInBag();
                }
            });


            // Both selection handlers ignore events whose club is null, such as those from
            // removeClub or the reset action, leaving activeClubId as it was. invalidateViews
            // redraws the visible rows so getView re-applies the highlight.
            subscribe(new Subscription<CurrentClubSelectedEvent>() {

                @Override
                public void onEvent(@NotNull CurrentClubSelectedEvent event) {
                    if (event.getSelectedClub() != null) {
                        activeClubId = event.getSelectedClub().id();
                        listView.invalidateViews();
                    }
                }
            });
            subscribe(new Subscription<ClubSelectedEvent>() {
                @Override
                public void onEvent(@NotNull ClubSelectedEvent event) {
                    if (event.getSelectedClub() != null) {
                        activeClubId = event.getSelectedClub().id();
                        listView.invalidateViews();
                    }
                }
            });

            // Publishes the stored current club once the subscriptions are in place; skipped when
            // no club is selected.
            Club currentClub = currentClub();
            if (currentClub != null) {
                this.publishEvent(new CurrentClubSelectedEvent(currentClub));
            }
        }
    }

    /**
     * Adds two tutorial callouts, but only when the fragment has a view and the list has at least
     * one row, since the first callout is placed from the first child row's height. The second
     * callout uses a fixed top margin and a bottom-left arrow image.
     */
    @Override
    public void fillHelpViewAdapter(@NotNull IHelpingContainer.HelpScreenAdapter adapter) {
        View fragView = getView();
        if (fragView != null && listView.getCount() > 0) {
            View verticalView = IHelpingContainer.ViewCreator.getHelpingUpVerticalView(Application.instance(), listView, R.string.clubs_new_club_description, R.string.clubs_new_club_title);
            assert verticalView != null;
            RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) verticalView.getLayoutParams();
            assert viewParams != null;
            View clubView = listView.getChildAt(0);
            assert clubView != null;
            int actionbarHeight = getFragmentActivity().getSupportActionBar().getHeight();

            // Half the first row's height plus the action-bar height, truncated by the cast. A 75
            // px row and a 48 px bar give 37.5 + 48 = 85.5, stored as 85.
            int newMargin = (int) (clubView.getHeight() * 0.5 + actionbarHeight);

            viewParams.setMargins(viewParams.leftMargin, newMargin, viewParams.rightMargin, viewParams.bottomMargin);
            verticalView.setLayoutParams(viewParams);
            adapter.addView(verticalView);

            View horizontalView = IHelpingContainer.ViewCreator.getHelpingUpVerticalView(Application.instance(), listView, R.string.clubs_tap_and_hold_description, R.string.clubs_tap_and_hold);
            assert horizontalView != null;
            viewParams = (RelativeLayout.LayoutParams) horizontalView.getLayoutParams();
            assert viewParams != null;
            viewParams.setMargins(viewParams.leftMargin, 330, viewParams.rightMargin, viewParams.bottomMargin);
            horizontalView.setLayoutParams(viewParams);
            ImageView arrowImg = (ImageView) horizontalView.findViewById(R.id.arrowView);
            arrowImg.setImageResource(R.drawable.arrow_bottom_left);
            adapter.addView(horizontalView);

        }
    }

    /**
     * Maps a context-menu target row back to its club through the ViewHolder tag set in getView.
     * It returns null when the tag is missing or is not a ViewHolder. It expects the
     * AdapterContextMenuInfo that a ListView supplies for context menus.
     */
    @Nullable
    private Club getClub(ContextMenu.ContextMenuInfo menuInfo) {
        Object selectedItem = null;
        AdapterView.AdapterContextMenuInfo elemntInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        assert elemntInfo != null;
        selectedItem = elemntInfo.targetView.getTag();

        Club club = null;
        if (selectedItem != null && selectedItem instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) selectedItem;
            club = holder.club;
        }
        return club;
    }

    /**
     * Builds the remove and edit menu for the long-pressed club, with its full name in the header;
     * the menu stays empty when the row has no club.
     */
    @Override
    public void onCreateContextMenu(@NotNull ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        menu.clear();
        Club club = getClub(menuInfo);

        if (club != null) {
            menu.setHeaderTitle(getString(R.string.manage_the_club) + " ("
                    + club.fullName() + ")");
            android.view.MenuItem removeClubItem = menu.add(Menu.NONE,
                    MENU_REMOVE_CLUB, 1, getString(R.string.remove_club));
            android.view.MenuItem editClubItem = menu.add(Menu.NONE,
                    MENU_EDIT_CLUB, 2, getString(R.string.edit));

             //Cannot delete or edit current club if swing processor running
            Club currentClub = currentClub();
            // Other clubs stay editable while recording; only an id match with the stored current
            // club disables both entries.
            if ( this.swingProcessor.isRecording() && currentClub != null && currentClub.id() == club.id()) {
                removeClubItem.setEnabled(false);
                editClubItem.setEnabled(false);
            } else {
                removeClubItem.setEnabled(true);
                editClubItem.setEnabled(true);
            }
        }
    }

    /**
     * Reports the item as handled whenever a club could be resolved, even for an id matching
     * neither case. It returns false otherwise, so the selection can pass on to other handlers.
     */
    @Override
    public boolean onContextItemSelected(@NotNull android.view.MenuItem item) {
        boolean bHandled = false;
        int menuItemId = item.getItemId();
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        Club club = null;
        club = getClub(menuInfo);

        if (club != null) {
            switch (menuItemId) {
                case MENU_REMOVE_CLUB:
                    removeClub(club);
                    // Shown after removeClub returns, so the bag has already been reloaded when
                    // the toast appears.
                    Toast.makeText(getActivity(), R.string.club_deleted,
                            Toast.LENGTH_SHORT).show();
                    break;
                case MENU_EDIT_CLUB:
                    openClubEditActivity(club);
                    break;
            }
            bHandled = true;
        }
        return bHandled;
    }

    /**
     * If the removed club is the stored current club, this clears that selection, announces no
     * current club and stops the swing processor first. A null activeClubId, or one matching the
     * club, also publishes an empty ClubSelectedEvent. Only after these events is the club
     * removed, the list reloaded and a synchronization started.
     */
    private void removeClub(@Nullable Club club) {
        if (club != null) {
            Club currentClub = currentClub();
            if ( currentClub != null && club.uuid().equals(currentClub.uuid())) {
                this.clubFactory.clearSelectedClub(currentUser().localId());
                publishEvent(new CurrentClubSelectedEvent(null));
                this.swingProcessor.Stop();
            }

            if ( activeClubId == null || club.id() == activeClubId) {
                publishEvent(new ClubSelectedEvent(null));
            }
            clubFactory.removeClubFromBag(club);
            reloadClubsInBag();
            synchronizer.synchronize();
        }
    }

    /**
     * Reuses the new-club dialog for editing by handing it the club before showing it as a child
     * fragment, under the same tag the create button uses.
     */
    private void openClubEditActivity(@Nullable Club club) {
        if (club != null) {
            NewClubFragmentDialog dialog = new NewClubFragmentDialog();
            dialog.setCurrentClub(club);
            dialog.show(this.getChildFragmentManager(), "newClubFragmentDialog");
        }
    }

    /**
     * Rebuilds the clubs list in place from the factory for the current user, then tells the
     * adapter to redraw. The list instance is kept, so the adapter and selectItem keep reading the
     * same object. previousPosition is not reset here, so selectItem must bounds-check it.
     */
    final void reloadClubsInBag() {
        clubs.clear();
        Iterable<Club> clubsInBag = clubFactory.clubsInBag(userFactory
                .getCurrentUser().localId());
        for (Club club : clubsInBag) {
            clubs.add(club);
        }
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter over the clubs field: item ids are club ids, and rows are recycled through the
     * ViewHolder tag.
     */
    @NotNull
    private BaseAdapter baseAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return clubs.size();
        }

        @NotNull
        @Override
        public Object getItem(int position) {
            return clubs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return clubs.get(position).id();
        }

        // Binds one club to a row: names, highlight colours, the stat count when the layout has a
        // count view, the current-club marker, the details view and the background. Two selections
        // are drawn: viewActiveContainer follows the persisted current club, while colours,
        // details and background follow activeClubId.
        @NotNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent, so the layout root's own layout parameters are not
                // applied.
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.club_list_fragment_item, null);
                assert convertView != null;
                holder = new ViewHolder(ClubListContainer.this, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Club club = clubs.get(position);
            holder.club = club;
            holder.txtClubDescription.setText(club.firstName());
            holder.txtClubName.setText(club.lastName());

            if (activeClubId != null && club.id() == activeClubId) {
                holder.txtClubDescription.setTextColor(getResources().getColor(
                        R.color.blue_color));
                holder.txtClubName.setTextColor(getResources().getColor(
                        R.color.blue_color));
                if (holder.clubsListFragmentCount != null) {
                    holder.clubsListFragmentCount.setTextColor(getResources()
                            .getColor(R.color.blue_color));
                }
            } else {
                holder.txtClubDescription.setTextColor(getResources().getColor(
                        R.color.black_color));
                holder.txtClubName.setTextColor(getResources().getColor(
                        R.color.black_color));
                if (holder.clubsListFragmentCount != null) {
                    holder.clubsListFragmentCount.setTextColor(getResources()
                            .getColor(R.color.black_color));
                }
            }

            // Formats the average swing's getCountInStat into the clubs_count_title string; only
            // layouts containing the count view show it.
            if (holder.clubsListFragmentCount != null) {
                AverageSwing average = lightweightSwingFactory
                        .getAverageSwing(holder.club);
                holder.clubsListFragmentCount
                        .setText(String.format(getResources().getString(
                                R.string.clubs_count_title), average
                                .getCountInStat()));
            }

            Club currentClub = currentClub();
            if (currentClub != null && club.id() == currentClub.id()) {
                holder.viewActiveContainer.setVisibility(View.VISIBLE);
            } else {
                holder.viewActiveContainer.setVisibility(View.INVISIBLE);
            }

            // Until a tap happens (previousPosition is -1), the first draw of the active row is
            // recorded so a later tap can reset it. With the active club at position 3, the first
            // tap on position 0 restores row 3's plain look.
            if (activeClubId != null && club.id() == activeClubId) {
                int previousPosition = ClubListContainer.this.previousPosition;
                if (previousPosition == -1) {
                    ClubListContainer.this.previousPosition = position;
                    ClubListContainer.this.previousView = convertView;
                }

                if (holder.viewDetails != null) {
                    holder.viewDetails.setVisibility(View.VISIBLE);
                }
                if (holder.viewCurrent != null) {
                    holder.viewCurrent.setVisibility(View.VISIBLE);
                }
                convertView.setBackgroundResource(R.drawable.background1_selected);
            } else {
                if (holder.viewDetails != null) {
                    holder.viewDetails.setVisibility(View.GONE);
                }
                if (holder.viewCurrent != null) {
                    holder.viewCurrent.setVisibility(View.GONE);
                }

                // A recycled row may still carry the selected drawable, so it is cleared before
                // the zebra colour, which mirrors selectItem, is applied.
                convertView.setBackgroundResource(0);
                if (position % 2 == 0) {// even
                    convertView.setBackgroundColor(getResources().getColor(R.color.white_color));
                } else {
                    convertView.setBackgroundColor(getResources().getColor(R.color.grey_color));
                }
            }
            convertView.setTag(holder);

            // On phones the row also shows the club's info details, filled by a fresh
            // ClubInfoDetailsHelper bound to this row on every bind.
            if (Application.instance().isPhone() ) {
                ClubInfoDetailsHelper clubInfoDetailsHelper = new ClubInfoDetailsHelper();
                clubInfoDetailsHelper.onCreateView(convertView, ClubListContainer.this);
                clubInfoDetailsHelper.setClub(clubs.get(position));
                clubInfoDetailsHelper.updateClubInfo();
            }

            return convertView;
        }
    };

    /**
     * Builds the custom action-bar view. Anonymous users get neither the new-club nor the
     * remove-all button; the remove-all button may be absent from the layout and is null-checked.
     */
    @Nullable
    private View getActionBarView() {
        View v = LayoutInflater.from(Application.instance()).inflate(
                R.layout.actionbar_layout_clublist, null);
        assert v != null;
        View newBtn = v.findViewById(R.id.newClubBtn);
        if (currentUser().anonym()) {
            newBtn.setVisibility(View.GONE);
        } else {
            newBtn.setVisibility(View.VISIBLE);
            newBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewClubFragmentDialog dialog = new NewClubFragmentDialog();
                    dialog.show(getChildFragmentManager(), "newClubFragmentDialog");
                }
            });
        }

        View removeAllBtn = v.findViewById(R.id.removeBtn);
        if (removeAllBtn != null) {
            if (currentUser().anonym()) {
                removeAllBtn.setVisibility(View.GONE);
            } else {
                removeAllBtn.setVisibility(View.VISIBLE);
                removeAllBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for confirmation before resetting the bag; only the positive button
                        // starts the reset.
                        getBaseActivity().showAlertDialog(0, 0,
                                R.string.rembove_all_clubs_confirm_message_title,
                                0, R.string.rembove_all_clubs_confirm_message,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(@NotNull DialogInterface di, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Announces no current club and stops the swing
                                                // processor on the main thread, before the
                                                // background task clears the stored selection.
                                                Club selectedClub = currentClub();
                                                if (selectedClub != null) {
                                                    publishEvent(new CurrentClubSelectedEvent(null));
                                                    swingProcessor.Stop();
                                                }
                                                // A non-cancelable, indeterminate progress dialog
                                                // covers the screen while the reset runs off the
                                                // main thread.
                                                final ProgressDialog dialog = new ProgressDialog(getActivity());
                                                dialog.setTitle(R.string.removing_dialog_title);
                                                dialog.setMessage(getString(R.string.removing_dialog_text));
                                                dialog.setCancelable(false);
                                                dialog.setIndeterminate(true);
                                                dialog.show();
                                                new AsyncTask<Void, Void, Void>() {
                                                    @Nullable
                                                    @Override
                                                    protected Void doInBackground(
                                                            Void... params) {
                                                        // Runs on a background thread: it clears the stored
                                                        // selection, empties the bag, then creates the
                                                        // default clubs for the same user.
                                                        clubFactory
                                                                .clearSelectedClub(currentUser()
                                                                        .localId());
                                                        clubFactory.removeAllClubsFromBag();
                                                        clubFactory.createDefaultClubsFor(currentUser());
                                                        return null;
                                                    }

                                                    // Back on the main thread. DefaultClubsCreatedEvent
                                                    // triggers the reload subscribed in onResume, but it
                                                    // is published only while the fragment still has a
                                                    // view. The dialog is dismissed either way.
                                                    @Override
                                                    protected void onPostExecute(Void result) {
                                                        if (ClubListContainer.this.getView() != null) {
                                                            eventHub.publishEvent(new DefaultClubsCreatedEvent(), false);
                                                        }
                                                        dialog.dismiss();
                                                    }
                                                }.execute();
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                        di.dismiss();
                                    }
                                }, R.string.ok);
                    }
                });
            }
        }
        return v;
    }
}

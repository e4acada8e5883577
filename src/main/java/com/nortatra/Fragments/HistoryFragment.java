/*
 * Shows the user's swing history as a list grouped by record day, with a tab switch between the
 * user's own swings and the pro swings, filter buttons, an optional averages panel and row and
 * group deletion with undo. onCreateView builds the list from a cursor that
 * LightweightSwingFactory returns for the current userId, and onResume subscribes to app events
 * that reload that cursor whenever swings, videos, filters or the selected tab change. The userId
 * field is shared state: it starts as the logged-in user and is replaced by
 * UserFactory.PARANOID_USER_ID while the pro tab is shown, and every later query and delete uses
 * it. Selecting a row writes the current or second swing id into SwingFactory and publishes a
 * SwingSelectedEvent, while compare mode decides which of the two ids a click sets.
 */
package com.nortatra.Fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Common.Converter;
import com.nortatra.Common.DateUtils;
import com.nortatra.Events.ClearSwingDataEvent;
import com.nortatra.Events.HistoryFiltersChangedEvent;
import com.nortatra.Events.NewSwingArrivedEvent;
import com.nortatra.Events.NewSwingRecordedEvent;
import com.nortatra.Events.OneSwingDownloadedEvent;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Events.SwingChangedEvent;
import com.nortatra.Events.SwingSelectedEvent;
import com.nortatra.Events.SwitchProSwingsEvent;
import com.nortatra.Events.Video.VideoDownloadedEvent;
import com.nortatra.Events.Video.VideoProcessingFinishedEvent;
import com.nortatra.Fragments.Adapters.SwingHistoryCursorAdapter;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;
import com.nortatra.Models.AverageSwing;
import com.nortatra.Models.Club;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.Models.SwingHistoryItem;
import com.nortatra.Persistence.Factories.UserFactory;
import com.nortatra.R;
import com.nortatra.UI.Controls.HistoryPopupDialog;
import com.nortatra.UI.SingleTabWidget;
import com.nortatra.UI.Unitsconverter.UnitConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

/**
 * Also serves as a help container: fillHelpViewAdapter adds this screen's help page and places its
 * filter hint under the real filter bar.
 */
public class HistoryFragment extends BaseFragment implements IHelpingContainer {

    private View mainView;
    private View historyFragmentFilters;
    private TextView dateFilterText;
    private View dateFilter;
    private TextView clubFilterText;
    private View clubFilter;
    private TextView shapesFilterText;
    private View shapesFilter;
    private TextView ratingFilterText;
    private View ratingFilter;
    private View clearFilters;
    private SwingHistoryCursorAdapter swingHistoryAdapter;
    private ExpandableStickyListHeadersListView listHistory;
    private View swingHistoryAvgsLayout;

    /**
     * Owner id passed to every history, filter, average and delete query; the SwitchProSwingsEvent
     * handler swaps it between the current user's local id and UserFactory.PARANOID_USER_ID.
     */
    private int userId;

    /**
     * -1 means no swing is selected; the value is cast to int before SwingFactory or
     * LightweightSwingFactory lookups.
     */
    private long selectedSwingId = -1;
    /**
     * Id of the second swing used for comparison, or -1 when there is none; set up the same way as
     * selectedSwingId.
     */
    private long selectedSecondId = -1;
    /**
     * Turned on by a ShowScreenEvent for screen 4 or 5; while on, a row click fills the slot named
     * by selectSwing instead of just changing the current swing.
     */
    private boolean compareSelectedMode = false;


    /**
     * Stays -1 until a ShowScreenEvent or setSelectSwing stores a screen code; item clicks in
     * compare mode check it for 4 or 5.
     */
    private int selectSwing = -1;

    /**
     * Read back from shared preferences in onViewCreated and written back in onPause, so the
     * filter bar keeps its shown or hidden state between visits.
     */
    private boolean filtersEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the logged-in user's local id before any view exists, since onCreateView queries
        // the history with it at once.
        userId = Application.instance().UserFactory().getCurrentUser().localId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.swing_history_fragment, container, false);

        historyFragmentFilters = mainView.findViewById(R.id.history_fragment_filters);

        // Tab 0 is the user's own swings and tab 1 the pro swings; a change only publishes
        // SwitchProSwingsEvent, and the subscription in onResume then switches userId and
        // refreshes the list.
        tabWidgetProSwings = (SingleTabWidget) mainView.findViewById(R.id.tabs);
        tabWidgetProSwings.addTab(getString(R.string.swing_history_switch_my_swings));
        tabWidgetProSwings.addTab(getString(R.string.swing_history_switch_pro_swings));
        tabWidgetProSwings.setOnTabChangedListener(new SingleTabWidget.OnTabChangedListener() {
            @Override
            public void onTabChanged(int tabIndex) {
                switch (tabIndex) {
                    case 0:
                        Application.instance().EventHub().publishEvent(new SwitchProSwingsEvent(false));
                        break;
                    case 1:
                        Application.instance().EventHub().publishEvent(new SwitchProSwingsEvent(true));
                        break;
                }
            }
        });
        // Chooses the starting tab from the owner of the current swing: with no current swing, or
        // one whose club belongs to UserFactory.PARANOID_USER_ID, the pro tab is shown. A missing
        // swing entity counts as that owner too.
        if (Application.instance().SwingFactory().getCurrentSingleSwingId() == null) {
            tabWidgetProSwings.setCurrentTab(1);
        } else {
            LightweightSwing currentSwing = Application.instance().LightweightSwingFactory().getEntity(Application.instance().SwingFactory().getCurrentSingleSwingId());
            int swingOwnerId = currentSwing != null ? currentSwing.club().userLocalId() : UserFactory.PARANOID_USER_ID;
            if (swingOwnerId == UserFactory.PARANOID_USER_ID) {
                tabWidgetProSwings.setCurrentTab(1);
            } else {
                tabWidgetProSwings.setCurrentTab(0);
            }
        }

        dateFilter = mainView.findViewById(R.id.date_filter);
        dateFilterText = (TextView) mainView.findViewById(R.id.date_filter_text);
        clubFilter = mainView.findViewById(R.id.club_filter);
        clubFilterText = (TextView) mainView.findViewById(R.id.club_filter_text);
        shapesFilter = mainView.findViewById(R.id.shot_shapes_filter);
        shapesFilterText = (TextView) mainView.findViewById(R.id.shot_shapes_filter_text);

        ratingFilter = mainView.findViewById(R.id.ratings_filter);
        ratingFilterText = (TextView) mainView.findViewById(R.id.ratings_filter_text);

        swingHistoryAvgsLayout = mainView.findViewById(R.id.swing_history_avgs);

        clearFilters = mainView.findViewById(R.id.clear_filter);


        dateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each filter button builds a fresh HistoryFiltersBuilder for the current userId,
                // so the popup lists choices for whichever tab is active at the time of the click.
                HistoryFiltersBuilder filter = new HistoryFiltersBuilder(userId);
                HistoryPopupDialog d = new HistoryPopupDialog(getActivity(), filter.getDatesFilters(getActivity()), userId);
                d.show();
            }
        });
        clubFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryFiltersBuilder filter = new HistoryFiltersBuilder(userId);
                HistoryPopupDialog d = new HistoryPopupDialog(getActivity(), filter.getClubFilters(), userId);
                d.show();
            }
        });
        clearFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only clears the stored filters; the list and buttons are meant to update through
                // the HistoryFiltersChangedEvent subscription registered in onResume.
                Application.instance().LightweightSwingFactory().removeAllFilters(userId);
            }
        });
        shapesFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryFiltersBuilder filter = new HistoryFiltersBuilder(userId);
                HistoryPopupDialog d = new HistoryPopupDialog(getActivity(), filter.getShapesFilters(), userId);
                d.show();
            }
        });
        ratingFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryFiltersBuilder filter = new HistoryFiltersBuilder(userId);
                HistoryPopupDialog d = new HistoryPopupDialog(getActivity(), filter.getRatingFilters(), userId);
                d.show();
            }
        });

        final View swingHistoryAvgsBtn = mainView.findViewById(R.id.avg_btn);
        if (swingHistoryAvgsBtn != null) {
            swingHistoryAvgsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button's selected state tracks whether the panel is open. When it was
                    // selected, this press deselects it, recomputes the averages and hides the
                    // panel; otherwise it selects it and shows the panel.
                    Boolean wasSelected = swingHistoryAvgsBtn.isSelected();
                    swingHistoryAvgsBtn.setSelected(!wasSelected);
                    if (wasSelected)
                        updateAvgs();
                    if (swingHistoryAvgsLayout != null) {
                        swingHistoryAvgsLayout.setVisibility(wasSelected ? View.GONE : View.VISIBLE);
                    }
                }
            });
            // The averages button is hidden on phones, so there the panel can only be opened while
            // the button is visible on larger screens.
            swingHistoryAvgsBtn.setVisibility(Application.instance().isPhone() ? View.GONE : View.VISIBLE);
        }


        // Opens the initial history cursor for the current userId; later reloads go through
        // changeCursor so the adapter swaps in a new cursor.
        Cursor cursor = Application.instance().LightweightSwingFactory().getSwingHistory(userId);

        // The factory holds nullable Integer ids; null becomes -1 here, the fragment's own marker
        // for no selection.
        selectedSwingId = Application.instance().SwingFactory().getCurrentSingleSwingId() == null ? -1 : Application.instance().SwingFactory().getCurrentSingleSwingId();
        selectedSecondId = Application.instance().SwingFactory().getSecondSingleSwingId() != null ? Application.instance().SwingFactory().getSecondSingleSwingId() : -1;

        FullSwing currentSwing = Application.instance().SwingFactory().getEntity((int) selectedSwingId);
        FullSwing currentSecondSwing = Application.instance().SwingFactory().getEntity((int) selectedSecondId);

        // Lets the adapter ask the list whether a day group is open, so rows can be drawn to match
        // the header's expanded or collapsed state.
        SwingHistoryCursorAdapter.IsExpandCallback isExpandCallback = new SwingHistoryCursorAdapter.IsExpandCallback() {
            @Override
            public boolean isExpand(long groupId) {
                return !listHistory.isHeaderCollapsed(groupId);
            }
        };

        // The item-change listener recomputes the averages panel whenever the adapter reports that
        // a row changed.
        swingHistoryAdapter = new SwingHistoryCursorAdapter(cursor, getFragmentActivity(), new SwingHistoryCursorAdapter.ItemChangeListener() {
            @Override
            public void onItemChanged() {
                updateAvgs();
            }
        }, userId, Application.instance().LightweightSwingFactory());
        swingHistoryAdapter.setIsExpandCallback(isExpandCallback);
        // Headers are registered for context menus through this callback; their menu then arrives
        // with a null menuInfo, which onCreateContextMenu handles by reading the header's own tag.
        swingHistoryAdapter.setContextMenuHeaderRegister(new SwingHistoryCursorAdapter.ContextMenuHeaderRegister() {
            @Override
            public void registerForContextMenu(View view) {
                HistoryFragment.this.registerForContextMenu(view);
            }
        });

        listHistory = (ExpandableStickyListHeadersListView) mainView.findViewById(R.id.list_history);
        registerForContextMenu(listHistory);
        listHistory.setAdapter(swingHistoryAdapter);
        listHistory.setEmptyView(mainView.findViewById(R.id.history_fragment_is_empty));

        // The day group holding the current swing is expanded so that swing is visible when the
        // screen opens.
        if (currentSwing != null)
            listHistory.expand(currentSwing.recordDay());

        if (currentSecondSwing != null)
            listHistory.collapse(currentSecondSwing.recordDay());

        listHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked view is the inner row, which carries the SwingHistoryItem tag
                // directly, unlike the WrapperView children handled by rowTag.
                SwingHistoryItem tag = (SwingHistoryItem) view.getTag();
                int swingId = tag.id();
                // selectedSwingId is updated in both modes, even when the click only fills the
                // second compare slot.
                selectedSwingId = swingId;
                if (!compareSelectedMode) {
                    Application.instance().SwingFactory().setCurrentSingleSwingId(swingId);
                    publishEvent(new SwingSelectedEvent(1), false);
                } else {
                    // 4 picks the current swing, 5 picks the swing to compare with
                    if (selectSwing == 4)
                        Application.instance().SwingFactory().setCurrentSingleSwingId(swingId);
                    if (selectSwing == 5)
                        Application.instance().SwingFactory().setSecondSingleSwingId(swingId);
                    publishEvent(new SwingSelectedEvent(2), false);
                }
            }
        });
        listHistory.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                // A header click toggles its day group; the indicator inside the header is then
                // enabled only while that group is expanded, so it always matches the new state.
                if (listHistory.isHeaderCollapsed(headerId))
                    listHistory.expand(headerId);
                else
                    listHistory.collapse(headerId);
                View indicatorBtn = header.findViewById(R.id.swing_history_expand_list_view_indicator);
                if (indicatorBtn != null)
                    indicatorBtn.setEnabled(!listHistory.isHeaderCollapsed(headerId));
            }
        });


        // The final tab is settled here: anonymous users are held on the pro tab with the widget
        // disabled, everyone else starts on their own swings. In both cases the matching
        // SwitchProSwingsEvent is published.
        if (Application.instance().UserFactory().getCurrentUser().anonym()) {
            tabWidgetProSwings.setCurrentTab(1);
            tabWidgetProSwings.setEnabled(false);
            Application.instance().EventHub().publishEvent(new SwitchProSwingsEvent(true));
        } else {
            tabWidgetProSwings.setCurrentTab(0);
            tabWidgetProSwings.setEnabled(true);
            Application.instance().EventHub().publishEvent(new SwitchProSwingsEvent(false));
        }

        return mainView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The default of true shows the filter bar the first time, before onPause has ever stored
        // a value.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Application.instance());
        filtersEnabled = prefs.getBoolean("filtersEnabled", true);
        turnOnFilters(filtersEnabled);
    }

    @Override
    public void fillHelpViewAdapter(final HelpScreenAdapter adapter) {
        // The help page is added first, then the adapter adds its own help views, so their order
        // in the help screen follows these two calls.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.help_history_fragment, null);
        adapter.addView(v);

        swingHistoryAdapter.fillHelpViewAdapter(adapter);

        // Places the filter hint directly under the real filter bar. Example: a bar at screen x 0,
        // y 200, size 720 by 48, with a hidden 96-wide clear button, gives a hint 624 wide with
        // margins left 0 and top 248.
        if (getView() != null) {
            int[] filtersPosition = new int[2];

            View filter = historyFragmentFilters;
            View clear = getView().findViewById(R.id.clear_filter);
            filter.getLocationOnScreen(filtersPosition);

            int leftMargin = filtersPosition[0];
            int topMargin = filtersPosition[1];
            int width = filter.getWidth();
            int height = filter.getHeight();
            // When the clear button is not visible its width is taken off, so the hint covers only
            // the filter buttons.
            if (clear.getVisibility() != View.VISIBLE)
                width -= clear.getWidth();

            View historyFilters = v.findViewById(R.id.help_history_filters);

            if (historyFilters != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(leftMargin, topMargin + height, 0, 0);
                historyFilters.setLayoutParams(params);
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the clear button from the stored filters at once, since no
        // HistoryFiltersChangedEvent may arrive before the user acts.
        if (Application.instance().LightweightSwingFactory().hasFilters(userId)) {
            clearFilters.setEnabled(true);
        } else {
            clearFilters.setEnabled(false);
        }

        subscribe(new Subscription<HistoryFiltersChangedEvent>() {
            @Override
            public void onEvent(HistoryFiltersChangedEvent event) {
                // Returns early when the fragment is detached, because getString below needs an
                // attached fragment.
                if (!isAdded()) return;
                notifyDataSetChanged();
                // The clear button is enabled exactly when the event carries at least one filter.
                if (event.getFilters().size() == 0) {
                    clearFilters.setEnabled(false);
                } else {
                    clearFilters.setEnabled(true);
                }

                FullSwing currentSwing = Application.instance().SwingFactory().getEntity((int) selectedSwingId);
                FullSwing currentSecondSwing = Application.instance().SwingFactory().getEntity((int) selectedSecondId);

                // After the reload, group 0 is collapsed and the day groups of the current and
                // second swings are expanded, so the selected swings stay in view under the new
                // filters.
                if (listHistory.getCount() > 0)
                    listHistory.collapse(0);

                if (currentSwing != null)
                    listHistory.expand(currentSwing.recordDay());

                if (currentSecondSwing != null)
                    listHistory.expand(currentSecondSwing.recordDay());

                // Each filter button is marked active only when its predicate key is present in
                // the event's filter map.
                dateFilter.setActivated(event.getFilters().containsKey(ILightweightSwingFactory.FilterPredicate.DATE));
                clubFilter.setActivated(event.getFilters().containsKey(ILightweightSwingFactory.FilterPredicate.CLUB));
                shapesFilter.setActivated(event.getFilters().containsKey(ILightweightSwingFactory.FilterPredicate.SHOT_SHAPES));
                ratingFilter.setActivated(event.getFilters().containsKey(ILightweightSwingFactory.FilterPredicate.RATING));

                // A missing entry in the map means no filter of that kind, so the label falls back
                // to the matching all dates, all clubs, all shot shapes or all ratings string.
                ILightweightSwingFactory.Filter dateFilterPredicate = (ILightweightSwingFactory.Filter) event.getFilters().get(ILightweightSwingFactory.FilterPredicate.DATE);
                dateFilterText.setText(dateFilterPredicate == null ? getString(R.string.swing_history_header_all_dates) : dateFilterPredicate.getTitle());

                ILightweightSwingFactory.Filter clubsFilterPredicate = (ILightweightSwingFactory.Filter) event.getFilters().get(ILightweightSwingFactory.FilterPredicate.CLUB);
                clubFilterText.setText(clubsFilterPredicate == null ? getString(R.string.swing_history_header_all_clubs) : clubsFilterPredicate.getTitle());

                ILightweightSwingFactory.Filter shapesFilterPredicate = (ILightweightSwingFactory.Filter) event.getFilters().get(ILightweightSwingFactory.FilterPredicate.SHOT_SHAPES);
                shapesFilterText.setText(shapesFilterPredicate == null ? getString(R.string.swing_history_header_all_shot_shapes) : shapesFilterPredicate.getTitle());

                ILightweightSwingFactory.Filter ratingFilterPredicate = (ILightweightSwingFactory.Filter) event.getFilters().get(ILightweightSwingFactory.FilterPredicate.RATING);
                ratingFilterText.setText(ratingFilterPredicate == null ? getString(R.string.swing_history_header_all_ratings) : ratingFilterPredicate.getTitle());
                updateAvgs();
            }
        }, false);

        subscribe(new Subscription<ShowScreenEvent>() {
            @Override
            public void onEvent(ShowScreenEvent event) {
                // Screens 4 and 5 ask the user to pick a swing from the history
                if (event.getFragmentCode() == 4 || event.getFragmentCode() == 5) {
                    Toast.makeText(Application.instance(), R.string.swing_history_select_swing, Toast.LENGTH_LONG).show();
                    revokeEvent(event);
                    compareSelectedMode = true;
                    selectSwing = event.getFragmentCode();
                }
            }
        });

        // Every data-change event below, including SwingSelectedEvent, reloads the cursor for the
        // current userId so the list shows the latest rows and selection highlight.
        subscribe(new Subscription<SwingSelectedEvent>() {
            @Override
            public void onEvent(SwingSelectedEvent event) {
                swingHistoryAdapter.changeCursor(Application.instance().LightweightSwingFactory().getSwingHistory(userId));
            }
        }, false);

        subscribe(new Subscription<VideoDownloadedEvent>() {
            @Override
            public void onEvent(VideoDownloadedEvent event) {
                swingHistoryAdapter.changeCursor(Application.instance().LightweightSwingFactory().getSwingHistory(userId));
            }
        }, false);

        subscribe(new Subscription<VideoProcessingFinishedEvent>() {
            @Override
            public void onEvent(VideoProcessingFinishedEvent event) {
                swingHistoryAdapter.changeCursor(Application.instance().LightweightSwingFactory().getSwingHistory(userId));
            }
        }, false);

        subscribe(new Subscription<OneSwingDownloadedEvent>() {
            @Override
            public void onEvent(OneSwingDownloadedEvent event) {
                swingHistoryAdapter.changeCursor(Application.instance().LightweightSwingFactory().getSwingHistory(userId));
            }
        }, false);

        subscribe(new Subscription<SwingCalculatedEvent>(Subscription.IGNORING_EXCEPTION_HANDLER) {
            @Override
            public void onEvent(SwingCalculatedEvent event) {
                // Re-reads both selected ids from SwingFactory, since a calculated swing may have
                // become the current one.
                selectedSwingId = Application.instance().SwingFactory().getCurrentSingleSwingId() == null ? -1 : Application.instance().SwingFactory().getCurrentSingleSwingId();
                selectedSecondId = Application.instance().SwingFactory().getSecondSingleSwingId() != null ? Application.instance().SwingFactory().getSecondSingleSwingId() : -1;
                LightweightSwing currentSwing = Application.instance().LightweightSwingFactory().getEntity((int) selectedSwingId);
                LightweightSwing currentSecondSwing = Application.instance().LightweightSwingFactory().getEntity((int) selectedSecondId);

                // Moves the tab to match the owner of the new current swing, pro tab for
                // UserFactory.PARANOID_USER_ID and own swings otherwise; with no current swing the
                // tab is left as it is.
                if (currentSwing != null) {
                    int swingOwnerId = currentSwing.club().userLocalId();
                    if (swingOwnerId == UserFactory.PARANOID_USER_ID)
                        tabWidgetProSwings.setCurrentTab(1);
                    else
                        tabWidgetProSwings.setCurrentTab(0);
                }

                swingHistoryAdapter.changeCursor(Application.instance().LightweightSwingFactory().getSwingHistory(userId));
            }
        });

        subscribe(new Subscription<SwingChangedEvent>() {
            @Override
            public void onEvent(SwingChangedEvent event) {
                swingHistoryAdapter.changeCursor(Application.instance().LightweightSwingFactory().getSwingHistory(userId));
            }
        }, false);

        subscribe(new Subscription<NewSwingRecordedEvent>() {
            @Override
            public void onEvent(NewSwingRecordedEvent event) {
                swingHistoryAdapter.changeCursor(Application.instance().LightweightSwingFactory().getSwingHistory(userId));
            }
        }, false);


        subscribe(new Subscription<SwitchProSwingsEvent>() {
            @Override
            public void onEvent(SwitchProSwingsEvent event) {
                // The pro tab shows swings owned by UserFactory.PARANOID_USER_ID; the own tab
                // reads the logged-in user's local id again.
                if (event.isProSwings())
                    userId = UserFactory.PARANOID_USER_ID;
                else
                    userId = Application.instance().UserFactory().getCurrentUser().localId();
                // The adapter receives the new owner before the averages and filter states are
                // recomputed, since both queries depend on userId.
                swingHistoryAdapter.updateUserId(userId);
                updateAvgs();

                dateFilter.setActivated(Application.instance().LightweightSwingFactory().hasFilter(ILightweightSwingFactory.FilterPredicate.DATE, userId));
                clubFilter.setActivated(Application.instance().LightweightSwingFactory().hasFilter(ILightweightSwingFactory.FilterPredicate.CLUB, userId));
                shapesFilter.setActivated(Application.instance().LightweightSwingFactory().hasFilter(ILightweightSwingFactory.FilterPredicate.SHOT_SHAPES, userId));
                ratingFilter.setActivated(Application.instance().LightweightSwingFactory().hasFilter(ILightweightSwingFactory.FilterPredicate.RATING, userId));
                // Filters are kept per user, so this republishes the new owner's filters, the
                // event whose handler above reloads the list and rewrites the filter labels.
                publishEvent(new HistoryFiltersChangedEvent(Application.instance().LightweightSwingFactory().getFiltersForUser(userId)));
                scrollToPositionWithCurrentSwing();
            }
        }, false);

        subscribe(new Subscription<OneSwingDownloadedEvent>() {
            @Override
            public void onEvent(OneSwingDownloadedEvent event) {
                swingHistoryAdapter.changeCursor(Application.instance().LightweightSwingFactory().getSwingHistory(userId));
            }
        }, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Application.instance());
        // apply writes asynchronously, so pausing is not held up by disk access.
        prefs.edit().putBoolean("filtersEnabled", filtersEnabled).apply();
    }

    /**
     * Reloads the cursor for the current userId and then tells the adapter to redraw.
     */
    public void notifyDataSetChanged() {
        swingHistoryAdapter.changeCursor(Application.instance().LightweightSwingFactory().getSwingHistory(userId));
        swingHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolls the list to the current swing, but only when that swing's club belongs to the user
     * whose history is shown.
     */
    private void scrollToPositionWithCurrentSwing() {
        selectedSwingId = Application.instance().SwingFactory().getCurrentSingleSwingId() == null ? -1 : Application.instance().SwingFactory().getCurrentSingleSwingId();
        selectedSecondId = Application.instance().SwingFactory().getSecondSingleSwingId() != null ? Application.instance().SwingFactory().getSecondSingleSwingId() : -1;
        // Both swings are loaded on the calling thread and captured as final so the task's
        // callbacks use the same objects.
        final LightweightSwing currentSwing = Application.instance().LightweightSwingFactory().getEntity((int) selectedSwingId);
        final LightweightSwing currentSecondSwing = Application.instance().LightweightSwingFactory().getEntity((int) selectedSecondId);

        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                // The index lookup runs in the background; null is returned when the current
                // swing, its club or the owner match is missing, and onPostExecute then does
                // nothing.
                return (currentSwing == null || currentSwing.club() == null || currentSwing.club().userLocalId() != userId) ?
                        null : Application.instance().LightweightSwingFactory().getIndexForSwings(currentSwing, currentSwing.club().userLocalId());
            }

            @Override
            protected void onPostExecute(Integer position) {
                if (position == null) {
                    return;
                }

                // Runs on the UI thread: expands the current swing's day before scrolling, because
                // rows in a collapsed group cannot be scrolled to.
                if (currentSwing != null && currentSwing.club() != null && currentSwing.club().userLocalId() == userId) {
                    listHistory.expand(currentSwing.recordDay());
                    listHistory.smoothScrollToPosition(position);
                }
                // The second swing's day is expanded only when it belongs to the shown user; the
                // list does not scroll to it.
                if (currentSecondSwing != null && currentSecondSwing.club() != null && currentSecondSwing.club().userLocalId() == userId) {
                    listHistory.expand(currentSecondSwing.recordDay());
                }
            }
        };

        task.execute();
    }

    /**
     * The list wraps each row in a WrapperView, while the adapter tags the row inside it. Item
     * clicks get the inner row itself; the context menu and the list's children are wrappers.
     */
    private static Object rowTag(View wrapper) {
        return ((WrapperView) wrapper).getItem().getTag();
    }

    /**
     * Fades the row out over 500 ms and marks its swing as deleted once the fade ends; returns the
     * swing id at once, before the deletion happens.
     */
    private long deleteRow(View item) {
        final WrapperView view = ((WrapperView) item);
        final SwingHistoryItem tag = (SwingHistoryItem) rowTag(item);
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Deleting the current swing clears the current id, publishes ClearSwingDataEvent
                // and resets the pending NewSwingArrivedEvent and SwingCalculatedEvent events.
                if (selectedSwingId != -1 && selectedSwingId == tag.id()) {
                    Application.instance().SwingFactory().setCurrentSingleSwingId(null);
                    publishEvent(new ClearSwingDataEvent(), false);
                    resetEvents(NewSwingArrivedEvent.class);
                    resetEvents(SwingCalculatedEvent.class);
                }
                // Deleting the second swing clears only the second id; no event is published for
                // it.
                if (selectedSwingId != -1 && selectedSecondId == tag.id()) {
                    Application.instance().SwingFactory().setSecondSingleSwingId(null);
                }

                FullSwing swing = Application.instance().SwingFactory().getEntity(tag.id());


                if (swing != null) {
                    // A soft delete: the swing is flagged as deleted and its highWatermark
                    // cleared, then saved, so the undo action can restore it by reversing the
                    // flag.
                    swing.isDeleted(true);
                    swing.highWatermark(null);
                    Application.instance().SwingFactory().saveOrUpdate(swing);
                    // Called after the save, so the factory can preselect another swing once the
                    // current one has been removed.
                    Application.instance().SwingFactory().preselectSwingIfEmpty();

                    Snackbar.make(mainView, R.string.swing_history_snack_deleted, Snackbar.LENGTH_LONG).setAction(R.string.swing_history_delete_undo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Undo clears the deleted flag and highWatermark again, saves, runs a
                            // synchronization and reloads the list.
                            FullSwing swing1 = Application.instance().SwingFactory().getEntity(tag.id());
                            swing1.isDeleted(false);
                            swing1.highWatermark(null);
                            Application.instance().SwingFactory().saveOrUpdate(swing1);
                            // Force synchronization
                            Application.instance().Synchronizer().synchronize();


                            Handler uiHandler = new Handler();
                            uiHandler.post(new Runnable() {
                                public void run() {
                                    swingHistoryAdapter.changeCursor(Application.instance().LightweightSwingFactory().getSwingHistory(userId));
                                }
                            });
                        }
                    }).show();
                }

                // Force synchronization
                Application.instance().Synchronizer().synchronize();


                // The cursor reload is posted to the handler rather than run inline, so it happens
                // after the current animation callback returns.
                Handler uiHandler = new Handler();
                uiHandler.post(new Runnable() {
                    public void run() {
                        swingHistoryAdapter.changeCursor(Application.instance().LightweightSwingFactory().getSwingHistory(userId));
                    }
                });
            }
        });
        view.getItem().startAnimation(anim);
        return tag.id();
    }

    /**
     * Deletes every swing of one record day: the visible rows of that day fade and slide out
     * together over 500 ms, then the factory deletes the group and offers undo.
     */
    private void deleteGroup(final View group) {
        // The record day comes from the header's ViewHolder; it is compared with each row's
        // recordday to find the rows of that group.
        final int recodday = ((SwingHistoryCursorAdapter.ViewHolder) group.getTag()).recodday;


        ArrayList<Animator> animatorList = new ArrayList<>();

        // Only children that exist and are visible get animated; a null child is skipped, and rows
        // of other days are left alone.
        for (int i = 0; i < listHistory.getWrappedList().getCount(); i++) {
            final View v = listHistory.getWrappedList().getChildAt(i);
            if (v == null) continue;
            SwingHistoryItem tagTemp = (SwingHistoryItem) rowTag(v);
            if (tagTemp.recordday() == recodday) {
                if (v.getVisibility() == View.VISIBLE) {
                    ObjectAnimator fade = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
                    animatorList.add(fade);
                    fade.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Alpha and x are put back after each animation, because row views are
                            // reused for other rows once the list reloads.
                            v.setAlpha(1f);
                        }
                    });

                    // Rows alternate direction: an even child index slides right by its own width
                    // and an odd index slides left, so the group splits apart.
                    int width = i % 2 == 0 ? 1 : -1;
                    ObjectAnimator move = ObjectAnimator.ofFloat(v, "x", 0f, v.getWidth() * width);
                    animatorList.add(move);
                    move.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            v.setX(0f);
                        }
                    });
                }
            }
        }


        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorList);
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // deleteAllSwingsInGroup returns the ids it deleted; the undo action keeps that
                // list to restore exactly those swings.
                final List<Integer> deleted = Application.instance().SwingFactory().deleteAllSwingsInGroup(recodday, userId);

                // Force synchronization
                Application.instance().Synchronizer().synchronize();

                swingHistoryAdapter.changeCursor(Application.instance().LightweightSwingFactory().getSwingHistory(userId));

                Snackbar.make(mainView, R.string.swing_history_snack_deleted_all, Snackbar.LENGTH_LONG).setAction(R.string.swing_history_delete_undo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Undo restores the swings on a worker thread, one saveOrUpdate per id,
                        // then synchronizes.
                        new Thread() {
                            @Override
                            public void run() {
                                for (int id : deleted) {
                                    FullSwing swing1 = Application.instance().SwingFactory().getEntity(id);
                                    swing1.isDeleted(false);
                                    swing1.highWatermark(null);
                                    Application.instance().SwingFactory().saveOrUpdate(swing1);
                                }
                                // Force synchronization
                                Application.instance().Synchronizer().synchronize();


                                // The handler is bound to the main looper, so the cursor reload
                                // runs on the UI thread even though it is posted from the worker
                                // thread.
                                Handler uiHandler = new Handler(Looper.getMainLooper());
                                uiHandler.post(new Runnable() {
                                    public void run() {
                                        swingHistoryAdapter.changeCursor(Application.instance().LightweightSwingFactory().getSwingHistory(userId));
                                    }
                                });
                            }
                        }.start();
                    }
                }).show();


                Integer currentSwingId = Application.instance().SwingFactory().getCurrentSingleSwingId();
                if (currentSwingId == null) return;
                LightweightSwing currentSwing = Application.instance().LightweightSwingFactory().getEntity(currentSwingId);
                if (currentSwing == null) return;
                // The record day is a count of whole days, so multiplying by 86400000 ms per day
                // gives the day's start in milliseconds. Example: 19000 becomes 1641600000000 ms;
                // both dates are trimmed before comparing.
                Date currentDate = new Date(currentSwing.recordDate());
                Date swingDate = new Date(recodday * 86400000L);
                if (DateUtils.trimDate(currentDate).equals(DateUtils.trimDate(swingDate))) {
                    // No swing is selected any more, as when a single deleted row was the
                    // current one (the swing changer reads a non-null id as a swing to show).
                    Application.instance().SwingFactory().setCurrentSingleSwingId(null);
                    publishEvent(new ClearSwingDataEvent(), false);
                    resetEvents(NewSwingArrivedEvent.class);
                    resetEvents(SwingCalculatedEvent.class);
                }
                // The header view used for the animation is made visible again and moved back to x
                // 0 so it can be reused.
                group.setVisibility(View.VISIBLE);
                group.setX(0);
            }
        });

        set.start();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Object itemTag = null;
        // Header menus come with no menuInfo and carry their tag on the view itself; list rows
        // come through AdapterContextMenuInfo, where the wrapper holds the tagged row.
        if (menuInfo == null) {
            itemTag = v.getTag();
        } else {
            itemTag = rowTag(((AdapterView.AdapterContextMenuInfo) menuInfo).targetView);
        }

        if (itemTag == null) return;

        // Returns when the menu already has entries, so a second callback for the same press adds
        // no duplicate items.
        if (menu.size() > 0) {
            return;
        }

        if (itemTag instanceof SwingHistoryItem) {
            final SwingHistoryItem tag = (SwingHistoryItem) itemTag;
            // Menu items use string resource ids as their item ids, the same ids
            // onContextItemSelected switches on.
            MenuItem menuItem = menu.add(0, R.string.swing_history_swing_delete, 0, getString(R.string.swing_history_swing_delete));
            // Deleting is disabled on the pro tab, where userId is UserFactory.PARANOID_USER_ID.
            menuItem.setEnabled(userId != UserFactory.PARANOID_USER_ID);
            // A row other than the current swing offers compare with current; the current swing
            // itself offers the side-by-side view.
            if (tag.id() != selectedSwingId) {
                menu.add(0, R.string.swing_history_fragment_compare_with_current, 1, getString(R.string.swing_history_fragment_compare_with_current));
            } else
                menu.add(0, R.string.swing_history_fragment_show_side_by_side, 1, getString(R.string.swing_history_fragment_show_side_by_side));

        } else {
            MenuItem menuItem = menu.add(0, R.string.swing_history_group_delete, 1, getString(R.string.swing_history_group_delete));
            // The header view is stored as the item's action view, so onContextItemSelected can
            // hand that same view to deleteGroup.
            menuItem.setActionView(v);
            menuItem.setEnabled(!(userId == UserFactory.PARANOID_USER_ID));
        }
    }

    /**
     * Fills the averages panel from the current userId's average swing; returns early when the
     * panel does not exist or the fragment is detached.
     */
    private void updateAvgs() {
        if (swingHistoryAvgsLayout == null || !isAdded()) return;

        UnitConverter unitConverter = UnitConverter.getInstance(Application.instance());
        AverageSwing average = Application.instance().LightweightSwingFactory().getAverageSwing(userId);

        ((TextView) swingHistoryAvgsLayout.findViewById(R.id.swing_history_item_time_text)).setText(String.format("%.1f", average.getTime()));

        ((TextView) swingHistoryAvgsLayout.findViewById(R.id.swing_history_item_deg_value)).setText(Converter.formatTo3CharsDeg(Math.abs((float) average.getFaceToPath())) + " " + getResources().getString(average.getFaceToPath() > 0 ? R.string.swing_history_item_face_to_open : R.string.swing_history_item_face_to_closed));

        ((TextView) swingHistoryAvgsLayout.findViewById(R.id.swing_history_item_deg2_value)).setText(Converter.formatTo3CharsDeg(Math.abs((float) average.getPath())) + " " + getResources().getString(average.getPath() > 0 ? R.string.swing_history_item_club_path_in : R.string.swing_history_item_club_path_out));

        ((TextView) swingHistoryAvgsLayout.findViewById(R.id.swing_history_item_speed_text)).setText(String.format("%.1f", unitConverter.getSpeed(average.getSpeed())) + unitConverter.getSpeedUnitName());

        ((TextView) swingHistoryAvgsLayout.findViewById(R.id.swing_history_item_shape_value)).setText(average.getShotShape().getStringId());

        ((TextView) swingHistoryAvgsLayout.findViewById(R.id.swing_history_item_raiting_up_avg)).setText(String.format("%.1f", average.getAvgOfPositive() * 100) + "%");
        ((TextView) swingHistoryAvgsLayout.findViewById(R.id.swing_history_item_raiting_down_avg)).setText(String.format("%.1f", average.getAvgOfNegative() * 100) + "%");

        // With a club filter set, the panel repeats the filter button's label; otherwise it lists
        // the abbreviated names of all of the user's clubs.
        if (Application.instance().LightweightSwingFactory().hasFilter(ILightweightSwingFactory.FilterPredicate.CLUB, userId)) {
            ((TextView) swingHistoryAvgsLayout.findViewById(R.id.swing_history_item_club_name)).setText(clubFilterText.getText());
        } else {
            TextView clubNameView = ((TextView) swingHistoryAvgsLayout.findViewById(R.id.swing_history_item_club_name));
            List<Club> clubs = Application.instance().ClubFactory().getClubsForUser(userId);
            String clubsText = "";
            // Names are joined with ", " and no trailing separator, for example three clubs give
            // "A, B, C".
            for (int i = 0; i < clubs.size(); i++) {
                clubsText += clubs.get(i).abbrName();
                if (i < clubs.size() - 1)
                    clubsText += ", ";
            }
            clubNameView.setText(clubsText);

            // Measuring at the view's current width is done only to get a line count for the
            // wrapped text. More than two lines means the club list is too long to show.
            int clubNameWidth = clubNameView.getWidth();
            clubNameView.measure(View.MeasureSpec.makeMeasureSpec(clubNameWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // Too many clubs to list: show the average club instead
            if (clubNameWidth > 0 && clubNameView.getLineCount() > 2) {

                // With no club found for the average club id, a dash is shown instead of a name.
                if (Application.instance().ClubFactory().getEntity(average.getAvgClubID()) != null)
                    clubNameView.setText(Application.instance().ClubFactory().getEntity(average.getAvgClubID()).fullName());
                else
                    clubNameView.setText("-");
            }

        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The compare and side-by-side items act the same way: the row becomes the second swing
        // and the compare screen is requested.
        switch (item.getItemId()) {
            case R.string.swing_history_fragment_compare_with_current:
            case R.string.swing_history_fragment_show_side_by_side:
                AdapterView.AdapterContextMenuInfo info1 = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                // A wrapper whose row has no tag ends the handling with false.
                if (rowTag(info1.targetView) == null)
                    return false;
                final SwingHistoryItem tag1 = (SwingHistoryItem) rowTag(info1.targetView);
                Application.instance().SwingFactory().setSecondSingleSwingId(tag1.id());
                publishEvent(new ShowScreenEvent(ShowScreenEvent.COMPARE_FRAGMENT), false);
                return true;
            case R.string.swing_history_swing_delete:
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                if (rowTag(info.targetView) == null)
                    return false;
                final SwingHistoryItem tag = (SwingHistoryItem) rowTag(info.targetView);
                // Row deletion runs through deleteRow with the wrapper view; the returned id is
                // not used here.
                deleteRow(info.targetView);
                return true;
            case R.string.swing_history_group_delete:
                // Group deletion breaks out of the switch instead of returning, so the superclass
                // call below still runs for it.
                deleteGroup(item.getActionView());
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Stores the flag even when the view is not built yet; the null check lets it be called before
     * onCreateView.
     */
    public void turnOnFilters(boolean on) {
        filtersEnabled = on;
        if (historyFragmentFilters != null)
            historyFragmentFilters.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    public boolean isTurnedOnFilters() {
        return filtersEnabled;
    }

    /**
     * Package-private and assigned in onCreateView; the swing-calculated handler reads it to
     * switch tabs after a new swing is computed.
     */
    SingleTabWidget tabWidgetProSwings;

    public void setSelectSwing(int selectSwing) {
        this.selectSwing = selectSwing;
    }

    public boolean isCompareSelectedMode() {
        return compareSelectedMode;
    }

    /**
     * The adapter is told to redraw, since rows may look different in compare mode; the null check
     * covers calls made before onCreateView.
     */
    public void setCompareSelectedMode(boolean compareSelectedMode) {
        this.compareSelectedMode = compareSelectedMode;
        if (swingHistoryAdapter != null)
            swingHistoryAdapter.notifyDataSetChanged();
    }
}

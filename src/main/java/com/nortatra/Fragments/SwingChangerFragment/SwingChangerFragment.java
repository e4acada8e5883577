/*
 * Runs the phone swing-changer bar: a sliding drawer whose handle shows the current swing's name,
 * arrows and horizontal flings that step that swing, and a compare layout that shows two swings.
 * The selection lives in the application's SwingFactory. The arrows, flings and close-compare
 * button write to it, and the event subscriptions made in onResume read it back to refresh the
 * labels, arrow state and additional-buttons builder. Opening the drawer attaches a
 * HistoryFragment child and gives the activity a closing action, which the close listener pops.
 * setAdditionalButtonsBuilder must be called before onResume, which uses the builder without a
 * null check.
 */
package com.nortatra.Fragments.SwingChangerFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Activities.PhoneActivity;
import com.nortatra.Application.Application;
import com.nortatra.Common.Action;
import com.nortatra.Common.Logger;
import com.nortatra.Enums.Enums;
import com.nortatra.Events.HistoryFiltersChangedEvent;
import com.nortatra.Events.OneSwingDownloadedEvent;
import com.nortatra.Events.ShowHelpEvent;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Events.SwingSelectedEvent;
import com.nortatra.Fragments.HistoryFragment;
import com.nortatra.Fragments.Tutorial.HelpActivity;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.R;
import com.nortatra.UI.SlidingDrawer;

public class SwingChangerFragment extends BaseFragment implements IHelpingContainer {


    /**
     * Drawer that holds the history list. It is closed by the close button, by the activity's
     * pushed action, and by the swing-selected and show-screen events.
     */
    private SlidingDrawer historySlidingDrawer;
    private View mainView;
    private boolean proSwingMode = false;
    /**
     * Records which handle was touched last: false for the first handle, true for the second. It
     * is forwarded to the history fragment when the drawer opens, and is reset when compare mode
     * is left.
     */
    private boolean compareMode = false;
    private View drawerHandle;
    private View swingChangerFragmentLeft;
    private View swingChangerFragmentRight;
    private View closeCompare;
    /**
     * Id of the first swing that the SwingCalculatedEvent handler last refreshed for. It survives
     * recreation through the saved state, so an unchanged id skips the full refresh.
     */
    private Integer currentSwingId;
    private View slidingDrawerHandle;
    private View firstSlidingDrawerHandle;
    private View secondSlidingDrawerHandle;
    /**
     * Set to 4 by the first handle and 5 by the second, then passed unchanged to
     * historyFragment.setSelectSwing.
     */
    private int selectedSwing = 4;
    /**
     * Stays null until the drawer opens for the first time, which is why every use outside the
     * drawer code checks for null first.
     */
    private HistoryFragment historyFragment;
    private AdditionalButtonsBuilder additionalButtonsBuilder;
    private View swingChangerAdditionalButtonsWrapper;
    private View swingChangerAdditionalButtonsBg;
    private View swingChangerFragmentCompare;
    private View swingChangerFragmentCompareContainer;
    /**
     * Assigned only in initActionBarEmulation, so it stays null until the drawer has opened. The
     * event handlers test it before enabling it.
     */
    private View historyActionBarFiltersWrapper;
    private View closeCompareEmptyContainer;
    /**
     * Labels on the first and second compare handles. setText fills them alongside the main handle
     * label.
     */
    private TextView textViewFirst;
    private TextView textViewSecond;

    public SwingChangerFragment() {
    }

    public void setAdditionalButtonsBuilder(AdditionalButtonsBuilder additionalButtonsBuilder) {
        this.additionalButtonsBuilder = additionalButtonsBuilder;
    }

    /**
     * Resolves the factory's current single-swing id on every call instead of caching it, so
     * callers always see the latest selection. It returns null when no swing is selected.
     */
    private LightweightSwing lightweightSwing1() {
        Integer id = Application.instance().SwingFactory().getCurrentSingleSwingId();
        if (id == null) {
            return null;
        }
        return Application.instance().LightweightSwingFactory().getEntity(id);
    }

    /**
     * Prev/next lookups decide whether each arrow is enabled. A null result means the list ends in
     * that direction; with no swing both arrows are disabled.
     */
    private void enableArrowsFor(LightweightSwing swing) {
        // The left arrow looks for a DESCENDING neighbour and the right arrow for an ASCENDING
        // one, which matches the directions their click handlers step in.
        swingChangerFragmentLeft.setEnabled(swing != null && Application.instance().LightweightSwingFactory().nextSwingId(swing, Enums.SortOrder.DESCENDING) != null);
        swingChangerFragmentRight.setEnabled(swing != null && Application.instance().LightweightSwingFactory().nextSwingId(swing, Enums.SortOrder.ASCENDING) != null);
    }

    /**
     * Same lookup as lightweightSwing1 but for the second swing, which is set only in compare
     * mode.
     */
    private LightweightSwing lightweightSwing2() {
        Integer id = Application.instance().SwingFactory().getSecondSingleSwingId();
        if (id == null) {
            return null;
        }
        return Application.instance().LightweightSwingFactory().getEntity(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads back the Integer that onSaveInstanceState stored. It may be null when no swing
            // had been refreshed yet.
            currentSwingId = (Integer) savedInstanceState.getSerializable("currentSwingId");

        }
        // Every view lookup happens before any listener is wired, because the listeners and
        // switchCompareMode use these fields directly.
        mainView = inflater.inflate(R.layout.phone_swing_fragment_drawer_layout, container, false);
        historySlidingDrawer = (SlidingDrawer) mainView.findViewById(R.id.drawer_select_swing);
        slidingDrawerHandle = mainView.findViewById(R.id.drawer_handle_main);
        firstSlidingDrawerHandle  = mainView.findViewById(R.id.drawer_handle_first);
        secondSlidingDrawerHandle  = mainView.findViewById(R.id.drawer_handle_second);
        drawerHandle = mainView.findViewById(R.id.drawer_handle);
        swingChangerFragmentCompare = mainView.findViewById(R.id.swing_changer_fragment_compare);
        swingChangerFragmentLeft = mainView.findViewById(R.id.swing_changer_fragment_left);
        swingChangerFragmentRight = mainView.findViewById(R.id.swing_changer_fragment_right);
        closeCompare = mainView.findViewById(R.id.close_compare_empty);
        swingChangerFragmentCompareContainer = mainView.findViewById(R.id.swing_changer_fragment_compare_container);
        closeCompareEmptyContainer = mainView.findViewById(R.id.close_compare_empty_container);
        textViewFirst = (TextView) mainView.findViewById(R.id.swing_changer_fragment_first_swing);
        textViewSecond = (TextView) mainView.findViewById((R.id.swing_changer_fragment_second_swing));
        closeCompare.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The second id is cleared before switchCompareMode runs its setText. The second
                // label then goes blank and the main label falls back to the first swing.
                Application.instance().SwingFactory().setSecondSingleSwingId(null);
                switchCompareMode(false);
                compareMode = false;
                if (historyFragment != null)
                    historyFragment.setCompareSelectedMode(false);
            }
        });
        historySlidingDrawer.setOnHandleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

            }
        });
        // Returns false so the drawer still receives the touch and can be dragged. The listener
        // only records which swing the history list will select for.
        firstSlidingDrawerHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                compareMode = false;
                selectedSwing = 4;
                if (historyFragment != null) {
                    historyFragment.setCompareSelectedMode(false);
                    historyFragment.setSelectSwing(4);
                }
                return false;
            }
        });
        secondSlidingDrawerHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                compareMode = true;
                selectedSwing = 5;
                if (historyFragment != null) {
                    historyFragment.setCompareSelectedMode(true);
                    historyFragment.setSelectSwing(5);
                }
                return false;
            }
        });
        // Only switches the layout. compareMode stays unchanged until the second handle is
        // touched.
        swingChangerFragmentCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                switchCompareMode(true);
            }
        });
        historySlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {
                // Reuses a history fragment the child manager already holds, for example after
                // recreation. Otherwise it adds a new one with fade animations.
                historyFragment = (HistoryFragment) getChildFragmentManager().findFragmentById(R.id.phone_swing_fragment_history);
                if (historyFragment == null) {
                    historyFragment = new HistoryFragment();
                    getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout).replace(R.id.phone_swing_fragment_history, historyFragment).commit();
                }
                historyFragment.setCompareSelectedMode(compareMode);
                historyFragment.setSelectSwing(selectedSwing);
                // Runs the commit synchronously so the history fragment is attached before
                // initActionBarEmulation reads its filter state and wires the help button.
                getChildFragmentManager().executePendingTransactions();
                initActionBarEmulation(mainView);

                Logger.verbose(getClass(), "drawer opened");

                ((PhoneActivity)getActivity()).pushFragmentToStack(new Action() {
                    @Override
                    public void execute() {
                        historySlidingDrawer.close();
                    }
                });
            }
        });

        // Turns handle touches into swing steps. Only horizontal travel counts; velocity and
        // vertical movement are ignored. Example: down at x=400 and up at x=250 gives 150 > 120,
        // so it steps to the DESCENDING neighbour. A 100 px fling does nothing.
        final GestureDetectorCompat gestureDetectos = new GestureDetectorCompat(
                getActivity(), new GestureDetector.SimpleOnGestureListener() {
            private static final int SWIPE_MIN_DISTANCE = 120;

            @Override
            public boolean onFling(final MotionEvent e1, final MotionEvent e2,
                                   final float velocityX, final float velocityY) {
                if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE) {
                    // Свайп справа налево - предыдущий свинг
                    if (lightweightSwing1() != null) {
                        // When there is no neighbour in this direction the id is left as it is, so
                        // a fling at the end of the list changes nothing.
                        Integer id = Application.instance().LightweightSwingFactory().nextSwingId(lightweightSwing1(), Enums.SortOrder.DESCENDING);
                        if (id != null)
                            Application.instance().SwingFactory().setCurrentSingleSwingId(id);
                    }

                } else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE) {

                    // Свайп слева направо - следующий свинг
                    if (lightweightSwing1() != null) {
                        Integer id = Application.instance().LightweightSwingFactory().nextSwingId(lightweightSwing1(), Enums.SortOrder.ASCENDING);
                        if (id == null) {
                            return super.onFling(e1, e2, velocityX, velocityY);
                        }
                        if(lightweightSwing1() != null)
                            Application.instance().SwingFactory().setCurrentSingleSwingId(id);
                    }

                }

                // Every path ends by returning the superclass result, and the handle listener
                // ignores that result anyway.
                return super.onFling(e1, e2, velocityX, velocityY);
            }

        });

        historySlidingDrawer.setHandleTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each handle touch goes to the detector, but false is returned so the drawer's
                // own drag handling still runs.
                gestureDetectos.onTouchEvent(event);
                return false;
            }
        });

        historySlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                ((PhoneActivity)getActivity()).popFragmentToStack();
            }
        });

        swingChangerAdditionalButtonsWrapper = mainView.findViewById(R.id.swing_changer_additional_buttons_wrapper);
        // Does the same as a right-to-left fling. It only updates SwingFactory; the labels and
        // arrows are refreshed by the event subscriptions made in onResume.
        swingChangerFragmentLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                 if (lightweightSwing1() != null) {
                     Integer id = Application.instance().LightweightSwingFactory().nextSwingId(lightweightSwing1(), Enums.SortOrder.DESCENDING);
                     if (id != null)
                      Application.instance().SwingFactory().setCurrentSingleSwingId(id);
                 }

            }
        });
        swingChangerFragmentRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (lightweightSwing1() != null) {
                    // A null id means the current swing is the last one in ASCENDING order, so the
                    // click is ignored.
                    Integer id = Application.instance().LightweightSwingFactory().nextSwingId(lightweightSwing1(), Enums.SortOrder.ASCENDING);
                    if (id == null)
                        return;
                    if (lightweightSwing1() != null)
                        Application.instance().SwingFactory().setCurrentSingleSwingId(id);
                }

            }
        });
        swingChangerAdditionalButtonsBg = mainView.findViewById(R.id.swing_changer_additional_buttons_bg);
        // Kept disabled until a SwingCalculatedEvent arrives with a non-null current swing.
        swingChangerAdditionalButtonsBg.setEnabled(false);
        swingChangerAdditionalButtonsBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Toggles the additional-buttons panel between shown and hidden on each tap.
                if (!additionalButtonsBuilder.isShown()) {
                    additionalButtonsBuilder.show();

                } else if (additionalButtonsBuilder.isShown()) {
                    additionalButtonsBuilder.hide();
                }

            }
        });

        return mainView;
    }

    public boolean isOpened() {
        // Delegates to the drawer, so it can be called only after onCreateView has assigned it.
        return historySlidingDrawer.isOpened();
    }

    /**
     * With compare true, this hides the arrows, the compare button, the additional buttons and the
     * main handle, and shows the close button, the compare container and both handles; false
     * reverses each one. It does not touch compareMode, so callers set that themselves.
     */
    private void switchCompareMode(boolean compare) {
        closeCompare.setVisibility(compare ? View.VISIBLE : View.GONE);
        swingChangerFragmentLeft.setVisibility(compare ? View.GONE : View.VISIBLE);
        swingChangerFragmentRight.setVisibility(compare ? View.GONE : View.VISIBLE);
        swingChangerFragmentCompare.setVisibility(compare ? View.GONE : View.VISIBLE);
        swingChangerAdditionalButtonsWrapper.setVisibility(compare ? View.GONE : View.VISIBLE);
        swingChangerAdditionalButtonsBg.setVisibility(compare ? View.GONE : View.VISIBLE);

        swingChangerFragmentCompareContainer.setVisibility(compare ? View.VISIBLE : View.GONE);
        closeCompareEmptyContainer.setVisibility(compare ? View.VISIBLE : View.GONE);

        slidingDrawerHandle.setVisibility(compare ? View.GONE : View.VISIBLE);
        firstSlidingDrawerHandle.setVisibility(compare ? View.VISIBLE : View.GONE);
        secondSlidingDrawerHandle.setVisibility(compare ? View.VISIBLE : View.GONE);
        setText(getView());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Gives the builder the background view on every resume. A builder left unset here would
        // fail with a null dereference.
        additionalButtonsBuilder.setSwingChangerAdditionalButtonsBg(mainView.findViewById(R.id.swing_changer_additional_buttons_bg));

        if (Application.instance().SwingFactory().getCurrentSingleSwingId() == null)
            setText(getView());
        // Each arrow is enabled only when a neighbour is found for the current swing, so a stale
        // state from before the pause cannot allow a step past the end.
        enableArrowsFor(lightweightSwing1());
        setText(mainView);

        // Labels refresh whenever either id is set. The full refresh runs only when the first id
        // differs from currentSwingId. Example: with currentSwingId 7, an event carrying 7 only
        // updates the text. An event carrying 9 recomputes the arrows, hands swing 9 to the
        // builder and stores 9.
        subscribe(new Subscription<SwingCalculatedEvent>() {
            @Override
            public void onEvent(final SwingCalculatedEvent event) {

                Integer id = Application.instance().SwingFactory().getCurrentSingleSwingId();
                Integer id2 = Application.instance().SwingFactory().getSecondSingleSwingId();
                if (id != null || id2 != null)
                    setText(getView());

                if (currentSwingId == null || !currentSwingId.equals(id)){
                    if (id != null) {
                        currentSwingId = id;
                        swingChangerAdditionalButtonsBg.setEnabled(true);
                        LightweightSwing value = Application.instance().LightweightSwingFactory().getEntity(id);
                        setText(getView());
                        additionalButtonsBuilder.setLightweightSwing(value);
                        Integer prevId = Application.instance().LightweightSwingFactory().nextSwingId(lightweightSwing1(), Enums.SortOrder.DESCENDING);
                        if (prevId != null) {
                            swingChangerFragmentLeft.setEnabled(true);
                        } else {
                            swingChangerFragmentLeft.setEnabled(false);
                        }
                        Integer nextId = Application.instance().LightweightSwingFactory().nextSwingId(lightweightSwing1(), Enums.SortOrder.ASCENDING);
                        if (nextId != null) {

                            swingChangerFragmentRight.setEnabled(true);
                        } else {
                            swingChangerFragmentRight.setEnabled(false);
                        }

                        // With no second swing there is nothing to compare, so the layout, the
                        // flag and the history fragment's mode all return to single mode.
                        if (Application.instance().SwingFactory().getSecondSingleSwingId() == null) {

                            switchCompareMode(false);
                            compareMode = false;
                            if (historyFragment != null)
                                historyFragment.setCompareSelectedMode(false);

                        }
                    } else {
                        // A cleared current swing disables the additional buttons and gives the
                        // builder null. currentSwingId keeps its old value.
                        swingChangerAdditionalButtonsBg.setEnabled(false);
                        additionalButtonsBuilder.setLightweightSwing(null);
                    }

                    if (historyActionBarFiltersWrapper != null) {
                        // The filter control is usable only while the current user has swings.
                        // This check reads the current user's local id.
                        boolean hasSwings = Application.instance().
                                SwingFactory().hasSwings(Application.instance().UserFactory().getCurrentUser().localId());
                        historyActionBarFiltersWrapper.setEnabled(hasSwings);
                    }
                }
            }

        });
        subscribe(new Subscription<HistoryFiltersChangedEvent>() {
            @Override
            public void onEvent(final HistoryFiltersChangedEvent event) {

                    // A filter change can change a swing's neighbours, so both arrows are
                    // recomputed. With no current swing the arrows keep their previous state.
                    LightweightSwing ls = lightweightSwing1();
                    if (ls == null) {
                        return;
                    }
                    enableArrowsFor(ls);

            }

        }, false);

        subscribe(new Subscription<OneSwingDownloadedEvent>() {
            @Override
            public void onEvent(final OneSwingDownloadedEvent event) {

                // A newly downloaded swing can change the label and whether the user has any
                // swings at all, so both are re-evaluated.
                setText(getView());

                if (historyActionBarFiltersWrapper != null) {
                    boolean hasSwings = Application.instance().
                            SwingFactory().hasSwings(Application.instance().UserFactory().getCurrentUser().localId());
                    historyActionBarFiltersWrapper.setEnabled(hasSwings);
                }
            }

        }, false);
        subscribe(new Subscription<SwingSelectedEvent>() {
            @Override
            public void onEvent(final SwingSelectedEvent event) {

                // Picking a swing from the history list closes the drawer. That triggers
                // onDrawerClosed and pops the activity's closing action.
                historySlidingDrawer.close();
            }

        });
        subscribe(new Subscription<ShowScreenEvent>() {
            @Override
            public void onEvent(final ShowScreenEvent event) {
                // For fragment code 1 the drawer closes and the compare layout is shown. Any other
                // code is ignored.
                if (event.getFragmentCode() == 1) {

                    historySlidingDrawer.close();

                    switchCompareMode(true);

                }
            }

        });
    }

    private void setText(View view) {
        // getView() is null before onCreateView and after the view is destroyed, so this returns
        // early instead of dereferencing it.
        if (view == null){
            return;
        }
        TextView twSwing = (TextView) view.findViewById(R.id.swing_changer_fragment_swing);
        LightweightSwing ls = lightweightSwing1();
        if (ls != null) {
            twSwing.setText(buildTextForSwingName(ls));
            textViewFirst.setText(buildTextForSwingName(ls));
        } else {
            twSwing.setText(null);
            textViewFirst.setText(null);
        }
        ls = lightweightSwing2();
        if (ls != null) {
            // The main label is written again here, so when a second swing exists it shows the
            // second swing's name, not the first.
            twSwing.setText(buildTextForSwingName(ls));
            textViewSecond.setText(buildTextForSwingName(ls));
        } else {

            textViewSecond.setText(null);
        }
    }

    /**
     * Formats a label as number, dash and club full name, upper-cased with Java's default locale.
     * Example: swing number 12 with club "Driver" gives "12 - DRIVER"; a null number gives "... -
     * DRIVER".
     */
    private static String buildTextForSwingName(final LightweightSwing ls) {
        if (ls.swingNumber() != null)
            return (ls.swingNumber() + " - " + ls.club().fullName()).toUpperCase();
        return ("... - " + ls.club().fullName()).toUpperCase();
    }

    private void initActionBarEmulation(final View view) {
        View title = view.findViewById(R.id.title);
        // Forwards touches on the title to the drawer handle, so dragging the title moves the
        // drawer like the handle does. This runs on each drawer open and replaces the earlier
        // listeners.
        title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                return drawerHandle.dispatchTouchEvent(event);
            }
        });
        historyActionBarFiltersWrapper = view.findViewById(R.id.history_action_bar_filters_wrapper);
        // Requires historyFragment to be non-null. onDrawerOpened assigns it before calling this
        // method.
        historyActionBarFiltersWrapper.setSelected(historyFragment.isTurnedOnFilters());
        historyActionBarFiltersWrapper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Flips the history fragment's filters, then mirrors the new state in the
                // wrapper's selected flag.
                historyFragment.turnOnFilters(!historyFragment.isTurnedOnFilters());
                historyActionBarFiltersWrapper.setSelected(historyFragment.isTurnedOnFilters());
            }
        });
        boolean hasSwings = Application.instance().
                SwingFactory().hasSwings(Application.instance().UserFactory().getCurrentUser().localId());
        historyActionBarFiltersWrapper.setEnabled(hasSwings);

        view.findViewById(R.id.close_drawer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                historySlidingDrawer.close();
            }
        });
        view.findViewById(R.id.history_action_bar_help).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Collects the history fragment's help views, then adds an overlay placed against
                // the filters control. For a 96x48 control the overlay is 48 high, right-aligned,
                // with a 24 top margin and a 96 right margin. The adapter is published on the
                // event hub and then HelpActivity is started.
                HelpScreenAdapter helpScreenAdapter = new HelpScreenAdapter();
                historyFragment.fillHelpViewAdapter(helpScreenAdapter);
                LayoutInflater inflater = LayoutInflater.from(Application.instance());
                View helpFilterSwings = inflater.inflate(R.layout.history_help_filter_swings, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, historyActionBarFiltersWrapper.getHeight());
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0, historyActionBarFiltersWrapper.getHeight() / 2, historyActionBarFiltersWrapper.getWidth(), 0);
                helpFilterSwings.setLayoutParams(params);
                helpScreenAdapter.addView(helpFilterSwings);
                Application.instance().EventHub().publishEvent(new ShowHelpEvent(helpScreenAdapter));
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the id restored in onCreateView. A null value is stored as is.
        outState.putSerializable("currentSwingId", currentSwingId);
    }

    @Override
    public void fillHelpViewAdapter(final HelpScreenAdapter adapter) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View helpItemCompare = inflater.inflate(R.layout.help_item_compare, null);
        int [] xy = new int[2];
        swingChangerFragmentCompare.getLocationInWindow(xy);
        int centerX = xy[0];
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = centerX + swingChangerFragmentCompare.getWidth() / 2;
        params.bottomMargin = swingChangerFragmentCompare.getHeight();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        helpItemCompare.setLayoutParams(params);
        adapter.addView(2, helpItemCompare);

    }
}

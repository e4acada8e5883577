/*
 * Builds the pages of a swiped pager that shows swing parameters as labeled value cells, with one
 * swing per cell or two swings side by side. The constructor fills two parameter generators,
 * inflates one container per page and one cell per parameter, and wires the click and long-click
 * events. fillViews then writes text into those same cells, and updateSwingAndPosition reruns it
 * after recomputing the values for a new position. The page list is built once, and the pager
 * reuses it over and over by mapping each of its many positions back to a page index.
 */
package com.nortatra.Fragments.Swings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.nortatra.Application.Application;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Model.SingleSwing;
import com.nortatra.R;

import java.util.ArrayList;
import java.util.List;

public class SwingDetailsViewPagerAdapter extends PagerAdapter {
    private JazzyViewPager jazzyViewPager;
    private List<ViewGroup> views;
    /**
     * The first generator holds the parameters of singleSwing and the second those of secondSwing;
     * index i of each is read for the same cell.
     */
    private SwingParametersSortableDataGenerator swingDetailsDataGeneratorFirst = new SwingParametersSortableDataGenerator();
    private SwingParametersSortableDataGenerator swingDetailsDataGeneratorSecond = new SwingParametersSortableDataGenerator();
    private SingleSwing singleSwing;
    private SingleSwing secondSwing;
    /**
     * Cells per page: 4 for one swing, and 2 when each cell also shows the second swing. The
     * constructor sets it, and fillViews needs the same value to find cells again.
     */
    private int countPerPage = 4;
    /**
     * Multiplier on the page count in getCount. Positions wrap with modulo, so swiping seems
     * endless; for example, 3 pages give 1200 positions.
     */
    public static int CYCLE_COUNT = 400;

    public SwingDetailsViewPagerAdapter(final SingleSwing singleSwing, final SingleSwing secondSwing,
                                        final JazzyViewPager jazzyViewPager) {
        this.jazzyViewPager = jazzyViewPager;
        this.singleSwing = singleSwing;
        this.secondSwing = secondSwing;

        // The values start at position 0.9; updateSwingAndPosition replaces them later.
        swingDetailsDataGeneratorFirst.notifyDataSetChanged(singleSwing, 0.9);

        if (secondSwing != null) {
            swingDetailsDataGeneratorSecond.notifyDataSetChanged(secondSwing, 0.9);
        }

        // For example, 10 parameters give 3 pages (4, 4, 2) for one swing, or 5 pages of 2 for two
        // swings.
        countPerPage = (secondSwing == null) ? 4 : 2;
        // The capacity only sizes the list; pages are added in the loop below as they are needed.
        views = new ArrayList<ViewGroup>(swingDetailsDataGeneratorFirst.size() / 4);

        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on any cell publishes an event to show the swing details screen.
                Application.instance().EventHub().publishEvent(new ShowScreenEvent(ShowScreenEvent.SWING_DETAILS), false);
            }
        };
        final View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The tag is the parameter id set on each cell below, so the event says which
                // parameter was held. Returning true consumes the long press, so no click follows
                // it.
                Application.instance().EventHub().publishEvent(new ShowScreenEvent(ShowScreenEvent.DIAL_IT_IN,
                        v.getTag()), false);
                return true;
            }
        };

        // Holds the page being filled. A new page starts at every index that is a multiple of
        // countPerPage, so i = 0 always creates the first page before any cell is added to it.
        ViewGroup rooView = null;
        for (int i = 0; i < swingDetailsDataGeneratorFirst.size(); i++) {
            if (i % countPerPage == 0) {
                rooView = (ViewGroup) LayoutInflater.from(Application.instance())
                        .inflate(R.layout.swing_details_view_pager_item_container, jazzyViewPager, false);
                views.add(rooView);
            }

            final View viewPagerItem =
                    LayoutInflater.from(Application.instance())
                            .inflate((secondSwing == null) ? R.layout.swing_details_view_pager_item :
                                            R.layout.swing_details_view_pager_item_for_two,
                                    rooView, false);

            // Zero width with weight 1 splits the page width equally among its cells, for example
            // into quarters with one swing.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            viewPagerItem.setLayoutParams(params);
            rooView.addView(viewPagerItem);

            final TextView labelTextView =
                    (TextView) viewPagerItem.findViewById(R.id.swing_details_view_pager_item_label);
            final TextView value1TextView =
                    (TextView) viewPagerItem.findViewById(R.id.swing_details_view_pager_item_value1);
            final TextView unit1TextView =
                    (TextView) viewPagerItem.findViewById(R.id.swing_details_view_pager_item_comment1);

            final PairValueUnit param = swingDetailsDataGeneratorFirst.get(i);
            labelTextView.setText(Application.instance().getString(param.getShortLabel()).toString().toUpperCase());
            value1TextView.setText(param.getValue() == null ? "" : param.getValue().toString().toUpperCase());

            // A missing value, or one that starts with "0.0", hides the unit. A missing value leaves
            // the value line above empty.
            if ((param.getValue() == null) || param.getValue().toString().startsWith("0.0")) {
                unit1TextView.setVisibility(View.INVISIBLE);
            } else {
                unit1TextView.setText(param.getUnit().toString().toUpperCase());
            }

            // The long-click listener reads this tag back.
            viewPagerItem.setTag(param.id());

            final TextView value2TextView =
                    (TextView) viewPagerItem.findViewById(R.id.swing_details_view_pager_item_value2);
            final TextView unit2TextView =
                    (TextView) viewPagerItem.findViewById(R.id.swing_details_view_pager_item_comment2);

            // The second value is written only when a second swing exists. Its unit is set and
            // shown only when that value is present and does not start with "0.0".
            if (secondSwing != null) {
                final PairValueUnit param2 = swingDetailsDataGeneratorSecond.get(i);
                value2TextView.setText(param2.getValue() == null ? "" : param2.getValue().toString().toUpperCase());

                if ((param2.getValue() != null) && !param2.getValue().toString().startsWith("0.0")) {
                    unit2TextView.setText(param2.getUnit().toString().toUpperCase());
                    unit2TextView.setVisibility(View.VISIBLE);
                }
            }

            viewPagerItem.setOnClickListener(onClickListener);
            viewPagerItem.setOnLongClickListener(onLongClickListener);
        }


        // Writes the same texts again, and this time sets the first unit's visibility both ways.
        fillViews();
    }


    /**
     * Finds each cell by index: page i / countPerPage, then child i % countPerPage of that page's
     * container view. With 4 per page, index 6 is child 2 of page 1. This must run after the
     * constructor has built views.
     */
    private void fillViews() {
        for (int i = 0; i < swingDetailsDataGeneratorFirst.size(); i++) {
            final ViewGroup rooView = (views.get(i / countPerPage));
            final ViewGroup container = (ViewGroup) rooView.findViewById(R.id.swing_details_view_pager_container);
            final View viewPagerItem = container.getChildAt(i % countPerPage);

            final TextView labelTextView =
                    (TextView) viewPagerItem.findViewById(R.id.swing_details_view_pager_item_label);
            final TextView value1TextView =
                    (TextView) viewPagerItem.findViewById(R.id.swing_details_view_pager_item_value1);
            final TextView unit1TextView =
                    (TextView) viewPagerItem.findViewById(R.id.swing_details_view_pager_item_comment1);

            final PairValueUnit param = swingDetailsDataGeneratorFirst.get(i);
            labelTextView.setText(Application.instance().getString(param.getShortLabel()).toString().toUpperCase());
            value1TextView.setText(param.getValue() == null ? "" : param.getValue().toString().toUpperCase());

            if ((param.getValue() == null) || param.getValue().toString().startsWith("0.0")) {
                unit1TextView.setVisibility(View.INVISIBLE);
            } else {
                unit1TextView.setText(param.getUnit().toString().toUpperCase());
                unit1TextView.setVisibility(View.VISIBLE);
            }

            if (secondSwing != null) {
                final TextView value2TextView =
                        (TextView) viewPagerItem.findViewById(R.id.swing_details_view_pager_item_value2);
                final TextView unit2TextView =
                        (TextView) viewPagerItem.findViewById(R.id.swing_details_view_pager_item_comment2);

                final PairValueUnit param2 = swingDetailsDataGeneratorSecond.get(i);
                // The null checks skip a cell layout that has no second value or unit view.
                if (value2TextView != null) {
                    value2TextView.setText(param2.getValue() == null ? "" : param2.getValue().toString().toUpperCase());
                }

                if ((param2.getValue() != null) && !param2.getValue().toString().startsWith("0.0") && unit2TextView != null) {
                    unit2TextView.setText(param2.getUnit().toString().toUpperCase());
                    unit2TextView.setVisibility(View.VISIBLE);
                } else if (unit2TextView != null) {
                    unit2TextView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Recomputes both generators at the given position and rewrites the texts in place. No pages
     * are rebuilt, so the page count stays the same.
     */
    public void updateSwingAndPosition(double position) {
        swingDetailsDataGeneratorFirst.notifyDataSetChanged(singleSwing, position);

        if (secondSwing != null) {
            swingDetailsDataGeneratorSecond.notifyDataSetChanged(secondSwing, position);
        }

        fillViews();
    }

    @Override
    public int getCount() {
        return views.size() * CYCLE_COUNT;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup wrappingContentLayout = new LinearLayout(container.getContext());
        wrappingContentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // A view can have only one parent. A page reused at another position (with 3 pages,
        // positions 2 and 5 share page 2) must leave its old wrapper before it joins the new one.
        ViewGroup temp = (ViewGroup) views.get(position % views.size()).getParent();
        if (temp != null) {
            temp.removeView(views.get(position % views.size()));
        }

        wrappingContentLayout.addView(views.get(position % views.size()));
        // Registers the wrapper with the JazzyViewPager under this position.
        jazzyViewPager.setObjectForPosition(wrappingContentLayout, position);
        container.addView(wrappingContentLayout);
        // The wrapper is the key object: isViewFromObject matches it by identity, and destroyItem
        // removes it.
        return wrappingContentLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes the full pager width.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}

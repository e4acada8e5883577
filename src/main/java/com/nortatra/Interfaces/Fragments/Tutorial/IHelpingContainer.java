/*
 * Supports a help overlay: implementers fill a HelpScreenAdapter, which groups overlay views by
 * page number and keeps page-change listeners for a ViewPager. ViewCreator builds and positions
 * help views, mostly through deprecated helpers that inflate a layout, set two-colored text from
 * string resources, and place the view relative to a target's screen location. Positions come from
 * getLocationOnScreen and the target's size, so targets must already be laid out, or their width
 * and height read as zero.
 */
package com.nortatra.Interfaces.Fragments.Tutorial;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nortatra.R;
import com.nortatra.UI.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Container which can be used for displaying Help layer.
 */
public interface IHelpingContainer {

    /**
     * Pages are kept in a HashMap, so their order is arbitrary; keys() returns them sorted, and
     * page numbers need not be contiguous.
     */
    public static class HelpScreenAdapter {
        /**
         * Maps a page number to the views on that page; a page exists only after a view has been
         * added to it.
         */
        private Map<Integer, List<View>> listMap;
        private List<ViewPager.OnPageChangeListener> onPageChangeListeners;

        public HelpScreenAdapter() {
            listMap = new HashMap<Integer, List<View>>();
            onPageChangeListeners = new ArrayList<ViewPager.OnPageChangeListener>();
        }

        public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener){
            onPageChangeListeners.add(listener);
        }

        /**
         * Returns the stored list itself, so listeners added through it are kept by the adapter.
         */
        public List<ViewPager.OnPageChangeListener> getOnPageChangeListeners() {
            return onPageChangeListeners;
        }

        /**
         * Creates the page's list on first use, then appends; adding the same view twice stores it
         * twice.
         */
        public void addView(int page, View view) {
            if (listMap.get(page) == null){
                List<View> list = new ArrayList<View>();
                list.add(view);
                listMap.put(page, list);
            } else {
                listMap.get(page).add(view);
            }
        }

        /**
         * Views added without a page go to page 0.
         */
        public void addView(View view) {
            addView(0, view);
        }

        /**
         * Counts pages that have views, not the highest page number: pages 0 and 5 give 2.
         */
        public int getCountScreen() {
            return listMap.size();
        }

        /**
         * Returns null for a page with no views; otherwise the stored list, so changes to it alter
         * the adapter.
         */
        public List<View> getViews(int page) {
            return listMap.get(page);
        }

        /**
         * Sorted copy of the page numbers: pages added as 3, 0, 1 come back as 0, 1, 3, and
         * changing the copy leaves the adapter untouched.
         */
        public SortedSet<Integer> keys(){
            return new TreeSet<Integer>(listMap.keySet());
        }

        public boolean isEmpty() {
            return listMap.size() == 0;
        }
    }

    public void fillHelpViewAdapter(HelpScreenAdapter helpScreenAdapter);

    static class ViewCreator {
        @Deprecated
        public static int HELP_VERTICAL_WIDTH = 150;

        /**
         * Reuses the view's existing params, which must be RelativeLayout.LayoutParams, and sets
         * left and top margins from the anchor's screen position; any gravity other than 2 or 3
         * returns the params unchanged.
         */
        public static RelativeLayout.LayoutParams getLayoutParamsForViewBelow(final View what, View anchor, int gravity){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) what.getLayoutParams();
            int[] xy = new int[2];
            anchor.getLocationOnScreen(xy);
            int width = layoutParams.width;
            // Gravity 3 centers the view under the anchor: anchor at x=100 with width 80 and a
            // view 40 wide gives left margin 100+40-20=120, top margin at the anchor's bottom
            // edge.
            if (gravity == 3){
                layoutParams.setMargins(xy[0] + anchor.getWidth()/2 - width/2, xy[1] + anchor.getHeight(), 0,0);
            } else if (gravity == 2){
                layoutParams.setMargins(xy[0] + anchor.getWidth()/2 - width/2, xy[1] + anchor.getHeight()/2 - layoutParams.height, 0,0);
            }

            return layoutParams;
        }

        @Deprecated
        private static View getView(Context context, int x, int y, int w, int h, int id, Integer first, Integer second) {
            View view = LayoutInflater.from(context).inflate(id, null);
            ((TextView)view.findViewById(R.id.help_text)).setText(formatText(context, first, second));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(HELP_VERTICAL_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(x, y, w, h);
            view.setLayoutParams(lp);
            return view;
        }

        @Deprecated
        private static View getView(Context context, int x, int y, int w, int h, int id, Integer first, Integer second, int width) {
            View view = LayoutInflater.from(context).inflate(id, null);
            ((TextView)view.findViewById(R.id.help_text)).setText(formatText(context, first, second));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(x, y, w, h);
            view.setLayoutParams(lp);
            return view;
        }

        @Deprecated
        public static View getHelpingVerticalView(Context context, int x, int y, Integer first, Integer second) {
            // Right and bottom margins are zero.
            return getView(context, x, y, 0, 0, R.layout.help_item_vertical, first, second);
        }

        @Deprecated
        public static View getHelpingVerticalView(Context context, int x, int y, Integer first, Integer second, int width) {
            return getView(context, x, y, 0, 0, R.layout.help_item_vertical, first, second, width);
        }

        @Deprecated
        public static View getHelpingUpVerticalView(Context context, View targetView, Integer first, Integer second) {
            int[] xy =new int[2];
            targetView.getLocationOnScreen(xy);

            int x = xy[0];
            int y = xy[1];
            int w = targetView.getWidth();
            int h = targetView.getHeight();
            return getHelpingVerticalView(context,
                    x+w/2-HELP_VERTICAL_WIDTH/2,
                    y+h,
                    first, second);
        }

        @Deprecated
        public static View getHelpingUpVerticalView(Context context, View targetView, Integer first, Integer second, int width) {
            int[] xy =new int[2];
            targetView.getLocationOnScreen(xy);

            int x = xy[0];
            int y = xy[1];
            int w = targetView.getWidth();
            int h = targetView.getHeight();
            return getHelpingVerticalView(context,
                    x+w/2-width/2,
                    y+h,
                    first, second, width);
        }

        @Deprecated
        public static View getHelpingDownVerticalView(Context context, View targetView, Integer first, Integer second) {
            int[] xy =new int[2];
            targetView.getLocationOnScreen(xy);

            int x = xy[0];
            int y = xy[1];
            int w = targetView.getWidth();
            int h = targetView.getHeight();

            return getHelpingVerticalView(context,
                    x+w/2-HELP_VERTICAL_WIDTH/2,
                    y+h,
                    first, second);
        }

        //TODO: now we always ignore the target view layout params...
        @Deprecated
        public static View getToLeftOfView(Context context, final View targetView, Integer first, Integer second){
            // Inflates a custom LinearLayout that reports size changes; the connector views take
            // the target's current height, so an unlaid-out target leaves them zero tall.
            final LinearLayout helpItem = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.help_to_left_of, null);
            ((TextView)helpItem.findViewById(R.id.help_text)).setText(formatText(context, first, second));

            View view = helpItem.findViewById(R.id.help_compare_lines);
            // A 10 px wide block and a 1 px wide line, each as tall as the target and centered
            // vertically.
            android.widget.LinearLayout.LayoutParams lps = new android.widget.LinearLayout.LayoutParams(10, targetView.getHeight());
            lps.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(lps);

            view = helpItem.findViewById(R.id.help_compare_vertical_line);
            lps = new android.widget.LinearLayout.LayoutParams(1, targetView.getHeight());
            lps.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(lps);

            // Placement needs the item's own measured size, so it waits for the first size change.
            helpItem.setOnSizeChangedListener(new LinearLayout.OnSizeChangedListener() {
                @Override
                public void onSizeChanged(int w, int h, int oldw, int oldh) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) helpItem.getLayoutParams();

                    int[] xy = new int[2];
                    targetView.getLocationOnScreen(xy);
                    final int x = xy[0];
                    final int y = xy[1];

                    // Clearing the listener first makes placement run once; later size changes
                    // leave the item where it is.
                    helpItem.setOnSizeChangedListener(null);

                    // Puts the item's right edge 5 px left of the target and centers it vertically
                    // on the target: target at y=300 with height 40 and item height 60 gives
                    // y=300-30+20=290.
                    helpItem.setX(x - w -5);
                    helpItem.setY(y - h/2 + targetView.getHeight()/2);
                    // Re-applies the same params object, which requests a new layout pass.
                    helpItem.setLayoutParams(lp);
                }
            });

            return helpItem;
        }

        @Deprecated
        public static Spannable formatText(Context context, Integer first, Integer second) {
            String first_string = first == null ? null : context.getResources().getString(first);
            String second_string = second == null ? null : context.getResources().getString(second);

            String both = (first_string == null ? "" : first_string) + " " + (second_string == null ? "" : second_string);
            Spannable sb = new SpannableString(both);

            ForegroundColorSpan fcs1 = new ForegroundColorSpan(context.getResources().getColor(R.color.help_text1_color));
            ForegroundColorSpan fcs2 = new ForegroundColorSpan(context.getResources().getColor(R.color.help_text2_color));

            // For first "Tap" and second "here" the text is "Tap here": the first span covers 0..3
            // and the second 4..8; with first null the first span is empty at 0..0.
            sb.setSpan(fcs1, first == null ? 0 : both.indexOf(first_string), first == null ? 0 : first_string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // With second null the second span starts at 0 and covers the whole text, overlapping
            // the first span.
            sb.setSpan(fcs2, second == null ? 0 : both.indexOf(second_string), both.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            return sb;
        }
    }


}

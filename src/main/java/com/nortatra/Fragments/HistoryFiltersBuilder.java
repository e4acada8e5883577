/*
 * Each getter asks the application's LightweightSwingFactory for the distinct values one predicate
 * has among this user's swings and wraps each value in a filter from SwingSummaryFilters with a
 * display title. The result comes back in a Filters bundle together with the caption of its all
 * entry. Titles come from string resources, the device's date format or the club's names.
 */
package com.nortatra.Fragments;

import android.content.Context;

import com.nortatra.Application.Application;
import com.nortatra.Enums.Enums;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;
import com.nortatra.Persistence.Factories.SwingSummaryFilters;
import com.nortatra.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds the choices of the history filter popups from the user's swings, one list per predicate.
 * The factory leaves a predicate's own filter out when it finds that predicate's choices, so each
 * list offers every choice the other filters allow.
 */
public class HistoryFiltersBuilder {

    /**
     * The filters offered for one predicate, each with its title, and the title of the entry that
     * drops the predicate's filter.
     */
    public static class Filters {
        public final ILightweightSwingFactory.FilterPredicate predicate;
        public final String allTitle;
        /**
         * Filled only by add, in the order the builder walks the factory's results; with no swings
         * the list stays empty, apart from the select-date entry of the dates.
         */
        public final List<ILightweightSwingFactory.Filter> filters = new ArrayList<>();

        public Filters(ILightweightSwingFactory.FilterPredicate predicate, String allTitle) {
            this.predicate = predicate;
            this.allTitle = allTitle;
        }

        /**
         * setTitle changes the filter object itself, so the shared SELECT_DATE_FILTER carries the
         * title of the latest getDatesFilters call.
         */
        private void add(ILightweightSwingFactory.Filter filter, String title) {
            filter.setTitle(title);
            filters.add(filter);
        }
    }

    /**
     * Every query is limited to this user's swings.
     */
    private final int userId;

    public HistoryFiltersBuilder(int userId) {
        this.userId = userId;
    }

    /**
     * One filter per day with swings, newest first, then the entry that asks for any date.
     */
    public Filters getDatesFilters(Context context) {
        Filters result = new Filters(ILightweightSwingFactory.FilterPredicate.DATE, context.getString(R.string.swing_history_header_all_dates));
        // Uses the device's short date format for the current locale, so titles match the system
        // settings.
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        for (Date day : Application.instance().LightweightSwingFactory().getSwingDaysForFilters(userId)) {
            result.add(new SwingSummaryFilters.DateFilter(day), dateFormat.format(day));
        }
        // The select-date entry is appended even when the user has no swing days.
        result.add(SwingSummaryFilters.SELECT_DATE_FILTER, context.getString(R.string.swing_history_select_date));
        return result;
    }

    /**
     * One filter per club size the swings were made with, in bag order.
     */
    public Filters getClubFilters() {
        Filters result = new Filters(ILightweightSwingFactory.FilterPredicate.CLUB, Application.instance().getString(R.string.swing_history_header_all_clubs));
        for (ILightweightSwingFactory.ClubFilterItem club : Application.instance().LightweightSwingFactory().getClubsForFilter(userId)) {
            // Trimming drops the space when a name part is empty; e.g. first name "Driver" with an
            // empty last name gives "Driver".
            result.add(new SwingSummaryFilters.ClubFilter(club.type, club.size), (club.firstName + " " + club.lastName).trim());
        }
        return result;
    }

    public Filters getShapesFilters() {
        Filters result = new Filters(ILightweightSwingFactory.FilterPredicate.SHOT_SHAPES, Application.instance().getString(R.string.swing_history_header_all_shot_shapes));
        for (int index : Application.instance().LightweightSwingFactory().getShotShapesForFilters(userId)) {
            // valueOf turns each stored shape index back into its enum, whose string id gives the
            // title.
            Enums.ShotShape shape = Enums.ShotShape.valueOf(index);
            result.add(new SwingSummaryFilters.ShapeFilter(shape), Application.instance().getString(shape.getStringId()));
        }
        return result;
    }

    /**
     * Thumbs up before thumbs down; unrated swings (rating 0) have no filter of their own.
     */
    public Filters getRatingFilters() {
        Filters result = new Filters(ILightweightSwingFactory.FilterPredicate.RATING, Application.instance().getString(R.string.swing_history_header_all_ratings));
        for (int rating : Application.instance().LightweightSwingFactory().getRatingsForFilter(userId)) {
            if (rating == 0) continue;
            // A negative rating builds RatingFilter(true) titled as negative, a positive one
            // RatingFilter(false) titled as positive; e.g. ratings 1, -1 and 0 give two entries.
            result.add(new SwingSummaryFilters.RatingFilter(rating < 0), Application.instance().getString(rating < 0 ? R.string.swing_history_negative : R.string.swing_history_positive));
        }
        return result;
    }
}

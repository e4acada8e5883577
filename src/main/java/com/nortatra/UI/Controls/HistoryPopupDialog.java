/*
 * Builds a single-choice AlertDialog for one filter group of the swing history, taking the factory
 * from the application instance. show lists the group's all title and then each filter's title,
 * and checks the entry the factory reports as active for the user. A choice dismisses the popup
 * and then removes the group's predicate, adds the chosen filter under it, or, for the select date
 * filter, opens a date picker whose day becomes a new date filter.
 */
package com.nortatra.UI.Controls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.nortatra.Application.Application;
import com.nortatra.Fragments.HistoryFiltersBuilder;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;
import com.nortatra.Persistence.Factories.SwingSummaryFilters;
import com.nortatra.R;

import java.util.Calendar;

/**
 * Popup with the choices of one history filter, the one in use checked. The first entry drops the
 * filter and the others set it; the factory then tells the history about the change. The select
 * date entry asks for a day first.
 */
public class HistoryPopupDialog {

    private final Activity activity;
    private final HistoryFiltersBuilder.Filters filters;
    private final int userId;

    public HistoryPopupDialog(Activity activity, HistoryFiltersBuilder.Filters filters, int userId) {
        this.activity = activity;
        this.filters = filters;
        this.userId = userId;
    }

    public void show() {
        final ILightweightSwingFactory factory = Application.instance().LightweightSwingFactory();
        // Index 0 stands for no filter, so filter i sits at i + 1, and onClick undoes that shift
        // with which - 1.
        String[] titles = new String[filters.filters.size() + 1];
        titles[0] = filters.allTitle;
        int checked = 0;
        for (int i = 0; i < filters.filters.size(); i++) {
            titles[i + 1] = filters.filters.get(i).getTitle();
            // If several filters report active, the later one gets the check mark; with none, the
            // all entry stays checked.
            if (factory.hasFilter(filters.filters.get(i), userId))
                checked = i + 1;
        }

        new AlertDialog.Builder(activity).setSingleChoiceItems(titles, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    factory.removeFilter(filters.predicate, userId);
                } else if (filters.filters.get(which - 1) == SwingSummaryFilters.SELECT_DATE_FILTER) {
                    selectDate(factory);
                } else {
                    factory.addFilter(filters.predicate, filters.filters.get(which - 1), userId);
                }
            }
        }).show();
    }

    private void selectDate(final ILightweightSwingFactory factory) {
        // The picker opens on today's date.
        Calendar today = Calendar.getInstance();
        DatePickerDialog picker = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar day = Calendar.getInstance();
                // clear zeroes the time fields, so the filter's date is midnight of the chosen day
                // in the default time zone.
                day.clear();
                // The picker's month is zero-based, the same as Calendar.set expects, so it passes
                // through unchanged.
                day.set(year, month, dayOfMonth);
                SwingSummaryFilters.DateFilter filter = new SwingSummaryFilters.DateFilter(day.getTime());
                filter.setTitle(android.text.format.DateFormat.getDateFormat(activity).format(day.getTime()));
                factory.addFilter(ILightweightSwingFactory.FilterPredicate.DATE, filter, userId);
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.setTitle(R.string.swing_history_select_date);
        picker.show();
    }
}

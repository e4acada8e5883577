/*
 * Converts lengths, heights and speeds for display, in metric or imperial units chosen from shared
 * preferences. Inch values are the common internal length unit and speeds come in as metres per
 * second. Each converter turns inches into labelled Unit lists for pickers and maps a stored inch
 * value back to picker indexes with indexOf. getInstance caches one converter in a static field
 * and replaces it only when the chosen system no longer matches its type. The metric converter
 * hands dual club-length pickers to an imperial converter it holds.
 */
package com.nortatra.UI.Unitsconverter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.nortatra.Application.Application;
import com.nortatra.Models.ClubType;
import com.nortatra.R;
import com.nortatra.SwingbyteUtils.CommonClubData;
import com.nortatra.UI.Controls.DualNumberPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class UnitConverter {

    /**
     * Used for every string resource lookup; it is the context given when the cached converter was
     * created, not the one passed to later getInstance calls.
     */
    protected Context context;
    /**
     * Shared by all callers of getInstance; reused until the preferred system changes.
     */
    private static UnitConverter lastConverter;

    /**
     * Private, so only the nested converters can extend this class.
     */
    private UnitConverter(Context context) {
        this.context = context;
    }

    public abstract String getSpeedUnitName();

    public abstract double getSpeed(double value);

    private static class MetricConverter extends UnitConverter {

        /**
         * Centimetres per inch.
         */
        private static final double CM = 2.54;

        /**
         * Used only to build dual club-length pickers, which stay in inches and eighths.
         */
        private ImperialUnitsConverter imperialUnitsConverter;

        private MetricConverter(Context context) {
            super(context);
            imperialUnitsConverter = new ImperialUnitsConverter(context);
        }

        /**
         * Read again on every call, so a changed speed-unit preference applies without a new
         * converter; an unset preference falls back to the default resource value.
         */
        private static boolean useMps() {
            String speedUnit = PreferenceManager.getDefaultSharedPreferences(Application.instance())
                    .getString(Application.instance().getString(R.string.KEY_SPEED_UNIT),
                            Application.instance().getString(R.string.KEY_USE_KPH_OR_MPS_DEF_VALUE));
            return speedUnit != null
                    && speedUnit.equals(Application.instance().getString(R.string.KEY_USE_MPS));
        }

        @Override
        public double getSpeed(double value) {
            boolean useMetric = useMps();

            if (useMetric) {
                return value;
            } else {
                // m/s to km/h
                return value * 3.6;
            }
        }

        @Override
        public String getSpeedUnitName() {

            boolean useMetric = useMps();

            if (useMetric) {
                return context.getString(R.string.swing_params_mps);
            } else {
                return context.getString(R.string.swing_params_kmh);
            }
        }

        @Override
        public String getHeight(double inches) {
            // Rounds to whole centimetres, e.g. 70 in is 177.8 cm and shows as "178" plus the cm
            // suffix.
            return String.format("%.0f", inches * CM)
                    + context.getString(R.string.user_settings_cm_txt);
        }

        @Override
        public List<Unit> getHeights(int rangeStart, int rangeEnd) {

            // Compound assignment narrows back to int by truncation, e.g. 48 in gives 121.92, so
            // the range starts at 121 cm.
            rangeStart *= CM;
            rangeEnd *= CM;

            List<Unit> values = new ArrayList<Unit>(rangeEnd - rangeStart);
            for (int k = rangeStart; k <= rangeEnd; k++) {
                // The value keeps fractional inches (k / CM), so each centimetre maps back to
                // itself.
                values.add(new Unit(k + context.getString(R.string.user_settings_cm_txt), k / CM));
            }

            return values;
        }

        @Override
        public String getClubLength(int clubId, double inches) {
            // Truncates rather than rounds, e.g. 45 in is 114.3 cm and shows as 114.
            return String.valueOf((int) (inches * CM))
                    + context.getString(R.string.user_settings_cm_txt);
        }

        @Override
        public List<Unit> getClubLengths(int counterStart, int counterEnd, ClubType club) {

            // Truncated to whole centimetres as in getHeights; each entry's value is converted
            // back to inches.
            counterStart *= CM;
            counterEnd *= CM;

            List<Unit> values = new ArrayList<Unit>(counterEnd - counterStart);
            for (int k = counterStart; k <= counterEnd; k++) {
                values.add(new Unit(k + context.getString(R.string.user_settings_cm_txt), k / CM));
            }

            return values;
        }

        @Override
        public Pair<List<Unit>, List<Unit>> getUserHeight() {

            List<Unit> m = new ArrayList<Unit>(2);
            List<Unit> cm = new ArrayList<Unit>(100);

            // Metre column holds 1 and 2 m, stored as 39.37 and 78.74 inches.
            for (int i = 1; i < 3; i++) {
                m.add(new Unit("" + i, i * 39.37));
            }

            // Centimetre column 0 to 99, each stored as i * 0.393 inches.
            for (int i = 0; i < 100; i++) {
                cm.add(new Unit("" + i, i * 0.393));
            }

            return new Pair<List<Unit>, List<Unit>>(m, cm);
        }

        @Override
        public Pair<Integer, Integer> indexOf(
                List<Unit> mList,
                List<Unit> cmList,
                double value) {

            int mSelection = 0;
            // Picks the last metre entry not above the value; stays 0 when the value is below 1 m,
            // leaving a negative remainder below.
            for (int i = 0; i < mList.size(); i++) {
                if (value >= mList.get(i).getValueOriginal()) {
                    mSelection = i;
                }
            }

            // Leaves the inches above the chosen whole metre.
            value -= mList.get(mSelection).getValueOriginal();
            int cmSelection = 0;
            for (int i = 0; i < cmList.size(); i++) {
                // Subtracting half a centimetre in inches rounds to the nearest centimetre, e.g.
                // 70 in: metre index 0, remainder 30.63, and i * 0.393 - 0.197 <= 30.63 holds up
                // to i = 78, giving 1 m 78 cm.
                if (value >= cmList.get(i).getValueOriginal() - 0.1968503935) {
                    cmSelection = i;
                }
            }

            return new Pair<Integer, Integer>(mSelection, cmSelection);
        }

        @Override
        public int indexOf(List<Unit> lcPress, double value) {

            // Requires the list sorted ascending by value; the key has no name because compareTo
            // looks only at the value.
            int index = Collections.binarySearch(lcPress, new Unit(null, value));
            if (index < 0) {
                // not found: take the entry just below the insertion point
                index = -index - 2;
            }

            return index;
        }

        @Override
        public DualNumberPicker.Adapter getClubLengthsForDual(
                double counterStart,
                double counterEnd,
                ClubType club,
                Double standardClubParameter) {
            return imperialUnitsConverter.getClubLengthsForDual(
                    counterStart, counterEnd, club, standardClubParameter);
        }

        @Override
        public double getPartValue(double value) {
            // inches left over above whole meters
            return value - ((int) (value / 39.3700787)) * 39.3700787;
        }
    }

    private static class ImperialUnitsConverter extends UnitConverter {

        private ImperialUnitsConverter(Context context) {
            super(context);
        }

        @Override
        public String getSpeedUnitName() {
            return context.getString(R.string.swing_params_mph);
        }

        @Override
        public double getSpeed(double value) {
            // m/s to mph
            return value * 2.236936330795288;
        }

        @Override
        public String getHeight(double inches) {

            // For 70 in, remainder 10 and feet 5, shown as 5' 10''.
            double reminder = inches % 12;
            double feet = (inches - reminder) / 12;

            return String.format("%.0f", feet) + "\' "
                    + String.format("%.0f", reminder) + "\'\'";
        }

        @Override
        public List<Unit> getHeights(int rangeStart, int rangeEnd) {
            // One entry per whole inch, inclusive of both ends, valued in inches.
            List<Unit> values = new ArrayList<Unit>(rangeEnd - rangeStart);
            for (int k = rangeStart; k <= rangeEnd; k++) {

                int reminder = k % 12;
                int feet = (k - reminder) / 12;

                values.add(new Unit(feet + "\' " + reminder + "\'\'", k));
            }
            return values;
        }

        @Override
        public String getClubLength(int clubId, double inches) {
            return CommonClubData.formatClubLength(clubId, inches);
        }

        @Override
        public List<Unit> getClubLengths(int counterStart, int counterEnd, ClubType club) {
            // Eighth-inch steps; 0.125 is exact in binary, so the running sum reaches counterEnd
            // exactly and the end is included.
            ArrayList<Unit> values =
                    new ArrayList<Unit>(counterEnd * 8 - counterStart * 8);
            for (double k = counterStart; k <= counterEnd; k += 0.125) {
                values.add(
                        new Unit(
                                CommonClubData.formatClubLength(
                                        club.id(), k),
                                k));
            }
            return values;
        }

        @Override
        public Pair<List<Unit>, List<Unit>> getUserHeight() {

            List<Unit> feet = new ArrayList<Unit>(5);
            List<Unit> inches = new ArrayList<Unit>(12);
            // Feet 3 to 7, stored in inches (36 to 84).
            for (int i = 3; i < 8; i++) {
                feet.add(new Unit(i + "\'", i * 12));
            }

            for (int i = 0; i < 12; i++) {
                inches.add(new Unit(i + "\'\'", i));
            }

            return new Pair<List<Unit>, List<Unit>>(feet, inches);
        }

        @Override
        public Pair<Integer, Integer> indexOf(
                List<Unit> feetList,
                List<Unit> inchesList,
                double value) {

            // Feet list values are in inches, so the full value is matched, e.g. 70 in selects 60
            // (index 2, 5 ft); 70 % 12 = 10 selects inches index 10.
            int feetSelection = indexOf(feetList, value);
            int inchesSelection = indexOf(inchesList, value % 12);

            return new Pair<Integer, Integer>(feetSelection, inchesSelection);
        }

        /**
         * Linear scan for the last entry not above the value; defaults to 0 when the value is
         * below the first entry, unlike the metric binary search which returns -1.
         */
        @Override
        public int indexOf(List<Unit> list, double value) {
            int selection = 0;
            for (int i = 0; i < list.size(); i++) {
                if (value >= list.get(i).getValueOriginal()) {
                    selection = i;
                }
            }
            return selection;
        }

        @Override
        public DualNumberPicker.Adapter getClubLengthsForDual(
                final double counterStart,
                final double counterEnd,
                final ClubType club,
                final Double standardOfClub) {

            return new DualNumberPicker.Adapter() {
                @Override
                public List<Unit> getFirstList() {
                    List<Unit> list = new ArrayList<Unit>();
                    // Whole inches from the truncated start up to, but not including, counterEnd;
                    // the one equal to the standard length's integer part gets the standard
                    // marker.
                    for (int i = (int) counterStart; i < counterEnd; i++) {
                        String stdString = "";
                        if (standardOfClub != null && standardOfClub.intValue() == i) {
                            stdString =
                                    context.getResources()
                                            .getString(R.string.add_club_std_string);
                        }
                        list.add(new Unit(i + "\' " + stdString, i));
                    }
                    return list;
                }

                @Override
                public List<Unit> getSecondList(Unit item) {
                    List<Unit> list = new ArrayList<Unit>();
                    // Eighth fractions 0 to 0.875, kept only when whole plus fraction stays inside
                    // the range, e.g. start 44.5 leaves 0.5 to 0.875 under 44. Entry values are
                    // the fraction alone, not the full length.
                    for (double i = 0; i < 1; i += 0.125) {
                        if (item.getValueOriginal() + i <= counterEnd
                                && item.getValueOriginal() + i >= counterStart) {
                            // Exact double equality; the standard length is marked only when it
                            // falls on this eighth.
                            if (standardOfClub != null
                                    && item.getValueOriginal() + i == standardOfClub.doubleValue()) {
                                list.add(
                                        new Unit(
                                                CommonClubData.formatClubLengthDual(
                                                        club.id(), standardOfClub, i),
                                                i));
                            } else {
                                list.add(
                                        new Unit(
                                                CommonClubData.formatClubLengthDual(
                                                        club.id(), i),
                                                i));
                            }
                        }
                    }

                    return list;
                }
            };
        }

        @Override
        public double getPartValue(double value) {
            // Inches within the current foot, e.g. 70 gives 10.
            return value % 12;
        }
    }

    public abstract List<Unit> getHeights(int rangeStart, int rangeEnd);

    public abstract String getHeight(double value);

    public abstract String getClubLength(int clubId, double inches);

    public abstract List<Unit> getClubLengths(int counterStart, int counterEnd, ClubType club);

    public DualNumberPicker.Adapter getClubLengthsForDual(
            double counterStart, double counterEnd, ClubType club) {
        // No standard length, so nothing is marked.
        return getClubLengthsForDual(counterStart, counterEnd, club, null);
    }

    public abstract Pair<List<Unit>, List<Unit>> getUserHeight();

    public abstract Pair<Integer, Integer> indexOf(
            List<Unit> list1, List<Unit> list2, double value);

    public abstract int indexOf(List<Unit> list, double value);

    public abstract DualNumberPicker.Adapter getClubLengthsForDual(
            double counterStart,
            double counterEnd,
            ClubType club,
            Double integerOfClub);

    public abstract double getPartValue(double value);

    /**
     * Label paired with a numeric value, in inches for lengths and heights.
     */
    public static class Unit implements Comparable<Unit> {
        
        private String valueName;
        private double valueOriginal;

        public Unit(String valueName, double valueOriginal) {
            this.valueName = valueName;
            this.valueOriginal = valueOriginal;
        }

        public String getValueName() {
            return valueName;
        }

        public double getValueOriginal() {
            return valueOriginal;
        }

        @Override
        public String toString() {
            // Label used as the text form.
            return valueName;
        }

        /**
         * Orders by value alone; the label takes no part, which lets search keys carry a null
         * label.
         */
        @Override
        public int compareTo(Unit another) {
            return Double.compare(valueOriginal, another.valueOriginal);
        }
    }

    public static UnitConverter getInstance(Context context) {

        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(Application.instance());
        String userSystem =
                pref.getString(
                        Application.instance().getResources().getString(R.string.KEY_SELECT_SYSTEM),
                        Application.instance().getString(R.string.KEY_USE_SYSTEM_DEFAULT_VALUE));
        // Any stored value other than the metric key selects imperial.
        boolean metricSystem =
                userSystem.equalsIgnoreCase(
                        Application.instance().getString(R.string.KEY_USE_METRIC_SYSTEM));

        // A new converter is built only when none exists or the cached one is of the other system.
        if (lastConverter == null
                || (metricSystem && !(lastConverter instanceof MetricConverter))
                || (!metricSystem && !(lastConverter instanceof ImperialUnitsConverter))) {

            lastConverter = (metricSystem)
                    ? new MetricConverter(context)
                    : new ImperialUnitsConverter(context);
        }

        return lastConverter;
    }
}

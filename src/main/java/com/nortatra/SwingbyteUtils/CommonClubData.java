/*
 * Turns club sizes, lengths and angles into display text, writing fractional values as whole units
 * plus a piece for the remaining eighths. The name methods choose between a club's stored names
 * and a hybrid label built from the length. The format methods add an inch or degree mark, and
 * also a localized standard label when a given standard value matches. All localized text comes
 * from the static context, so setContext must run before any hybrid name or standard label is
 * produced.
 */
package com.nortatra.SwingbyteUtils;

import android.content.Context;

import com.nortatra.Common.Logger;
import com.nortatra.Models.ClubSize;
import com.nortatra.Models.ClubTypeEnum;
import com.nortatra.R;

public class CommonClubData {
    private static final String formatStringWithInches = "%s\"";
    private static final String formatStringWithDegrees = "%s°";

    /**
     * Shared by every static method and null until setContext; only the hybrid and standard-label
     * branches read it.
     */
    private static Context context;

    public static void setContext(Context newContext)
    {
        context = newContext;
    }

    /**
     * A null club gives an empty string. Putters and the size whose id is DriverSizeId keep their
     * stored short name, and so do all other non-hybrids. Hybrids are rebuilt from the length:
     * 22.5 becomes "22 " plus the piece for 4, then the degree sign, a space and the abbreviation.
     */
    public static String shortName(ClubSize club, double length)
    {
        if(club != null)
        {
            if(club.typeId() != ClubTypeEnum.Putter && club.id() != ClubTypeEnum.DriverSizeId)
            {
                // hybrid
                if(club.typeId() == ClubTypeEnum.Hybrid)
                {
                    return String.format(formatStringWithDegrees + " " + context.getString(R.string.club_name_hybrid_abbr), toOctParts(length));
                }
                else
                {
                    return club.shortName();
                }
            }
            else
            {
                return club.shortName();
            }
        }
        else
        {
            return "";
        }
    }

    /**
     * Branches the same way as shortName. Putters and the driver size use fullName, other
     * non-hybrids use longName, and hybrids get the full hybrid label.
     */
    public static String longName(ClubSize club, double length)
    {
        if(club != null)
        {
            if(club.typeId() != ClubTypeEnum.Putter && club.id() != ClubTypeEnum.DriverSizeId)
            {
                // hybrid
                if(club.typeId() == ClubTypeEnum.Hybrid)
                {
                    return String.format(formatStringWithDegrees + " " + context.getString(R.string.club_name_hybrid), toOctParts(length));
                }
                else
                {
                    return club.longName();
                }
            }
            else
            {
                return club.fullName();
            }
        }
        else
        {
            return "";
        }
    }

    /**
     * clubSize must be non-null, since typeId is called on it directly; a hybrid yields only the
     * degree-marked length, with no label.
     */
    public static String firstName(ClubSize clubSize, double length) {
        if(clubSize.typeId() == ClubTypeEnum.Hybrid)
        {
            return String.format(formatStringWithDegrees, toOctParts(length));
        }
        else
        {
            return clubSize.firstName();
        }
    }

    public static String lastName(ClubSize clubSize, double length)
    {
        return clubSize.lastName();
    }

    public static String abbrName(ClubSize clubSize, double length) {
        return clubSize.abbrName();
    }

    public static String formatClubLength(int clubType, double length)
    {
        return formatClubLength(clubType, null, length);
    }

    /**
     * Type 5 always gets the plain inch text. Other types get the standard label only when the
     * standard is present and within 0.001 of length. Standard 45.0 with length 45.0 gives 45, the
     * inch mark, a space and the standard string; length 45.125 gives "45 " plus the piece for 1,
     * with no label.
     */
    public static String formatClubLength(int clubType, Double clubStdLength, double length)
    {
        if(clubType == 5)
        {
            return String.format(formatStringWithInches, toOctParts(length));
        }
        else
        {
            // if standard length is known and equal to length.
            if(clubStdLength != null && Math.abs(clubStdLength - length)  < 0.001)
            {
                return String.format(formatStringWithInches + " " +
                        context.getResources().getString(R.string.add_club_std_string),
                        toOctParts(length));
            }
            else
            {
                return String.format(formatStringWithInches, toOctParts(length));
            }
        }
    }

    public static String formatClubLengthDual(int clubType, double length)
    {
        return formatClubLengthDual(clubType, null, length);
    }

    /**
     * Length is treated as a fraction only: the whole part of the standard is subtracted before
     * comparing. So standard 44.75 matches length 0.75 (44.75 - 44 - 0.75 = 0) and gets the label.
     * Output uses toOctPartsOnly.
     */
    public static String formatClubLengthDual(int clubType, Double clubStdLength, double length)
    {
        if(clubType == 5)
        {
            return String.format(formatStringWithInches, toOctPartsOnly(length));
        }
        else
        {
            // if standard length is known and its fractional part is equal to length.
            if(clubStdLength != null && Math.abs(clubStdLength - clubStdLength.intValue() - length)  < 0.001)
            {
                return String.format(formatStringWithInches + " " +
                        context.getResources().getString(R.string.add_club_std_string),
                        toOctPartsOnly(length));
            }
            else
            {
                return String.format(formatStringWithInches, toOctPartsOnly(length));
            }
        }
    }

    public static String formatClubAngle(int clubType, double angle)
    {
        return formatClubAngle(clubType, null, angle);
    }

    /**
     * Mirrors formatClubLength with degree marks, including the type 5 exception and the 0.001
     * tolerance.
     */
    public static String formatClubAngle(int clubType, Double clubStdAngle, double angle)
    {
        if(clubType == 5)
        {
            return String.format(formatStringWithDegrees, toOctParts(angle));
        }
        else
        {
            // if standard angle is known and equal to angle.
            if(clubStdAngle != null && Math.abs(clubStdAngle - angle)  < 0.001)
            {
                return String.format(formatStringWithDegrees + " " +
                        context.getResources().getString(R.string.add_club_std_string),
                        toOctParts(angle));
            }
            else
            {
                return String.format(formatStringWithDegrees, toOctParts(angle));
            }
        }
    }

    /**
     * Both parts are truncated, not rounded: 10.99 gives 10 and (int)(0.99*8) = 7. The fraction
     * lies in [0,1), so octPart stays between 0 and 7. The cast truncates toward zero, so -2.5
     * gives "-2 " plus the piece for 4, and -0.25 keeps its sign only through the explicit minus.
     */
    public static String toOctParts(double length)
    {
        int fullInches = (int)length;
        int octPart = (int)(Math.abs(length - fullInches) * 8);

        String rez = "";
        if(octPart == 0)
        {
            rez =  "" + fullInches;
        }
        else
        {
            if(fullInches == 0)
            {
                rez = (length < 0? "-" : "") + octPartStr(octPart);
            }
            else
            {
                rez =  fullInches + " " + octPartStr(octPart);
            }
        }

        return rez;
    }

    /**
     * Differs from toOctParts only when both parts are non-zero: 44.75 returns just the piece for
     * 6, while 44.0 still returns "44".
     */
    public static String toOctPartsOnly(double length)
    {
        int fullInches = (int)length;
        int octPart = (int)(Math.abs(length - fullInches) * 8);

        String rez = "";
        if(octPart == 0)
        {
            rez =  "" + fullInches;
        }
        else
        {
            if(fullInches == 0)
            {
                rez = (length < 0? "-" : "") + octPartStr(octPart);
            }
            else
            {
                rez =  octPartStr(octPart);
            }
        }

        return rez;
    }

    /**
     * Maps 1 through 7 to fixed strings. Both callers handle 0 themselves and cannot pass 8 or
     * more, so the logging default branch is not reached from them.
     */
    private static String octPartStr(int octPart) {
        switch (octPart)
        {
            case 1:
                return "\u215b";
            case 2:
                return "\u00bc";
            case 3:
                return "\u215c";
            case 4:
                return "\u00bd";
            case 5:
                return "\u215d";
            case 6:
                return "\u00be";
            case 7:
                return "\u215e";
            default:
                Logger.error(CommonClubData.class, "Attempt to get oct part for value " + octPart, new Exception());
                return "";
        }
    }
}

/*
 * Turns a player's height and swing time into club length and lie adjustments by looking them up
 * in tables loaded from three entity factories. Each lookup reloads all rows, groups them by
 * maxHeight, takes the height group that fits, then the row in that group whose wrist value is
 * nearest the swing time, and returns that row's adjust. The length result also adds a per-gender
 * offset read from a table of gender rows.
 */
package com.nortatra.Persistence.Factories;

import com.nortatra.Common.Collections2;
import com.nortatra.Common.Function;
import com.nortatra.Interfaces.Persistence.Factories.IClubAdjustment;
import com.nortatra.Interfaces.Persistence.Factories.IEntityFactory;
import com.nortatra.Models.Club;
import com.nortatra.Models.ClubLengthGenderAdjust;
import com.nortatra.Models.ClubTypeEnum;
import com.nortatra.Models.IHeightRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubAdjustment implements IClubAdjustment {

    private IEntityFactory<? extends IHeightRange> clubLieAdjustFactory;
    private IEntityFactory<? extends IHeightRange> clubLengthAdjustFactory;
    private IEntityFactory<ClubLengthGenderAdjust> clubLengthGenderAdjustFactory;

    public ClubAdjustment(IEntityFactory<? extends IHeightRange> clubLieAdjustFactory, IEntityFactory<? extends IHeightRange> clubLengthAdjustFactory, IEntityFactory<ClubLengthGenderAdjust> clubLengthGenderAdjustFactory) {
        this.clubLieAdjustFactory = clubLieAdjustFactory;
        this.clubLengthAdjustFactory = clubLengthAdjustFactory;
        this.clubLengthGenderAdjustFactory = clubLengthGenderAdjustFactory;
    }

    @Override
    public double lengthAdjustment(double height, boolean isFemale, double swingTime) {
        // take the height and club swing time, and find the nearest applicable length adjust value
        List<ClubLengthGenderAdjust> clubLengthGenderAdjust =  clubLengthGenderAdjustFactory.getAllEntities();

        // Expects at least two gender rows; if row 0 is not marked 'F', row 1 is taken as female
        // and row 0 as male, so rows [M, F] give femaleIndex 1. Fewer than two rows throws
        // IndexOutOfBoundsException.
        int femaleIndex = clubLengthGenderAdjust.get(0).gender() == 'F' ? 0 : 1;

        double femaleAdjust = clubLengthGenderAdjust.get(femaleIndex).adjust();
        double maleAdjust = clubLengthGenderAdjust.get(1 - femaleIndex).adjust();

        // The table part is 0.0 when height or swing time is not positive, but the gender offset
        // is still added.
        return adjust(height, swingTime, clubLengthAdjustFactory.getAllEntities()) + (isFemale ? femaleAdjust : maleAdjust);
    }

    @Override
    public double lieAdjustment(double height, double swingTime) {
        // take the height and club swing time, and find the nearest applicable lie adjust value
        return adjust(height, swingTime, clubLieAdjustFactory.getAllEntities());
    }

    private double adjust(double height, double swingTime, List<? extends IHeightRange> heightRangeList) {
        // Non-positive inputs yield 0.0 before any grouping or lookup is attempted.
        if (height <= 0.0 || swingTime <= 0.0) return 0.0;

        //map the possible ranges appropriately for allowing the data to be filtered better
        final Map<Double, List<IHeightRange>> map = createMap(heightRangeList);

        // find the closest height to the given height
        List<IHeightRange> applicableRanges = findClosestRange(height, map);

        // find the closest swing time within the height to the given swing time
        final IHeightRange applicableRange = findClosestValue(swingTime,applicableRanges);

        return applicableRange.adjust();
    }

    /**
     * Rows sharing a maxHeight land in the same list, in the order the factory returned them.
     */
    private Map<Double, List<IHeightRange>> createMap(List<? extends IHeightRange> heightRangeList) {
        // maps the iHeightRanges onto an easy format of heightRange -> List<HeightRange>
        // each height value has a list of entries associated with it
        Map<Double, List<IHeightRange>> map = new HashMap<>();
        for(IHeightRange range : heightRangeList) {
            if(!map.containsKey(range.maxHeight())) {
                map.put(range.maxHeight(), new ArrayList<IHeightRange>());
            }

            map.get(range.maxHeight()).add(range);
        }
        return map;
    }

    /**
     * Returns the group with the smallest maxHeight at or above referenceHeight, or the tallest
     * group when the height exceeds every key. Example: keys 60, 66, 72 and height 64 walk down
     * through 72 and 66, stop at 60 and return 66; height 80 stops at once and keeps 72. An empty
     * map has no keys, and indexing -1 throws.
     */
    private List<IHeightRange> findClosestRange(double referenceHeight, Map<Double, List<IHeightRange>> map) {
        Double[] heightKeys = map.keySet().toArray(new Double[map.keySet().size()]);
        Arrays.sort(heightKeys);
        // the highest key is the fallback
        Double matchingHeight = heightKeys[heightKeys.length - 1];
        // find the nearest height within range
        for(int i = heightKeys.length - 1; i >= 0; i--) {
            if(heightKeys[i] < referenceHeight)
                break;
            matchingHeight = heightKeys[i];
        }
        return map.get(matchingHeight);
    }

    private double getAverageWrist(List<Club> clubs, double height) {
        double sum = 0.0;

        for(Club c : clubs) {
            if(c.clubType().id() != ClubTypeEnum.Hybrid && c.isInBag()) {
                sum += getWristForPair(height, (c.length() - c.clubSize().length()));
            }
        }
        return clubs.size() > 0 ? sum / clubs.size() : sum;
    }

    private double getWristForPair(double height, final double adjust) {
        IHeightRange range = Collections2.nearest(findClosestRange(height,
                createMap(clubLengthAdjustFactory.getAllEntities())),
                new Function<IHeightRange, Double>() {
                    @Override
                    public Double apply(IHeightRange range) {
                        return Math.abs(range.adjust() - adjust);
                    }
                });

        return range.wrist();
    }

    /**
     * Picks within one height group by the absolute gap between each row's wrist value and the
     * swing time, via Collections2.nearest.
     */
    private IHeightRange findClosestValue(final double swingTime, List<IHeightRange> applicableRanges) {
            return Collections2.nearest(applicableRanges, new Function<IHeightRange, Double>() {
                @Override
                public Double apply(IHeightRange iHeightRange) {
                    return Math.abs(iHeightRange.wrist() - swingTime);
                }
            });
    }
}

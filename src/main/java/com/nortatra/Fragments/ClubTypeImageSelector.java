/*
 * Maps club type ids, or club size ids resolved to their type through ClubSizeFactory, to
 * drawables and OBJ model names by indexing parallel tables. Every lookup goes through index,
 * which turns ids outside 1 to ClubTypeEnum.MaxValue into the wood's id.
 */
package com.nortatra.Fragments;

import com.nortatra.Application.Application;
import com.nortatra.Models.ClubSize;
import com.nortatra.Models.ClubTypeEnum;
import com.nortatra.R;

/**
 * Picks the art that goes with a club type. The tables are indexed by club type id
 * (ClubTypeEnum); index 0 and unknown types get the wood's.
 */
public class ClubTypeImageSelector {

    /**
     * The four tables run in the same order, one entry per type id; index passes ids up to
     * ClubTypeEnum.MaxValue unchanged, so each table needs at least MaxValue plus one entries.
     */
    private static final String[] MODEL_NAMES = {"wood", "wood", "iron", "wedge", "putter", "hybrid"};
    private static final int[] SMALL = {R.drawable.club_wood_small, R.drawable.club_wood_small, R.drawable.club_iron_small,
            R.drawable.club_wedge_small, R.drawable.club_putter_small, R.drawable.club_hybrid_small};
    private static final int[] BIG = {R.drawable.club_wood_big, R.drawable.club_wood_big, R.drawable.club_iron_big,
            R.drawable.club_wedge_big, R.drawable.club_putter_big, R.drawable.club_hybrid_big};
    private static final int[] BIG_GLOW = {R.drawable.club_wood_big_glow, R.drawable.club_wood_big_glow,
            R.drawable.club_iron_big_glow, R.drawable.club_wedge_big_glow, R.drawable.club_putter_big_glow,
            R.drawable.club_hybrid_big_glow};

    /**
     * Full resource name of the raw OBJ model of the club type, for the 3D parser, such as
     * "com.nortatra:raw/club_iron_obj"; left-handed clubs have their own mirrored models.
     */
    public static String club3dModelName(int clubTypeId, boolean leftHanded) {
        // Example: type id 2 with leftHanded true gives "com.nortatra:raw/club_iron_left_obj".
        return "com.nortatra:raw/club_" + MODEL_NAMES[index(clubTypeId)] + (leftHanded ? "_left" : "") + "_obj";
    }

    /**
     * Small picture of the club size's type, for the club details.
     */
    public static int getClubImageSmall(int clubSizeId) {
        return SMALL[index(clubTypeOfSize(clubSizeId))];
    }

    /**
     * Big picture of the club size's type, for the club selection carousel.
     */
    public static int getClubImageBig(int clubSizeId) {
        return BIG[index(clubTypeOfSize(clubSizeId))];
    }

    /**
     * Highlighted big picture of the club size's type, for the centred club of the carousel.
     */
    public static int getClubImageBigGlow(int clubSizeId) {
        return BIG_GLOW[index(clubTypeOfSize(clubSizeId))];
    }

    private static int index(int clubTypeId) {
        // Zero, negative and too large ids all become ClubTypeEnum.Wood; e.g. -3 and MaxValue plus
        // one read the same entry as Wood itself.
        return clubTypeId > 0 && clubTypeId <= ClubTypeEnum.MaxValue ? clubTypeId : ClubTypeEnum.Wood;
    }

    /**
     * Type of the club size row (sizes are shared by all clubs and belong to one type); an unknown
     * size counts as a wood.
     */
    private static int clubTypeOfSize(int clubSizeId) {
        // Looked up on every call; a size id with no row gives null and so falls back to the wood
        // instead of throwing.
        ClubSize clubSize = Application.instance().ClubSizeFactory().getEntity(clubSizeId);
        return clubSize == null ? ClubTypeEnum.Wood : clubSize.typeId();
    }
}

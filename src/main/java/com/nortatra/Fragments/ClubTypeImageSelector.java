package com.nortatra.Fragments;

import com.nortatra.Application.Application;
import com.nortatra.Models.ClubSize;
import com.nortatra.Models.ClubTypeEnum;
import com.nortatra.R;

/**
 * Picks the art that goes with a club type.
 */
public class ClubTypeImageSelector {

    /**
     * Full resource name of the raw OBJ model of the club type, for the 3D parser, such as
     * "com.nortatra:raw/club_iron_obj"; left-handed clubs have their own mirrored models. An
     * unknown type gets the wood.
     */
    public static String club3dModelName(int clubTypeId, boolean leftHanded) {
        String type;
        switch (clubTypeId) {
            case ClubTypeEnum.Iron:
                type = "iron";
                break;
            case ClubTypeEnum.Wedge:
                type = "wedge";
                break;
            case ClubTypeEnum.Putter:
                type = "putter";
                break;
            case ClubTypeEnum.Hybrid:
                type = "hybrid";
                break;
            case ClubTypeEnum.Wood:
            default:
                type = "wood";
                break;
        }
        return "com.nortatra:raw/club_" + type + (leftHanded ? "_left" : "") + "_obj";
    }

    /**
     * Small picture of the club size's type, for the club details.
     */
    public static int getClubImageSmall(int clubSizeId) {
        switch (clubTypeOfSize(clubSizeId)) {
            case ClubTypeEnum.Iron:
                return R.drawable.club_iron_small;
            case ClubTypeEnum.Wedge:
                return R.drawable.club_wedge_small;
            case ClubTypeEnum.Putter:
                return R.drawable.club_putter_small;
            case ClubTypeEnum.Hybrid:
                return R.drawable.club_hybrid_small;
            case ClubTypeEnum.Wood:
            default:
                return R.drawable.club_wood_small;
        }
    }

    /**
     * Big picture of the club size's type, for the club selection carousel.
     */
    public static int getClubImageBig(int clubSizeId) {
        switch (clubTypeOfSize(clubSizeId)) {
            case ClubTypeEnum.Iron:
                return R.drawable.club_iron_big;
            case ClubTypeEnum.Wedge:
                return R.drawable.club_wedge_big;
            case ClubTypeEnum.Putter:
                return R.drawable.club_putter_big;
            case ClubTypeEnum.Hybrid:
                return R.drawable.club_hybrid_big;
            case ClubTypeEnum.Wood:
            default:
                return R.drawable.club_wood_big;
        }
    }

    /**
     * Highlighted big picture of the club size's type, for the centred club of the carousel.
     */
    public static int getClubImageBigGlow(int clubSizeId) {
        switch (clubTypeOfSize(clubSizeId)) {
            case ClubTypeEnum.Iron:
                return R.drawable.club_iron_big_glow;
            case ClubTypeEnum.Wedge:
                return R.drawable.club_wedge_big_glow;
            case ClubTypeEnum.Putter:
                return R.drawable.club_putter_big_glow;
            case ClubTypeEnum.Hybrid:
                return R.drawable.club_hybrid_big_glow;
            case ClubTypeEnum.Wood:
            default:
                return R.drawable.club_wood_big_glow;
        }
    }

    /**
     * Type of the club size row (sizes are shared by all clubs and belong to one type); an unknown
     * size counts as a wood.
     */
    private static int clubTypeOfSize(int clubSizeId) {
        ClubSize clubSize = Application.instance().ClubSizeFactory().getEntity(clubSizeId);
        return clubSize == null ? ClubTypeEnum.Wood : clubSize.typeId();
    }
}

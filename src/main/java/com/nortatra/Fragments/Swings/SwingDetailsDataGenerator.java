/*
 * Builds the list of impact and address parameter rows shown for the current swing.
 * fillCurrentSwing reads the app-wide current swing id and fills a reused MySwingDetails from the
 * lightweight swing or, failing that, from the full swing. It then rebuilds the rows. Each row
 * pairs a formatted value with a comment chosen by the value's sign and the parameter's text
 * resources. Readers use get, getAll and size on the rows, or the getters for speed and timing
 * values.
 */
package com.nortatra.Fragments.Swings;

import android.content.res.Resources;

import com.nortatra.Application.Application;
import com.nortatra.Common.Converter;
import com.nortatra.Enums.Enums.SwingParams;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Model.SwingParamItem;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SwingDetailsDataGenerator {
	/**
	 * Reused across calls, so fields that are not refilled keep their values from the previous
	 * swing.
	 */
	private MySwingDetails mySwingDetails = new MySwingDetails();
	private List<PairValueUnit> impactData = new ArrayList<PairValueUnit>();

	public SwingDetailsDataGenerator() {

	}
	
	public void clear(){
		impactData.clear();
	}
	
	/**
	 * The current swing id comes from the app-wide SwingFactory, not from currentSwing. With no
	 * current id the passed swing is ignored and no parameters are filled, though the rows are
	 * still rebuilt.
	 */
	public void fillCurrentSwing(SingleSwing currentSwing){		
		Integer swingId = Application.instance().SwingFactory().getCurrentSingleSwingId();
		LightweightSwing lwSwing = null;
		if (null != swingId)
			lwSwing = Application.instance().LightweightSwingFactory().getEntity(swingId);
		SingleSwing sSwing = currentSwing;

		if (null == swingId)
			sSwing = null;

		// Club head speed is set only from a lightweight swing.
		if (null != lwSwing) {
			mySwingDetails.speeda = lwSwing.clubHeadSpeed();
		}


		if (null != lwSwing) {
			mySwingDetails.fillParams1(lwSwing);
		} else if (null != sSwing) {
			mySwingDetails.fillParams2(sSwing, swingId);
		}

		// Face angle is read at SafeStopPos, clamped to the last index: position 120 with 100
		// angles reads index 99. Index 0 and infinite or NaN angles leave the previous value in
		// place. Rounding is HALF_DOWN to a whole number, so 2.5 becomes 2 and 2.6 becomes 3.
		if (null != sSwing) {
			int position = sSwing.SafeStopPos;

			if (position >= sSwing.faceAngles.length)
				position = sSwing.faceAngles.length - 1;
			
			if(position > 0 && !Double.isInfinite(sSwing.faceAngles[position]) && !Double.isNaN(sSwing.faceAngles[position]))
			mySwingDetails.faceAngle = BigDecimal
					.valueOf(sSwing.faceAngles[position]).setScale(0,
							BigDecimal.ROUND_HALF_DOWN).doubleValue();
		}		
		
		updateScreenData();
		
	}	
	
	private void updateScreenData(){
	
		// Rows are rebuilt in a fixed order with ids 3 to 14, so get(i) returns the row with id i
		// + 3.
		impactData.clear();
		
		addImpactData(3, SwingParams.IMPACT_FACE_TO_PLANE,
				mySwingDetails.faceAngle);
		addImpactData(4, SwingParams.IMPACT_FACE_TO_ADDRESS,
				mySwingDetails.opclAngle);
		addImpactData(5, SwingParams.IMPACT_FACE_TO_PATH,
				mySwingDetails.faceToPath);						
		addImpactData(6, SwingParams.IMPACT_CLUB_PATH,
				mySwingDetails.clubPath);
		addImpactData(7, SwingParams.LIE_IMPACT,
				mySwingDetails.lieAngle);
		addImpactData(8, SwingParams.LOFT_IMPACT,
				mySwingDetails.loftAngle);
		addImpactData(9, SwingParams.IMPACT_ATTACK_ANGLE,
				mySwingDetails.attackAngle);
		addImpactData(10, SwingParams.IMPACT_SHAFT_END_LEAN,
				mySwingDetails.endLean);
		addImpactData(11, SwingParams.CLUB_FACE_AT_ADDRESS,
				mySwingDetails.clubFaceAtAddress);
		addImpactData(12, SwingParams.LOFT_AT_ADDRESS,
				mySwingDetails.s_loftAngle);
		addImpactData(13, SwingParams.LIE_AT_ADDRESS,
				mySwingDetails.s_lieAngle);
		addImpactData(14, SwingParams.IMPACT_SHAFT_START_LEAN,
				mySwingDetails.startLean);	
		
	}
	
	/**
	 * A null value shows "-" with an empty comment. Otherwise the value is shown as is when the
	 * parameter uses a sign and as its absolute value when it does not, while the comment still
	 * follows the real sign. For example, -4.0 without a sign shows 4 with the negative comment,
	 * and 0 gets the empty comment.
	 */
	public void addImpactData(int id, SwingParams swingParams, Double value) {
		SwingParamItem swingParamItem = SwingParamItem.map.get(swingParams);
		Resources res = Application.instance().getResources();
		
		String valueText = (value == null) ? "-" : Converter
				.formatTo3CharsDeg(swingParamItem.useSign ? value : Math
						.abs(value));

		String commentString;
		if (value != null && value != 0) {
			if (value > 0) {
				commentString = res
						.getString(swingParamItem.positiveCommentId);
			} else {
				commentString = res
						.getString(swingParamItem.negativeCommentId);
			}
		} else {
			commentString = res.getString(R.string.empty_string);
		}

		PairValueUnit pairValueUnit = new PairValueUnit(id, swingParamItem.titleId,
				swingParamItem.shortTitleId, valueText, commentString,
				swingParamItem.descriptionStringResourceId, swingParamItem.descriptionDrawableId);
		impactData.add(pairValueUnit);
	}
	
	public PairValueUnit get(int i) {
		return impactData.get(i);
	}

	/**
	 * Returns a copy, so callers cannot change the rows held here.
	 */
	public List<PairValueUnit> getAll() {
		return new ArrayList<PairValueUnit>(this.impactData);
	}

	public int size() {
		return impactData.size();
	}

	public Double getSpeed() {
		return mySwingDetails.speeda;
	}
	
	public Double getSwingTempo(){
		return mySwingDetails.swingTempo;
	}
	
	public Double getTopImpactTime(){
		 return mySwingDetails.topImactTime;
	}
	
	public Double getStartTopTime(){
		return mySwingDetails.startTopTime;
	}

}

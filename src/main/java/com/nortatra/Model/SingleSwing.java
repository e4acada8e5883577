/*
 * Holds one recorded swing: the raw sensor samples in SwingData, its SwingConfig, and many public
 * fields for derived values such as trajectories, rotation matrices, key sample indices and speed
 * extremes, which other code fills in. The accessors read those derived arrays to give club-face
 * speed, linear acceleration, shaft angles and a one-line speed summary. suppressImpact overwrites
 * the samples just after kStop and keeps the originals so that restoreSuppressedImpact can put
 * them back, and ToByteArrayLite restores them before saving. ToByteArrayLite and
 * FromByteArrayLite write and read a gzip stream in the same field order. positionByProgress maps
 * progress through the swing to a sample index, using key points that are built once and then
 * cached.
 */
package com.nortatra.Model;

import android.util.Pair;

import com.nortatra.Calculation.SerializeHelper;
import com.nortatra.Calculation.SwingCalculationHelper;
import com.nortatra.Common.Collections2;
import com.nortatra.Common.JMatrix;
import com.nortatra.Common.Logger;
import com.nortatra.Common.MathUtils;
import com.nortatra.Common.Predicate;
import com.nortatra.Models.Club;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import min3d.vos.Number3d;

public class SingleSwing {
	/**
	 * A single shared instance made by the no-argument constructor, so its config, SwingData and
	 * derived arrays are all null.
	 */
	public static final SingleSwing EMPTY_SWING = new SingleSwing();
	
	//region Constructors
	private SingleSwing(UUID id, int version) {
		// Only the id and unit version are set here; FromByteArrayLite uses this constructor and
		// then fills the other fields from the stream.
		m_swingId = id;
		unitVersion = version;		
	}
	public SingleSwing(SwingConfig config,int[][] swingData, Date captureDate, UUID SwingId, int Ver)
	{
		this(SwingId, Ver);
		this.config = config;
		SwingData = swingData;
		Name = "TEST NAME";
		CaptureDate = captureDate;
		unitVersion = Ver;
	}
	public SingleSwing()
	{}
	//endregion
	
	//region Methods
	public UUID swingId() {
		return m_swingId;
	}
	public void swingId(UUID nId) {
		m_swingId = nId;
	}
	public double getDistance() {
		return this.distance;
	}
	public float maxSpeed(){
		return _maxSpeed;
	}
	public float minSpeed(){
		// A stored minimum of zero or below is reported as 0.
		return _minSpeed > 0 ? _minSpeed : 0;
	}
	public void suppressImpact(){
		impactSuppressed = true;
		// The mean is taken over columns 1–3 of the samples that start 24 rows before kStop, with
		// suppressionSample (20) as the count argument. Element j-1 of the result later replaces
		// column j.
		int[] preImpact = MathUtils.mean(SwingData,new int[]{1,2,3},kStop - 24, suppressionSample);
		// Short swings blank 50 rows after kStop and other swings blank 150, so SwingData must
		// have at least kStop + window + 1 rows or the loop throws ArrayIndexOutOfBoundsException.
		int nSuppressionWindow = isShortSwing() ? suppressionWindow : suppressionWindowLarge;
		suppressedData = new int[nSuppressionWindow][7];
		// Rows kStop+1 through kStop+window are saved and then overwritten. Saved row 0 holds
		// sample kStop+1, and columns 0 and 4–6 of suppressedData stay zero because only columns
		// 1–3 are copied.
		for (int i = 1 + kStop; i <= kStop + nSuppressionWindow; i++) {
			for (int j = 1; j < 4; j++) {
				suppressedData[i - 1 - kStop][j] = SwingData[i][j];
				SwingData[i][j] = preImpact[j -1];
			}
		}
	}
	/**
	 * Calling this method will restore sample data suppressed by <em>suppressImpact()</em>
	 */
	public void restoreSuppressedImpact(){
		if (!impactSuppressed) return;
		// The window size is chosen again from config, so restoring relies on isShortSwing giving
		// the same answer as it did when suppressImpact ran.
		int nSuppressionWindow = isShortSwing() ? suppressionWindow : suppressionWindowLarge;
		for (int i = 1 + kStop; i <= kStop + nSuppressionWindow; i++) {
			for (int j = 1; j < 4; j++) {
				SwingData[i][j] = suppressedData[i - 1 - kStop][j];
			}
		}
	}
	public float minAccel(){
		return _minLinearAccel;
	}
	public float maxAccel(){
		return _maxLinearAccel;
	}
	public double avgTick(){
		return this.tAvgCycle;
	}
	public float avgTickf(){
		return (float)this.tAvgCycle;
	}
	public String getClubName() {
        return config.clubName;
    }
    public boolean isShortSwing() {
        return config.isShortSwing;
    }
    public double getShaftLean(int sample){
        // The angle is measured against the identity matrix earth, using the orientation at the
        // given sample, and is offset by π/2.
        return MathUtils.angleBetween(earth,Cs.get(sample),2,0) - Math.PI / 2;
    }
    public double getShaftAngleAtTop(){
        // This uses the same measure as getShaftLean, but at TopOfBackswing and offset by π.
        return MathUtils.angleBetween(earth,Cs.get(TopOfBackswing),2,0) - Math.PI;
    }
	public Number3d getArcCounterpoint(int index){
		// arcMap turns an index into an index of HCorrPosition, so both arrays must already be
		// filled.
		return HCorrPosition[arcMap[index]];
	}
    public float getClubFaceSpeed(int i){
    	// Linear speed plus angular speed at sample i. The angular term is subtracted for
    	// left-handed swings and added otherwise.
    	return HVelocity[i] + HAngularVelocity[i] * (SwingCalculationHelper.isLeftHanded(this) ? -1 : 1);
	}
	public float getLinearAccel(int i) {
		// At i = 0 this becomes a forward difference (samples 1 and 0). For any other i it is a
		// backward difference (samples i and i-1). For example, at i = 5 with face speeds 30 and
		// 31.5 and tAvgCycle 0.005, the result is (31.5-30)/0.005 = 300.
		int i0 = Math.max(1, i);
        int i1 = Math.max(0, i-1);
        double cfsLinearAccel = (getClubFaceSpeed(i0)-getClubFaceSpeed(i1))/tAvgCycle;
		return (float) (cfsLinearAccel);
    }
	public String getSummaryDescription(){
        try {
            String shotType = SwingCalculationHelper.getShotShapeDescription(this);
            // Face speed at SafeStopPos, worked out the same way as getClubFaceSpeed.
            float speed = HVelocity[SafeStopPos] + HAngularVelocity[SafeStopPos] * (SwingCalculationHelper.isLeftHanded(this) ? -1 : 1);
            // m/s to mph
            return  String.format("%.1f mph %s", speed * 2.2369363F, shotType);
        }
        catch(Exception e){
            // Any failure, such as a null array or an index out of range, gives a single space
            // instead of propagating. For example, 40 m/s formats as "89.5 mph" followed by the
            // shot shape.
            return " ";
        }
    }
	 public JMatrix getCsLoft(int i){
		 // The stored orientation at sample i, multiplied on the right by plateMRotate.
		 return Cs.get(i).times(plateMRotate);
	 }
	//endregion
	//region Serialization
	public byte[] ToByteArrayLite() {
		// Samples blanked by suppressImpact are put back first so that the stored data is the
		// recorded data.
		if (impactSuppressed) {
			restoreSuppressedImpact();
		}
		// This empty array is written as the last block. FromByteArrayLite reads that block and
		// discards it, so the two methods must keep the same layout.
		byte[] result = {};
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gzipOutputStream = null;
		DataOutputStream oos = null;
		try {
			gzipOutputStream = new GZIPOutputStream(bos);
			oos = new DataOutputStream(gzipOutputStream);
			// The write order is Name, capture date, samples, config, byte block, and
			// FromByteArrayLite reads back in exactly this order.
			oos.writeUTF(Name);
			SerializeHelper.WriteDate(oos, CaptureDate);
			SerializeHelper.WriteArrayInt2(oos, SwingData);
			config.Save(oos);
			SerializeHelper.WriteArrayByte(oos, result);
			oos.flush();
            gzipOutputStream.flush();
			bos.flush();
			oos.close();
			// Closing the gzip stream writes its trailer, so bos must be read only after this
			// point to get a complete archive.
			gzipOutputStream.close();
		} catch (IOException e) {
			// On failure the error is only logged, and the method returns whatever bytes reached
			// bos, which may be an incomplete archive.
			Logger.error(getClass(), "Error writing to byte array", e);
		}

		return bos.toByteArray();
	}
	public static SingleSwing FromByteArrayLite(UUID SwingId, byte [] swing, Club currentClubType, int Ver)
	{
        // The id and version come from the caller, not from the stream, because ToByteArrayLite
        // does not write them.
        SingleSwing bReturn = new SingleSwing(SwingId, Ver);
		ByteArrayInputStream bis = new ByteArrayInputStream(swing);
		GZIPInputStream gzipIn = null;
		BufferedInputStream bf = null;
		DataInputStream oin = null;
		try {
			gzipIn = new GZIPInputStream(bis);
			bf = new BufferedInputStream(gzipIn);
			oin = new DataInputStream(bf);
			bReturn.Name = oin.readUTF();
			bReturn.CaptureDate = SerializeHelper.ReadDate(oin);
			bReturn.SwingData = SerializeHelper.readArrayInt2(oin);
			// The current club type is passed to SwingConfig.Load together with the stream.
			bReturn.config = SwingConfig.Load(oin, currentClubType);
			// The calibration values are read only for debug logging.
			double ax = bReturn.config.Ax;
			double ay = bReturn.config.Ay;
			double az = bReturn.config.Az;
			Logger.debug(SingleSwing.class, "Config loaded-ax:" + ax + ";ay:" + ay + ";az:" + az);
			double kx = bReturn.config.Kx;
			double ky = bReturn.config.Ky;
			double kz = bReturn.config.Kz;
			Logger.debug(SingleSwing.class, "kx:" + kx + ";ky:" + ky + ";kz:" + kz);
			// This reads the trailing byte block and discards it, which keeps reading in step with
			// what ToByteArrayLite writes.
			SerializeHelper.ReadArrayByte(oin);
			
		} catch (IOException e) {
			// On an IO failure the swing comes back partly filled, and any field not yet read
			// stays null.
			Logger.error(SingleSwing.class, "Error while reading swing data", e);
		}

		return bReturn;
	}
	//endregion
	//region Fields
	public UUID m_swingId;
	public SwingCheckResults validationCheckResults;
	public String Name;
	public Date CaptureDate;
	public float []AccelRMSData;
    /**
     * The fields below hold derived results. Nothing in this file computes them, but several
     * accessors need them to be set before they are called.
     */
    public double[] torsions;
	public int[] arcMap;
    //region Calculated values vectors
    public JMatrix Axyz;
    public JMatrix Vxyz;
    public JMatrix Pxyz;
    public JMatrix g;
    public JMatrix C;
    public JMatrix CVxyz;
    public JMatrix plateMRotate;
    public JMatrix OrientationRotate;
    public JMatrix initC;
    public double[][] arAxyz;
    public double[][] arOmxyz;
    public double[][] arcSize;
    public double[][] arDt_t;
    public double tAvgCycle;
    public double tStop;
    public double tStopAt;
    //endregion
    //region Matrices
    public Vector<JMatrix> Positions;
    public Vector<JMatrix> HPositions;
    public Vector<JMatrix> CorrPositions;
    public Vector<JMatrix> Velocities;
    public Vector<JMatrix> HVelocities;
    public Vector<JMatrix> FlexDVs;
    public Vector<JMatrix> Cs;
    public float[][] FilteredSwingData;
    public Number3d[] HPosition;
    public Number3d[] HCorrPosition;
    public float[] HAngularVelocity;
    public float[] HVelocity;
    public float[] v2Times;
    public int kStart;
    public int kStartMove;
    public int kStabEnd;
    public int kStabStart;
    /**
     * kStop is the reference row for impact suppression and must leave room for the window after
     * it.
     */
    public int kStop;
    public int kOriginalStop;
    public int kStopAt;
    public int position;
    public int offset;
    public int swingLength;
    
    public int StopPos;
    public int SafeStopPos;
    public int impact;
    public double target;
    
    public int SpeedPoint = 0;
    public int HorizontalPoint1 = 0;
    public int HorizontalPoint2 = 0;
    public int TopOfBackswing = 0;
    public int HalfWayPoint = 0;
    public int unitVersion = 1;
    public long DbId = -1;
    /**
     * Starts at Double.MAX_VALUE until some other code assigns a distance.
     */
    public double distance = Double.MAX_VALUE;
	public int[][] SwingData; // representation of the sensors sample data
	public double[]planeAngles;
	public double[] faceAngles;
	public volatile boolean PreCalculated;
	public volatile boolean Calculated = false;
	public SwingConfig config;  // the configuration data for this swing
	public AnglesBetween impactAngles;
	/**
	 * The starting values are the smallest positive float for the maxima and _minSpeed, and the
	 * largest float for _minLinearAccel.
	 */
	public float _maxSpeed = Float.MIN_VALUE;
	public float _minSpeed = Float.MIN_VALUE;
	public float _maxLinearAccel = Float.MIN_VALUE;
	public float _minLinearAccel = Float.MAX_VALUE;
	public boolean markedInvalid = false;
	/**
	 * The identity matrix, used as the reference orientation by the shaft-angle methods.
	 */
	public JMatrix earth = new JMatrix(new double[][]{{1, 0, 0}, {0, 1, 0}, {0, 0, 1}});

	public final int suppressionSample = 20;
	public final int suppressionWindow = 50;
	public final int suppressionWindowLarge = 150;
	/**
	 * Holds the rows that suppressImpact replaced, indexed from kStop+1, and stays null until
	 * suppressImpact runs.
	 */
	public int[][] suppressedData = null;
	public boolean impactSuppressed = false;
	public boolean leftHanded = false;
	private final Object syncRoot = new Object();
	/**
	 * The volatile field is read first without a lock. With the double check under syncRoot, the
	 * list is built at most once even when threads race.
	 */
	private volatile List<Pair<Double, Integer>> intervals;
	//endregion

	private List<Pair<Double, Integer>> getIntervals() {
		List<Pair<Double, Integer>> result = intervals;
		if (result == null) {
			synchronized (syncRoot) {
				result = intervals;
				if (result == null) {
					// The list is cached for good, so key points changed after the first call are
					// not picked up.
					intervals = result = internalGetIntervals();
				}
			}
		}
		return result;
	}

	// maps swing progress (0..1) to the sample index of each key point; unset key points are dropped
	private List<Pair<Double, Integer>> internalGetIntervals() {
		// Each pair is (progress, sample index). The last entry uses Cs, so Cs must be set before
		// the first call.
		List<Pair<Double, Integer>> startPoints = Arrays.asList(
				new Pair<>(0.0, 0),
				new Pair<>(0.18, HorizontalPoint1),
				new Pair<>(0.36, HalfWayPoint),
				new Pair<>(0.54, TopOfBackswing),
				new Pair<>(0.72, HorizontalPoint2),
				new Pair<>(0.9, StopPos),
				new Pair<>(1.0, Cs.size() - 1)
		);
		return Collections2.filter(startPoints, new Predicate<Pair<Double, Integer>>() {
			@Override
			public boolean apply(Pair<Double, Integer> data) {
				// Only the progress-0 anchor is kept when its index is 0. For example, if
				// HalfWayPoint is 0, the 0.36 entry is dropped and interpolation jumps from 0.18
				// to 0.54. If Cs holds one element, the 1.0 entry is dropped as well.
				return data.second != 0 || data.first == 0;
			}
		});
	}

	public int positionByProgress(double progress) {
		if (progress < 0 || progress > 1) {
			// Progress outside 0..1 is rejected with an AssertionError.
			throw new AssertionError();
		}
		List<Pair<Double, Integer>> intervals = getIntervals();
		for (int i = 1; i < intervals.size(); i++) {
			// This takes the first key point at or beyond progress. Progress 0 matches at i = 1
			// and returns the first index.
			if (intervals.get(i).first >= progress) {
				// linear interpolation between the neighbouring key points
				double x1 = intervals.get(i - 1).first;
				double x2 = intervals.get(i).first;
				int y1 = intervals.get(i - 1).second;
				int y2 = intervals.get(i).second;
				// For example, with (0.0, 0) and (0.18, 40), progress 0.09 gives 0 + round(40 /
				// 0.18 * 0.09) = 20.
				return y1 + (int) Math.round((y2 - y1) / (x2 - x1) * (progress - x1));
			}
		}
		// This is reached only when progress is past the last key point that was kept, which
		// happens when the 1.0 entry has been filtered out.
		throw new AssertionError();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SingleSwing that = (SingleSwing) o;

		// Equality covers the key indices, flags, scalar results and derived arrays and matrices.
		// SwingData, planeAngles, faceAngles, arcSize, arDt_t and validationCheckResults are not
		// compared.
		if (Calculated != that.Calculated) return false;
		if (DbId != that.DbId) return false;
		if (HalfWayPoint != that.HalfWayPoint) return false;
		if (unitVersion != that.unitVersion) return false;
		if (HorizontalPoint1 != that.HorizontalPoint1) return false;
		if (HorizontalPoint2 != that.HorizontalPoint2) return false;
		if (PreCalculated != that.PreCalculated) return false;
		if (SafeStopPos != that.SafeStopPos) return false;
		if (SpeedPoint != that.SpeedPoint) return false;
		if (StopPos != that.StopPos) return false;
		if (TopOfBackswing != that.TopOfBackswing) return false;
		// Float.compare and Double.compare treat NaN as equal to itself and tell +0.0 apart from
		// -0.0.
		if (Float.compare(that._maxLinearAccel, _maxLinearAccel) != 0) return false;
		if (Float.compare(that._maxSpeed, _maxSpeed) != 0) return false;
		if (Float.compare(that._minSpeed, _minSpeed) != 0) return false;
		if (Float.compare(that._minLinearAccel, _minLinearAccel) != 0) return false;
		if (Double.compare(that.distance, distance) != 0) return false;
		if (impactSuppressed != that.impactSuppressed) return false;
		if (kOriginalStop != that.kOriginalStop) return false;
		if (kStabEnd != that.kStabEnd) return false;
		if (kStabStart != that.kStabStart) return false;
		if (kStart != that.kStart) return false;
		if (kStartMove != that.kStartMove) return false;
		if (kStop != that.kStop) return false;
		if (kStopAt != that.kStopAt) return false;
		if (leftHanded != that.leftHanded) return false;
		if (markedInvalid != that.markedInvalid) return false;
		if (offset != that.offset) return false;
		if (position != that.position) return false;
		if (swingLength != that.swingLength) return false;
		if (Double.compare(that.tAvgCycle, tAvgCycle) != 0) return false;
		if (Double.compare(that.tStop, tStop) != 0) return false;
		if (Double.compare(that.tStopAt, tStopAt) != 0) return false;
		if (!Arrays.equals(AccelRMSData, that.AccelRMSData)) return false;
		if (Axyz != null ? !Axyz.equals(that.Axyz) : that.Axyz != null) return false;
		if (C != null ? !C.equals(that.C) : that.C != null) return false;
		if (CVxyz != null ? !CVxyz.equals(that.CVxyz) : that.CVxyz != null) return false;
		if (CaptureDate != null ? !CaptureDate.equals(that.CaptureDate) : that.CaptureDate != null) return false;
		if (CorrPositions != null ? !CorrPositions.equals(that.CorrPositions) : that.CorrPositions != null)
			return false;
		if (Cs != null ? !Cs.equals(that.Cs) : that.Cs != null) return false;
		if (FlexDVs != null ? !FlexDVs.equals(that.FlexDVs) : that.FlexDVs != null) return false;
		if (!Arrays.equals(HAngularVelocity, that.HAngularVelocity)) return false;
		if (!Arrays.equals(HCorrPosition, that.HCorrPosition)) return false;
		if (!Arrays.equals(HPosition, that.HPosition)) return false;
		if (HPositions != null ? !HPositions.equals(that.HPositions) : that.HPositions != null) return false;
		if (HVelocities != null ? !HVelocities.equals(that.HVelocities) : that.HVelocities != null) return false;
		if (!Arrays.equals(HVelocity, that.HVelocity)) return false;
		if (Name != null ? !Name.equals(that.Name) : that.Name != null) return false;
		if (OrientationRotate != null ? !OrientationRotate.equals(that.OrientationRotate) : that.OrientationRotate != null)
			return false;
		if (Positions != null ? !Positions.equals(that.Positions) : that.Positions != null) return false;
		if (Pxyz != null ? !Pxyz.equals(that.Pxyz) : that.Pxyz != null) return false;
		if (Velocities != null ? !Velocities.equals(that.Velocities) : that.Velocities != null) return false;
		if (Vxyz != null ? !Vxyz.equals(that.Vxyz) : that.Vxyz != null) return false;
		if (!Arrays.equals(arcMap, that.arcMap)) return false;
		if (config != null ? !config.equals(that.config) : that.config != null) return false;
		if (earth != null ? !earth.equals(that.earth) : that.earth != null) return false;
		if (g != null ? !g.equals(that.g) : that.g != null) return false;
		if (impactAngles != null ? !impactAngles.equals(that.impactAngles) : that.impactAngles != null) return false;
		if (initC != null ? !initC.equals(that.initC) : that.initC != null) return false;
		if (m_swingId != null ? !m_swingId.equals(that.m_swingId) : that.m_swingId != null) return false;
		if (plateMRotate != null ? !plateMRotate.equals(that.plateMRotate) : that.plateMRotate != null) return false;
		if (!Arrays.equals(torsions, that.torsions)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result;
		long temp;
		// This hashes only fields that equals also compares, plus the three constant suppression
		// sizes, so equal swings always get the same hash.
		result = (PreCalculated ? 1 : 0);
		result = 31 * result + (Calculated ? 1 : 0);
		result = 31 * result + (Name != null ? Name.hashCode() : 0);
		result = 31 * result + (CaptureDate != null ? CaptureDate.hashCode() : 0);
		result = 31 * result + (AccelRMSData != null ? Arrays.hashCode(AccelRMSData) : 0);
		result = 31 * result + (torsions != null ? Arrays.hashCode(torsions) : 0);
		result = 31 * result + (arcMap != null ? Arrays.hashCode(arcMap) : 0);
		result = 31 * result + (Axyz != null ? Axyz.hashCode() : 0);
		result = 31 * result + (Vxyz != null ? Vxyz.hashCode() : 0);
		result = 31 * result + (Pxyz != null ? Pxyz.hashCode() : 0);
		result = 31 * result + (g != null ? g.hashCode() : 0);
		result = 31 * result + (C != null ? C.hashCode() : 0);
		result = 31 * result + (CVxyz != null ? CVxyz.hashCode() : 0);
		result = 31 * result + (plateMRotate != null ? plateMRotate.hashCode() : 0);
		result = 31 * result + (OrientationRotate != null ? OrientationRotate.hashCode() : 0);
		result = 31 * result + (initC != null ? initC.hashCode() : 0);
		result = 31 * result + (Positions != null ? Positions.hashCode() : 0);
		result = 31 * result + (HPositions != null ? HPositions.hashCode() : 0);
		result = 31 * result + (CorrPositions != null ? CorrPositions.hashCode() : 0);
		result = 31 * result + (Velocities != null ? Velocities.hashCode() : 0);
		result = 31 * result + (HVelocities != null ? HVelocities.hashCode() : 0);
		result = 31 * result + (FlexDVs != null ? FlexDVs.hashCode() : 0);
		result = 31 * result + (Cs != null ? Cs.hashCode() : 0);
		result = 31 * result + kStart;
		result = 31 * result + kStartMove;
		result = 31 * result + kStabEnd;
		result = 31 * result + kStabStart;
		result = 31 * result + kStop;
		result = 31 * result + kOriginalStop;
		result = 31 * result + kStopAt;
		result = 31 * result + position;
		result = 31 * result + offset;
		result = 31 * result + swingLength;
		result = 31 * result + StopPos;
		result = 31 * result + SafeStopPos;
		result = 31 * result + SpeedPoint;
		result = 31 * result + HorizontalPoint1;
		result = 31 * result + HorizontalPoint2;
		result = 31 * result + TopOfBackswing;
		result = 31 * result + HalfWayPoint;
		result = 31 * result + unitVersion;
		result = 31 * result + (int) (DbId ^ (DbId >>> 32));
		// Both zeros hash to 0 here, even though equals tells them apart. This only lets unequal
		// objects share a hash and does not break the contract.
		temp = tAvgCycle != +0.0d ? Double.doubleToLongBits(tAvgCycle) : 0L;
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = tStop != +0.0d ? Double.doubleToLongBits(tStop) : 0L;
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = tStopAt != +0.0d ? Double.doubleToLongBits(tStopAt) : 0L;
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = distance != +0.0d ? Double.doubleToLongBits(distance) : 0L;
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (m_swingId != null ? m_swingId.hashCode() : 0);
		result = 31 * result + (HPosition != null ? Arrays.hashCode(HPosition) : 0);
		result = 31 * result + (HCorrPosition != null ? Arrays.hashCode(HCorrPosition) : 0);
		result = 31 * result + (HAngularVelocity != null ? Arrays.hashCode(HAngularVelocity) : 0);
		result = 31 * result + (HVelocity != null ? Arrays.hashCode(HVelocity) : 0);
		result = 31 * result + (config != null ? config.hashCode() : 0);
		result = 31 * result + (impactAngles != null ? impactAngles.hashCode() : 0);
		result = 31 * result + ((int) (_maxSpeed != +0.0f ? Float.floatToIntBits(_maxSpeed) : 0));
		result = 31 * result + ((int) (_minSpeed != +0.0f ? Float.floatToIntBits(_minSpeed) : 0));
		result = 31 * result + ((int) (_maxLinearAccel != +0.0f ? Float.floatToIntBits(_maxLinearAccel) : 0));
		result = 31 * result + ((int) (_minLinearAccel != +0.0f ? Float.floatToIntBits(_minLinearAccel) : 0));
		result = 31 * result + (markedInvalid ? 1 : 0);
		result = 31 * result + (earth != null ? earth.hashCode() : 0);
		result = 31 * result + suppressionSample;
		result = 31 * result + suppressionWindow;
		result = 31 * result + suppressionWindowLarge;
		result = 31 * result + (impactSuppressed ? 1 : 0);
		result = 31 * result + (leftHanded ? 1 : 0);
		return result;
	}
}

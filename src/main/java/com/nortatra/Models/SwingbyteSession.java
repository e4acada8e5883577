/*
 * Holds one recorded session of a swing-sensing unit: its identifiers, the start and end
 * timestamps, the start and end charge levels, counts of sync, connection and init failures, and
 * the app version string. Values are set and read through overloaded methods that share the
 * field's name. None of them checks ranges or order, so an end timestamp before the start is
 * stored as given. The linked SwingbyteUnit takes part in clone, equals and hashCode, so those
 * methods rely on SwingbyteUnit's own versions.
 */
package com.nortatra.Models;

import java.util.UUID;

public class SwingbyteSession implements IUploadEntity, IEntity, Cloneable {
	private int id;
	private UUID uuid;
	/**
	 * Boxed so it can be null. equals and hashCode treat null as a value that matches only another
	 * null, and it adds 0 to the hash.
	 */
	private Integer highWatermark;
	public String appVersionCode;

	/**
	 * The only field that clone copies deeply rather than sharing.
	 */
	private SwingbyteUnit swingbyteUnit;

	private long timestampStart;
	private long timestampEnd;

	private double chargeLevelStart;
	private double chargeLevelEnd;

	private int outOfSyncCount;
	private int connectionLostCount;
	private int initFailCount;

	@Override
	public int id() {
		return id;
	}

	public Integer highWatermark() {
		return highWatermark;
	}
	public UUID uuid() {
		return uuid;
	}

	public SwingbyteUnit swingbyteUnit() {
		return swingbyteUnit;
	}

	public long timestampStart() {
		return timestampStart;
	}

	public long timestampEnd() {
		return timestampEnd;
	}

	public double chargeLevelStart() {
		return chargeLevelStart;
	}

	public double chargeLevelEnd() {
		return chargeLevelEnd;
	}

	public int outOfSyncCount() {
		return outOfSyncCount;
	}

	public int connectionLostCount() {
		return connectionLostCount;
	}

	public int initFailCount() {
		return initFailCount;
	}

	public String appVersionCode() {
		return appVersionCode;
	}

	public void id(int id) {
		this.id = id;
	}

	public void highWatermark(Integer highWatermark) {
		this.highWatermark = highWatermark;
	}

	public void uuid(UUID uuid) {
		this.uuid = uuid;
	}

	public void swingbyteUnit(SwingbyteUnit swingbyteUnit) {
		this.swingbyteUnit = swingbyteUnit;
	}

	public void timestampStart(long timestampStart) {
		this.timestampStart = timestampStart;
	}

	public void timestampEnd(long timestampEnd) {
		this.timestampEnd = timestampEnd;
	}

	public void chargeLevelStart(double chargeLevelStart) {
		this.chargeLevelStart = chargeLevelStart;
	}

	public void chargeLevelEnd(double chargeLevelEnd) {
		this.chargeLevelEnd = chargeLevelEnd;
	}

	public void outOfSyncCount(int outOfSyncCount) {
		this.outOfSyncCount = outOfSyncCount;
	}

	public void connectionLostCount(int connectionLostCount) {
		this.connectionLostCount = connectionLostCount;
	}

	public void initFailCount(int initFailCount) {
		this.initFailCount = initFailCount;
	}

	public void appVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	@Override
	public SwingbyteSession clone() throws CloneNotSupportedException {
		SwingbyteSession cloned = (SwingbyteSession) super.clone();

		// Clone complex inner objects
		cloned.swingbyteUnit = this.swingbyteUnit != null ? this.swingbyteUnit.clone() : null;

		return cloned;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SwingbyteSession that = (SwingbyteSession) o;

		if (chargeLevelEnd != that.chargeLevelEnd) return false;
		if (chargeLevelStart != that.chargeLevelStart) return false;
		if (connectionLostCount != that.connectionLostCount) return false;

		if (id != that.id) return false;
		if (initFailCount != that.initFailCount) return false;
		if (outOfSyncCount != that.outOfSyncCount) return false;

		if (timestampEnd != that.timestampEnd) return false;
		if (timestampStart != that.timestampStart) return false;

		if (highWatermark != null ? !highWatermark.equals(that.highWatermark) : that.highWatermark != null)
			return false;
		if (swingbyteUnit != null ? !swingbyteUnit.equals(that.swingbyteUnit) : that.swingbyteUnit != null)
			return false;
		if (uuid != null ? !uuid.equals(that.uuid) : that.uuid != null) return false;
		return !(appVersionCode != null ? !appVersionCode.equals(that.appVersionCode) : that.appVersionCode != null);

	}

	@Override
	public int hashCode() {
		int result;
		result = id;
		result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
		result = 31 * result + (appVersionCode != null ? appVersionCode.hashCode() : 0);
		result = 31 * result + (highWatermark != null ? highWatermark.hashCode() : 0);
		result = 31 * result + (swingbyteUnit != null ? swingbyteUnit.hashCode() : 0);
		// A long is folded into an int by xoring its upper 32 bits into the lower 32. For example,
		// 0x1_0000_0002 becomes 0x1_0000_0003 and then the int 3.
		result = 31 * result + (int) (timestampStart ^ (timestampStart >>> 32));
		result = 31 * result + (int) (timestampEnd ^ (timestampEnd >>> 32));
		// Charge levels are truncated toward zero, so 87.9 and 87.2 both add 87. Values that
		// equals treats as the same still give the same hash.
		result = 31 * result + (int) chargeLevelStart;
		result = 31 * result + (int) chargeLevelEnd;
		result = 31 * result + outOfSyncCount;
		result = 31 * result + connectionLostCount;
		result = 31 * result + initFailCount;
		return result;
	}

	@Override
	public String toString() {
		return "SwingbyteSession{" +
				"chargeLevelEnd=" + chargeLevelEnd +
				", id=" + id +
				", uuid=" + uuid +
				", highWatermark=" + highWatermark +
				", swingbyteUnit=" + swingbyteUnit +
				", timestampStart=" + timestampStart +
				", timestampEnd=" + timestampEnd +
				", chargeLevelStart=" + chargeLevelStart +
				", outOfSyncCount=" + outOfSyncCount +
				", connectionLostCount=" + connectionLostCount +
				", initFailCount=" + initFailCount +
				", appVersionCode=" + appVersionCode +
				'}';
	}
}

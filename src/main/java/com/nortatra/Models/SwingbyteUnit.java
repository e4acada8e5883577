/*
 * Describes one physical unit by serial number, firmware and hardware revisions, model and unit
 * version. It also carries the id, UUID and optional high watermark used by the other upload
 * entities. A SwingbyteSession holds one of these and relies on its clone, equals and hashCode, so
 * changing which fields are compared here changes when two sessions match.
 */
package com.nortatra.Models;

import java.util.UUID;

public class SwingbyteUnit implements IUploadEntity, IEntity{

	private int id;
	private UUID uuid;
	/**
	 * Nullable. In equals a null matches only null, and in hashCode it adds 0.
	 */
	private Integer highWatermark;

	private String serialNumber;
	private String firmwareRev;
	private String hardwareRev;
	private String model;
	private int unitVersion;

	@Override
	public int id() {
		return id;
	}

	@Override
	public Integer highWatermark() {
		return highWatermark;
	}

	@Override
	public UUID uuid() {
		return uuid;
	}

	public String serialNumber() {
		return serialNumber;
	}
	public String firmwareRev() {
		return firmwareRev;
	}
	public String hardwareRev() {
		return hardwareRev;
	}
	public String model() {
		return model;
	}
	public int unitVersion() {
		return unitVersion;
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

	public void serialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void firmwareRev(String firmwareRev) {
		this.firmwareRev = firmwareRev;
	}

	public void hardwareRev(String hardwareRev) {
		this.hardwareRev = hardwareRev;
	}

	public void model(String model) {
		this.model = model;
	}

	public void unitVersion(int unitVersion) {
		this.unitVersion = unitVersion;
	}

	@Override
	public SwingbyteUnit clone() throws CloneNotSupportedException {
		return (SwingbyteUnit) super.clone();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SwingbyteUnit that = (SwingbyteUnit) o;

		if (id != that.id) return false;
		if (unitVersion != that.unitVersion) return false;
		if (firmwareRev != null ? !firmwareRev.equals(that.firmwareRev) : that.firmwareRev != null)
			return false;
		if (hardwareRev != null ? !hardwareRev.equals(that.hardwareRev) : that.hardwareRev != null)
			return false;
		if (highWatermark != null ? !highWatermark.equals(that.highWatermark) : that.highWatermark != null)
			return false;
		if (model != null ? !model.equals(that.model) : that.model != null) return false;
		if (serialNumber != null ? !serialNumber.equals(that.serialNumber) : that.serialNumber != null)
			return false;
		return !(uuid != null ? !uuid.equals(that.uuid) : that.uuid != null);

	}

	@Override
	public int hashCode() {
		int result = id;
		result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
		result = 31 * result + (highWatermark != null ? highWatermark.hashCode() : 0);
		result = 31 * result + (serialNumber != null ? serialNumber.hashCode() : 0);
		result = 31 * result + (firmwareRev != null ? firmwareRev.hashCode() : 0);
		result = 31 * result + (hardwareRev != null ? hardwareRev.hashCode() : 0);
		result = 31 * result + (model != null ? model.hashCode() : 0);
		result = 31 * result + unitVersion;
		return result;
	}

	@Override
	public String toString() {
		return "SwingbyteUnit{" +
				"id=" + id +
				", uuid=" + uuid +
				", highWatermark=" + highWatermark +
				", serialNumber='" + serialNumber + '\'' +
				", firmwareRev='" + firmwareRev + '\'' +
				", hardwareRev='" + hardwareRev + '\'' +
				", model='" + model + '\'' +
				", unitVersion=" + unitVersion +
				'}';
	}
}

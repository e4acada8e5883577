/*
 * Holds a user's account and profile: identifiers, email, a password kept only in encrypted form,
 * body measurements, role and setting flags, sync and avatar times, and a status bit field. The
 * password goes through CryptoString, with the email as the first argument on both encrypt and
 * decrypt. The date of birth is stored as epoch milliseconds and converted to and from yyyy-MM-dd
 * text in UTC through a per-thread formatter. clone, equals and hashCode work directly on the
 * stored fields.
 */
package com.nortatra.Models;

import com.nortatra.Common.CryptoString;
import com.nortatra.Common.Logger;
import com.nortatra.Enums.Enums;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

public class User implements Cloneable {

	private int localId;
	private UUID id;
	private String email;
	private String passwordEncrypted;
	private long dateOfBirth;
	private double height;
	private double wrist;
	private int weight;
	/**
	 * new Date(0).getTime() is 0, so a user that was never synced reports the epoch start as its
	 * last sync time.
	 */
	private long lastSyncTime = new Date(0).getTime();
	private long lastUpdateTime;
	private boolean isFemale;
	private boolean isAdmin;
	private boolean isBetaTester;
	private boolean isTeacher;
	private boolean isDefault;
	private boolean needToRegister;
	private double handicap;
	private long avatarLastUpdateTime;
	private String avatarUrl;
	private long status;

	public int localId() {
		return localId;
	}

	public void localId(int localId) {
		this.localId = localId;
	}

	public UUID id() {
		return id;
	}

	public void id(UUID id) {
		this.id = id;
	}

	public void email(String email) {
		this.email = email;
	}

	public String email() {
		return email;
	}

	public void passwordEncrypted(String hashedPassword) {
		this.passwordEncrypted = hashedPassword;
	}

	public String passwordEncrypted() {
		return passwordEncrypted;
	}

	/**
	 * Encrypt is called with the email held at that moment, so set the email first. A later email
	 * change does not re-encrypt, and password() will then pass the new email to decrypt. On
	 * failure the error is logged and rethrown unchecked, and passwordEncrypted keeps its old
	 * value.
	 */
	public void password(String password) {
		try {
			passwordEncrypted = CryptoString.encrypt(this.email, password);
		} catch (Exception ex) {
			Logger.error(this.getClass(), "Exception encrypting password", ex);
			throw new RuntimeException(ex);
		}

	}

	/**
	 * Decrypts on every call and caches nothing. Any exception from decrypt is wrapped in a
	 * RuntimeException without being logged, unlike in the setter.
	 */
	public String password() {
		try {
			return CryptoString.decrypt(email(), passwordEncrypted());
		} catch (Exception e) {
			throw new RuntimeException("Cannot decrypt password", e);
		}
	}

	public long dateOfBirth() {
		return dateOfBirth;
	}

	public void dateOfBirth(long dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	/**
	 * Parses text such as "1990-01-02" as midnight UTC, which gives 631238400000. On a
	 * ParseException the error is logged and printed and the previous value is kept, so the caller
	 * gets no signal. The formatter is lenient by default, so a month of 13 rolls into the next
	 * year instead of failing.
	 */
	public void dateOfBirth(String dateOfBirth) {

		try {

			// The zone is set before every use because a new per-thread formatter starts in the
			// JVM default zone. Without this step, the stored millis would be shifted by that
			// zone's offset.
			s_df.get().setTimeZone(TimeZone.getTimeZone("UTC"));

			this.dateOfBirth = s_df.get().parse(dateOfBirth).getTime();

		} catch (ParseException e) {
			Logger.error(this.getClass(), "SB:User.dateOfBirth", e);
			e.printStackTrace();
		}
	}

	/**
	 * Reverses the text setter: 631238400000 formats back to "1990-01-02", and any time within the
	 * day is dropped.
	 */
	public String dateOfBirthText() {
		s_df.get().setTimeZone(TimeZone.getTimeZone("UTC"));
		return s_df.get().format(new Date(dateOfBirth));
	}

	public void height(double height) {
		this.height = height;
	}

	public double height() {
		return height;
	}

	public void wrist(double wrist) {
		this.wrist = wrist;
	}

	public double wrist() {
		return wrist;
	}

	public void weight(int weight) {
		this.weight = weight;
	}

	public int weight() {
		return weight;
	}

	public void lastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public long lastSyncTime() {
		return lastSyncTime;
	}

	public long lastUpdateTime() {
		return lastUpdateTime;
	}

	public void lastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public boolean isFemale() {
		return isFemale;
	}

	public void isFemale(boolean female) {
		isFemale = female;
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	public void isAdmin(boolean admin) {
		isAdmin = admin;
	}

	public boolean isBetaTester() {
		return isBetaTester;
	}

	public void isBetaTester(boolean betaTester) {
		isBetaTester = betaTester;
	}

	public boolean isTeacher() {
		return isTeacher;
	}

	public void isTeacher(boolean teacher) {
		isTeacher = teacher;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void isDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean needToRegister() {
		return needToRegister;
	}

	public void needToRegister(boolean needToRegister) {
		this.needToRegister = needToRegister;
	}

	public double handicap() {
		return handicap;
	}

	public void handicap(double handicap) {
		this.handicap = handicap;
	}

	public long avatarLastUpdateTime() {
		return avatarLastUpdateTime;
	}

	public void avatarLastUpdateTime(long avatarLastUpdateTime) {
		this.avatarLastUpdateTime = avatarLastUpdateTime;
	}

	public String avatarUrl() {
		return avatarUrl;
	}

	public void avatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}



	/**
	 * Always false for this class.
	 */
	public boolean anonym() {
		return false;
	}
	private boolean skipHomeScreen;
	public boolean skipHomeScreen(){
		return skipHomeScreen;
	}
	public void skipHomeScreen(boolean value) {
		skipHomeScreen =value;
	}

	private Enums.SwingParams swingParamToShow;

	public Enums.SwingParams swingParamToShow(){
		return swingParamToShow;
	}
	public void swingParamToShow(Enums.SwingParams value) {
		swingParamToShow = value;
	}

	/**
	 * A profile counts as filled in only once height is above zero, so the default 0.0 fails.
	 */
	public boolean isValidProfile() {
		return  this.height()>0;
	}

	public long status() {
		return status;
	}

	public void status(long status) {
		this.status = status;
	}

	/**
	 * Bit 0 of status is the default-clubs flag. For status 6 (binary 110) this returns false.
	 */
	public boolean needCreateDefaultClubs() {
		return (this.status & 1) != 0;
	}
	/**
	 * Setting true ORs in bit 0, so 6 becomes 7. Setting false ANDs with ~1. That int widens to a
	 * long with every bit set except bit 0, because of sign extension. The upper 32 bits of status
	 * therefore survive, and 7 becomes 6.
	 */
	public void needCreateDefaultClubs(boolean value) {
		if(value)
			this.status |=1;
		else
			this.status &=(~1);
	}

	@Override
	public User clone() throws CloneNotSupportedException {
		return (User)super.clone();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		User that = (User) o;

		if (avatarLastUpdateTime != that.avatarLastUpdateTime) return false;
		if (dateOfBirth != that.dateOfBirth) return false;
		if (Double.compare(that.handicap, handicap) != 0) return false;
		if (height != that.height) return false;
		if (isAdmin != that.isAdmin) return false;
		if (isBetaTester != that.isBetaTester) return false;
		if (isDefault != that.isDefault) return false;
		if (isFemale != that.isFemale) return false;
		if (lastSyncTime != that.lastSyncTime) return false;
		if (lastUpdateTime != that.lastUpdateTime) return false;
		if (localId != that.localId) return false;
		if (needToRegister != that.needToRegister) return false;
		if (skipHomeScreen != that.skipHomeScreen) return false;
		if (status != that.status) return false;
		if (weight != that.weight) return false;
		if (Double.compare(that.wrist, wrist) != 0) return false;
		if (avatarUrl != null ? !avatarUrl.equals(that.avatarUrl) : that.avatarUrl != null) return false;
		if (email != null ? !email.equals(that.email) : that.email != null) return false;
		if (id != null ? !id.equals(that.id) : that.id != null) return false;
		if (passwordEncrypted != null ? !passwordEncrypted.equals(that.passwordEncrypted) : that.passwordEncrypted != null)
			return false;
        return swingParamToShow == that.swingParamToShow;

    }


	@Override
	public int hashCode() {
		int result;
		long temp;
		result = localId;
		result = 31 * result + (id != null ? id.hashCode() : 0);
		result = 31 * result + (email != null ? email.hashCode() : 0);
		result = 31 * result + (passwordEncrypted != null ? passwordEncrypted.hashCode() : 0);
		result = 31 * result + (int) (dateOfBirth ^ (dateOfBirth >>> 32));
		result = 31 * result + (int) height;
		temp = Double.doubleToLongBits(wrist);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + weight;
		result = 31 * result + (int) (lastSyncTime ^ (lastSyncTime >>> 32));
		result = 31 * result + (int) (lastUpdateTime ^ (lastUpdateTime >>> 32));
		result = 31 * result + (isFemale ? 1 : 0);
		result = 31 * result + (isAdmin ? 1 : 0);
		result = 31 * result + (isBetaTester ? 1 : 0);
		result = 31 * result + (isDefault ? 1 : 0);
		result = 31 * result + (needToRegister ? 1 : 0);
		result = 31 * result + (skipHomeScreen ? 1 : 0);
		result = 31 * result + (swingParamToShow != null ? swingParamToShow.hashCode() : 0);
		result = 31 * result + (int) (status ^ (status >>> 32));
		temp = Double.doubleToLongBits(handicap);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (int) (avatarLastUpdateTime ^ (avatarLastUpdateTime >>> 32));
		result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "User{" +
				"localId=" + localId +
				", id=" + id +
				", email='" + email + '\'' +
				", passwordEncrypted='" + passwordEncrypted + '\'' +
				", dateOfBirth=" + dateOfBirth +
				", height=" + height +
				", wrist=" + wrist +
				", weight=" + weight +
				", lastSyncTime=" + lastSyncTime +
				", lastUpdateTime=" + lastUpdateTime +
				", isFemale=" + isFemale +
				", isAdmin=" + isAdmin +
				", isBetaTester=" + isBetaTester +
				", isDefault=" + isDefault +
				", needToRegister=" + needToRegister +
				", skipHomeScreen=" + skipHomeScreen +
				", swingParamToShow=" + swingParamToShow +
				", status=" + status +
				", handicap=" + handicap +
				", avatarLastUpdateTime=" + avatarLastUpdateTime +
				", avatarUrl='" + avatarUrl + '\'' +
				'}';
	}

	/**
	 * SimpleDateFormat is not thread-safe, so each thread gets its own instance, created on its
	 * first get(). The UTC zone is set by the callers, not here.
	 */
	private static final ThreadLocal<DateFormat> s_df = new ThreadLocal<DateFormat>(){
		@Override
		protected DateFormat initialValue() {
			return  new SimpleDateFormat("yyyy-MM-dd");}
	};
}

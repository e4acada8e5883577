/*
 * Maps ClubBrand entities to and from the ClubBrands table for BaseFactory, keyed by the Id
 * column.
 */
package com.nortatra.Persistence.Factories;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Models.ClubBrand;
import com.nortatra.Persistence.BaseFactory;

public class ClubBrandFactory extends BaseFactory<ClubBrand> {
	public static final String TABLE = "ClubBrands";
	public static final String ID_COLUMN_NAME = "Id";
	public static final String XML_ID_COLUMN_NAME = "XmlId";
	public static final String STATUS_COLUMN_NAME = "status";
	public static final String HIGH_WATERMARK_COLUMN_NAME = "HighWatermark";
	public static final String NAME_COLUMN_NAME = "Name";

	@Override
	protected ClubBrand createEmpty() {
		return new ClubBrand();
	}

	@Override
	protected String[] columns() {
		// Column order here only shapes the query; populate finds each value by name through the
		// reader's getIndex.
		return new String[] { ID_COLUMN_NAME, HIGH_WATERMARK_COLUMN_NAME, XML_ID_COLUMN_NAME, NAME_COLUMN_NAME, STATUS_COLUMN_NAME };
	}

	@Override
	protected ContentValues contentValues(ClubBrand clubBrand) {
		ContentValues cv = new ContentValues();
		// The id is written on inserts too, so saveOrUpdate's insert keeps the entity's own id.
		cv.put(ID_COLUMN_NAME, clubBrand.id());
		cv.put(HIGH_WATERMARK_COLUMN_NAME, clubBrand.highWatermark());
		cv.put(XML_ID_COLUMN_NAME, clubBrand.xmlId());
		cv.put(NAME_COLUMN_NAME, clubBrand.name());
		cv.put(NAME_COLUMN_NAME,clubBrand.name());
		// putterOnly is stored as 1 or 0 in the status column.
		cv.put(STATUS_COLUMN_NAME, clubBrand.putterOnly() ? 1 : 0);
		return cv;
	}

	@Override
	protected ClubBrand populate(ClubBrand e, Cursor c, AbstractCursorReader r) {
		e.id(c.getInt(r.getIndex(ID_COLUMN_NAME)));
		e.highWatermark(c.getInt(r.getIndex(HIGH_WATERMARK_COLUMN_NAME)));
		e.xmlId(c.getInt(r.getIndex(XML_ID_COLUMN_NAME)));
		e.name(c.getString(r.getIndex(NAME_COLUMN_NAME)));
		// Only the lowest bit of status is read as putterOnly, so status 3 reads as true and
		// status 2 as false.
		e.putterOnly((c.getInt(r.getIndex(STATUS_COLUMN_NAME)) & 1) != 0);
		return e;
	}

	@Override
	public String idColumnName() {
		return ID_COLUMN_NAME;
	}

	@Override
	protected String table() {
		return TABLE;
	}
}

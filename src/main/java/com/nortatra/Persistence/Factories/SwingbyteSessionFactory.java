/*
 * Maps SwingbyteSession objects to and from rows of the SwingbyteSessions table for the
 * UploadBaseFactory base. columns lists what is read, contentValues builds the row that is
 * written, and populate fills a blank object from createEmpty with a cursor row. populate resolves
 * the stored unit id to a SwingbyteUnit through the injected unit factory, and the uuid column
 * names the alternate key.
 */
package com.nortatra.Persistence.Factories;

import android.content.ContentValues;
import android.database.Cursor;

import com.bugsense.trace.BugSenseHandler;
import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Interfaces.Persistence.Factories.ISwingbyteSessionFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingbyteUnitFactory;
import com.nortatra.Models.SwingbyteSession;
import com.nortatra.Models.SwingbyteUnit;
import com.nortatra.Persistence.UploadBaseFactory;

import java.util.UUID;

public class SwingbyteSessionFactory extends UploadBaseFactory<SwingbyteSession> implements ISwingbyteSessionFactory
{
	/**
	 * The same constants are used by columns, contentValues and populate, so a renamed column must
	 * be changed here only.
	 */
	public static final String ID_COLUMN_NAME = "id";
	public static final String UUID_COLUMN_NAME = "uuid";
	public static final String HIGH_WATERMARK_COLUMN_NAME = "highWatermark";
	public static final String SWINGBYTE_UNIT_ID_COLUMN_NAME_ID = "swingbyteUnitId";
	public static final String TIMESTAMP_START_COLUMN_NAME = "timestampStart";
	public static final String TIMESTAMP_END_COLUMN_NAME = "timestampEnd";
	public static final String CHARGE_LEVEL_START_COLUMN_NAME = "chargeLevelStart";
	public static final String CHARGE_LEVEL_END_COLUMN_NAME = "chargeLevelEnd";
	public static final String OUT_OF_SYNC_COUNT_COLUMN_NAME = "outOfSyncCount";
	public static final String CONNECTION_LOST_COUNT_COLUMN_NAME = "connectionLostCount";
	public static final String INIT_FAIL_COUNT_COLUMN_NAME = "initFailCount";
	public static final String APP_VERSION_CODE_COLUMN_NAME = "appVersionCode";
	public static final String TABLE = "SwingbyteSessions";

	private ISwingbyteUnitFactory swingbyteUnitFactory;

	public SwingbyteSessionFactory(ISwingbyteUnitFactory swingbyteUnitFactory)
	{
		this.swingbyteUnitFactory = swingbyteUnitFactory;
	}

	@Override
	public String idColumnName()
	{
		return ID_COLUMN_NAME;
	}

	@Override
	protected String[] columns()
	{
		// Includes the id for reading, although contentValues never writes it.
		return new String[]
				{
						ID_COLUMN_NAME,
						UUID_COLUMN_NAME,
						HIGH_WATERMARK_COLUMN_NAME,
						SWINGBYTE_UNIT_ID_COLUMN_NAME_ID,
						TIMESTAMP_START_COLUMN_NAME,
						TIMESTAMP_END_COLUMN_NAME,
						CHARGE_LEVEL_START_COLUMN_NAME,
						CHARGE_LEVEL_END_COLUMN_NAME,
						OUT_OF_SYNC_COUNT_COLUMN_NAME,
						CONNECTION_LOST_COUNT_COLUMN_NAME,
						INIT_FAIL_COUNT_COLUMN_NAME,
						APP_VERSION_CODE_COLUMN_NAME,
				};
	}

	@Override
	protected ContentValues contentValues(SwingbyteSession session)
	{
		// Both checks come first because the row needs the unit's id for the swingbyteUnitId
		// column.
		if (session == null)
			throw new AssertionError();
		if (session.swingbyteUnit() == null)
			throw new AssertionError();

		ContentValues cv = new ContentValues();
		// Stored as text and parsed back with UUID.fromString in populate.
		cv.put(UUID_COLUMN_NAME, session.uuid().toString());
		cv.put(HIGH_WATERMARK_COLUMN_NAME, session.highWatermark());
		cv.put(SWINGBYTE_UNIT_ID_COLUMN_NAME_ID, session.swingbyteUnit().id());
		cv.put(TIMESTAMP_START_COLUMN_NAME, session.timestampStart());
		cv.put(TIMESTAMP_END_COLUMN_NAME, session.timestampEnd());
		cv.put(CHARGE_LEVEL_START_COLUMN_NAME, session.chargeLevelStart());
		cv.put(CHARGE_LEVEL_END_COLUMN_NAME, session.chargeLevelEnd());
		cv.put(OUT_OF_SYNC_COUNT_COLUMN_NAME, session.outOfSyncCount());
		cv.put(CONNECTION_LOST_COUNT_COLUMN_NAME, session.connectionLostCount());
		cv.put(INIT_FAIL_COUNT_COLUMN_NAME, session.initFailCount());
		cv.put(APP_VERSION_CODE_COLUMN_NAME, session.appVersionCode());

		return cv;
	}

	@Override
	protected SwingbyteSession populate(SwingbyteSession session, Cursor cursor, AbstractCursorReader reader)
	{
		session.id(cursor.getInt(reader.getIndex(ID_COLUMN_NAME)));
		session.uuid(UUID.fromString(cursor.getString(reader.getIndex(UUID_COLUMN_NAME))));
		// Read through getNullableInteger, unlike the other integer columns, which use
		// cursor.getInt.
		session.highWatermark(getNullableInteger(cursor, reader.getIndex(HIGH_WATERMARK_COLUMN_NAME)));

		SwingbyteUnit unit = swingbyteUnitFactory.getEntity(cursor.getInt(reader.getIndex(SWINGBYTE_UNIT_ID_COLUMN_NAME_ID)));
		// A failed unit lookup only sends an exception report listing the missing id and every
		// known unit, then reading continues; the unit set below comes from a second lookup of the
		// same id and can be null.
		if (unit == null)
		{
			StringBuilder builder = new StringBuilder();
			builder.append("swingbyteUnit == null. unit.id : ").append(cursor.getInt(reader.getIndex(SWINGBYTE_UNIT_ID_COLUMN_NAME_ID))).append("; units : ");
			for (SwingbyteUnit complexNode : swingbyteUnitFactory.getAllEntities())
			{
				builder.append(complexNode);
			}

			BugSenseHandler.sendException(new Exception(builder.toString()));
		}

		session.swingbyteUnit(swingbyteUnitFactory.getEntity(cursor.getInt(reader.getIndex(SWINGBYTE_UNIT_ID_COLUMN_NAME_ID))));
		session.timestampStart(cursor.getLong(reader.getIndex(TIMESTAMP_START_COLUMN_NAME)));
		session.timestampEnd(cursor.getLong(reader.getIndex(TIMESTAMP_END_COLUMN_NAME)));
		session.chargeLevelStart(cursor.getInt(reader.getIndex(CHARGE_LEVEL_START_COLUMN_NAME)));
		session.chargeLevelEnd(cursor.getInt(reader.getIndex(CHARGE_LEVEL_END_COLUMN_NAME)));
		session.outOfSyncCount(cursor.getInt(reader.getIndex(OUT_OF_SYNC_COUNT_COLUMN_NAME)));
		session.connectionLostCount(cursor.getInt(reader.getIndex(CONNECTION_LOST_COUNT_COLUMN_NAME)));
		session.initFailCount(cursor.getInt(reader.getIndex(INIT_FAIL_COUNT_COLUMN_NAME)));
		// Read as text, matching the string returned by session.appVersionCode.
		session.appVersionCode(cursor.getString(reader.getIndex(APP_VERSION_CODE_COLUMN_NAME)));

		return session;
	}

	@Override
	protected String table()
	{
		return TABLE;
	}

	@Override
	protected SwingbyteSession createEmpty()
	{
		// Returns the blank object that populate fills.
		return new SwingbyteSession();
	}

	@Override
	public String uuidColumnName()
	{
		return UUID_COLUMN_NAME;
	}
}

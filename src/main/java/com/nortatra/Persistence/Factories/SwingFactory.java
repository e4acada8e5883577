/*
 * Stores and loads swings for a user, and keeps two selected swings, the current one and the
 * second one, whose computed SingleSwing forms are built on a background worker. Setting either
 * selected id queues it on CalculationThread. The worker loads the FullSwing, converts it through
 * swingCalculationFactory, stores the result in whichever selection still holds that id, and
 * publishes a SwingCalculatedEvent with a status code. Lightweight swing reads and writes go
 * through LightweightSwingFactory, and a save queues a recalculation by default. The day list, the
 * last swing of a day, the existence check and the soft deletes query Swings joined to Clubs,
 * because the user is read from Clubs.userId.
 */
package com.nortatra.Persistence.Factories;

import android.content.ContentValues;
import android.database.Cursor;

import com.nortatra.Database.AbstractCursorReader;
import com.nortatra.Database.DBConnectionPool;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Interfaces.Calculation.ISwingCalculationFactory;
import com.nortatra.Interfaces.Database.CursorReader;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Persistence.Factories.IClubFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingFactory;
import com.nortatra.Interfaces.Persistence.Factories.ISwingbyteSessionFactory;
import com.nortatra.Interfaces.Persistence.Factories.IUserFactory;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Model.SwingDay;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.Persistence.BaseFactory;
import com.nortatra.Persistence.Factories.SwingFactories.FullSwingFactory;
import com.nortatra.Persistence.Factories.SwingFactories.LightweightSwingFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class SwingFactory extends FullSwingFactory implements ISwingFactory
{
	/**
	 * Written by the setters on the caller's thread and by the worker in run; the matching id
	 * field decides which of the two fields a finished calculation is stored in.
	 */
	private SingleSwing currentSingleSwing;
	private Integer currentSingleSwingId;
	private SingleSwing secondSingleSwing;
	private Integer secondSingleSwingId;

	private LightweightSwingFactory lightweightSwingFactory;

	/**
	 * Created in the field initializer but started only at the end of the constructor.
	 */
	private CalculationThread thread = new CalculationThread();
	private IEventHub eventHub;
	private ISwingCalculationFactory swingCalculationFactory;
	private IUserFactory userFactory;

	public SwingFactory(IClubFactory clubFactory, ISwingbyteSessionFactory swingbyteSessionFactory, IEventHub eventHub, ISwingCalculationFactory swingCalculationFactory, IUserFactory userFactory)
	{
		super(clubFactory, swingbyteSessionFactory, swingCalculationFactory);

		this.eventHub = eventHub;
		this.swingCalculationFactory = swingCalculationFactory;
		this.lightweightSwingFactory = new LightweightSwingFactory(clubFactory, swingbyteSessionFactory, eventHub);
		this.userFactory = userFactory;

		// Started last so that eventHub and swingCalculationFactory, which the worker reads, are
		// already assigned; the loop in run never exits.
		new Thread(thread).start();
	}

	@Override
	public void preselectSwingIfEmpty()
	{
		// Acts only when nothing is selected. getSwingDays sorts by recordDate descending, so
		// index 0 is the newest day, and its latest swing becomes the current selection.
		if (getCurrentSingleSwingId() == null)
		{
			List<SwingDay> swingDays = getSwingDays(userFactory.getCurrentUser().localId());
			if (!swingDays.isEmpty())
			{
				FullSwing swing = getLastSwing(swingDays.get(0).day(), userFactory.getCurrentUser().localId());
				if (swing == null)
				{
					// Clearing both ids publishes one status-0 event for each setter.
					setCurrentSingleSwingId(null);
					setSecondSingleSwingId(null);
					return;
				}
				setCurrentSingleSwingId(swing.id());
			}
		}
	}

	@Override
	public void setCurrentSingleSwingId(Integer currentSingleSwingId)
	{
		// A null id also drops the cached computed swing. A non-null id keeps the old SingleSwing
		// until the worker replaces it.
		this.currentSingleSwingId = currentSingleSwingId;
		if (currentSingleSwingId == null)
			currentSingleSwing = null;
		thread.enqueueSwingId(currentSingleSwingId);
	}

	@Override
	public Integer getCurrentSingleSwingId()
	{
		return currentSingleSwingId;
	}

	@Override
	public Integer getSecondSingleSwingId()
	{
		return secondSingleSwingId;
	}

	@Override
	public void setSecondSingleSwingId(Integer secondSingleSwingId)
	{
		// Same rules as setCurrentSingleSwingId, applied to the second selection.
		this.secondSingleSwingId = secondSingleSwingId;
		if (secondSingleSwingId == null)
		{
			this.secondSingleSwingId = null;
			secondSingleSwing = null;
		}
		thread.enqueueSwingId(secondSingleSwingId);
	}

	@Override
	public SingleSwing getCurrentSingleSwing()
	{
		return currentSingleSwing;
	}

	/**
	 * Sets the computed swing directly; it changes neither the id nor the queue.
	 */
	@Override
	public void setCurrentSingleSwing(SingleSwing singleSwing)
	{
		currentSingleSwing = singleSwing;
	}

	@Override
	public SingleSwing getSecondSingleSwing()
	{
		return secondSingleSwing;
	}

	@Override
	public LightweightSwing getLightweightSwing(int id)
	{
		return lightweightSwingFactory.getEntity(id);
	}

	@Override
	public LightweightSwing getLightweightSwing(UUID uuid)
	{
		return lightweightSwingFactory.getEntity(uuid);
	}

	@Override
	public void saveOrUpdate(LightweightSwing lightweightSwing)
	{
		saveOrUpdate(lightweightSwing, true);
	}

	@Override
	public void saveOrUpdate(LightweightSwing lightweightSwing, boolean autoCalc)
	{
		lightweightSwingFactory.saveOrUpdate(lightweightSwing);
		// The id is queued even if it is not selected, but the next enqueue drops it again unless
		// it has been selected by then.
		if (autoCalc)
			thread.enqueueSwingId(lightweightSwing.id());
	}

	@Override
	public List<LightweightSwing> getAllLightweightSwings(int userId)
	{
		return lightweightSwingFactory.getAllLightweightSwings(userId);
	}

	@Override
	public FullSwing getLastSwing(Date date, int userId)
	{
		// The reader fills this object in place, so it is returned only when the query matched a
		// row.
		FullSwing swing = createEmpty();
		BaseFactory.BaseReader reader = new BaseFactory.BaseReader(swing);

		// recordDate is stored in milliseconds and SQLite's date(..., 'unixepoch') yields a UTC
		// day, so the day is formatted in UTC to match; for example, recordDate 86400000 gives
		// '1970-01-02'.
		SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd" );
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

		DBConnectionPool.getReadableConnection().query(reader, "id = (SELECT s2.id FROM Swings s2 INNER JOIN Clubs c2 ON c2.id = s2.clubId WHERE userId=? AND date(s2.recordDate / 1000, 'unixepoch')=? " +
				" and isdeleted = 0 and raw is not null ORDER BY recordDate DESC LIMIT 1)", "" + userId, "" + formatter.format(date) );

		if (reader.count() == 0)
			return null;

		return swing;
	}

	@Override
	public List<LightweightSwing> getLightweightSwings(Date date, int userId)
	{
		return lightweightSwingFactory.getLightweightSwings(date, userId);
	}

	@Override
	public List<SwingDay> getSwingDays(int userId)
	{
		final ArrayList<SwingDay> result = new ArrayList<SwingDay>();

		// Groups by the recordday column. Each row gives one recordDate from the group and the
		// group's swing count.
		DBConnectionPool.getReadableConnection().rawQuery(new CursorReader()
		{
			@Override
			public String Table()
			{
				return SwingFactory.this.table();
			}
			@Override
			public String[] Columns()
			{
				return SwingFactory.this.columns();
			}
			@Override
			public boolean processRow(Cursor cursor)
			{
				// Column 1 is the count and column 0 the recordDate, in the order of the SELECT
				// list.
				SwingDay item = new SwingDay( cursor.getInt(1), cursor.getLong( 0 ));
				result.add(item);
				return true;
			}
			@Override
			public int getIndex(String column)
			{
				if (column.equals("recordDate"))
					return 0;

				return -1;
			}
		}, "SELECT Swings.recordDate, count(Swings.recordDate)  from  Swings INNER JOIN Clubs on Swings.clubId = Clubs.id "
				+ " where Swings.isDeleted = 0 and raw is not null and userId = ? GROUP by recordday ORDER BY Swings.recordDate DESC", new String[]{ String.valueOf(userId) });

		return result;
	}

	@Override
	public boolean hasSwings(int userId)
	{
		// A one-element array lets the anonymous reader set the flag; LIMIT 1 stops the query at
		// the first live swing.
		final int[] count = { 0 };
		DBConnectionPool.getReadableConnection().rawQuery(new AbstractCursorReader()
		{
			@Override
			public String Table()
			{
				return "Swings";
			}
			@Override
			public String[] Columns()
			{
				return new String[0];
			}
			@Override
			public boolean processRow(Cursor cursor)
			{
				count[0] = 1;
				return true;
			}
		}, "SELECT * FROM Swings INNER JOIN Clubs on Swings.clubId = Clubs.id WHERE Clubs.userId =? and isDeleted = 0 and raw is not null LIMIT 1",
				new String[]{ String.valueOf(userId) });

		return count[0] == 1;
	}

	@Override
	public void deleteAllSwings(int userId)
	{
		// Soft delete. Clearing raw as well keeps these rows out of every query here that requires
		// raw to be non-null.
		ContentValues cv = new ContentValues();
		cv.put("isDeleted", 1);
		cv.put("raw", (String)null);

		// A correlated subquery selects the user's rows, because the update cannot join Clubs.
		DBConnectionPool.getWritableConnection().update("Swings", cv, "(select userId from Clubs where id = Swings.clubId) = ?", new String[]{ String.valueOf(userId) });
	}

	@Override
	public List<Integer> deleteAllSwingsInGroup(int day, int userId)
	{
		// Unlike deleteAllSwings, this only sets isDeleted and leaves raw in place.
		ContentValues cv = new ContentValues();
		cv.put("isDeleted", 1);

		List<Integer> result = new ArrayList<Integer>();

		// The ids are read before the update, so the returned list holds exactly the swings that
		// were live in that group.
		final Cursor cursor = DBConnectionPool.getReadableConnection().getDatabase().rawQuery("SELECT swings.id as _id from swings inner join clubs on clubs.id = swings.clubId " +
				"where userId = ? and recordday = ? and isDeleted = 0", new String[]{ String.valueOf(userId), String.valueOf(day) });

		while (cursor.moveToNext())
		{
			result.add(cursor.getInt(cursor.getColumnIndex("_id")));
		}

		DBConnectionPool.getWritableConnection().update("Swings", cv, "(select userId from Clubs where id = Swings.clubId) = ? and recordday = ?", new String[]{ String.valueOf(userId), String.valueOf(day) });

		return result;
	}

	/**
	 * A newer enqueue drops the pending ids that are no longer the current or second swing, so
	 * only the latest request and the selected swings are computed. Event status 0 = done, 1 =
	 * swing not found, 2 = another swing is waiting.
	 */
	private class CalculationThread implements Runnable
	{
		/**
		 * syncRoot guards waitingSwingIds. waitingObject is used only to park and wake the worker.
		 */
		private final Object syncRoot = new Object();
		private final Object waitingObject = new Object();
		/**
		 * Caches the last computed swing, so queuing the same id again reuses the cached swing
		 * instead of recomputing it.
		 */
		private SingleSwing calculatedSingleSwing = null;
		private Integer calculatedSwingId = null;
		private final List<Integer> waitingSwingIds = new ArrayList<Integer>();

		public Integer calculatedSwingId()
		{
			return calculatedSwingId;
		}

		public void enqueueSwingId(Integer swingId)
		{
			if (swingId == null)
			{
				// Clearing the cached id forces the next calculation of any id to run again.
				calculatedSwingId = null;
				synchronized (syncRoot)
				{
					dropUnselectedSwingIds();
				}
				eventHub.publishEvent(new SwingCalculatedEvent(currentSingleSwing, secondSingleSwing, 0));
			}
			else
			{
				synchronized (syncRoot)
				{
					dropUnselectedSwingIds();
					// Duplicates are skipped, so an id waits in the queue at most once.
					if (!waitingSwingIds.contains(swingId))
						waitingSwingIds.add(swingId);
				}
				eventHub.publishEvent(new SwingCalculatedEvent(currentSingleSwing, secondSingleSwing, 2));
				synchronized (waitingObject)
				{
					// notify is sent after the id is queued, so a worker that wakes up finds it.
					waitingObject.notify();
				}
			}
		}

		private void dropUnselectedSwingIds()
		{
			// Walks backward so that each removal leaves unvisited indices in place. With queue
			// [5,7,9], current 9 and second null, 7 and then 5 are removed, leaving [9].
			for (int i = waitingSwingIds.size() - 1; i >= 0; i--)
				if (!waitingSwingIds.get(i).equals(currentSingleSwingId) && !waitingSwingIds.get(i).equals(secondSingleSwingId))
					waitingSwingIds.remove(i);
		}

		private Integer dequeueSwingId()
		{
			synchronized (syncRoot)
			{
				// First in, first out.
				return waitingSwingIds.isEmpty() ? null : waitingSwingIds.remove(0);
			}
		}

		@Override
		public void run()
		{
			while (true)
			{
				Integer swingId = dequeueSwingId();
				// The worker waits only when the queue is empty; an id enqueued between the dequeue
				// and the wait is picked up by the next enqueue's notify.
				if (swingId == null)
					try
					{
						synchronized (waitingObject)
						{
							waitingObject.wait();
						}
					}
					catch (InterruptedException e)
					{
						//ignored
					}

				// After waking, the queue is read again. If it is still empty, a status-0 event is
				// sent and the loop restarts.
				if (swingId == null)
					swingId = dequeueSwingId();
				// 0 = done, 1 = swing not found, 2 = another swing is waiting
				int result = 0;
				if (swingId == null)
				{
					eventHub.publishEvent(new SwingCalculatedEvent(currentSingleSwing, secondSingleSwing, 0));
					continue;
				}
				// When the id matches the cache, result stays 0 and the cached swing is reused.
				if (!swingId.equals(calculatedSwingId))
				{
					FullSwing swing = getEntity(swingId);
					if (swing != null)
					{
						calculatedSingleSwing = swingCalculationFactory.toSingleSwing(swing);
						calculatedSwingId = swingId;
					}
					else
					{
						calculatedSingleSwing = null;
						calculatedSwingId = null;
						result = 1;
					}
				}

				synchronized (syncRoot)
				{
					// A waiting id overrides a status of 0 or 1, so listeners know another result
					// will follow.
					if (!waitingSwingIds.isEmpty())
						result = 2;
				}
				// The result is stored only if the id is still selected. When both selections hold
				// the same id, it is stored in both fields.
				if (swingId.equals(currentSingleSwingId))
					currentSingleSwing = calculatedSingleSwing;
				if (swingId.equals(secondSingleSwingId))
					secondSingleSwing = calculatedSingleSwing;

				eventHub.publishEvent(new SwingCalculatedEvent(currentSingleSwing, secondSingleSwing, result));
			}
		}
	}
}

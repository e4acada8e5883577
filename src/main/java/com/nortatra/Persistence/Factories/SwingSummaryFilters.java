/*
 * Holds swing-list filters that each express one rule in two forms: a SQL WHERE fragment from
 * getCondition and an in-memory test on a LightweightSwing from isContains. The same filter can
 * therefore narrow a database query or an already loaded list. Equality and hash codes compare the
 * filter's values, so two filters built from the same arguments are interchangeable as keys.
 * SELECT_DATE_FILTER is a marker that equals only itself.
 */
package com.nortatra.Persistence.Factories;

import com.nortatra.Common.DateUtils;
import com.nortatra.Enums.Enums;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;
import com.nortatra.Models.LightweightSwing;

import java.util.Date;

public final class SwingSummaryFilters
{
	private SwingSummaryFilters()
	{
	}

	/**
	 * Built with a null date, so both bounds are null; its equals uses identity, so no other
	 * DateFilter equals it, even one built with null.
	 */
	public static DateFilter SELECT_DATE_FILTER = new DateFilter(null)
	{
		@Override
		public boolean equals(Object object)
		{
			return object == this;
		}
	};

	public static class DateFilter extends ILightweightSwingFactory.Filter
	{

		private boolean lastSession = false;
		private Date datePrev = null;
		protected Date date = null;

		/**
		 * One-day window: the lower bound is the trimmed date and the upper bound is that value
		 * plus MILLISECONDS_IN_DAY.
		 */
		public DateFilter(Date date)
		{
			if (date != null)
			{
				datePrev = DateUtils.trimDate(date);
				this.date = new Date(datePrev.getTime() + MILLISECONDS_IN_DAY);
			}
		}

		/**
		 * The second argument is the lower bound and the first is the upper bound. The upper bound
		 * is the first date plus one day, then trimmed.
		 */
		public DateFilter(Date date, Date date2)
		{
			this.datePrev = DateUtils.trimDate(new Date(date2.getTime()));
			this.date = DateUtils.trimDate(new Date(date.getTime() + MILLISECONDS_IN_DAY));
		}

		public void setDate(Date date)
		{
			this.datePrev = DateUtils.trimDate(date);
			this.date = new Date(datePrev.getTime() + MILLISECONDS_IN_DAY);
		}

		@Override
		public String getCondition()
		{
			// Both bounds are exclusive, so a swing recorded exactly at datePrev is excluded.
			return "recordDate < " + String.valueOf(date.getTime()) + " and recordDate > " + String.valueOf(datePrev.getTime());

		}

		@Override
		public boolean isContains(LightweightSwing swing)
		{
			// Compares raw swing times against the same open interval that getCondition uses in SQL.
			return swing.swingDate().after(datePrev) && swing.swingDate().before(date);
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			DateFilter that = (DateFilter) o;

			if (lastSession != that.lastSession) return false;
			if (date != null ? !date.equals(that.date) : that.date != null) return false;
			return !(datePrev != null ? !datePrev.equals(that.datePrev) : that.datePrev != null);

		}

		@Override
		public int hashCode()
		{
			int result = (lastSession ? 1 : 0);
			result = 31 * result + (datePrev != null ? datePrev.hashCode() : 0);
			result = 31 * result + (date != null ? date.hashCode() : 0);
			return result;
		}
	}

	public static class ShapeFilter extends ILightweightSwingFactory.Filter
	{
		private final Enums.ShotShape shape;

		public ShapeFilter(Enums.ShotShape shape)
		{
			this.shape = shape;
		}

		@Override
		public String getCondition()
		{
			// The SQL side compares the enum's index with the stored column. isContains maps the
			// stored value back with valueOf, so the two stay consistent.
			return "shotShape" + " = " + String.valueOf(Enums.ShotShape.indexOf(shape));
		}

		@Override
		public boolean isContains(LightweightSwing swing)
		{
			return Enums.ShotShape.valueOf(swing.shotShape()) == shape;
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			ShapeFilter that = (ShapeFilter) o;

			return shape == that.shape;

		}

		@Override
		public int hashCode()
		{
			return shape != null ? shape.hashCode() : 0;
		}
	}

	public static class ClubFilter extends ILightweightSwingFactory.Filter
	{
		private int type;
		private int size;

		public ClubFilter(int type, int size)
		{
			this.type = type;
			this.size = size;
		}

		@Override
		public String getCondition()
		{
			// typeId is qualified with Clubs, so the query this fragment is added to must join the
			// Clubs table.
			return "Clubs.typeId =  " + String.valueOf(type) + " and sizeId = " + String.valueOf(size);
		}

		@Override
		public boolean isContains(LightweightSwing swing)
		{
			return swing.club().clubType().id() == type && swing.club().clubSize().id() == size;
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			ClubFilter that = (ClubFilter) o;

			if (size != that.size) return false;
			return type == that.type;

		}

		@Override
		public int hashCode()
		{
			int result = type;
			result = 31 * result + size;
			return result;
		}
	}

	public static class RatingFilter extends ILightweightSwingFactory.Filter
	{
		private boolean down = false;

		public RatingFilter(boolean down)
		{
			this.down = down;
		}

		@Override
		public String getCondition()
		{
			// down selects -1 and otherwise 1, so a rating of 0 matches neither filter.
			return "rating = " + String.valueOf(down ? -1 : 1);
		}

		@Override
		public boolean isContains(LightweightSwing swing)
		{
			return swing.rating() == (down ? -1 : 1);
		}

		@Override
		public boolean equals(Object o)
		{
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			RatingFilter that = (RatingFilter) o;

			return down == that.down;

		}

		@Override
		public int hashCode()
		{
			return (down ? 1 : 0);
		}
	}

	/**
	 * 24*60*60*1000 = 86,400,000, which fits in an int, so the int product does not overflow
	 * before it is widened to long.
	 */
	public static final long MILLISECONDS_IN_DAY = 24 * 60 * 60 * 1000;

}

/*
 * Shows a user's swing history as list rows grouped under sticky per-day headers, with data read
 * from a cursor. Each row or header is built by turning the current cursor row into a
 * SwingHistoryItem through LightweightSwingFactory.populateHistoryItem. Headers are keyed by the
 * item's recordday. Tapping a row's rating thumb cycles the stored rating and saves it through the
 * injected factory. It then reloads the history cursor for the current userId and triggers a sync.
 * Binding also records the last bound row and the thumb-area width, which fillHelpViewAdapter
 * later reads to place the rating help overlay.
 */
package com.nortatra.Fragments.Adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nortatra.Application.Application;
import com.nortatra.Enums.Enums;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.Models.SwingHistoryItem;
import com.nortatra.Persistence.Factories.SwingFactories.LightweightSwingFactory;
import com.nortatra.R;
import com.nortatra.UI.Unitsconverter.UnitConverter;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SwingHistoryCursorAdapter extends CursorAdapter implements IHelpingContainer, StickyListHeadersAdapter {

	private FragmentActivity context;
	private ItemChangeListener itemChangeListener;
	private ILightweightSwingFactory lightweightSwingFactory;
	/**
	 * Short weekday name such as "Mon" for the header, in the default locale and time zone.
	 */
	private SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEE");
	/**
	 * The device's short date format, taken from the application context in the constructor.
	 */
	private java.text.DateFormat dateFormat;
	/**
	 * Half the measured width of the most recently bound thumb area. It stays 0 until a row that
	 * has already been laid out is bound.
	 */
	private int helpMarginRight = 0;
	/**
	 * The last row view passed to bindChildView, or null before any row is bound. It is also the
	 * root in which that bind looks up the divider views.
	 */
	private View rateViewForHelpOnly;
	
	private IsExpandCallback isExpandCallback;
	private ContextMenuHeaderRegister contextMenuHeaderRegister;
	/**
	 * The user whose history the factory queries and filters. It can be replaced through
	 * updateUserId.
	 */
	private int userId;

	public SwingHistoryCursorAdapter(Cursor c, FragmentActivity context, ItemChangeListener itemChangeListener, int userId, ILightweightSwingFactory lightweightSwingFactory) {
		// The true flag turns on CursorAdapter auto-requery, so the adapter reloads when the
		// cursor's content changes.
		super(context, c, true);
		this.userId = userId;
		this.itemChangeListener = itemChangeListener;
		this.context = context;
		this.lightweightSwingFactory = lightweightSwingFactory;
		this.dateFormat = android.text.format.DateFormat.getDateFormat(Application.instance());
	}
	
	/**
	 * @see android.widget.CursorAdapter#newView(android.content.Context, android.database.Cursor, android.view.ViewGroup)
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// CursorAdapter calls bindView right after newView, so a freshly inflated row gets bound
		// twice: once here and once by that call.
		return newChildView(context, cursor, false, parent);
	}

	/**
	 * @see android.widget.CursorAdapter#bindView(android.view.View, android.content.Context, android.database.Cursor)
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		bindChildView(view, context, cursor, false);
	}
	
	public void setIsExpandCallback(IsExpandCallback isExpandCallback) {
		this.isExpandCallback = isExpandCallback;
	}
	
	public void setContextMenuHeaderRegister(ContextMenuHeaderRegister contextMenuHeaderRegister) {
		this.contextMenuHeaderRegister = contextMenuHeaderRegister;
	}
	
	protected View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent) {
		final View v = LayoutInflater.from(context)
				.inflate(R.layout.history_fragment_item, parent, false);

		// Binds at once, so a new view already shows the row the cursor points to.
		bindChildView(v, context, cursor, cursor.isLast());

		return v;
	}

	/*
	 * (non-Javadoc)
	 * @see se.emilsjolander.stickylistheaders.StickyListHeadersAdapter#getHeaderView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Inflates and caches the header's views in a ViewHolder tag only on first use; recycled
		// headers reuse the holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.history_fragment_item_header, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.day = (TextView) convertView.findViewById(R.id.header_text_weekday_of_date);
			holder.date = (TextView) convertView.findViewById(R.id.header_text_day_of_date);
			holder.count = (TextView) convertView.findViewById(R.id.header_text_day_count_of_swings);
			holder.indicator = convertView.findViewById(R.id.swing_history_expand_list_view_indicator);
			holder.clubs = (TextView) convertView.findViewById(R.id.header_text_day_clubs);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// CursorAdapter.getItem moves the cursor to position and returns it, so the item is read
		// from that row.
		SwingHistoryItem item = LightweightSwingFactory.populateHistoryItem((Cursor)getItem(position));
		// recordday is a day count, converted to milliseconds here
		holder.day.setText(dayOfWeekFormat.format(new Date(item.recordday() * 1000l * 60l * 60l * 24l)));
		// Same day-to-millisecond conversion as above, e.g. recordday 2 gives 172800000 ms.
		holder.date.setText(dateFormat.format(new Date(item.recordday() * 1000l * 60l * 60l * 24l)));
		String countFormat = context.getString(R.string.swing_history_group_swings_count_format);
		// The count is passed as a String, so it fills the format's placeholder as text.
		holder.count.setText(String.format(countFormat, String.valueOf(item.countInGroup())));
		holder.clubs.setText(item.abbrNames());
		// isExpandCallback is called without a null check, so setIsExpandCallback must run before
		// any header is shown.
		holder.indicator.setEnabled(isExpandCallback.isExpand(item.recordday()));
		// Stores the day on the holder, so code that holds the header view can tell which day it
		// stands for.
		holder.recodday = item.recordday();
		
		if (contextMenuHeaderRegister != null) {
			// Registered on each bind, including for recycled headers, whenever a register is set.
			contextMenuHeaderRegister.registerForContextMenu(convertView);
		}
		convertView.setVisibility(View.VISIBLE);
		return convertView;
	}

	/*
	 * (non-Javadoc)
	 * @see se.emilsjolander.stickylistheaders.StickyListHeadersAdapter#getHeaderId(int)
	 */
	@Override
	public long getHeaderId(int position) {
		// Rows with the same recordday share one id, so the sticky-headers library puts
		// consecutive rows of the same day under one header.
		return LightweightSwingFactory.populateHistoryItem((Cursor)getItem(position)).recordday();
	}

	@SuppressWarnings("deprecation")
	protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
		UnitConverter unitConverter = UnitConverter.getInstance(context);
		if (view != null) {
			final TextView swingIdText = (TextView) view.findViewById(R.id.swing_history_item_swing_id);
			final TextView speedText = (TextView) view.findViewById(R.id.swing_history_item_speed_text);
			final TextView speedDimText = (TextView) view.findViewById(R.id.swing_history_item_speed_dim_text);
			final TextView clubNameText = (TextView) view.findViewById(R.id.swing_history_item_club_name);
			final TextView timeText = (TextView) view.findViewById(R.id.swing_history_item_time_text);
			final TextView degText = (TextView) view.findViewById(R.id.swing_history_item_deg_value);
			final TextView deg2Text = (TextView) view.findViewById(R.id.swing_history_item_deg2_value);
			final TextView shapeText = (TextView) view.findViewById(R.id.swing_history_item_shape_value);
			final ImageView videoid = (ImageView) view.findViewById(R.id.swing_history_item_video);
			final View thumbLayout = view.findViewById(R.id.swing_history_item_thumb_layout);
			if (thumbLayout != null) {
				// consumes clicks on the thumb area so they don't reach the row
				thumbLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
			// Width is 0 before layout, so only a measured width replaces the stored value.
			if (thumbLayout != null && thumbLayout.getWidth() != 0) {
				helpMarginRight = thumbLayout.getWidth() / 2;
			}
			final View row = view.findViewById(R.id.swing_history_item_row);
			final ImageView thumbIv = (ImageView) view.findViewById(R.id.swing_history_item_rating_up);
			rateViewForHelpOnly = view;
			SwingHistoryItem swingHistoryItem = LightweightSwingFactory.populateHistoryItem(cursor);
			// The row carries its item so other handlers can find which swing was touched.
			view.setTag(swingHistoryItem);
			// Phones show the short club name, larger devices the full one, both lowercased.
			String clubName = (Application.instance().isPhone() ? swingHistoryItem.clubAbbrName() : swingHistoryItem.clubFullName()).toLowerCase();
			clubNameText.setText(clubName);
			double clubSpeed = 0;
			if (swingHistoryItem.clubHeadSpeed() != 0) {
				clubSpeed = swingHistoryItem.clubHeadSpeed();
			} else {
				// fall back to the leading number of the swing description
				String[] parts = swingHistoryItem.swingDesc().split(" ");
				// An empty description splits to one empty part, which fails to parse and leaves
				// the speed 0. For example, "85 mph" gives 85 and "slow" gives 0.
				if (parts.length > 0) {
					try {
						clubSpeed = Double.parseDouble(parts[0]);
					} catch (Exception x) {
						clubSpeed = 0;
					}
				}
			}
			// Recycled views may still hold old text, so a missing speed explicitly clears both
			// fields.
			if(clubSpeed > 0){
				if (speedText != null) {
					// Converted to the user's unit and rounded to a whole number, e.g. 85.6 shows
					// as "86".
					speedText.setText(String.format("%.0f", unitConverter.getSpeed(clubSpeed)));
				}
				if (speedDimText != null) {
					speedDimText.setText(unitConverter.getSpeedUnitName());
				}
			} else {
				if (speedText != null) {
					speedText.setText("");
				}
				if (speedDimText != null) {
					speedDimText.setText("");
				}
			}
			if (swingIdText != null) {
				swingIdText.setText(String.valueOf(Math.abs(swingHistoryItem.swingNumber())));
			}
			if (shapeText != null) {
				String shapeName = context.getResources().getString(Enums.ShotShape.getStringId(swingHistoryItem.shotShape())).toLowerCase();
				
				shapeText.setText(shapeName);
			}
			// Tempo and the two angle fields are filled only when a measured club head speed
			// exists. Rows without one have these fields cleared.
			if (swingHistoryItem.clubHeadSpeed() != 0) {
				if (timeText != null) {
					// Tempo with one decimal, e.g. 2.96 shows as "3.0".
					timeText.setText(String.format("%.1f", swingHistoryItem.tempo()));
				}
				final String stringToClosed;
				// Rounding to a whole degree with HALF_DOWN treats values from -0.5 to 0.5 as
				// square and gives no label. Otherwise the sign of the raw value picks open
				// (positive) or closed.
				if (BigDecimal.valueOf(swingHistoryItem.faceToPath()).setScale(0,BigDecimal.ROUND_HALF_DOWN).doubleValue() == 0) {
					stringToClosed = "";
				} else {
					stringToClosed = context.getResources().getString(swingHistoryItem.faceToPath() > 0 ? R.string.swing_history_item_face_to_open : R.string.swing_history_item_face_to_closed);
				}
				if (degText != null) {
					// Shows the magnitude only; direction comes from the label. E.g. -2.3 becomes
					// "2° " plus the closed text.
					degText.setText(String.format("%.0f", Math.abs(swingHistoryItem.faceToPath())) + "\u00B0 "
							+ stringToClosed);
				}
				final String stringClubInOut;
				// The path is rounded once, and that value is used both for the zero test and for
				// display. E.g. -3.4 becomes -3, shown as "3° " plus the out text.
				final double roundedPath = BigDecimal.valueOf(swingHistoryItem.path()).setScale(0,BigDecimal.ROUND_HALF_DOWN).doubleValue();
				if (roundedPath == 0) {
					stringClubInOut = "";
				} else {
					stringClubInOut = context.getResources().getString(swingHistoryItem.path() > 0 ? R.string.swing_history_item_club_path_in : R.string.swing_history_item_club_path_out);
				}
				deg2Text.setText(String.format("%.0f", Math.abs(roundedPath)) + "\u00B0 "
						+ stringClubInOut);
			} else {
				if (timeText != null) {
					timeText.setText("");
				}
				if (degText != null) {
					degText.setText("");
				}
				if (deg2Text != null) {
					deg2Text.setText("");
				}
			}
			if (thumbIv != null) {
				int rating = swingHistoryItem.rating();
				// Ratings other than -1, 0 and 1 match no case and leave whatever image the
				// recycled view already had.
				switch (rating) {
				case 0:
					thumbIv.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.swing_history_fragment_item_thumb));
					thumbIv.setContentDescription(null);
					break;
				case 1:
					thumbIv.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.swing_history_fragment_item_thumb_active));
					thumbIv.setContentDescription(Application.instance().getResources().getString(R.string.swing_history_positive));
					break;
				case -1:
					thumbIv.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.swing_history_fragment_item_thumb_down_active));
					thumbIv.setContentDescription(Application.instance().getResources().getString(R.string.swing_history_negative));
					break;
				}
				// The listener reads the item from this tag when tapped.
				thumbIv.setTag(swingHistoryItem);
				// Only the up-thumb is passed; the down view is null.
				thumbIv.setOnClickListener(new RatingOnClickListener(thumbIv, null,
								Application.instance().isPhone() ? RatingOnClickListener.DIRECT_BOTH : RatingOnClickListener.DIRECT_UP));
				thumbIv.setVisibility(View.VISIBLE);
			}
			
			if (swingHistoryItem.hasVideo()) {
				videoid.setVisibility(View.VISIBLE);
			} else {
				videoid.setVisibility(View.GONE);
			}
			
			// The text views and divider ids are gathered so the colour helpers can restyle them
			// all in one go for the row's state.
			TextView[] allTextViews = new TextView[] {swingIdText,clubNameText,speedText,speedDimText,timeText,degText,deg2Text,shapeText};
			
			int[] dividerId = new int[] {R.id.swing_history_item_vertical_divider_1,R.id.swing_history_item_vertical_divider_2,
					R.id.swing_history_item_vertical_divider_3,R.id.swing_history_item_vertical_divider_4,
					R.id.swing_history_item_vertical_divider_5,R.id.swing_history_item_vertical_divider_6,
					R.id.swing_history_item_vertical_divider_7,R.id.swing_history_item_vertical_divider_8};
			
			// The current swing is tested before the second one, so a swing that is both is drawn
			// as current.
			Integer currentSwingId = ((Application)context.getApplicationContext()).getGlobals().swing2Factory().getCurrentSingleSwingId();
			Integer secondSwingId = ((Application)context.getApplicationContext()).getGlobals().swing2Factory().getSecondSingleSwingId();
			// The Integer is unboxed only after the null check, so a missing selection never
			// throws here.
			if (currentSwingId != null && currentSwingId == swingHistoryItem.id()) {
				
				setTextColor(context.getResources().getColorStateList(R.color.swing_history_item_selected_text_and_divider),
						allTextViews);
				// Dividers are found under rateViewForHelpOnly, which at this point is the view
				// being bound.
				setBackgroundColor(context.getResources().getColor(R.color.swing_history_item_selected_text_and_divider), rateViewForHelpOnly, dividerId);
				row.setBackgroundResource(R.drawable.swing_history_item_bg_selected);
				videoid.setImageDrawable(context.getResources().getDrawable(R.drawable.swing_history_item_video_selected));
				
			} else if (secondSwingId != null && secondSwingId == swingHistoryItem.id()) {
				setTextColor(context.getResources().getColorStateList(R.color.swing_history_item_second), allTextViews);
				setBackgroundColor(context.getResources().getColor(R.color.swing_history_item_selected_text_and_divider),
						rateViewForHelpOnly, dividerId);
				row.setBackgroundResource(R.drawable.swing_history_item_bg_second);
				videoid.setImageDrawable(context.getResources().getDrawable(R.drawable.swing_history_item_video_selected));
			} else {
				
				setTextColor(context.getResources().getColorStateList(R.color.swing_history_item_text_color), allTextViews);
				setBackgroundColor(context.getResources().getColor(R.color.swing_history_item_vertical_divider_off),
						rateViewForHelpOnly, dividerId);
				// setBackground needs API 16; older versions use the deprecated
				// setBackgroundDrawable with the same drawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					row.setBackgroundDrawable(context.getResources().getDrawable(
							cursor.getPosition() % 2 != 0 ? R.drawable.swing_history_item_bg_odd
									: R.drawable.swing_history_item_bg_even));
				} else {
					row.setBackground(context.getResources().getDrawable(
							cursor.getPosition() % 2 != 0 ? R.drawable.swing_history_item_bg_odd
									: R.drawable.swing_history_item_bg_even));
				}
				videoid.setImageDrawable(context.getResources().getDrawable(R.drawable.swing_history_item_video));
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void fillHelpViewAdapter(HelpScreenAdapter adapter) {
		// With no row bound yet there is nothing to anchor the help view to, so none is added.
		if (rateViewForHelpOnly == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(Application.instance());
		View rateSwingView = inflater.inflate(R.layout.history_help_rate_swing, null);
		// Width is twice the stored half-width, so it matches the thumb area up to one pixel, e.g.
		// 75 becomes 37 then 74. If nothing was measured, it wraps its content.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(helpMarginRight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : helpMarginRight * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rateSwingView.setLayoutParams(lp);
		adapter.addView(rateSwingView);
	}
	
	/**
	 * Null entries are skipped, since a row layout may lack some of these views.
	 */
	private void setTextColor(ColorStateList color, TextView... textViews) {
		for (TextView textView : textViews) {
			if (textView != null)
				textView.setTextColor(color);
		}
	}
	
	/**
	 * rootView must be non-null; ids not found under it are skipped.
	 */
	private void setBackgroundColor(int color, View rootView, int... ids) {
		for (int id : ids) {
			View divider = rootView.findViewById(id);
			if (divider != null) 
				divider.setBackgroundColor(color);
		}
	}

	/**
	 * Rates a swing from its thumb icon and persists the new value.
	 */
	private class RatingOnClickListener implements View.OnClickListener {
		private final ImageView ratingUp;
		private final ImageView ratingDown;
		private int direct = 0;
		public static final int DIRECT_UP = 1;
		public static final int DIRECT_DOWN = -1;
		public static final int DIRECT_BOTH = 125;

		private RatingOnClickListener(ImageView ratingUp, ImageView ratingDown, int direct) {
			super();
			this.ratingUp = ratingUp;
			this.ratingDown = ratingDown;
			this.direct = direct;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// The item comes from the tag set in bindChildView, so it reflects the rating at the
			// last bind.
			SwingHistoryItem swingHistoryItem = (SwingHistoryItem)v.getTag();
			// The entity is loaded fresh by id, and the new rating is set on it rather than on the
			// tagged item.
			LightweightSwing lwsw = (LightweightSwing) lightweightSwingFactory.getEntity(swingHistoryItem.id());
			int rating = swingHistoryItem.rating();
			// cycles negative -> none -> positive -> negative
			switch (rating) {
			case -1:
				lwsw.rating(0);
				ratingUp.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.swing_history_fragment_item_thumb));
				ratingUp.setContentDescription(null);
				break;
			case 0:
				lwsw.rating(1);
				ratingUp.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.swing_history_fragment_item_thumb_active));
				ratingUp.setContentDescription(Application.instance().getResources().getString(R.string.swing_history_positive));
				break;
			case 1:
				lwsw.rating(-1);
				ratingUp.setImageDrawable(Application.instance().getResources().getDrawable(R.drawable.swing_history_fragment_item_thumb_down_active));
				ratingUp.setContentDescription(Application.instance().getResources().getString(R.string.swing_history_negative));
				break;
			}
			// A null or -1 watermark becomes -1, and any other value becomes null, e.g. 5 becomes
			// null.
			lwsw.highWatermark((lwsw.highWatermark() == null || lwsw.highWatermark() == -1) ? -1 : null);
			// Saving comes before the reload, so the new cursor already holds the changed rating.
			lightweightSwingFactory.saveOrUpdate(lwsw);
			itemChangeListener.onItemChanged();
			dataSetChanged();
			((Application)SwingHistoryCursorAdapter.this.context.getApplicationContext()).Synchronizer().synchronize();
		}

	}

	/**
	 * The filter is stored in the factory against the current user, and the history is then
	 * reloaded so it takes effect at once.
	 */
	public void addFilter(ILightweightSwingFactory.FilterPredicate predicate, ILightweightSwingFactory.Filter filter) {
		this.lightweightSwingFactory.addFilter(predicate, filter, userId);
		dataSetChanged();
	}
	
	public void dataSetChanged() {
		// changeCursor closes the old cursor and swaps in a new history query for userId.
		this.changeCursor(lightweightSwingFactory.getSwingHistory(userId));
		notifyDataSetChanged();
	}
	
	public void updateUserId(int userId) {
		// Only notifies and does not requery; the new id is used from the next dataSetChanged or
		// addFilter call.
		super.notifyDataSetChanged();
		this.userId = userId;
	}

	/**
	 * Cached header views, stored as the header view's tag by getHeaderView.
	 */
	public static class ViewHolder {
		private TextView day;
		private TextView date;
		private TextView count;
		private TextView clubs;
		private View indicator;
		
		public int recodday;

	}
	
	/**
	 * Told after a rating has been saved and before the list reloads.
	 */
	public interface ItemChangeListener {
		void onItemChanged();
	}
	
	/**
	 * Tells whether a day's group is expanded, which sets the header indicator's enabled state.
	 */
	public interface IsExpandCallback {
		boolean isExpand(long recordDay);
	}
	
	/**
	 * Lets the host register each bound header for a context menu.
	 */
	public interface ContextMenuHeaderRegister {
		void registerForContextMenu(View layout);
	}

}

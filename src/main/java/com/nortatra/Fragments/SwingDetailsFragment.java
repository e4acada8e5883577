/*
 * Shows the details of the currently selected swing: a grid of labelled parameter values plus club
 * head speed and tempo text views. The values live in a SwingDetailsDataGenerator. Events received
 * while the fragment is resumed fill or empty it: a swing finished calculating, data was cleared,
 * or parameters were reordered. updateScreenData then redraws from it. Swiping across the view
 * moves the SwingFactory's current swing id to a neighbouring swing. Dragging a row's handle
 * reorders the grid: touching starts a drag and leaves a blank slot, and dropping on another row
 * moves the stored positions through SwingParametersSortableDataGenerator and publishes
 * ParamsReorderedEvent.
 */
package com.nortatra.Fragments;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Enums.Enums;
import com.nortatra.Events.ClearSwingDataEvent;
import com.nortatra.Events.ParamsReorderedEvent;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Fragments.Swings.GestureMonitor;
import com.nortatra.Fragments.Swings.PairValueUnit;
import com.nortatra.Fragments.Swings.SwingDetailsDataGenerator;
import com.nortatra.Fragments.Swings.SwingParametersSortableDataGenerator;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.Models.User;
import com.nortatra.R;
import com.nortatra.UI.Unitsconverter.UnitConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwingDetailsFragment extends BaseFragment
{
	public SwingDetailsFragment()
	{
	}

	/**
	 * Created in onCreateView and used by the event subscriptions and updateScreenData, so those
	 * depend on onCreateView having run first.
	 */
	private DetailsItemAdapter impactAdapter;
	private TextView txtClubHeadSpeedValue;
	private TextView txtClubHeadSpeedValueLegend;
	private TextView txtSwingTempoRatioValue;
	/**
	 * Unlike the other text views, the start-to-top and top-to-impact views may be missing from
	 * the layout, so every use checks them for null.
	 */
	private TextView txtSwingTempoRatioStart;
	private TextView txtSwingTempoRatioTop;

	/**
	 * Holds the values of the swing on screen. The SwingCalculatedEvent subscription fills it and
	 * the ClearSwingDataEvent one empties it; the adapter and updateScreenData read it.
	 */
	private SwingDetailsDataGenerator swingDetailsDataGenerator = new SwingDetailsDataGenerator();

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.swing_details_fragment, container, false);
		// Runs savePositionForValues on each view creation, before the adapter below sorts its
		// items; the drop handler later reads positions back with getPositionForValue.
		new SwingParametersSortableDataGenerator().savePositionForValues();
		GridView swingDataGrid = (GridView)view.findViewById(R.id.swingData);

		txtClubHeadSpeedValue = (TextView)view.findViewById(R.id.txtClubHeadSpeedValue);
		txtClubHeadSpeedValueLegend = (TextView)view.findViewById(R.id.txtClubHeadSpeedValueLegend);
		txtSwingTempoRatioValue = (TextView)view.findViewById(R.id.txtSwingTempoRatioValue);
		txtSwingTempoRatioStart = (TextView) view.findViewById(R.id.swing_details_start_top_value);
		txtSwingTempoRatioTop = (TextView) view.findViewById(R.id.swing_details_top_impact_value);

		final TextView clubHeadSpeedLabel = (TextView)view.findViewById(R.id.clubHeadSpeedLabel);
        // The label may be absent from the layout, so the listener is attached only when it is
        // found.
        if (clubHeadSpeedLabel != null) {
            clubHeadSpeedLabel.setOnClickListener(clubHeadSpeedDataPointSelected);
        }

		impactAdapter = new DetailsItemAdapter();
		swingDataGrid.setAdapter(impactAdapter);

        // The monitor is built on the root view and not kept in a field; swipes are acted on only
        // while SwingFactory has a current swing id.
        final GestureMonitor swingDetailsGestureMonitor = new GestureMonitor(view)
        {
            @Override
            public void onSwipe (int swipeDirection)
            {
                // With no current swing there is nothing to move from, so the swipe is ignored.
                if (Application.instance().SwingFactory().getCurrentSingleSwingId() == null)
                {
                    return;
                }

                LightweightSwing currentLightweightSwing = Application.instance().SwingFactory().getLightweightSwing(Application.instance().SwingFactory().getCurrentSingleSwingId());
                if (currentLightweightSwing != null)
                {
                    Logger.info(getClass(), "current = " + currentLightweightSwing.id());

                    // Stays null for any direction value other than 1 or 2; if it is still null
                    // after the switch, the current swing is left unchanged.
                    Integer nextSwingId = null;
                    // 1 = swipe right, 2 = swipe left
                    switch (swipeDirection)
                    {
                        case 1: {
                            nextSwingId = Application.instance().LightweightSwingFactory().nextSwingId(currentLightweightSwing, Enums.SortOrder.ASCENDING);
                            Logger.info(getClass(), "move right");
                            break;
                        }
                        case 2: {
                            nextSwingId = Application.instance().LightweightSwingFactory().nextSwingId(currentLightweightSwing, Enums.SortOrder.DESCENDING);
                            Logger.info(getClass(), "move left");
                            break;
                        }
                    }

                    if (nextSwingId != null)
                    {
                        Logger.info(getClass(), "current = " + nextSwingId);
                        // Nothing in this method redraws the screen; within this fragment the
                        // shown values change only through the event subscriptions below.
                        Application.instance().SwingFactory().setCurrentSingleSwingId(nextSwingId);
                    }
                }
            }

            // Scroll and scale gestures are not handled here; both callbacks return false.
            @Override
            public boolean onScroll (float startX, float userX)
            {

                return false;
            }

            @Override
            public boolean onScale (float newScaleFactor)
            {
                return false;
            }
        };
		return view;
	}

	@Override
	public void onResume () {
		super.onResume();

		// Subscriptions are registered on each resume and write to the text views found in
		// onCreateView.
		subscribe(new Subscription<ClearSwingDataEvent>() {
			@Override
			public void onEvent (ClearSwingDataEvent event) {
				// The texts are blanked first; updateScreenData then rewrites them from the
				// emptied generator, showing "-" wherever a getter returns null.
				swingDetailsDataGenerator.fillCurrentSwing(null);
				txtClubHeadSpeedValue.setText("");
				txtClubHeadSpeedValueLegend.setText("");
				txtSwingTempoRatioValue.setText("");
				if (txtSwingTempoRatioStart != null) {
					txtSwingTempoRatioStart.setText("");
				}
				if (txtSwingTempoRatioTop != null) {
					txtSwingTempoRatioTop.setText("");
				}
				swingDetailsDataGenerator.clear();
				updateScreenData();
			}
		});

		subscribe(new Subscription<ParamsReorderedEvent>() {
			@Override
			public void onEvent (ParamsReorderedEvent event) {
				// This fragment's own drop handler also publishes this event, so after a drop the
				// list is reloaded and re-sorted a second time here.
				impactAdapter.setItems(swingDetailsDataGenerator.getAll());
				impactAdapter.notifyDataSetChanged();
			}
		});

		subscribe(new Subscription<SwingCalculatedEvent>() {
			@Override
			public void onEvent (SwingCalculatedEvent event) {
				if (event == null) {
					return;
				}

				// status 2: calculation still running
				if (event.swingCalculatingStatus() == 2) {
					// While the calculation runs, a progress indicator is shown and the displayed
					// data is left as it is; the getBaseActivity check covers a detached fragment.
					if (getBaseActivity() != null) {
						getBaseActivity().showProgress();
					}
					return;
				}

				// The adapter's items are replaced before updateScreenData, which calls
				// notifyDataSetChanged to redraw the grid.
				SingleSwing singleSwing = event.getCurrentSingleSwing();
				swingDetailsDataGenerator.fillCurrentSwing(singleSwing);
				impactAdapter.setItems(swingDetailsDataGenerator.getAll());
				updateScreenData();

				// The progress indicator is dismissed for every status other than 2.
				if (getBaseActivity() != null) {
					getBaseActivity().dismissProgress();
				}
			}
		});
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

    /**
     * Adapter over the sorted parameter list with an optional blank slot. When itemForSkip is -1
     * there is no slot. Otherwise getCount is one more than the list, the row at that position is
     * drawn invisible, and later rows shift down by one. Drag handles carry a Holder tag with the
     * parameter id and row position.
     */
    private class DetailsItemAdapter extends BaseAdapter
    {
        private List<PairValueUnit> items;
        private int itemForSkip = -1;
		/**
		 * Id of the parameter picked up by the last press on a handle; the drop handler looks up
		 * its stored position.
		 */
		private int initialId;

        private DetailsItemAdapter ()
        {
            super();

            setItems(swingDetailsDataGenerator.getAll());
        }

        public class Holder {
        	private int id;
        	private int position;

        	public Holder(int id, int position) {
        		this.id = id;
        		this.position = position;
        	}

        	public int getId() {
        		return id;
        	}

        	public int getPosition() {
        		return position;
        	}
        }


		@Override
        public int getCount ()
        {
            // Example: six items with a slot at row 2 give seven rows.
            return items.size() + (itemForSkip == -1 ? 0 : 1);
        }

		private void setItemForSkip(int itemForSkip) {
			this.itemForSkip = itemForSkip;
		}

		public void setItems (List<PairValueUnit> items)
        {
            // The given list is kept and sorted in place, not copied, so the caller's list is
            // reordered as well.
            this.items = items;

            Collections.sort(this.items, new SwingParametersSortableDataGenerator.PairValueUnitComparator());
        }

        @Override
        public Object getItem (int position)
        {
            // Returns the position itself rather than a PairValueUnit; getView reads items
            // directly.
            return position;
        }

        @Override
        public long getItemId (int position)
        {
            return position;
        }

        @Override
        public View getView (final int position, View inView, ViewGroup parent)
        {
            View view = inView;

            if (view == null)
            {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.swing_details_fragment_listitem, null);
            }

            TextView textSwingDataLabel = (TextView)view.findViewById(R.id.textSwingDataLabel);
            TextView textSwingDataValue = (TextView)view.findViewById(R.id.textSwingDataValue);
            TextView textSwingDataComment = (TextView)view.findViewById(R.id.textSwingDataComment);

            // The slot row keeps its size but is invisible and blank, marking where the dragged
            // row would land.
            if(position == itemForSkip)
            {
                view.setAlpha(0);
            }
            else
            {
                view.setAlpha(1);
            }

			if(position == itemForSkip)
			{
				textSwingDataLabel.setText("");
				textSwingDataValue.setText("");
				textSwingDataComment.setText("");
			}
			else
			{
				int itemPosition;
				// Rows after the slot map one index back into items. Example: with the slot at 2,
				// row 3 shows items[2] and row 1 shows items[1].
				if(itemForSkip != -1 && position > itemForSkip)
				{
					itemPosition = position - 1;
				}
				else
				{
					itemPosition = position;
				}

				// getLabel is passed to getString, so it is a string resource id; the resolved
				// text is upper-cased.
				textSwingDataLabel.setText(Application.instance().getString(items.get(itemPosition).getLabel()).toUpperCase());
				textSwingDataValue.setText(items.get(itemPosition).getValue() == null ? "" : items.get(itemPosition).getValue().toUpperCase());
				// Values that are null or begin with "0.0" get no unit text. A null value is
				// shown as empty text on the line above.
				if (items.get(itemPosition).getValue() == null || items.get(itemPosition).getValue().startsWith("0.0")) {
					textSwingDataComment.setText("");
				} else {
					textSwingDataComment.setText(items.get(itemPosition).getUnit().toUpperCase());
				}

				View handleView = view.findViewById(R.id.drag_handle);

				// The tag pairs the parameter id with the grid row position, which counts the
				// slot, so it can differ from the list index.
				handleView.setTag(new Holder(items.get(itemPosition).id(), position));
				handleView.setOnDragListener(new View.OnDragListener() {
					@Override
					public boolean onDrag(View v, DragEvent event)
					{
						// The position comes from the tag of the view receiving the event, not
						// from getView's argument.
						Holder holder = (Holder)v.getTag();
						int position = holder.getPosition();

						switch (event.getAction())
						{
							// Entering another row's handle moves the blank slot to that row.
							case DragEvent.ACTION_DRAG_ENTERED:
								setItemForSkip(position);
								notifyDataSetChanged();
								break;

							// When a drag ends, the slot is removed and the full list reloaded,
							// which brings back the row onTouch removed.
							case DragEvent.ACTION_DRAG_ENDED:
								setItemForSkip(-1);
								setItems(swingDetailsDataGenerator.getAll());
								notifyDataSetChanged();
								break;

							case DragEvent.ACTION_DROP:
								// Both positions are looked up by parameter id: the dragged one
								// from initialId, the target from this handle's tag. The generator
								// is sorted, the entry moved and positions saved before the list
								// is reloaded and other subscribers are told.
								setItemForSkip(-1);

								int initialPosition = SwingParametersSortableDataGenerator.getPositionForValue(initialId);
								int targetPosition = SwingParametersSortableDataGenerator.getPositionForValue(holder.getId());

								SwingParametersSortableDataGenerator dataGenerator = new SwingParametersSortableDataGenerator();
								dataGenerator.sort();
								dataGenerator.drop(initialPosition, targetPosition);
								dataGenerator.savePositionForValues();

								setItems(swingDetailsDataGenerator.getAll());
								notifyDataSetChanged();
								publishEvent(new ParamsReorderedEvent());

								break;
						}

						// Returning true for every action keeps this listener receiving the rest
						// of the drag's events.
						return true;
					}
				});

				// A new listener per bind holds this row view, which becomes the drag shadow and
				// local state.
				handleView.setOnTouchListener(new OnTouchListener(view));
			}

            return view;
        }

        private class OnTouchListener implements View.OnTouchListener
        {
			private View view;

			private OnTouchListener(View view)
			{
				this.view = view;
			}

            @Override
            public boolean onTouch (View v, MotionEvent event)
            {
                // Only a press starts a drag; the touch is never consumed, since false is returned
                // either way.
                if(event.getAction() == MotionEvent.ACTION_DOWN && view != null)
                {
                    ClipData data = ClipData.newPlainText("DragData", "");
                    // The shadow is anchored at the touch point within the row, and the row view
                    // is passed as the drag's local state.
                    v.startDrag(data, new MyDragShadowBuilder(view, (int)event.getX(), (int)event.getY()), view, 0);

                    // A copy is set first, so removing the dragged entry below leaves the list
                    // returned by getAll untouched.
                    setItems(new ArrayList<PairValueUnit>(swingDetailsDataGenerator.getAll()));

                    Holder holder = (Holder)v.getTag();
                    initialId = holder.getId();

                    // Only the first entry with the dragged id is removed. Putting the slot at the
                    // touched row then keeps the row count unchanged: one item gone, one
                    // placeholder added.
                    for(int i = 0; i < items.size(); i++)
                    {
                        if(items.get(i).id() == initialId)
                        {
                            items.remove(i);
                            break;
                        }
                    }

                    setItemForSkip(holder.getPosition());
                    // Re-sorts the shortened list before the redraw.
                    setItems(items);
                    notifyDataSetChanged();

                	return false;
                }

                return false;
            }
        }

		@Override
		public void notifyDataSetChanged () {
			// Every refresh sorts a new SwingParametersSortableDataGenerator before the base
			// notification; that instance is then dropped.
			SwingParametersSortableDataGenerator temp = new SwingParametersSortableDataGenerator();
			temp.sort();

			super.notifyDataSetChanged();
		}
	}

    /**
     * Drag shadow drawn from a bitmap snapshot of the row. shadow is static, so it holds the
     * snapshot of the most recently built builder.
     */
    private static class MyDragShadowBuilder extends View.DragShadowBuilder
    {
        private static Drawable shadow;
        private int x;
		private int y;

        public MyDragShadowBuilder (View v, int x, int y)
        {
            super(v);

            this.x = x;
            this.y = y;

            shadow = new BitmapDrawable(Application.instance().getResources(), loadBitmapFromView(v));
        }

        @SuppressWarnings("WeakerAccess")
        public static Bitmap loadBitmapFromView (View v)
        {
            // The bitmap takes the view's current size; createBitmap throws for a zero width or
            // height. The view is laid out at its own bounds and then drawn into the bitmap.
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            v.draw(c);

            return b;
        }

        @Override
        public void onProvideShadowMetrics (Point shadowSize, Point shadowTouchPoint) {
            int width = getView().getWidth();
            int height = getView().getHeight();
            shadow.setBounds(0, 0, width, height);
            shadowSize.set(width, height);
            // x and y are the touch coordinates within the row, so the shadow keeps the same
            // offset under the finger.
            shadowTouchPoint.set(x, y);
        }

        @Override
        public void onDrawShadow (Canvas canvas) {
            shadow.draw(canvas);
        }
    }

    /**
     * Sets club head speed as the current user's parameter to show and saves the user through
     * UserFactory.
     */
    private View.OnClickListener clubHeadSpeedDataPointSelected = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            User currentUser = Application.instance().UserFactory().getCurrentUser();
            currentUser.swingParamToShow(Enums.SwingParams.CLUB_HEAD_SPEED);
            Application.instance().UserFactory().updateUser(currentUser);
            Logger.debug(getClass(), "clubHeadSpeedDataPointSelected swingParamToShow : " + Application.instance().UserFactory().getCurrentUser().swingParamToShow());
        }
    };

    /**
     * Same as the listener above but selects SWING_TEMPO.
     */
    private View.OnClickListener swingTempoDataPointSelected = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            User currentUser = Application.instance().UserFactory().getCurrentUser();
            currentUser.swingParamToShow(Enums.SwingParams.SWING_TEMPO);
            Application.instance().UserFactory().updateUser(currentUser);
            Logger.debug(getClass(), "swingTempoDataPointSelected swingParamToShow : " + Application.instance().UserFactory().getCurrentUser().swingParamToShow());
        }
    };

	/**
	 * Redraws the grid, then the text views. Speed is converted with UnitConverter and shown to
	 * one decimal beside its unit name, tempo to one decimal, and the two times to two. A null
	 * value shows "-", and the legend is empty for null speed; for example, tempo 3.04 shows
	 * "3.0". String.format uses the default locale, so the decimal separator may be a comma.
	 */
	private void updateScreenData() {
		impactAdapter.notifyDataSetChanged();

		txtClubHeadSpeedValue.setText(swingDetailsDataGenerator.getSpeed() == null ? "-" : String.format("%.1f", UnitConverter.getInstance(getActivity()).getSpeed(swingDetailsDataGenerator.getSpeed())));
		txtClubHeadSpeedValueLegend.setText(swingDetailsDataGenerator.getSpeed() == null ? "" : UnitConverter.getInstance(getActivity()).getSpeedUnitName());
		txtSwingTempoRatioValue.setText(swingDetailsDataGenerator.getSwingTempo() == null ? "-" : String.format("%.1f", swingDetailsDataGenerator.getSwingTempo()));
		if (txtSwingTempoRatioStart != null) {
			txtSwingTempoRatioStart.setText(swingDetailsDataGenerator.getStartTopTime() == null ? "-" : String.format("%.2f", swingDetailsDataGenerator.getStartTopTime()));
		}
		if (txtSwingTempoRatioTop != null) {
			txtSwingTempoRatioTop.setText(swingDetailsDataGenerator.getTopImpactTime() == null ? "-" : String.format("%.2f", swingDetailsDataGenerator.getTopImpactTime()));
		}
	}
}

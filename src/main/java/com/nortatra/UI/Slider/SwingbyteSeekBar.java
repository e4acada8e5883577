/*
 * Extends SeekBar to paint swing-point markers under the thumb. Each marker is keyed by its
 * integer progress position and drawn as a circle, with an optional label or icon on non-phone
 * devices. The thumb passed to setThumb drives all the geometry: padding, track margins, marker x
 * positions and circle size. getPointByProgress snaps a fraction to a fixed list of points for
 * callers. Markers, showSwingPoints and max are kept in the saved instance state.
 */
package com.nortatra.UI.Slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.nortatra.Application.Application;
import com.nortatra.R;

import java.util.HashMap;

public class SwingbyteSeekBar extends SeekBar {

	/**
	 * Keyed by progress position, so recording a second marker at the same position replaces the
	 * first.
	 */
	private HashMap<Integer, Marker> markers = new HashMap<Integer, Marker>();
	/**
	 * Last non-null thumb; onDraw reads its width, so a thumb must be set before any marker is
	 * drawn.
	 */
	private Drawable thumb;
    private Paint paintCircle, paintText;
    private boolean showSwingPoints = true;
    /**
     * Divides the thumb width to give the circle radius: a 40 px thumb gives 16 px on tablets and
     * 8 px on phones or in the editor.
     */
    private float ballSizeMulti = 2.5f;
    private final Rect textBounds = new Rect();

    private View track;

	public SwingbyteSeekBar(Context context) {
		super(context);
        init();
	}

	public SwingbyteSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
        init();
	}

	public SwingbyteSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init();
	}

    public void init()
    {
        paintCircle = new Paint();
        paintCircle.setColor(getResources().getColor(R.color.slider_color));
        paintCircle.setFlags(Paint.ANTI_ALIAS_FLAG);
        paintText = new Paint();
        paintText.setColor(Color.WHITE);
        paintText.setTextSize(25F);
        // In edit mode the phone check is skipped and the phone value 5.0 is used.
        ballSizeMulti = (!isInEditMode() && !Application.instance().isPhone()) ? 2.5f : 5.0f;
    }

    public void setTrack(View track){
        this.track = track;
    }

    /**
     * Returns the listed point nearest progressF. Strict less-than keeps the earlier point on a
     * tie, input below 0 gives 0.0 and input above 1 gives 1.0. For 0.6, 0.54 is 0.06 away and
     * 0.72 is 0.12 away, so 0.54 wins.
     */
    public double getPointByProgress(double progressF)
    {
        double[] markers = {0.0, 0.18, 0.36, 0.54, 0.72, 0.9, 1.0};
        double sel = markers[0];
        double selA = Math.abs(markers[0] - progressF);
        for (double marker : markers)
        {
            double newA = Math.abs(marker - progressF);
            if (newA < selA)
            {
                selA = newA;
                sel = marker;
            }
        }

        return sel;
    }

	@Override
	protected synchronized void onDraw(Canvas canvas) {
        // An offset of half the thumb width keeps marker x inside the thumb's travel.
        if (thumb != null)
			setThumbOffset(thumb.getIntrinsicWidth() / 2);
        for (Integer position : markers.keySet()) {
             // Integer math maps position to pixels: width 440, offset 20, max 100 and position 50
             // give 50*400/100+20 = 220. Max must be non-zero while markers exist.
             int x = ((position * (getWidth() - getThumbOffset()*2) / getMax()) + getThumbOffset());
            if (showSwingPoints) {
                canvas.drawCircle(x, getHeight() / 2, thumb.getIntrinsicWidth() / ballSizeMulti, paintCircle);
                Marker marker = markers.get(position);
                if (marker.name != null && !Application.instance().isPhone()) {
                    paintText.getTextBounds(marker.name, 0, marker.name.length(), textBounds);
                    canvas.drawText(marker.name, x - textBounds.exactCenterX(), getHeight() / 2 - textBounds.exactCenterY(), paintText);
                }
                if (marker.drawable != null && !Application.instance().isPhone()) {
                    int size = (int) (thumb.getIntrinsicWidth() / 2.7F);
                    // The icon is loaded from resources again on every draw.
                    Drawable drawable = getResources().getDrawable(marker.drawable);
                    drawable.setBounds(x - size, getHeight() / 2 - size, x + size, getHeight() / 2 + size);
                    drawable.draw(canvas);
                }
            }
        }

		// Drawn after the markers so the track and thumb paint over them.
		super.onDraw(canvas);
	}

	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);

        if (thumb!=null)
        {
            // Half-thumb padding on each side matches the thumb offset used in onDraw. The track
            // gets the same margins so its line spans exactly the thumb's travel; its layout
            // params must be LinearLayout.LayoutParams. A null thumb changes neither.
            setPadding(thumb.getIntrinsicWidth() / 2, 0, thumb.getIntrinsicWidth() / 2, 0);

            if (track != null) {
                LinearLayout.LayoutParams pars =
                        (LinearLayout.LayoutParams) track.getLayoutParams();
                pars.leftMargin = thumb.getIntrinsicWidth()/2;
                pars.rightMargin = thumb.getIntrinsicWidth()/2;
                track.setLayoutParams(pars);
            }
            this.thumb = thumb;
        }
	}

	static class SavedState extends BaseSavedState {

        private HashMap<Integer, Marker> markers;

        private boolean showSwingPoints;

        private int max;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Field order here must match the reading constructor: markers, then the flag as one byte,
		 * then max.
		 */
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeMap(markers);
            out.writeByte((byte) (showSwingPoints ? 1 : 0));
            out.writeInt(max);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		private SavedState(Parcel in) {
			super(in);
            markers = new HashMap<Integer, Marker>();
			in.readMap(markers, Marker.class.getClassLoader());
            showSwingPoints = in.readByte() != 0;
            max = in.readInt();
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
        // Stores the live map, not a copy.
        ss.markers = markers;
        ss.showSwingPoints = showSwingPoints;
        ss.max = getMax();
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
        // Max is restored before the super state, so the restored progress is not clamped to the
        // old max.
        setMax(ss.max);
		super.onRestoreInstanceState(ss.getSuperState());
        markers = ss.markers;
        setShowSwingPoints(ss.showSwingPoints);
	}

    /**
     * Each call redraws; position uses the same scale as getMax.
     */
    public void recordMarker(String image, Integer drawable, int position){
        Marker marker  = new Marker(position, image, drawable);
        markers.put(marker.position, marker);
        invalidate();
    }

    public void recordMarker(Integer drawable, int position){
        recordMarker(null, drawable, position);
    }

    public void recordMarker(String image, int position){

        recordMarker(image, null, position);
    }

    /**
     * Does not invalidate, so cleared markers stay visible until the next redraw.
     */
    public void clearMarkers(){
        markers.clear();
    }

    /**
     * Also does not invalidate; the change shows on the next draw.
     */
    public void setShowSwingPoints(boolean showSwingPoints) {
        this.showSwingPoints = showSwingPoints;
    }

    public boolean isShowSwingPoints() {
        return showSwingPoints;
    }
}

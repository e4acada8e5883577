/*
 * Supplies the icons for the two display-mode spinners in TwoSwingsContainer. There are four fixed
 * entries, and each entry's item and id are its own position. One shared helper sets the icon for
 * a position. The closed spinner and its dropdown rows inflate the same layout and differ only in
 * background color.
 */
package com.nortatra.Fragments.Swings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

import com.nortatra.Application.Application;
import com.nortatra.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ChangeViewAdapter extends BaseAdapter implements SpinnerAdapter {

    final TwoSwingsContainer container;

    ChangeViewAdapter(TwoSwingsContainer container) {
        this.container = container;
    }

    @Override
    public int getCount() {
        // Must match the four cases in fillView and in ViewItemSelectedListener. A higher position
        // would get no icon from fillView, so a recycled view would keep its previous image.
        return 4;
    }

    @Override
    public Object getItem(int i) {
        // The position doubles as the item, so a spinner's selected item equals its index, 0 to 3.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Expects list_image_item to contain an ImageView with id ivImage. The switch sets its
     * drawable by position, and positions outside 0 to 3 leave the view as it was.
     */
    @NotNull
    private View fillView(int i, @NotNull View view) {
        final ImageView icon = ((ImageView) view.findViewById(R.id.ivImage));
        switch (i) {
            case 0:
                icon.setImageResource(R.drawable.face_on);
                break;
            case 1:
                icon.setImageResource(R.drawable.down_line);
                break;

            case 2:
                icon.setImageResource(R.drawable.follow_through);
                break;
            case 3:
                icon.setImageResource(R.drawable.azimuth);
                break;
        }
        return view;
    }

    @Override
    public View getView(int i, @Nullable View view, ViewGroup viewGroup) {
        // Inflates only when no view is passed in for reuse. With a null parent, the root's layout
        // params from the XML are not applied.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(Application.instance());
            view = inflater.inflate(R.layout.list_image_item, null);
        }
        // Transparent for the closed spinner, while getDropDownView paints its rows black.
        view.setBackgroundColor(Application.instance().getResources().getColor(android.R.color.transparent));
        return fillView(i, view);
    }

    @Override
    public View getDropDownView(int i, @Nullable View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(Application.instance());
            view = inflater.inflate(R.layout.list_image_item, null);
        }
        view.setBackgroundColor(Application.instance().getResources().getColor(android.R.color.black));
        return fillView(i, view);
    }
}

/*
 * One flat list holds the items of whichever constructor was used. Both the closed view and the
 * drop-down rows go through fillView with their own layout, which picks text or image by the
 * item's runtime type.
 */
package com.nortatra.Fragments;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter over captions, drawable ids or (caption, value) pairs. A caption or a pair's
 * first shows as text, a drawable id as an image; getItem gives back the item as it was passed,
 * so a pair keeps its value.
 */
public class SwingByteArrayAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Holds String, Integer or Pair entries as given; nothing changes it after construction.
     */
    private final List<Object> items = new ArrayList<Object>();

    public SwingByteArrayAdapter(Context context, String[] captions) {
        this.context = context;
        for (String caption : captions) {
            items.add(caption);
        }
    }

    public SwingByteArrayAdapter(Context context, int[] drawableIds) {
        this.context = context;
        for (int drawableId : drawableIds) {
            // Each id is boxed to Integer, which is the type fillView tests to show an image.
            items.add(drawableId);
        }
    }

    public SwingByteArrayAdapter(Context context, List<? extends Pair<String, ?>> pairs) {
        this.context = context;
        // Each pair's first must be a String, as fillView casts it; the second can be anything and
        // is only reached through getItem.
        items.addAll(pairs);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; the list is fixed after construction, so ids stay
        // stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return fillView(position, convertView, parent, R.layout.swing_byte_array_adapter_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return fillView(position, convertView, parent, R.layout.swing_byte_array_adapter_dropdown_item);
    }

    private View fillView(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled view is reused only if it came from the same layout.
        View view = convertView;
        // The tag holds the layout id boxed as Integer by setTag; e.g. a drop-down row handed to
        // getView carries the other tag and is inflated anew.
        if (view == null || !Integer.valueOf(layout).equals(view.getTag())) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
            view.setTag(layout);
        }
        TextView text = (TextView) view.findViewById(R.id.swing_byte_array_adapter_item_text);
        ImageView image = (ImageView) view.findViewById(R.id.swing_byte_array_adapter_item_image);

        // Both layouts must contain both the text and the image id; the unused one is hidden, so a
        // recycled view shows nothing left from its previous item.
        Object item = items.get(position);
        if (item instanceof Integer) {
            image.setImageResource((Integer) item);
            image.setVisibility(View.VISIBLE);
            text.setVisibility(View.GONE);
        } else {
            text.setText(item instanceof Pair ? (String) ((Pair<?, ?>) item).first : (String) item);
            text.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
        }
        return view;
    }
}

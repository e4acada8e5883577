/*
 * Lists tutorial titles numbered from one and highlights the selected row. The adapter reads the
 * tutorialItems and selectedPosition fields on every draw, so the setters only change a field and
 * request a redraw when the list view already exists. A row tap updates the highlight itself, then
 * passes the click on to the listener the host set.
 */
package com.nortatra.Fragments.Tutorial;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatra.Activities.Base.EventFragment;
import com.nortatra.R;

import java.util.ArrayList;
import java.util.List;

public class TutorialListFragment extends EventFragment
{
    /**
     * Pairs of title and link; only the title is shown in this list.
     */
    private List<Pair<String, String>> tutorialItems = new ArrayList<>();
    private ListView tutorialListView;
    /**
     * Index of the row drawn in the selected colours; starts at 0.
     */
    private int selectedPosition;

    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.tutorial_list, container, false);
        tutorialListView = (ListView) v.findViewById(R.id.tutorial_list);
        tutorialListView.setAdapter(new BaseAdapter()
        {
            @Override
            public int getCount()
            {
                return tutorialItems.size();
            }

            @Override
            public Object getItem(int i)
            {
                return tutorialItems.get(i);
            }

            @Override
            public long getItemId(int i)
            {
                return i;
            }

            @Override
            public View getView(final int i, View view, final ViewGroup viewGroup)
            {
                // Rows are recycled, so colours and text are set on every call, not just on
                // inflation; otherwise a reused row would keep the previous row's highlight.
                if (view == null)
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tutorial_list_item, null);

                view.setBackgroundColor(getResources().getColor(
                        i == selectedPosition
                        ? R.color.tutorial_list_item_selected
                        : R.color.tutorial_list_item));

                TextView textView = (TextView) view.findViewById(R.id.tutorial_list_item_text);
                textView.setTextColor(getResources().getColor(
                        i == selectedPosition
                                ? R.color.tutorial_list_item_text_selected
                                : R.color.tutorial_list_item_text));
                textView.setShadowLayer(1, 1, 1, getResources().getColor(
                        i == selectedPosition
                                ? R.color.tutorial_list_item_text_shadow_selected
                                : R.color.tutorial_list_item_shadow_text));
                StringBuilder sb = new StringBuilder();
                // Shows the index 1-based, so the item at index 2 titled Setup reads "3. Setup".
                sb.append(i + 1)
                        .append(". ")
                        .append(tutorialItems.get(i).first);
                textView.setText(sb.toString());
                return view;
            }
            @Override
            public void notifyDataSetChanged()
            {
                super.notifyDataSetChanged();
            }
        });
        tutorialListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The highlight changes before the host listener runs, so the host already sees
                // the new selection applied.
                selectedPosition = i;
                ((BaseAdapter) tutorialListView.getAdapter()).notifyDataSetChanged();
                if (onItemClickListener != null)
                {
                    onItemClickListener.onItemClick(adapterView, view, i, l);
                }
            }
        });
        return v;
    }

    /**
     * Can be called before the view exists; the stored value is then used on the first draw.
     */
    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
        if (tutorialListView != null)
            ((BaseAdapter) tutorialListView.getAdapter()).notifyDataSetChanged();
    }


    /**
     * Resets the selection to the first row; the list is kept by reference, so the caller's later
     * changes show up on the next redraw.
     */
    public void setTutorialItems(List<Pair<String, String>> tutorialItems)
    {
        this.tutorialItems = tutorialItems;
        this.selectedPosition = 0;
        if (tutorialListView != null)
            ((BaseAdapter) tutorialListView.getAdapter()).notifyDataSetChanged();
    }
}

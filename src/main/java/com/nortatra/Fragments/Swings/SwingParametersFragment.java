/*
 * Shows the swing's parameters in a list that the user can reorder by drag and drop. The list
 * adapter wraps a SwingParametersSortableDataGenerator. Swing events fill its values, and playback
 * steps fill them again at the step's progress. A drop moves an item, saves the new order and
 * publishes a reorder event so that subscribers sort again. Subscriptions are made in onResume,
 * and the last calculated swing is kept so that steps can refresh values for it.
 */
package com.nortatra.Fragments.Swings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Events.ParamsReorderedEvent;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Events.Video.SwingStep;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.R;

import java.util.UUID;

public class SwingParametersFragment extends BaseFragment {
    private ParamsAdapter paramsAdapter;
    private SingleSwing singleSwing;
    LightweightSwing lightweightSwing = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view creation makes a new adapter and generator, which hold no swing values until
        // the first swing event.
        paramsAdapter = new ParamsAdapter(new SwingParametersSortableDataGenerator());
        final View view;
        view = inflater.inflate(R.layout.swingparams_comp_fragment, container, false);
        final ListView listView = (ListView) view.findViewById(R.id.swing_parameters_list);
        listView.setAdapter(paramsAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribe(new Subscription<SwingCalculatedEvent>() {
            @Override
            public void onEvent(final SwingCalculatedEvent event) {
                if (event == null || event.getCurrentSingleSwing() == null || Application.instance() == null) {
                    return;
                }

                final UUID swingId = event.getCurrentSingleSwing().swingId();
                // The lightweight swing is looked up only when the swing has an id; otherwise it
                // is null.
                lightweightSwing = (swingId == null) ? null : Application.instance()
                        .SwingFactory()
                        .getLightweightSwing(swingId);

                // Values start at position 0.9, the same start the pager adapter uses.
                paramsAdapter.notifyDataSetChanged(event.getCurrentSingleSwing(), 0.9);
                singleSwing = event.getCurrentSingleSwing();
            }
        });
        subscribe(new Subscription<ParamsReorderedEvent>() {
            @Override
            public void onEvent(ParamsReorderedEvent event) {
                // Sorts again by the saved positions, then redraws the list.
                paramsAdapter.notifyDataSetChanged();
            }
        });
        subscribe(new Subscription<SwingStep>() {
            @Override
            public void onEvent(SwingStep event) {
                if (Application.instance() == null) {
                    return;
                }

                // The values are refreshed only while the view is visible. Before the first swing
                // event, singleSwing is null: the generator ignores it and the list just redraws.
                if (getView() != null && getView().getVisibility() == View.VISIBLE) {
                    paramsAdapter.notifyDataSetChanged(SwingParametersFragment.this.singleSwing,
                            event.progress());
                }
            }
        });
    }


    public void onUpdateSwingAndPosition(SingleSwing swing, double position) {
        // A null swing is ignored, and the current values stay.
        if (swing == null) {
            return;
        }
        paramsAdapter.notifyDataSetChanged(swing, position);
    }

    private class ParamsAdapter extends BaseAdapter implements DragSortListView.DragListener, DragSortListView.DropListener {
        private SwingParametersSortableDataGenerator swingParametersDataGenerator;

        private ParamsAdapter(SwingParametersSortableDataGenerator swingParametersDataGenerator) {
            this.swingParametersDataGenerator = swingParametersDataGenerator;
        }

        //region DragSortListView.DragListener
        @Override
        public void drag(int i, int i2) {
            // The generator's drag does nothing, so the order changes only on drop.
            swingParametersDataGenerator.drag(i, i2);
        }

        @Override
        public synchronized void drop(int i, int i2) {
            // The generator moves the item, saves every index and sorts again. The event then
            // reaches the subscribers, this fragment included, and notifyDataSetChanged sorts once
            // more and redraws.
            swingParametersDataGenerator.drop(i, i2);
            publishEvent(new ParamsReorderedEvent());
            notifyDataSetChanged();
        }

        //endregion


        @Override
        public void notifyDataSetChanged() {
            // Sorting first means positions saved by another generator also show up in this list.
            swingParametersDataGenerator.sort();
            super.notifyDataSetChanged();
        }

        public void notifyDataSetChanged(SingleSwing singleSwing, double position) {
            // Skipped while the fragment is not attached; otherwise it fills values without
            // sorting again.
            if (!isAdded()) {
                return;
            }
            swingParametersDataGenerator.notifyDataSetChanged(singleSwing, position);
            super.notifyDataSetChanged();
        }

        //region BaseAdapter
        @Override
        public int getCount() {
            return swingParametersDataGenerator.size();
        }

        @Override
        public Object getItem(int position) {
            return swingParametersDataGenerator.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, so moving an item changes its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View view;

            if (convertView == null) {
                // A recycled row is reused, and a new one is inflated only when none is given.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.swingbyte_comp_fragment_item, null);
            } else {
                view = convertView;
            }

            final TextView lbl = (TextView) view.findViewById(R.id.txtSwingParamLabel);
            final TextView value = (TextView) view.findViewById(R.id.txtSwingParamValue);
            final TextView unit = (TextView) view.findViewById(R.id.txtSwingParamUnit);

            // The long label is only checked for null; the short label is the text shown.
            final String varLabel = Application.instance().getString(
                    swingParametersDataGenerator.get(position).getLabel());
            if (varLabel != null) {
                lbl.setText(swingParametersDataGenerator.get(position)
                        .getShortLabel());
            }
            final PairValueUnit pvu = swingParametersDataGenerator.get(position);
            if (pvu != null) {
                // A null value leaves the value text as it was.
                if (pvu.getValue() != null) {
                    value.setText(pvu.getValue());
                }
                // A null unit hides the unit view but keeps its space.
                if (pvu.getUnit() == null) {
                    unit.setVisibility(View.INVISIBLE);
                } else {
                    unit.setText(pvu.getUnit());
                    unit.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }
        //endregion
    }

    /**
     * Appends the user's local id to the key's digits; for example, key 7 and id 15 give "715".
     */
    private String keyForUser(int key) {
        return String.valueOf(key).concat(
                String.valueOf(Application.instance().UserFactory().getCurrentUser().localId()));
    }
}

package com.nortatra.UI.Controls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.nortatra.R;
import com.nortatra.UI.Unitsconverter.UnitConverter;

import java.util.List;

/**
 * Dialog with two number pickers, for a value made of two parts (feet and inches, whole and
 * eighths); the second column's entries depend on the first column's choice.
 */
public class DualNumberPicker extends DialogFragment
{
    /**
     * Supplies the entries of both columns; getSecondList is asked again whenever the first
     * column's choice changes.
     */
    public interface Adapter
    {
        List<UnitConverter.Unit> getFirstList();

        List<UnitConverter.Unit> getSecondList( UnitConverter.Unit firstValue );
    }

    public interface OnSaveListener
    {
        void onSave( UnitConverter.Unit firstValue, UnitConverter.Unit secondValue );
    }

    private int            titleResId;
    private Adapter        adapter;
    private OnSaveListener onSaveListener;
    private int            firstSelection;
    private int            secondSelection;

    private List<UnitConverter.Unit> firstList;
    private List<UnitConverter.Unit> secondList;

    public DualNumberPicker()
    {
    }

    public void setTitle( int titleResId )
    {
        this.titleResId = titleResId;
    }

    public void setAdapter( Adapter adapter )
    {
        this.adapter = adapter;
    }

    /**
     * Indexes into the first list and into the second list for that first entry; used the next
     * time the dialog is shown.
     */
    public void setSelection( int firstSelection, int secondSelection )
    {
        this.firstSelection = firstSelection;
        this.secondSelection = secondSelection;
    }

    public void setOnSaveListener( OnSaveListener onSaveListener )
    {
        this.onSaveListener = onSaveListener;
    }

    /**
     * Recreated by the system (after a rotation) through the no-argument constructor, it has no
     * adapter or listener from its caller: it closes instead of showing.
     */
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        if (adapter == null)
        {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState )
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dual_number_picker, null);
        final NumberPicker firstPicker = (NumberPicker) view.findViewById(R.id.dual_number_picker_first);
        final NumberPicker secondPicker = (NumberPicker) view.findViewById(R.id.dual_number_picker_second);

        firstList = adapter.getFirstList();
        fill(firstPicker, firstList, firstSelection);
        secondList = adapter.getSecondList(firstList.get(firstPicker.getValue()));
        fill(secondPicker, secondList, secondSelection);

        firstPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange( NumberPicker picker, int oldVal, int newVal )
            {
                // The second column keeps its index where the new list is long enough.
                secondList = adapter.getSecondList(firstList.get(newVal));
                fill(secondPicker, secondList, secondPicker.getValue());
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setTitle(titleResId)
                .setView(view)
                .setPositiveButton(R.string.dual_number_picker_save, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick( DialogInterface dialog, int which )
                    {
                        firstSelection = firstPicker.getValue();
                        secondSelection = secondPicker.getValue();
                        if (onSaveListener != null)
                            onSaveListener.onSave(firstList.get(firstSelection), secondList.get(secondSelection));
                    }
                })
                .setNegativeButton(R.string.dual_number_picker_cancel, null)
                .create();
    }

    /**
     * Shows the entries' names in the picker and selects the index, or the last entry when the
     * list is shorter.
     */
    private static void fill( NumberPicker picker, List<UnitConverter.Unit> units, int selection )
    {
        String[] names = new String[units.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = units.get(i).getValueName();
        // The old names must go before the range changes, or a shorter range fails the length
        // check against them.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setWrapSelectorWheel(false);
        picker.setValue(Math.min(Math.max(selection, 0), names.length - 1));
    }
}

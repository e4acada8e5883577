/*
 * Dialog that shows the wrong_itr_popup layout with an optional change-align button. The caller
 * sets the button's listener and visibility before the dialog is created. Visibility is saved in
 * the instance state and restored in onCreateDialog, but the listener is held only in its field
 * and is not saved.
 */
package com.nortatra.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.nortatra.R;

public class WrongItrFragment extends DialogFragment {

	private View.OnClickListener onChangeAlignButtonClickListener;
	private boolean changeAlignButtonIsVisible = false;

	public void setOnChangeAlignButtonClickListener(View.OnClickListener onChangeAlignButtonClickListener) {
		this.onChangeAlignButtonClickListener = onChangeAlignButtonClickListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// A restored value overrides whatever setChangeAlignButtonIsVisible set before
		// re-creation.
		if (savedInstanceState != null) {
			changeAlignButtonIsVisible = savedInstanceState.getBoolean("changeAlignButtonIsVisible");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		View itrDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.wrong_itr_popup, null);
		View changeAlignButton = itrDialogView.findViewById(R.id.change_align_button);
		// GONE also removes the button from the layout, not just hiding it.
		changeAlignButton.setVisibility(changeAlignButtonIsVisible ? View.VISIBLE : View.GONE);
		changeAlignButton.setOnClickListener(onChangeAlignButtonClickListener);
		builder.setView(itrDialogView);
		return builder.create();
	}

	public void setChangeAlignButtonIsVisible(boolean changeAlignButtonIsVisible) {
		this.changeAlignButtonIsVisible = changeAlignButtonIsVisible;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putBoolean("changeAlignButtonIsVisible", changeAlignButtonIsVisible);
		savedInstanceState.putSerializable("changeAlignButtonIsVisible", changeAlignButtonIsVisible);
	}
}

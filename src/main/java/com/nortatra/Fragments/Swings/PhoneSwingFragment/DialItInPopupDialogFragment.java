/*
 * Shows a fixed layout in a dialog with no title bar and closes it when its OK button is tapped.
 * However it closes, onDismiss hands the dismissal on to the listener set through
 * setOnDismissListener, so a caller can act once the popup is gone.
 */
package com.nortatra.Fragments.Swings.PhoneSwingFragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.nortatra.R;

/**
 * One-time popup that introduces dial it in: a sample dial with its two border marks and a short
 * explanation of how to open it from a parameter tile.
 */
public class DialItInPopupDialogFragment extends DialogFragment {

    /**
     * Null until set; onDismiss checks for that before calling it.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Told when the popup goes away, by its button or by back or an outside touch.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme, so only the title bar is taken away.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dial_it_in_popup_dialog_fragment, container, false);
        view.findViewById(R.id.dial_it_in_popup_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss leads to onDismiss below, so the listener hears of the button as well.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}

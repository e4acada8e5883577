/*
 * Builds the account screen from the current user held by the application's UserFactory.
 * onCreateView fills the text fields once, wires the photo controls to the host activity, then
 * calls updateAvatar, which reads the stored avatar bytes for the user's local id and decodes them
 * into the image view.
 */
package com.nortatra.Fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Fragments.Account.AccountActivity;
import com.nortatra.Models.User;
import com.nortatra.R;
import com.nortatra.UI.Unitsconverter.UnitConverter;

/**
 * Shows the current user's account data and avatar; the photo button opens the hosting
 * AccountActivity's take-photo panel.
 */
public class AccountFragment extends BaseFragment {

    private ImageView avatar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_fragment, container, false);
        avatar = (ImageView) view.findViewById(R.id.account_avatar);

        // Assumes a current user exists; a height of 0 leaves the field empty instead of showing a
        // converted zero, and the handicap shows as its plain number.
        User user = Application.instance().UserFactory().getCurrentUser();
        ((TextView) view.findViewById(R.id.account_email)).setText(user.email());
        ((TextView) view.findViewById(R.id.account_date_of_birth)).setText(user.dateOfBirthText());
        ((TextView) view.findViewById(R.id.account_height)).setText(
                user.height() == 0 ? "" : UnitConverter.getInstance(getActivity()).getHeight(user.height()));
        ((TextView) view.findViewById(R.id.account_handicap)).setText(String.valueOf(user.handicap()));

        // One listener serves both the change-photo button and the avatar; the cast requires the
        // host to be AccountActivity, otherwise a click throws ClassCastException.
        View.OnClickListener showTakePhotoPanel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AccountActivity) getActivity()).showTakePhotoPanel();
            }
        };
        view.findViewById(R.id.account_change_photo).setOnClickListener(showTakePhotoPanel);
        avatar.setOnClickListener(showTakePhotoPanel);

        updateAvatar();
        return view;
    }

    /**
     * Shows the avatar file of the current user, or the placeholder when there is none or it
     * cannot be decoded.
     */
    public void updateAvatar() {
        // Before onCreateView has run there is no view to fill, so the call does nothing.
        if (avatar == null)
            return;
        byte[] bytes = Application.instance().UserFactory().getAvatar(
                Application.instance().UserFactory().getCurrentUser().localId());
        // decodeByteArray returns null for data it cannot decode, so missing and unreadable
        // avatars both end on the placeholder.
        Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null)
            avatar.setImageBitmap(bitmap);
        else
            avatar.setImageResource(R.drawable.image_place_holder);
    }
}

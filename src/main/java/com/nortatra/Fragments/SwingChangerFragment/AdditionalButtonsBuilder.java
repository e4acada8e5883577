/*
 * Ties a panel of rating, share and delete buttons to one swing, and slides that panel in and out
 * while rotating a background view. Callers must call setSwingChangerAdditionalButtonsBg before
 * show or hide, since both animate that view. They must also call setLightweightSwing before any
 * button does anything, because all four click handlers return early while no swing is set. Rating
 * clicks go through setRating, which saves the swing, synchronizes and publishes a change event.
 * Delete does the same for the full swing and then offers undo in a snackbar. The class also adds
 * a tutorial help page at pager index 2 that shows the panel while that page is selected.
 */
package com.nortatra.Fragments.SwingChangerFragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Events.SwingChangedEvent;
import com.nortatra.Fragments.Swings.OneSwingFragment.SharingUtils;
import com.nortatra.Interfaces.Activities.IDialogsHelper;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.Interfaces.Persistence.Factories.ISwingFactory;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.Persistence.Factories.UserFactory;
import com.nortatra.R;

public class AdditionalButtonsBuilder implements IHelpingContainer {
    private View view;

    private IDialogsHelper dialogsHelper;

    private ImageView swingChangerAdditionalRatingUp;
    private ImageView swingChangerAdditionalRatingDown;

    private View share;

    private View delete;

    /**
     * Null until setSwingChangerAdditionalButtonsBg is called; show and hide both start an
     * animation on it without a null check.
     */
    private View swingChangerAdditionalButtonsBg;

    private ISwingFactory swingFactory;

    /**
     * The swing every button acts on. It stays null until setLightweightSwing receives a non-null
     * value, and it can never return to null because that setter ignores null.
     */
    private LightweightSwing lightweightSwing;

    public AdditionalButtonsBuilder(View view, final IDialogsHelper dialogsHelper, final ISwingFactory swingFactory) {
        this.view = view;
        this.dialogsHelper = dialogsHelper;
        this.swingFactory = swingFactory;

        swingChangerAdditionalRatingUp = (ImageView) view.findViewById(R.id.swing_changer_additional_rating_up);
        swingChangerAdditionalRatingDown = (ImageView) view.findViewById(R.id.swing_changer_additional_rating_down);

        share = view.findViewById(R.id.swing_changer_additional_button_share);

        delete = view.findViewById(R.id.swing_changer_additional_button_trash);

        swingChangerAdditionalRatingUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lightweightSwing == null) return;
                // Works as a toggle: tapping up while the rating is already 1 clears it to 0, and
                // from 0 or -1 it goes straight to 1.
                setRating(lightweightSwing, lightweightSwing.rating() == 1 ? 0 : 1);
            }
        });
        swingChangerAdditionalRatingDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lightweightSwing == null) return;

                // Mirror of the up button: -1 clears to 0, and 0 or 1 becomes -1.
                setRating(lightweightSwing, lightweightSwing.rating() == -1 ? 0 : -1);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lightweightSwing == null) return;
                // The cast requires the panel's context to be an Activity; any other context
                // throws ClassCastException here.
                SharingUtils.share((Activity) AdditionalButtonsBuilder.this.view.getContext(), lightweightSwing.id());
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (lightweightSwing == null) return;
                // The full entity is loaded by id and cast to FullSwing. If the factory returns
                // null, the click does nothing and the panel stays open.
                final FullSwing fullSwing = (FullSwing) swingFactory.getEntity(lightweightSwing.id());
                if (fullSwing != null) {
                    // Deletion only sets a flag, so the record stays in the factory and the undo
                    // action can clear the flag again. The current single-swing id is cleared
                    // before preselectSwingIfEmpty so that call sees an empty selection.
                    fullSwing.isDeleted(true);
                    fullSwing.highWatermark(null);
                    swingFactory.saveOrUpdate(fullSwing);
                    swingFactory.setCurrentSingleSwingId(null);
                    swingFactory.preselectSwingIfEmpty();
                    Application.instance().Synchronizer().synchronize();
                    Application.instance().EventHub().publishEvent(new SwingChangedEvent());
                    Logger.verbose(this.getClass(), "deleted swing " + fullSwing.swingNumber());

                    // The panel slides out once the deletion is saved, so the snackbar is the only
                    // remaining control for this swing.
                    hide();

                    // Offer to undo the deletion
                    Snackbar.make(view.getRootView(), R.string.swing_history_snack_deleted, Snackbar.LENGTH_LONG)
                            .setAction(R.string.swing_history_delete_undo, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Undo reverts only the deleted flag and clears the watermark
                                    // again. It saves through the application-wide SwingFactory,
                                    // not the injected one, and leaves the current-swing selection
                                    // as preselectSwingIfEmpty set it.
                                    fullSwing.isDeleted(false);
                                    fullSwing.highWatermark(null);
                                    Application.instance().SwingFactory().saveOrUpdate(fullSwing);
                                    Application.instance().EventHub().publishEvent(new SwingChangedEvent());
                                    Application.instance().Synchronizer().synchronize();
                                }
                            })
                            .show();
                }
            }
        });
    }

    public void setSwingChangerAdditionalButtonsBg(View swingChangerAdditionalButtonsBg) {
        this.swingChangerAdditionalButtonsBg = swingChangerAdditionalButtonsBg;
    }

    public void show() {
        AnimationSet animationSet = new AnimationSet(true);
        // The panel moves from one of its own heights below its place (1.0) up to its place (0.0)
        // over 300 ms; only the y delta changes.
        Animation slideInLeftAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF,0.0f
        );
        slideInLeftAnimation.setDuration(300);
        animationSet.addAnimation(slideInLeftAnimation);

        view.startAnimation(slideInLeftAnimation);
        // The view is made visible at once so the slide-in animation can be seen.
        view.setVisibility(View.VISIBLE);

        // The background turns from 0 to 90 degrees about its centre. Fill-after keeps it at 90
        // once the animation ends, which is the angle hide starts its rotation from.
        RotateAnimation rotate = new RotateAnimation(
                0, 90,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotate.setStartOffset(0);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        rotate.setFillEnabled(true);
        swingChangerAdditionalButtonsBg.startAnimation(rotate);
        view.setVisibility(View.VISIBLE);
    }

    public void setLightweightSwing(LightweightSwing lightweightSwing) {
        // A null argument leaves the previous swing and the current icons untouched.
        if (lightweightSwing == null) return;
        this.lightweightSwing = lightweightSwing;
        // Only the icon matching the rating is active: 1 activates up, -1 activates down, and 0
        // leaves both plain. setRating repeats this same refresh after each change.
        swingChangerAdditionalRatingUp.setImageDrawable(Application.instance().getResources()
            .getDrawable(lightweightSwing.rating() == 1
                    ? R.drawable.swing_changer_additional_rating_up_active
                    : R.drawable.swing_changer_additional_rating_up));
        swingChangerAdditionalRatingDown.setImageDrawable(Application.instance().getResources()
                .getDrawable(lightweightSwing.rating() == -1
                        ? R.drawable.swing_changer_additional_rating_down_active
                        : R.drawable.swing_changer_additional_rating_down));
        // Only the active button gets a content description; the inactive one has its description
        // cleared to null.
        swingChangerAdditionalRatingUp.setContentDescription(
                lightweightSwing.rating() == 1
                ? Application.instance().getResources().getString(R.string.swing_history_positive)
                        : null
        );
        swingChangerAdditionalRatingDown.setContentDescription(
                lightweightSwing.rating() == -1
                        ? Application.instance().getResources().getString(R.string.swing_history_negative)
                        : null
        );
        // Delete is disabled when the swing's club belongs to UserFactory.PARANOID_USER_ID; for
        // every other owner id it is enabled.
        delete.setEnabled(lightweightSwing.club().userLocalId() != UserFactory.PARANOID_USER_ID);
    }

    public void hide() {
        AnimationSet animationSet = new AnimationSet(true);
        // The panel slides from its place down by one of its own heights over 300 ms, which is the
        // reverse of show.
        Animation slideOutLeftAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 1.0f
        );
        slideOutLeftAnimation.setDuration(300);
        animationSet.addAnimation(slideOutLeftAnimation);

        slideOutLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE is set only when the slide ends, so isShown still returns true during
                // the 300 ms slide-out.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(slideOutLeftAnimation);

        // The background turns back from 90 to 0 degrees about its centre, undoing show's
        // rotation.
        RotateAnimation rotate = new RotateAnimation(
                90, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotate.setStartOffset(0);
        rotate.setDuration(300);

        rotate.setFillAfter(true);
        rotate.setFillEnabled(true);
        swingChangerAdditionalButtonsBg.startAnimation(rotate);
    }

    public boolean isShown() {
        // Only visibility is checked, so a panel still in its slide-in or slide-out animation
        // counts as shown.
        return view.getVisibility() == View.VISIBLE;
    }

    @Override
    public void fillHelpViewAdapter(HelpScreenAdapter helpScreenAdapter) {
        // Builds one help page whose three labels are placed beside the live buttons, using the
        // buttons' current window coordinates.
        View helpView = LayoutInflater.from(view.getContext()).inflate(R.layout.additional_buttons_builder_help, null);

        // Each help label is placed to the left of its button
        View rating = helpView.findViewById(R.id.additional_buttons_builder_help_rating);
        int x, y;
        {
            int[] loc = new int[2];
            swingChangerAdditionalRatingUp.getLocationInWindow(loc);
            x = loc[0];
            y = loc[1];
        }
        // Each label is 1000 px wide and ends 20 px left of its button. For example, a button at
        // window x=1200 gives leftMargin 180, so the label spans 180 to 1180; topMargin copies the
        // button's window y.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(1000, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x - 1000 - 20;
        params.topMargin = y;
        rating.setLayoutParams(params);

        View share = helpView.findViewById(R.id.additional_buttons_builder_help_share);

        {
            int[] loc = new int[2];
            this.share.getLocationInWindow(loc);
            x = loc[0];
            y = loc[1];
        }

        params = new RelativeLayout.LayoutParams(1000, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x - 1000 - 20;
        params.topMargin = y;
        share.setLayoutParams(params);

        View delete = helpView.findViewById(R.id.additional_buttons_builder_help_delete);

        {
            int[] loc = new int[2];
            this.delete.getLocationInWindow(loc);
            x = loc[0];
            y = loc[1];
        }

        params = new RelativeLayout.LayoutParams(1000, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x - 1000 - 20;
        params.topMargin = y;
        delete.setLayoutParams(params);

        // The index 2 used here must match the index tested in onPageSelected below, or the panel
        // will not appear with its help page.
        helpScreenAdapter.addView(2, helpView);

        helpScreenAdapter.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 2 always calls show, even if the panel is already visible. Any
                // other page hides the panel only if it is visible, so a hidden panel never runs a
                // slide-out.
                if (position == 2) {
                    show();
                } else if (isShown())
                    hide();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Changes the passed swing object in place, which is the same object held in the field. It
     * then saves through LightweightSwingFactory, synchronizes, publishes SwingChangedEvent, and
     * refreshes both buttons.
     */
    private void setRating(LightweightSwing lightweightSwing, int rating) {
        lightweightSwing.rating(rating);
        // Watermark rule: null or -1 becomes -1, and any other value becomes null. For example,
        // null becomes -1, -1 stays -1, and 5 becomes null.
        lightweightSwing.highWatermark(lightweightSwing.highWatermark() == null || lightweightSwing.highWatermark() == -1 ? -1 : null);
        Application.instance().LightweightSwingFactory().saveOrUpdate(lightweightSwing);
        Application.instance().Synchronizer().synchronize();
        Application.instance().EventHub().publishEvent(new SwingChangedEvent());

        swingChangerAdditionalRatingUp.setImageDrawable(Application.instance().getResources()
                .getDrawable(lightweightSwing.rating() == 1
                        ? R.drawable.swing_changer_additional_rating_up_active
                        : R.drawable.swing_changer_additional_rating_up));
        swingChangerAdditionalRatingDown.setImageDrawable(Application.instance().getResources()
                .getDrawable(lightweightSwing.rating() == -1
                        ? R.drawable.swing_changer_additional_rating_down_active
                        : R.drawable.swing_changer_additional_rating_down));
        swingChangerAdditionalRatingUp.setContentDescription(
                lightweightSwing.rating() == 1
                        ? Application.instance().getResources().getString(R.string.swing_history_positive)
                        : null
        );
        swingChangerAdditionalRatingDown.setContentDescription(
                lightweightSwing.rating() == -1
                        ? Application.instance().getResources().getString(R.string.swing_history_negative)
                        : null
        );
    }
}

/*
 * Builds the side menu and wires each entry to one of two actions: publishing a ShowScreenEvent
 * through publishEvent, or starting another activity with a fade transition. The change-user and
 * sign-out entries both hand off to FragmentUtils.askAndSignOutUser. onCreateView keeps three
 * views in fields so that onResume can refresh them. On each resume, those views are enabled or
 * shown depending on whether the current user is anonymous.
 */
package com.nortatra.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Activities.DialItInActivity;
import com.nortatra.Activities.WebViewActivity;
import com.nortatra.Application.Application;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Fragments.Tutorial.TutorialActivity;
import com.nortatra.R;

public class LeftMenuFragment extends BaseFragment {

    /**
     * Kept as a field so onResume can disable the bag entry for anonymous users each time the menu
     * comes back.
     */
    private View leftMenuMyBag;
    private TextView leftMenuAccountInfoText;
    /**
     * Shown only to anonymous users (see onResume), although its click runs the same sign-out
     * prompt as the sign-out entry.
     */
    private View leftMenuChangeUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.left_menu, container, false);
        // The account text is only toggled between enabled and disabled in onResume; its click
        // handling is attached to the separate left_menu_account_info view below.
        leftMenuAccountInfoText = (TextView) view.findViewById(R.id.left_menu_account_info_text);

        // Setup button listeners
        view.findViewById(R.id.left_menu_swing_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screen-switching entries do not navigate here; they publish a ShowScreenEvent,
                // and whoever receives it changes the screen.
                publishEvent(new ShowScreenEvent(ShowScreenEvent.SWING_FRAGMENT), false);
            }
        });

        leftMenuChangeUser = view.findViewById(R.id.left_menu_change_user);
        leftMenuChangeUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes this fragment along with the application's user, event, swing and
                        // synchronizer services, so the shared helper can prompt the user and then
                        // sign out.
                        FragmentUtils.askAndSignOutUser(LeftMenuFragment.this, Application.instance().UserFactory(), Application.instance().EventHub(), Application.instance().LightweightSwingFactory(), Application.instance().Synchronizer());
                    }
                }
        );

        view.findViewById(R.id.left_menu_sign_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.askAndSignOutUser(LeftMenuFragment.this, Application.instance().UserFactory(), Application.instance().EventHub(), Application.instance().LightweightSwingFactory(), Application.instance().Synchronizer());
            }
        });

        leftMenuMyBag = view.findViewById(R.id.left_menu_this_my_bag);
        leftMenuMyBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishEvent(new ShowScreenEvent(ShowScreenEvent.CLUB_BAG_FRAGMENT), false);
            }
        });

        view.findViewById(R.id.left_menu_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishEvent(new ShowScreenEvent(ShowScreenEvent.PREFERENCES), false);
            }
        });

        view.findViewById(R.id.left_menu_account_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored for anonymous users, matching onResume, which greys out the
                // account text for them.
                if (!Application.instance().UserFactory().getCurrentUser().anonym()) {
                    publishEvent(new ShowScreenEvent(ShowScreenEvent.ACCOUNT_INFO), false);
                }
            }
        });
        view.findViewById((R.id.left_menu_help)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help starts the tutorial activity directly instead of publishing an event.
                Intent intent = new Intent(getActivity(), TutorialActivity.class);
                startActivity(intent);
                // Called right after startActivity so the fade animations replace the default
                // activity transition.
                getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
        View view1 = view.findViewById((R.id.left_menu_link_guide));

        // Some menu layouts may not include this entry, so the listener is attached only when the
        // view exists.
        if(view1 != null){
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // Points the web view at an HTML guide bundled in the app's assets, so no
                    // network is needed.
                    intent.putExtra(WebViewActivity.URL_EXTRA, "file:///android_asset/tutorial/special-guide/index.html");
                    startActivity(intent);
                    getActivity().overridePendingTransition(com.nortatra.R.anim.fadein, com.nortatra.R.anim.fadeout);
                }
            });
        }

        View view2 = view.findViewById((R.id.left_menu_dial_it_in));
        // Same optional-entry check as the guide link above.
        if(view2 != null){
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), DialItInActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(com.nortatra.R.anim.fadein, com.nortatra.R.anim.fadeout);
                }
            });
        }



        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // These fields are assigned in onCreateView; the checks skip any view the inflated layout
        // did not contain.
        if (leftMenuAccountInfoText != null) {
            leftMenuAccountInfoText.setEnabled(!Application.instance().UserFactory().getCurrentUser().anonym());
        }
        if (leftMenuMyBag != null) {
            leftMenuMyBag.setEnabled(!Application.instance().UserFactory().getCurrentUser().anonym());
        }
        // GONE rather than INVISIBLE, so for signed-in users the change-user row takes no space in
        // the menu.
        if (((Application) getActivity().getApplication()).UserFactory().getCurrentUser().anonym()) {
            leftMenuChangeUser.setVisibility(View.VISIBLE);
        } else {
            leftMenuChangeUser.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the first screen of the login and register flow: it inflates three buttons and a message,
 * and each button hands off to the host activity's showLogin, showRegister or showPreview. A
 * server flag is read from the launching intent and from saved state, picks the message text, and
 * is written back in onSaveInstanceState under the same key so it survives recreation. Back closes
 * the host activity, and event subscriptions are dropped on pause.
 */
package com.nortatra.Activities.LoginRegister;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortatra.Activities.Base.EventHelper;
import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Interfaces.Activities.IEventHelper;
import com.nortatra.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LoginIntroFragment extends LoginRegisterBaseFragment {
    /**
     * Set from the intent extra when extras exist, then OR-ed with the saved value, so a true from
     * either source wins.
     */
    private boolean isServer;
    @NotNull
    private IEventHelper eventHelper = new EventHelper();

    @Override
    public void onPause(){
        super.onPause();
        eventHelper.unSubscribeAll();
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.verbose(getClass(), "onCreateView");
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_login_intro, container, false);
        assert view != null;
        final View login = view.findViewById(R.id.login);
        final View register = view.findViewById(R.id.register);
        final View preview = view.findViewById(R.id.button_preview);
        final TextView message = (TextView) view.findViewById(R.id.message);

        if (getActivity().getIntent().getExtras() != null) {
            isServer = getActivity().getIntent().getExtras().getBoolean("com.nortatra.Activities.INTENT_EXTRA_IS_SERVER_ACTIVITY", false);
        }
        // OR-ing keeps a true from the intent even when saved state holds false, and restores true
        // after recreation when the intent lacks the extra.
        if (savedInstanceState != null) {
            isServer |= savedInstanceState.getBoolean("com.nortatra.Activities.INTENT_EXTRA_IS_SERVER_ACTIVITY", false);
        }
        Logger.verbose(getClass(), "isServer : " + isServer);


        // Server mode shows the server text; otherwise the client text appears only when the
        // current user's anonym() is false, and in every other case the layout's own text stays.
        if (message != null) {
            if (isServer) {
                message.setText(R.string.server_no_user_text);
            } else if (!((Application) getActivity().getApplication()).UserFactory().getCurrentUser().anonym()) {
                message.setText(R.string.client_no_user_text);
            }
        }


        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.verbose(getClass(), "start LoginRegisterActivity login");
                activity.showLogin();
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.verbose(getClass(), "start LoginRegisterActivity create new");
                activity.showRegister();
            }
        });
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showPreview();
            }
        });
        return view;
    }

    @Override
    public boolean onBackPressed() {
        activity.close();
        return true;
    }
    @Override
    public void setErrorMessage(int messageId) {
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("com.nortatra.Activities.INTENT_EXTRA_IS_SERVER_ACTIVITY", isServer);
    }

}

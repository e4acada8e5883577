/*
 * Gives the login and register screens the common pieces they need: the host cast to
 * ILoginRegisterActivity, the application and its current user, the email pattern, and the
 * analytics consent box.
 */
package com.nortatra.Activities.LoginRegister;

import android.app.Activity;
import android.util.Patterns;
import android.view.View;
import android.widget.CompoundButton;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Models.User;
import com.nortatra.R;

import java.util.regex.Pattern;

/**
 * Base of the screens shown by LoginRegisterActivity: gives them the hosting activity as
 * ILoginRegisterActivity and lets the activity pass back presses and error messages to them.
 */
public abstract class LoginRegisterBaseFragment extends BaseFragment {
    /**
     * The hosting activity, set on attach; the screens switch and send credentials through it.
     */
    protected ILoginRegisterActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that does not implement ILoginRegisterActivity throws
        // ClassCastException here.
        this.activity = (ILoginRegisterActivity) activity;
    }

    protected Application application() {
        // getActivity() is null while the fragment is not attached, so this and currentUser work
        // only between attach and detach.
        return (Application) getActivity().getApplication();
    }

    protected User currentUser() {
        return application().UserFactory().getCurrentUser();
    }

    protected Pattern getEmailPattern() {
        // This is the platform's email pattern; a subclass can override the method to check emails
        // differently.
        return Patterns.EMAIL_ADDRESS;
    }

    /**
     * True only when the screen has the analytics check box and it is checked, so no data is
     * collected without the user's consent.
     */
    protected boolean allowCollectGa() {
        View allow = getView().findViewById(R.id.login_register_allow_collect_ga);
        // getView() must already exist, so this may only be called after onCreateView has returned
        // a view.
        return allow != null && ((CompoundButton) allow).isChecked();
    }

    /**
     * Returns true when the screen handled the back press itself, false to let the activity
     * handle it.
     */
    public abstract boolean onBackPressed();

    /**
     * Shows the message with this string id, or clears the shown message when it is 0.
     */
    public abstract void setErrorMessage(int messageId);
}

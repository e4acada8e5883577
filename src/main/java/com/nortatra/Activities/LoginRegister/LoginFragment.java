/*
 * Inflates the login form, prefills the email for a signed-in user and wires two buttons: one
 * checks and submits, the other swaps this screen for the register screen. The checks run in a
 * fixed order (empty email, email pattern, empty password) and the first failure shows its
 * message. Only a passing form clears the error and calls the activity's login.
 */
package com.nortatra.Activities.LoginRegister;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nortatra.R;

/**
 * The log in form: email and password are checked for form only, then handed to the activity,
 * which signs the user in locally or on the server.
 */
public class LoginFragment extends LoginRegisterBaseFragment {
    private EditText editEmail;
    private EditText editPassword;
    private TextView txtError;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_register_login, container, false);
        editEmail = (EditText) view.findViewById(R.id.login_login_email_text);
        editPassword = (EditText) view.findViewById(R.id.login_login_password_text);
        txtError = (TextView) view.findViewById(R.id.login_login_error_message_text);

        // A signed-in user signing in again gets the email prefilled.
        if (!currentUser().anonym())
            editEmail.setText(currentUser().email());

        view.findViewById(R.id.login_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginBtnClick();
            }
        });
        // The register screen takes this screen's place, so back from it returns to the intro.
        view.findViewById(R.id.login_login_show_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeCurrent runs before showRegister, so the register screen replaces this one
                // instead of stacking over it.
                activity.closeCurrent();
                activity.showRegister();
            }
        });
        return view;
    }

    /**
     * The email is lower-cased and both fields are trimmed, as the register screen stores them.
     */
    private void onLoginBtnClick() {
        String email = editEmail.getText().toString().toLowerCase().trim();
        String password = editPassword.getText().toString().trim();
        // The chain stops at the first failure, so an empty email never reaches the pattern, and
        // the password is checked only after the email passes.
        if (email.isEmpty())
            setErrorMessage(R.string.login_register_registerEmptyEmail);
        else if (!getEmailPattern().matcher(email).matches())
            setErrorMessage(R.string.login_register_registerBadEmail);
        else if (password.isEmpty())
            setErrorMessage(R.string.login_register_registerEmptyPas);
        else {
            setErrorMessage(0);
            // This is reached only with a non-empty email that matches the pattern and a non-empty
            // password.
            activity.login(email, password);
        }
    }

    /**
     * Back is left to the activity, which returns to the previous screen.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void setErrorMessage(int messageId) {
        if (messageId != 0) {
            // An int passed to setText is read as a string resource id.
            txtError.setText(messageId);
            txtError.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared and the view collapsed, so no space is kept for an error.
            txtError.setText("");
            txtError.setVisibility(View.GONE);
        }
    }
}

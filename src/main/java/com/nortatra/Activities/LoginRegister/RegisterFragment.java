/*
 * Drives a registration screen that collects email, password with confirmation, birth date,
 * height, gender and handicap, checks them and hands them to the host activity's register call.
 * Text and key listeners call updateErrorMessage, which runs partErrorMessageId and shows the
 * first credential problem through setErrorMessage. onRegisterBtnClick repeats that check and then
 * also requires a birth date and a height. On layouts with both a base panel and a details panel,
 * setAccountBaseVisibility switches between them, and the Enter key on the confirm field and the
 * back key move between the two. Field values and the current error id go into the saved state
 * bundle and are restored in onCreateView; on a fresh start they are prefilled from the current
 * user when the launching intent marks a server registration.
 */
package com.nortatra.Activities.LoginRegister;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.nortatra.Application.Application;
import com.nortatra.Models.User;
import com.nortatra.R;
import com.nortatra.SwingbyteUtils.HandicapTextWatcher;
import com.nortatra.UI.Controls.DualNumberPicker;
import com.nortatra.UI.Unitsconverter.UnitConverter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Relies on activity, currentUser, getEmailPattern and allowCollectGa from
 * LoginRegisterBaseFragment. The views are looked up once in onCreateView and every helper reads
 * them, so no helper may run before that method has bound them.
 */
public class RegisterFragment extends LoginRegisterBaseFragment {
    /**
     * Keys for the saved instance state. onSaveInstanceState writes them, and onCreateView reads
     * each one only if it is present, so a key left out keeps that field's default.
     */
    private static final String BUNDLE_USER_NAME_TEXT = "com.nortatra.Activities.Login.UserNameText";
    private static final String BUNDLE_PASSWORD_TEXT = "com.nortatra.Activities.Login.PasswordText";
    private static final String BUNDLE_PASSWORD_CONFIRM_TEXT = "com.nortatra.Activities.Login.PasswordConfirmText";
    private static final String BUNDLE_GENDER = "com.nortatra.Activities.Login.Gender";
    private static final String BUNDLE_DOB_TEXT = "com.nortatra.Activities.Login.Dob";
    private static final String BUNDLE_HEIGHT = "com.nortatra.Activities.Login.Height";
    private static final String BUNDLE_HANDICAP = "com.nortatra.Activities.Login.Handicap";
    private static final String BUNDLE_ACCOUNT_BASE_VISIBLE = "com.nortatra.Activities.Login.AccountBaseVisible";
    private static final String BUNDLE_ERROR_MESSAGE_TEXT = "com.nortatra.Activities.Login.ErrorMessageText";

    /**
     * Credential fields, read through email(), password() and passwordConfirm().
     */
    private EditText editEmail;
    private EditText editPassword;
    private EditText editPasswordConfirm;

    /**
     * txtError holds the message text, and viewError is the area shown or hidden along with it.
     */
    private TextView txtError;
    private View viewError;
    /**
     * Shows the formatted birth date; its tag holds the Date that is used as the actual value.
     */
    private TextView txtDateOfBirth;
    /**
     * Chosen height, the sum of UnitConverter's original values. It is null until the picker saves
     * or height(double) sets it, and onRegisterBtnClick refuses to register while it is null.
     */
    private Double height;
    /**
     * The concrete control type depends on the layout: the code checks whether the view is a
     * Spinner, Switch or TextView before each use.
     */
    private View viewHeight;
    private View viewGender;
    private EditText editHandicap;

    /**
     * Panels of the two-step layout; they may be null on layouts without them, and several callers
     * check for that before switching panels.
     */
    private View loginAccountDetails;
    private View loginAccountBase;
    /**
     * Resource id of the error now shown, or 0 when there is none; onSaveInstanceState stores it.
     */
    private int stringId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = inflater.inflate(R.layout.login_register_2_0_register, container, false);

        loginAccountDetails = view.findViewById(R.id.login_register_details_layout);
        loginAccountBase = view.findViewById(R.id.login_register_register_base_layout);

        editEmail = (EditText) view.findViewById(R.id.login_register_email_text);
        editPassword = (EditText) view.findViewById(R.id.login_register_password_text);
        editPasswordConfirm = (EditText) view.findViewById(R.id.login_register_password_confirm_text);
        txtError = (TextView) view.findViewById(R.id.login_register_error_message_text);
        viewError = view.findViewById(R.id.login_register_error_message_layout);
        txtDateOfBirth = (TextView) view.findViewById(R.id.login_register_details_dob);
        viewHeight = view.findViewById(R.id.login_register_details_height);
        viewGender = view.findViewById(R.id.login_register_details_gender);
        editHandicap = (EditText) view.findViewById(R.id.login_register_details_handicap);
        View detailsSaveBtn = view.findViewById(R.id.login_register_details_save_button);

        // True only when the launching intent carries this extra set to true; with no extras at
        // all it is false. It decides below whether a fresh screen is prefilled from the current
        // user.
        final boolean isServerRegister = getActivity().getIntent().getExtras() != null ? getActivity().getIntent().getExtras().getBoolean("com.nortatra.Activities.INTENT_EXTRA_IS_SERVER_ACTIVITY", false) : false;
        // Enter on the handicap field, the last input, submits the form and hides the soft
        // keyboard; other key-down events refresh the error line. Returning false lets the field
        // still handle every key itself.
        editHandicap.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    onRegisterBtnClick();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } else if (event.getAction() != KeyEvent.ACTION_UP) {
                    updateErrorMessage();
                }
                return false;
            }
        });
        editHandicap.addTextChangedListener(new HandicapTextWatcher(editHandicap));

        // Current user, whose stored details prefill the form on a server registration.
        final User curUser = Application.instance().UserFactory().getCurrentUser();

        if (viewHeight instanceof TextView) ((TextView) viewHeight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Pair<List<UnitConverter.Unit>, List<UnitConverter.Unit>> list = UnitConverter.getInstance(Application.instance()).getUserHeight();
                final DualNumberPicker numberPicker = new DualNumberPicker();
                numberPicker.setTitle(R.string.user_settings_txtHeight);
                numberPicker.setAdapter(new DualNumberPicker.Adapter() {
                    @Override
                    public List<UnitConverter.Unit> getFirstList() {
                        return list.first;
                    }

                    @Override
                    public List<UnitConverter.Unit> getSecondList(UnitConverter.Unit firstValue) {
                        List<UnitConverter.Unit> l = new ArrayList<>();
                        for (UnitConverter.Unit second : list.second) {
                            if (firstValue.getValueOriginal() + second.getValueOriginal() <= 95D) {
                                l.add(second);
                            }
                        }
                        return l;
                    }
                });
                double val;
                final Double value = height();
                if (value != null) {
                    val = value;
                } else {
                    val = curUser.height(); //Default value
                }
                int firstIndex = 0;
                int secondIndex = 0;
                for (int i = list.first.size() - 1; i >= 0; i--) {
                    if (list.first.get(i).getValueOriginal() <= val) {
                        firstIndex = i;
                        break;
                    }
                }
                for (int i = list.second.size() - 1; i >= 0; i--) {
                    if (list.first.get(firstIndex).getValueOriginal() + list.second.get(i).getValueOriginal() <= val) {
                        secondIndex = i;
                        break;
                    }
                }
                numberPicker.setSelection(firstIndex, secondIndex);
                numberPicker.setOnSaveListener(new DualNumberPicker.OnSaveListener() {
                    @Override
                    public void onSave(UnitConverter.Unit firstValue, UnitConverter.Unit secondValue) {
                        height = firstValue.getValueOriginal() + secondValue.getValueOriginal();
                        ((TextView) viewHeight).setText(UnitConverter.getInstance(Application.instance()).getHeight(height));
                    }
                });
                numberPicker.show(getChildFragmentManager(), "inchesNumberPicker");
            }
        });

        // Opens a two-column height picker whose lists come from UnitConverter.getUserHeight. The
        // saved height is the sum of the two picked values, shown again through
        // UnitConverter.getHeight. The initial selection is computed from a fixed value, not from
        // the current height.
        if (viewHeight instanceof TextView) {
            ((TextView) viewHeight).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Pair<List<UnitConverter.Unit>, List<UnitConverter.Unit>> list = UnitConverter.getInstance(getActivity()).getUserHeight();
                    final DualNumberPicker numberPicker = new DualNumberPicker();
                    numberPicker.setTitle(R.string.user_settings_txtHeight);
                    numberPicker.setAdapter(new DualNumberPicker.Adapter() {
                        @Override
                        public List<UnitConverter.Unit> getFirstList() {
                            return list.first;
                        }

                        @Override
                        public List<UnitConverter.Unit> getSecondList(UnitConverter.Unit firstValue) {
                            return list.second;
                        }
                    });
                    numberPicker.setSelection(UnitConverter.getInstance(getActivity()).indexOf(list.first, 62.992126), UnitConverter.getInstance(getActivity()).indexOf(list.second, UnitConverter.getInstance(getActivity()).getPartValue(62.992126)));
                    numberPicker.setOnSaveListener(new DualNumberPicker.OnSaveListener() {
                        @Override
                        public void onSave(UnitConverter.Unit firstValue, UnitConverter.Unit secondValue) {
                            // Summing the two parts, for example 60 and 3, stores 63 in height.
                            height = firstValue.getValueOriginal() + secondValue.getValueOriginal();
                            ((TextView) viewHeight).setText(UnitConverter.getInstance(Application.instance()).getHeight(height));
                        }
                    });
                    numberPicker.show(getFragmentManager(), "inchesNumberPicker");
                }
            });
        }


        // Two fixed entries: position 0 is male and 1 is female. isFemale and setFemale rely on
        // this order.
        if (viewGender instanceof Spinner)
            ((Spinner) viewGender).setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return 2;
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    final ViewGroup result = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.gender_fragment_spinner_item, null);
                    TextView textView = (TextView) result.findViewById(R.id.spinner_item_text);
                    // Position 0 maps to the male label, and every other position maps to the
                    // female label.
                    String sValue = getResources().getString(position == 0 ? R.string.user_settings_2_0_sex_male : R.string.user_settings_2_0_sex_female);
                    textView.setText(sValue);

                    return result;
                }
            });
        if (viewGender instanceof Spinner)
            ((Spinner) viewGender).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long ll) {
                    // The selected view can be null, so it is checked before the row's padding is
                    // removed.
                    if (view == null)
                        return;
                    view.setPadding(0, 0, 0, 0);
                }

                @Override
                public void onNothingSelected(final AdapterView<?> adapterView) {

                }
            });

        txtDateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the dialog with the stored birth date when a tag exists, and with today
                // otherwise. Reading the fields in UTC matches the UTC midnight kept in the tag,
                // so reopening the dialog shows the same day.
                final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                if (txtDateOfBirth.getTag() != null) {
                    Date calendarDate = (Date) txtDateOfBirth.getTag();
                    calendar.setTimeInMillis(calendarDate.getTime());
                }

                final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        DateFormat formatter = android.text.format.DateFormat.getDateFormat(getActivity());
                        txtDateOfBirth.setText(formatter.format(new Date(year - 1900, monthOfYear, dayOfMonth)));
                        // The tag, not the displayed text, is the source of dateOfBirth(). The
                        // text depends on the locale format; the tag is the day's UTC midnight, as
                        // User keeps a birth date.
                        txtDateOfBirth.setTag(new Date(Date.UTC(year - 1900, monthOfYear, dayOfMonth, 0, 0, 0)));
                        // Picking a date reruns the check so the error line stays current.
                        updateErrorMessage();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setTitle(R.string.swing_history_select_date);
                datePickerDialog.show();

            }
        });

        // Cancel on the details panel goes back to the base panel.
        View btCancel = view.findViewById(R.id.login_register_register_details_cancel);
        if (btCancel != null) {
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAccountBaseVisibility(true);
                }
            });
        }

        editEmail.requestFocus();

        // A non-anonymous user gets the email prefilled; the intent error check near the end
        // compares against this value.
        if (!currentUser().anonym()) {
            editEmail.setText(currentUser().email());
        }

        // Only controls present in the inflated layout get listeners; each bind method checks its
        // own views for null.
        bindTabletLayout(view);
        bindPhoneLayout(view);
        // Sets the initial error state from the fields; with both email and password empty this
        // clears it.
        updateErrorMessage();
        if (detailsSaveBtn != null) detailsSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegisterBtnClick();
            }
        });

        // Restoring runs before the text watchers are attached below. The setText calls here
        // therefore do not trigger updateErrorMessage, and the saved error id, or 0 when none was
        // saved, is applied unchanged at the end.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(BUNDLE_ACCOUNT_BASE_VISIBLE)) {
                setAccountBaseVisibility(savedInstanceState.getBoolean(BUNDLE_ACCOUNT_BASE_VISIBLE));
            }
            if (savedInstanceState.containsKey(BUNDLE_USER_NAME_TEXT)) {
                editEmail.setText(savedInstanceState.getString(BUNDLE_USER_NAME_TEXT));
            }

            if (savedInstanceState.containsKey(BUNDLE_PASSWORD_TEXT)) {
                editPassword.setText(savedInstanceState.getString(BUNDLE_PASSWORD_TEXT));
            }

            if (savedInstanceState.containsKey(BUNDLE_PASSWORD_CONFIRM_TEXT)) {
                editPasswordConfirm.setText(savedInstanceState.getString(BUNDLE_PASSWORD_CONFIRM_TEXT));
            }

            if (savedInstanceState.containsKey(BUNDLE_GENDER)) {
                setFemale(savedInstanceState.getBoolean(BUNDLE_GENDER));
            }

            if (savedInstanceState.containsKey(BUNDLE_DOB_TEXT)) {
                dateOfBirth(savedInstanceState.getLong(BUNDLE_DOB_TEXT));
            }

            if (savedInstanceState.containsKey(BUNDLE_HANDICAP)) {
                handicap(savedInstanceState.getDouble(BUNDLE_HANDICAP));
            }

            if (savedInstanceState.containsKey(BUNDLE_HEIGHT)) {
                height(savedInstanceState.getDouble(BUNDLE_HEIGHT));
            }

            if (savedInstanceState.containsKey(BUNDLE_ERROR_MESSAGE_TEXT)) {
                setErrorMessage(savedInstanceState.getInt(BUNDLE_ERROR_MESSAGE_TEXT, 0));
            } else setErrorMessage(0);
        } else {
            // On a fresh server registration the current user's details are prefilled. A stored 0
            // is taken as unset and leaves that field empty.
            if (isServerRegister) {
                setFemale(curUser.isFemale());

                if (curUser.dateOfBirth() != 0)
                    dateOfBirth(curUser.dateOfBirth());

                if (curUser.handicap() != 0)
                    handicap(curUser.handicap());

                if (curUser.height() != 0)
                    height(curUser.height());
            }
        }

        // One watcher serves both password fields, so an edit in either one rechecks the whole
        // form.
        TextWatcher passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateErrorMessage();
            }
        };
        editEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateErrorMessage();
            }
        });
        editPassword.addTextChangedListener(passwordWatcher);
        editPasswordConfirm.addTextChangedListener(passwordWatcher);
        // Enter on the confirm field moves to the details panel only if the credentials pass and
        // the layout has both panels. The event is consumed whenever the credentials pass, so
        // nothing else acts on that Enter.
        editPasswordConfirm.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (partErrorMessageId() == 0) {
                        if (loginAccountDetails != null && loginAccountBase != null) {
                            setAccountBaseVisibility(false);
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // When the email field still holds the signed-in user's email, an error id passed in the
        // intent is shown, or the error line is cleared when there is none. This runs last, so it
        // overrides a restored error. email() is lower-cased and trimmed, so a stored email with
        // capitals never matches.
        if (getActivity().getIntent().getExtras() != null && !currentUser().anonym() && email().equals(currentUser().email())) {
            int userDetailsRegisterEmailError = getActivity().getIntent().getExtras().getInt("com.nortatra.Activities.INTENT_EXTRA_ERROR_MESSAGE", 0);
            if (userDetailsRegisterEmailError != 0) {
                setErrorMessage(userDetailsRegisterEmailError);
            } else {
                setErrorMessage(0);
            }
        }
        return view;
    }

    /**
     * Checks credentials, then birth date, then height, and shows only the first failure. Handicap
     * may be null and is passed on unchecked. Before registering, it records that the analytics
     * dialog was shown and stores the analytics choice from allowCollectGa.
     */
    protected void onRegisterBtnClick() {
        int err = partErrorMessageId();
        // Error ids are positive resource ids and 0 means no error, so any positive value stops
        // registration.
        if (err > 0)
            setErrorMessage(err);
        else {
            final Long dateOfBirth = dateOfBirth();
            final Double height = height();
            final Double handicap = handicap();
            if (dateOfBirth == null) {
                setErrorMessage(R.string.login_register_registerInvalidBirthDate);
            } else if (height == null) {
                setErrorMessage(R.string.login_register_registerInvalidHeight);
            } else {

                // apply() writes the preferences asynchronously, so the register call is not held
                // up by disk access.
                PreferenceManager.getDefaultSharedPreferences(Application.instance()).edit().putBoolean(Application.instance().getString(R.string.KEY_GANALYTICS_DIALOG_WAS_SHOWN),
                        true).apply();
                PreferenceManager.getDefaultSharedPreferences(Application.instance()).edit().putBoolean(Application.instance().getString(R.string.KEY_GOOGLE_ANALYTICS_ENABLED),
                        allowCollectGa()).apply();

                // Passes the normalized email and trimmed password, together with the checked
                // values, to the host activity.
                activity.register(email(), password(), dateOfBirth, height, isFemale(), handicap);
            }
        }
    }

    /**
     * Reads the birth date from the view's tag as epoch milliseconds, or returns null when no date
     * was picked or restored.
     */
    private Long dateOfBirth() {
        if (txtDateOfBirth.getTag() == null) {
            return null;
        }
        Date date = (Date) txtDateOfBirth.getTag();

        return date.getTime();
    }

    /**
     * Shows and stores a birth date given in epoch milliseconds. The formatter is set to UTC so a
     * UTC-midnight value shows its own day; in a zone behind UTC, local formatting would show the
     * day before.
     */
    private void dateOfBirth(long time) {
        Date data = new Date(time);
        DateFormat formatter = android.text.format.DateFormat.getDateFormat(getActivity());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        txtDateOfBirth.setText(formatter.format(data));
        txtDateOfBirth.setTag(data);
    }

    private Double height() {
        return height;
    }

    /**
     * Stores the height and updates whichever control the layout uses for it.
     */
    private void height(double h) {
        height = h;
        if (viewHeight instanceof Spinner) {
            Spinner spinner = (Spinner) viewHeight;
            SpinnerAdapter adapter = spinner.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (height == adapter.getItem(i)) {
                    spinner.setSelection(i);
                    return;
                }
            }
        } else if (viewHeight instanceof TextView) {
            ((TextView) viewHeight).setText(UnitConverter.getInstance(application()).getHeight(height));
        }
    }


    /**
     * Parsing is left to HandicapTextWatcher.handicap. The result can be null, which
     * onSaveInstanceState checks for.
     */
    private Double handicap() {
        return HandicapTextWatcher.handicap(editHandicap);
    }

    /**
     * Writes the value with String.valueOf, so 12 appears in the field as 12.0.
     */
    private void handicap(double heandicap) {
        editHandicap.setText(String.valueOf(heandicap));
    }


    /**
     * With the spinner, any position other than 0 counts as female; with a switch, checked means
     * female; any other control gives false.
     */
    private boolean isFemale() {
        if (viewGender instanceof Spinner) {
            Spinner spinner = (Spinner) viewGender;
            return spinner.getSelectedItemPosition() != 0;
        } else if (viewGender instanceof Switch) {
            Switch spinner = (Switch) viewGender;
            return spinner.isChecked();
        }
        return false;
    }

    /**
     * Inverse of isFemale: true selects position 1 or checks the switch, and other controls are
     * left untouched.
     */
    private void setFemale(boolean female) {
        if (viewGender instanceof Spinner)
            ((Spinner) viewGender).setSelection(female ? 1 : 0);
        else if (viewGender instanceof Switch)
            ((Switch) viewGender).setChecked(female);
    }

    /**
     * Wires the phone layout's controls; on layouts without them nothing is bound.
     */
    private void bindPhoneLayout(View v) {
        // Cancel here leaves the screen through the activity's back handling.
        View btCancel = v.findViewById(R.id.login_register_cancel);
        if (btCancel != null) {
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }

        final View emailClear = v.findViewById(R.id.login_register_email_clear);
        final View passwordClear = v.findViewById(R.id.login_register_password_clear);
        final View passwordConfirmClear = v.findViewById(R.id.login_register_password_confirm_clear);
        // The clear buttons are wired only when the email and password ones exist; each is visible
        // only while its field has focus.
        if (emailClear != null && passwordClear != null) {
            editEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    emailClear.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
            });
            editPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    passwordClear.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
            });
            editPasswordConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    passwordConfirmClear.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
            });
            // Clearing a field also clears the fields after it, so the confirm field never keeps a
            // value for a removed password; the text watchers then recheck the form.
            emailClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editEmail.setText("");
                    editPassword.setText("");
                    editPasswordConfirm.setText("");
                }
            });
            passwordClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editPassword.setText("");
                    editPasswordConfirm.setText("");
                }
            });
            passwordConfirmClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editPasswordConfirm.setText("");
                }
            });
        }
    }

    /**
     * Recomputes the credential error and shows it, or hides the error line when the result is 0.
     */
    private void updateErrorMessage() {
        int partErrorMessageId = partErrorMessageId();
        setErrorMessage(partErrorMessageId);
    }

    /**
     * Wires the tablet layout's switch to the sign-in screen, closing this screen before the
     * activity shows login.
     */
    private void bindTabletLayout(View v) {
        final View btnShowLogin = v.findViewById(R.id.btnShowSignInScreen);
        if (btnShowLogin != null)
            btnShowLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.closeCurrent();
                    activity.showLogin();
                }
            });
    }

    /**
     * Returns the first failing rule as a string resource id, or 0. A form with both email and
     * password empty counts as having no error, so an untouched form shows nothing. Example: with
     * an email that matches the pattern and the password 12345, the length check fails because 5
     * is under 6; with 123456 and a confirm value of 123457, the result is the mismatch id.
     */
    private int partErrorMessageId() {
        if (email().isEmpty() && password().isEmpty()) {
            return 0;
        } else if (email().isEmpty()) {
            return R.string.login_register_registerEmptyEmail;
        } else if (!getEmailPattern().matcher(email()).matches()) {
            return R.string.login_register_registerBadEmail;
        } else if (password().isEmpty()) {
            return R.string.login_register_registerEmptyPas;
        } else if (password().length() < 6) {
            return R.string.loginWeakPassword;
        } else if (!password().equals(passwordConfirm())) {
            return R.string.login_register_loginPasswordsDiffer;
        } else
            return 0;
    }


    /**
     * Lower-cased and trimmed, so the checks and registration both see the normalized form. A null
     * text is treated as a broken invariant.
     */
    private String email() {
        if (editEmail.getText() == null) throw new AssertionError();
        return editEmail.getText().toString().toLowerCase().trim();
    }

    /**
     * Trimmed, so leading and trailing spaces neither count toward the length of 6 nor break the
     * match with the confirm field.
     */
    private String password() {
        if (editPassword.getText() == null) throw new AssertionError();
        return editPassword.getText().toString().trim();
    }

    private String passwordConfirm() {
        if (editPasswordConfirm.getText() == null) throw new AssertionError();
        return editPasswordConfirm.getText().toString().trim();
    }

    /**
     * Stores the raw field text rather than the trimmed forms, so the user gets back exactly what
     * was typed. Birth date, height and handicap are written only when set, which keeps restore
     * from filling them with defaults.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Long date = dateOfBirth();
        Double height = height();
        Double heandicap = handicap();

        outState.putString(BUNDLE_USER_NAME_TEXT, editEmail.getText().toString());
        outState.putString(BUNDLE_PASSWORD_TEXT, editPassword.getText().toString());
        outState.putString(BUNDLE_PASSWORD_CONFIRM_TEXT, editPasswordConfirm.getText().toString());

        outState.putBoolean(BUNDLE_GENDER, isFemale());
        if (date != null) outState.putLong(BUNDLE_DOB_TEXT, date);
        if (height != null) outState.putDouble(BUNDLE_HEIGHT, height);
        if (heandicap != null) outState.putDouble(BUNDLE_HANDICAP, heandicap);

        // The panel state is saved only on layouts that have the base panel.
        if (loginAccountBase != null)
            outState.putBoolean(BUNDLE_ACCOUNT_BASE_VISIBLE, loginAccountBase.getVisibility() == View.VISIBLE);
        outState.putInt(BUNDLE_ERROR_MESSAGE_TEXT, stringId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Records the id for saving, then shows the message, or hides the whole error area when the id
     * is 0.
     */
    @Override
    public void setErrorMessage(int messageId) {
        stringId = messageId;
        if (messageId != 0) {
            txtError.setText(messageId);
            viewError.setVisibility(View.VISIBLE);
        } else {
            txtError.setText("");
            viewError.setVisibility(View.GONE);
        }
    }

    /**
     * On the two-panel layout, back from the details panel returns to the base panel and reports
     * the event as handled. Otherwise, returning false leaves back handling to the caller.
     */
    @Override
    public boolean onBackPressed() {
        if (loginAccountDetails != null && loginAccountBase != null && loginAccountBase.getVisibility() != View.VISIBLE) {
            setAccountBaseVisibility(true);
            return true;
        } else
            return false;
    }

    /**
     * Shows exactly one of the two panels; both views must be non-null.
     */
    private void setAccountBaseVisibility(boolean visible) {
        loginAccountDetails.setVisibility(visible ? View.GONE : View.VISIBLE);
        loginAccountBase.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

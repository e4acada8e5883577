/*
 * Restricts a handicap EditText to valid input and reads its value. The watcher keeps each edit or
 * rolls it back to the last accepted text in old. Both the watcher and handicap() negate text that
 * has no plus or minus sign: "10" means -10 and "+5" means 5.
 */
package com.nortatra.SwingbyteUtils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class HandicapTextWatcher implements TextWatcher {

    public static final String HANDICAP_REGEX = "\\-?\\+?([0-9]*)\\.?([0-9]){0,2}";

    private String old;
    private EditText editText;

    public HandicapTextWatcher(EditText editText)
    {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        try
        {
            String newValue = editText.getText().toString();

            // Empty text or a lone sign is kept as unfinished input without parsing.
            if (newValue.isEmpty() || newValue.trim().equals("+") || newValue.trim().equals("-"))
            {
                old = newValue;
                return;
            }

            Double.valueOf(newValue);

            Double check = Double.valueOf(newValue);

            if(!editText.getText().toString().contains("+") && !editText.getText().toString().contains("-"))
            {
                check = -check;
            }

            boolean handicapCheckAllowed = true;

            // Accepted range is -40 to 20 inclusive after the sign rule: plain "41" becomes -41
            // and is rejected, while "+20" is kept.
            if(check < -40)
            {
                handicapCheckAllowed = false;
            }

            if(check > 20)
            {
                handicapCheckAllowed = false;
            }

            if (newValue.matches(HANDICAP_REGEX) && handicapCheckAllowed)
            {
                old = newValue;
            } else
            {
                // The listener is detached so that restoring old does not re-enter this method;
                // the cursor then goes to the end.
                editText.removeTextChangedListener(this);
                editText.setText(old);
                int selection = editText.getText().length();
                editText.setSelection(selection);
                editText.addTextChangedListener(this);
            }
        } catch (Exception e)
        {
            // Text that fails to parse, such as "1.2.3", is also rolled back, but the cursor is
            // not moved.
            editText.removeTextChangedListener(this);
            editText.setText(old);
            editText.addTextChangedListener(this);
        }
    }

    /**
     * Returns null for a null view, empty text, or text Double.valueOf rejects, such as a lone
     * "+".
     */
    public static Double handicap(EditText editTextHandicap)
    {
        if(editTextHandicap == null)
        {
            return null;
        }

        String str = editTextHandicap.getText().toString();
        Double res = null;

        if(!str.isEmpty())
        {
            try
            {
                res = Double.valueOf(str);
            }
            catch (Exception e)
            {
                return res;
            }

            if(!editTextHandicap.getText().toString().contains("+") && !editTextHandicap.getText().toString().contains("-"))
            {
                res = -res;
            }
        }

        return res;
    }
}

/*
 * Validates text fields from the app's dialogs and shows failures on their TextInputLayouts. Every
 * public validator trims the text. On failure it sets an error message, focuses the field with the
 * keyboard forced visible, plays the shake animation and returns true. On success it clears the
 * error and returns false, so callers treat true as invalid. The name and department checks also
 * reject anything but letters and whitespace, and the email check uses the platform email pattern.
 */
package control;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.pelvotra.treementasi.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationText {

    /**
     * Supplies string resources and animations, and the window whose soft-input mode requestFocus
     * changes.
     */
    private Activity mActivity;

    public ValidationText(Activity activity){
        this.mActivity = activity;
    }

    /**
     * Worked case: "  Ana Lee " trims to "Ana Lee", matches the letters-and-spaces pattern and
     * passes; "Ana3" fails and gets the name message.
     */
    public  boolean validateName(EditText ename,TextInputLayout filname) {
        String stext = ename.getText().toString().trim();
        if (stext.isEmpty() || hasInvalidCharacters(stext)) {
            filname.setError(mActivity.getString(R.string.msgname));
            requestFocus(ename);
            Animation shake = AnimationUtils.loadAnimation(mActivity,R.anim.shake);
            ename.startAnimation(shake);
            return true;
        } else {
            filname.setErrorEnabled(false);
        }
        return false;
    }

    public  boolean validatedepartement(EditText ename,TextInputLayout filname) {
        String stext = ename.getText().toString().trim();
        if (stext.isEmpty() || hasInvalidCharacters(stext)) {
            filname.setError(mActivity.getString(R.string.msgdepartement));
            requestFocus(ename);
            Animation shake = AnimationUtils.loadAnimation(mActivity,R.anim.shake);
            ename.startAnimation(shake);
            return true;
        } else {
            filname.setErrorEnabled(false);
        }
        return false;
    }

    /**
     * Only emptiness is checked, so digits and symbols are accepted here.
     */
    public  boolean validatenip(EditText ename,TextInputLayout filname) {
        String stext = ename.getText().toString().trim();
        if (stext.isEmpty()) {
            filname.setError(mActivity.getString(R.string.msgnip));
            requestFocus(ename);
            Animation shake = AnimationUtils.loadAnimation(mActivity,R.anim.shake);
            ename.startAnimation(shake);
            return true;
        } else {
            filname.setErrorEnabled(false);
        }
        return false;
    }

    public  boolean validatenamedocument(EditText ename,TextInputLayout filname) {
        String stext = ename.getText().toString().trim();
        if (stext.isEmpty()) {
            filname.setError(mActivity.getString(R.string.msgnamedocument));
            requestFocus(ename);
            Animation shake = AnimationUtils.loadAnimation(mActivity,R.anim.shake);
            ename.startAnimation(shake);
            return true;
        } else {
            filname.setErrorEnabled(false);
        }
        return false;
    }

    public  boolean validatekeydocument(EditText ename,TextInputLayout filname) {
        String stext = ename.getText().toString().trim();
        if (stext.isEmpty()) {
            filname.setError(mActivity.getString(R.string.msgkeydoucment));
            requestFocus(ename);
            Animation shake = AnimationUtils.loadAnimation(mActivity,R.anim.shake);
            ename.startAnimation(shake);
            return true;
        } else {
            filname.setErrorEnabled(false);
        }
        return false;
    }

    /**
     * The error text is the default message resource, then a space, then the caller's text.
     */
    public  boolean validatetext(EditText ename,TextInputLayout filname,String smessgage) {
        if (ename.getText().toString().trim().isEmpty()) {
            filname.setError(mActivity.getString(R.string.msgdefaults) + " " + smessgage);
            requestFocus(ename);
            Animation shake = AnimationUtils.loadAnimation(mActivity,R.anim.shake);
            ename.startAnimation(shake);
            return true;
        } else {
            filname.setErrorEnabled(false);
        }
        return false;
    }

    /**
     * The trimmed text must match the platform EMAIL_ADDRESS pattern, so leading or trailing
     * spaces in the field are tolerated.
     */
    public  boolean validateEmail(EditText eemail,TextInputLayout filemail) {
        String email = eemail.getText().toString().trim();
        if (email.isEmpty() || !isValidEmail(email)) {
            filemail.setError(mActivity.getString(R.string.msgmail));
            requestFocus(eemail);
            Animation shake = AnimationUtils.loadAnimation(mActivity,R.anim.shake);
            eemail.startAnimation(shake);
            return true;
        } else {
            filemail.setErrorEnabled(false);
        }
        return false;
    }

    private  static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private  static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches();
    }

    // Returns true when the text contains anything other than letters and whitespace
    private  static boolean hasInvalidCharacters(String names){
        // Starts as invalid and flips to false only on a full match. The pattern needs at least
        // one letter or whitespace character, so an empty string counts as invalid.
        boolean isValid = true;
        String expression = "^[A-Za-z\\s]{1,}[A-Za-z\\s]{0,}$";
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(names);
        if (matcher.matches()) {
            isValid = false;
        }
        return isValid;

    }

    /**
     * The keyboard mode changes only when the view actually takes focus; a view that refuses focus
     * leaves the window as it was.
     */
    private void requestFocus(View v) {
        if (v.requestFocus()) {
            mActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}

/*
 * Checks the reset-password form in order and stops at the first field that fails its blank check.
 * It submits only when the confirmation equals the new password; otherwise it focuses the
 * confirmation and shows a mismatch error.
 */
package com.sollanex.fragment;

import android.view.View;

import com.sollanex.R;
import com.velnevel.mbase.http.Utils;

class ResetPasswordSubmitListener implements View.OnClickListener
{
    final FragmentResetPassword password;

    ResetPasswordSubmitListener(FragmentResetPassword password) { this.password = password; }

    @Override
    public void onClick(View view)
    {
        if (! Utils.checkNotBlank(password.verifyCodeLayout)) return;
        // In first-login mode the old password is not typed: it comes from the login.
        if (! password.isInitMode && ! Utils.checkNotBlank(password.oldPasswordLayout)) return;
        if (! Utils.checkNotBlank(password.newPasswordLayout)) return;

        // The comparison is exact, so "abc" and "abc " count as different.
        if (password.confirmInput.getText().toString().equals(password.newPasswordInput.getText().toString()))
        {
            password.submitPasswordReset();
            // A match clears any mismatch error left on the confirm layout by an earlier attempt.
            password.confirmLayout.setError(null);
        }
        else {
            password.confirmInput.requestFocus();
            password.confirmLayout.setError(password.getString(R.string.text_error_password_mismatch));
        }
    }
}

/*
 * Input filter that, while the owning PasswordInput's needCheck is true, rejects any insertion
 * that contains a character outside the xn_pwd_digits string.
 */
package com.transsion.xuanniao.account.comm.widget;

import android.text.InputFilter;
import android.text.Spanned;

import com.syretro.nebula.R;

public final class PasswordFilter implements InputFilter {

  public final PasswordInput input;

  public PasswordFilter(PasswordInput input) {
    this.input = input;
  }

  @Override
  public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
      int dend) {
    if (input.needCheck) {
      String pwdNumStr = input.getContext().getString(R.string.xn_pwd_digits);
      for (int i = start; i < end && i < source.length(); i++) {
        char ch = source.charAt(i);
        if (!pwdNumStr.contains(String.valueOf(ch))) {
          // Returning "" drops the whole chunk: pasting "ab#" with '#' disallowed inserts nothing.
          return "";
        }
      }
    }
    return null;
  }
}

/*
 * Binds the login fragment's progress bar and Google sign-in button from a view hierarchy into its
 * fields with inject, and clears both with reset.
 */
package com.norvevel.fuelfinder.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.norvevel.fuelfinder.R;

public class LoginFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_login_progress, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.btn_login_google, "field 'googlePlusButton'");
    target.googlePlusButton = (Button) view;
  }

  /**
   * Nulls both fields so the fragment stops holding references to the views.
   */
  public static void reset(LoginFragment target) {
    target.progressBar = null;
    target.googlePlusButton = null;
  }
}

/*
 * Gives typed access to the welcome screen's sign-in and registration views under a ScrollView
 * root. These are two tabs, two form containers, two submit buttons, seven text inputs and an
 * error text. Both inflate methods create the layout and pass its root to bind. bind requires all
 * fourteen views to exist before it builds an instance. Views are found whether or not they are
 * visible, so the login and register forms must both be in the layout even if only one is shown at
 * a time.
 */
package ru.jalvenia.clientbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jalvenia.clientbank.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  /**
   * The ScrollView root handed to bind. getRoot returns it with that narrower type instead of
   * plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSubmitLogin;

  @NonNull
  public final Button btnSubmitRegister;

  /**
   * etLoginPhone and etLoginPin belong to the login form, and the etReg fields below to the
   * registration form. They are separate views, so text typed in one form is not shared with the
   * other.
   */
  @NonNull
  public final EditText etLoginPhone;

  @NonNull
  public final EditText etLoginPin;

  @NonNull
  public final EditText etRegFirstname;

  @NonNull
  public final EditText etRegLastname;

  @NonNull
  public final EditText etRegPhone;

  @NonNull
  public final EditText etRegPin;

  @NonNull
  public final EditText etRegTelegram;

  /**
   * Both form containers are required. Switching between them, for example through tabLogin and
   * tabRegister, is up to the code that holds the binding; nothing here changes their visibility.
   */
  @NonNull
  public final LinearLayout layoutLogin;

  @NonNull
  public final LinearLayout layoutRegister;

  @NonNull
  public final TextView tabLogin;

  @NonNull
  public final TextView tabRegister;

  @NonNull
  public final TextView tvAuthError;

  private ActivityWelcomeBinding(@NonNull ScrollView rootView, @NonNull Button btnSubmitLogin,
      @NonNull Button btnSubmitRegister, @NonNull EditText etLoginPhone,
      @NonNull EditText etLoginPin, @NonNull EditText etRegFirstname, @NonNull EditText etRegLastname,
      @NonNull EditText etRegPhone, @NonNull EditText etRegPin, @NonNull EditText etRegTelegram,
      @NonNull LinearLayout layoutLogin, @NonNull LinearLayout layoutRegister,
      @NonNull TextView tabLogin, @NonNull TextView tabRegister,
      @NonNull TextView tvAuthError) {
    this.rootView = rootView;
    this.btnSubmitLogin = btnSubmitLogin;
    this.btnSubmitRegister = btnSubmitRegister;
    this.etLoginPhone = etLoginPhone;
    this.etLoginPin = etLoginPin;
    this.etRegFirstname = etRegFirstname;
    this.etRegLastname = etRegLastname;
    this.etRegPhone = etRegPhone;
    this.etRegPin = etRegPin;
    this.etRegTelegram = etRegTelegram;
    this.layoutLogin = layoutLogin;
    this.layoutRegister = layoutRegister;
    this.tabLogin = tabLogin;
    this.tabRegister = tabRegister;
    this.tvAuthError = tvAuthError;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // The override narrows the ViewBinding return type from View to ScrollView. Callers get the
    // scroll container without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The caller places the root, for example through
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false, so the ScrollView root is returned. When attachToParent is true
    // it is added by hand next. In that case parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.btn_submit_login;
      // The lookup searches the views under rootView and returns null when the id is absent. A
      // view of a different class with this id throws ClassCastException at the assignment
      // instead.
      Button btnSubmitLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitLogin == null) {
        break missingId;
      }

      id = R.id.btn_submit_register;
      Button btnSubmitRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitRegister == null) {
        break missingId;
      }

      id = R.id.et_login_phone;
      EditText etLoginPhone = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPhone == null) {
        break missingId;
      }

      id = R.id.et_login_pin;
      EditText etLoginPin = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPin == null) {
        break missingId;
      }

      id = R.id.et_reg_firstname;
      EditText etRegFirstname = ViewBindings.findChildViewById(rootView, id);
      if (etRegFirstname == null) {
        break missingId;
      }

      id = R.id.et_reg_lastname;
      EditText etRegLastname = ViewBindings.findChildViewById(rootView, id);
      if (etRegLastname == null) {
        break missingId;
      }

      id = R.id.et_reg_phone;
      EditText etRegPhone = ViewBindings.findChildViewById(rootView, id);
      if (etRegPhone == null) {
        break missingId;
      }

      id = R.id.et_reg_pin;
      EditText etRegPin = ViewBindings.findChildViewById(rootView, id);
      if (etRegPin == null) {
        break missingId;
      }

      id = R.id.et_reg_telegram;
      EditText etRegTelegram = ViewBindings.findChildViewById(rootView, id);
      if (etRegTelegram == null) {
        break missingId;
      }

      id = R.id.layout_login;
      LinearLayout layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }

      id = R.id.layout_register;
      LinearLayout layoutRegister = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegister == null) {
        break missingId;
      }

      id = R.id.tab_login;
      TextView tabLogin = ViewBindings.findChildViewById(rootView, id);
      if (tabLogin == null) {
        break missingId;
      }

      id = R.id.tab_register;
      TextView tabRegister = ViewBindings.findChildViewById(rootView, id);
      if (tabRegister == null) {
        break missingId;
      }

      // Last lookup. Past this point every local is non-null, which the constructor's NonNull
      // parameters rely on.
      id = R.id.tv_auth_error;
      TextView tvAuthError = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthError == null) {
        break missingId;
      }

      // Requires the layout root to be a ScrollView. Any other root type throws ClassCastException
      // even though every child view was found.
      return new ActivityWelcomeBinding((ScrollView) rootView, btnSubmitLogin, btnSubmitRegister,
          etLoginPhone, etLoginPin, etRegFirstname, etRegLastname, etRegPhone, etRegPin,
          etRegTelegram, layoutLogin, layoutRegister, tabLogin, tabRegister, tvAuthError);
    }
    // The break leaves id at the failed lookup. For example, if et_reg_telegram is missing but the
    // nine views before it exist, the message names et_reg_telegram. Later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to every view of the activity_pin_lock layout: ten digit keys, a
 * backspace, a bio key, a logout text, four dot views, the numpad grid and a prompt, all under a
 * LinearLayout root. inflate builds the tree, then bind looks up all nineteen children in a fixed
 * order before the private constructor stores them. The first lookup that returns null stops the
 * sequence, and bind throws a NullPointerException naming that ID. Either every field is set or no
 * binding is returned at all.
 */
package ru.jalvenia.clientbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jalvenia.clientbank.R;

public final class ActivityPinLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The digit keys are TextViews, not Buttons, so code that handles them works with TextView and
   * plain View click listeners.
   */
  @NonNull
  public final TextView btnKey0;

  @NonNull
  public final TextView btnKey1;

  @NonNull
  public final TextView btnKey2;

  @NonNull
  public final TextView btnKey3;

  @NonNull
  public final TextView btnKey4;

  @NonNull
  public final TextView btnKey5;

  @NonNull
  public final TextView btnKey6;

  @NonNull
  public final TextView btnKey7;

  @NonNull
  public final TextView btnKey8;

  @NonNull
  public final TextView btnKey9;

  /**
   * Backspace and the bio key are ImageViews, unlike the digit keys and the logout entry, which
   * are TextViews.
   */
  @NonNull
  public final ImageView btnKeyBackspace;

  @NonNull
  public final ImageView btnKeyBio;

  @NonNull
  public final TextView btnPinLogout;

  /**
   * The four indicators are typed as plain View, so only View methods such as visibility or
   * background are reachable through these fields.
   */
  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  @NonNull
  public final View dot4;

  /**
   * Bound on its own besides the individual keys, giving access to the numpad container as a
   * whole.
   */
  @NonNull
  public final GridLayout gridNumpad;

  @NonNull
  public final TextView tvPinPrompt;

  /**
   * Takes nineteen views in the same order that bind finds them. Many share a type, so swapping
   * two arguments would still compile but would put views into the wrong fields.
   */
  private ActivityPinLockBinding(@NonNull LinearLayout rootView, @NonNull TextView btnKey0,
      @NonNull TextView btnKey1, @NonNull TextView btnKey2, @NonNull TextView btnKey3,
      @NonNull TextView btnKey4, @NonNull TextView btnKey5, @NonNull TextView btnKey6,
      @NonNull TextView btnKey7, @NonNull TextView btnKey8, @NonNull TextView btnKey9,
      @NonNull ImageView btnKeyBackspace, @NonNull ImageView btnKeyBio,
      @NonNull TextView btnPinLogout, @NonNull View dot1, @NonNull View dot2, @NonNull View dot3,
      @NonNull View dot4, @NonNull GridLayout gridNumpad, @NonNull TextView tvPinPrompt) {
    this.rootView = rootView;
    this.btnKey0 = btnKey0;
    this.btnKey1 = btnKey1;
    this.btnKey2 = btnKey2;
    this.btnKey3 = btnKey3;
    this.btnKey4 = btnKey4;
    this.btnKey5 = btnKey5;
    this.btnKey6 = btnKey6;
    this.btnKey7 = btnKey7;
    this.btnKey8 = btnKey8;
    this.btnKey9 = btnKey9;
    this.btnKeyBackspace = btnKeyBackspace;
    this.btnKeyBio = btnKeyBio;
    this.btnPinLogout = btnPinLogout;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.gridNumpad = gridNumpad;
    this.tvPinPrompt = tvPinPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that bind cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityPinLockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so that inflate returns the layout root itself, which bind
    // requires; attaching happens by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_pin_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinLockBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in this order: digits 0 to 9, backspace, bio, logout, dots 1 to 4, grid, prompt.
    // A layout missing both dot_2 and tv_pin_prompt therefore reports dot_2.
    missingId: {
      id = R.id.btn_key_0;
      TextView btnKey0 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey0 == null) {
        break missingId;
      }

      id = R.id.btn_key_1;
      TextView btnKey1 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey1 == null) {
        break missingId;
      }

      id = R.id.btn_key_2;
      TextView btnKey2 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey2 == null) {
        break missingId;
      }

      id = R.id.btn_key_3;
      TextView btnKey3 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey3 == null) {
        break missingId;
      }

      id = R.id.btn_key_4;
      TextView btnKey4 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey4 == null) {
        break missingId;
      }

      id = R.id.btn_key_5;
      TextView btnKey5 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey5 == null) {
        break missingId;
      }

      id = R.id.btn_key_6;
      TextView btnKey6 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey6 == null) {
        break missingId;
      }

      id = R.id.btn_key_7;
      TextView btnKey7 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey7 == null) {
        break missingId;
      }

      id = R.id.btn_key_8;
      TextView btnKey8 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey8 == null) {
        break missingId;
      }

      id = R.id.btn_key_9;
      TextView btnKey9 = ViewBindings.findChildViewById(rootView, id);
      if (btnKey9 == null) {
        break missingId;
      }

      id = R.id.btn_key_backspace;
      ImageView btnKeyBackspace = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyBackspace == null) {
        break missingId;
      }

      id = R.id.btn_key_bio;
      ImageView btnKeyBio = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyBio == null) {
        break missingId;
      }

      id = R.id.btn_pin_logout;
      TextView btnPinLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnPinLogout == null) {
        break missingId;
      }

      id = R.id.dot_1;
      View dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot_2;
      View dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot_3;
      View dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.dot_4;
      View dot4 = ViewBindings.findChildViewById(rootView, id);
      if (dot4 == null) {
        break missingId;
      }

      id = R.id.grid_numpad;
      GridLayout gridNumpad = ViewBindings.findChildViewById(rootView, id);
      if (gridNumpad == null) {
        break missingId;
      }

      id = R.id.tv_pin_prompt;
      TextView tvPinPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvPinPrompt == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityPinLockBinding((LinearLayout) rootView, btnKey0, btnKey1, btnKey2,
          btnKey3, btnKey4, btnKey5, btnKey6, btnKey7, btnKey8, btnKey9, btnKeyBackspace,
          btnKeyBio, btnPinLogout, dot1, dot2, dot3, dot4, gridNumpad, tvPinPrompt);
    }
    // id here is the last value assigned before the break, which is the ID of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

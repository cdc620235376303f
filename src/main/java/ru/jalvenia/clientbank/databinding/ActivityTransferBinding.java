/*
 * Gives typed access to the twelve child views of the money transfer layout. These are a back
 * button, a continue button, a recipient card with avatar and name text, four amount chips, the
 * amount and phone inputs, and an error text. Both inflate methods create the layout and then
 * delegate to bind. bind checks the views one by one and builds an instance only if every one is
 * present. Once built, the public fields never change and all refer to views under the same
 * LinearLayout root.
 */
package ru.jalvenia.clientbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jalvenia.clientbank.R;

public final class ActivityTransferBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind, returned unchanged by getRoot. The public fields all point
   * into this tree.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnTransferBack;

  @NonNull
  public final Button btnTransferContinue;

  /**
   * Typed as LinearLayout, so bind needs the view with this id to be a LinearLayout. A view of
   * another type raises ClassCastException in bind rather than a missing-view error.
   */
  @NonNull
  public final LinearLayout cardRecipientInfo;

  /**
   * The four chip fields are independent, and nothing here groups them. bind looks them up in the
   * order 100, 1000, 500, 5000. That order decides which id is named when several chips are
   * missing.
   */
  @NonNull
  public final TextView chip100;

  @NonNull
  public final TextView chip1000;

  @NonNull
  public final TextView chip500;

  @NonNull
  public final TextView chip5000;

  /**
   * Only the EditText is held. Reading or validating the entered amount is left to whoever uses
   * the binding.
   */
  @NonNull
  public final EditText etAmount;

  @NonNull
  public final EditText etRecipientPhone;

  @NonNull
  public final TextView tvRecipientAvatar;

  @NonNull
  public final TextView tvRecipientName;

  @NonNull
  public final TextView tvTransferError;

  private ActivityTransferBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnTransferBack, @NonNull Button btnTransferContinue,
      @NonNull LinearLayout cardRecipientInfo, @NonNull TextView chip100,
      @NonNull TextView chip1000, @NonNull TextView chip500, @NonNull TextView chip5000,
      @NonNull EditText etAmount, @NonNull EditText etRecipientPhone,
      @NonNull TextView tvRecipientAvatar, @NonNull TextView tvRecipientName,
      @NonNull TextView tvTransferError) {
    this.rootView = rootView;
    this.btnTransferBack = btnTransferBack;
    this.btnTransferContinue = btnTransferContinue;
    this.cardRecipientInfo = cardRecipientInfo;
    this.chip100 = chip100;
    this.chip1000 = chip1000;
    this.chip500 = chip500;
    this.chip5000 = chip5000;
    this.etAmount = etAmount;
    this.etRecipientPhone = etRecipientPhone;
    this.tvRecipientAvatar = tvRecipientAvatar;
    this.tvRecipientName = tvRecipientName;
    this.tvTransferError = tvTransferError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching. The returned root has no
    // container layout parameters until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false, so the layout's own root comes back. When attachToParent is true,
    // it is added by hand below. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransferBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // Each step first stores the id and then looks it up. That way id is already correct when a
      // break sends control to the error path below.
      id = R.id.btn_transfer_back;
      ImageView btnTransferBack = ViewBindings.findChildViewById(rootView, id);
      if (btnTransferBack == null) {
        break missingId;
      }

      id = R.id.btn_transfer_continue;
      Button btnTransferContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnTransferContinue == null) {
        break missingId;
      }

      id = R.id.card_recipient_info;
      LinearLayout cardRecipientInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardRecipientInfo == null) {
        break missingId;
      }

      id = R.id.chip_100;
      TextView chip100 = ViewBindings.findChildViewById(rootView, id);
      if (chip100 == null) {
        break missingId;
      }

      id = R.id.chip_1000;
      TextView chip1000 = ViewBindings.findChildViewById(rootView, id);
      if (chip1000 == null) {
        break missingId;
      }

      id = R.id.chip_500;
      TextView chip500 = ViewBindings.findChildViewById(rootView, id);
      if (chip500 == null) {
        break missingId;
      }

      id = R.id.chip_5000;
      TextView chip5000 = ViewBindings.findChildViewById(rootView, id);
      if (chip5000 == null) {
        break missingId;
      }

      id = R.id.et_amount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.et_recipient_phone;
      EditText etRecipientPhone = ViewBindings.findChildViewById(rootView, id);
      if (etRecipientPhone == null) {
        break missingId;
      }

      id = R.id.tv_recipient_avatar;
      TextView tvRecipientAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipientAvatar == null) {
        break missingId;
      }

      id = R.id.tv_recipient_name;
      TextView tvRecipientName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipientName == null) {
        break missingId;
      }

      id = R.id.tv_transfer_error;
      TextView tvTransferError = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferError == null) {
        break missingId;
      }

      // Cast of the root to LinearLayout. Any other root type throws ClassCastException here after
      // all twelve lookups passed.
      return new ActivityTransferBinding((LinearLayout) rootView, btnTransferBack,
          btnTransferContinue, cardRecipientInfo, chip100, chip1000, chip500, chip5000, etAmount,
          etRecipientPhone, tvRecipientAvatar, tvRecipientName, tvTransferError);
    }
    // id holds the first id whose lookup returned null. For example, if only tv_recipient_name is
    // absent, every earlier lookup succeeds and the message names tv_recipient_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

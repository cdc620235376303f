/*
 * Gives typed access to the five views of the transfer confirmation dialog layout: cancel and
 * confirm buttons, a loading container, and amount and recipient texts. Both inflate methods
 * inflate the layout and pass the root to bind. bind finds each view, fails on the first one
 * missing, and only then builds the binding around a LinearLayout root.
 */
package ru.jalvenia.clientbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jalvenia.clientbank.R;

public final class DialogTransferConfirmBinding implements ViewBinding {
  /**
   * The root given to bind, exposed only through getRoot. The five public views are all looked up
   * beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDialogCancel;

  @NonNull
  public final Button btnDialogConfirm;

  /**
   * Typed as LinearLayout, so the view with this id must be that class. Any other class raises
   * ClassCastException in bind, not the missing-view exception.
   */
  @NonNull
  public final LinearLayout layoutVerificationLoading;

  @NonNull
  public final TextView tvConfirmAmount;

  @NonNull
  public final TextView tvConfirmRecipient;

  private DialogTransferConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDialogCancel, @NonNull Button btnDialogConfirm,
      @NonNull LinearLayout layoutVerificationLoading, @NonNull TextView tvConfirmAmount,
      @NonNull TextView tvConfirmRecipient) {
    this.rootView = rootView;
    this.btnDialogCancel = btnDialogCancel;
    this.btnDialogConfirm = btnDialogConfirm;
    this.layoutVerificationLoading = layoutVerificationLoading;
    this.tvConfirmAmount = tvConfirmAmount;
    this.tvConfirmRecipient = tvConfirmRecipient;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTransferConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root is standalone. It suits handing to a
    // container that adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTransferConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false, so the dialog root itself is returned. When attachToParent is
    // true it is added by hand below. A null parent in that case throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.dialog_transfer_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTransferConfirmBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // id is set before each lookup so the shared error path after the block can name whichever
      // view was absent.
      id = R.id.btn_dialog_cancel;
      Button btnDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_confirm;
      Button btnDialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogConfirm == null) {
        break missingId;
      }

      id = R.id.layout_verification_loading;
      LinearLayout layoutVerificationLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutVerificationLoading == null) {
        break missingId;
      }

      id = R.id.tv_confirm_amount;
      TextView tvConfirmAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmAmount == null) {
        break missingId;
      }

      id = R.id.tv_confirm_recipient;
      TextView tvConfirmRecipient = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmRecipient == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout. Otherwise this cast throws ClassCastException
      // after all five lookups succeeded.
      return new DialogTransferConfirmBinding((LinearLayout) rootView, btnDialogCancel,
          btnDialogConfirm, layoutVerificationLoading, tvConfirmAmount, tvConfirmRecipient);
    }
    // For example, if the buttons and loading layout are found but tv_confirm_amount is not, the
    // break leaves id at tv_confirm_amount. The message names it, and tv_confirm_recipient is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

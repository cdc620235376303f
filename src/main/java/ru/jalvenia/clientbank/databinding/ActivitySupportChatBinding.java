/*
 * Gives typed access to the four child views of the support chat layout: a send button, a back
 * button, the message input and the message list. Both inflate methods create the layout and then
 * hand its root to bind. Callers with a root they inflated themselves can call bind directly. bind
 * resolves every view before the private constructor runs, so an instance exists only when all
 * four were found.
 */
package ru.jalvenia.clientbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jalvenia.clientbank.R;

public final class ActivitySupportChatBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same LinearLayout object that bind
   * received, not a lookup result.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnChatSend;

  @NonNull
  public final ImageView btnSupportBack;

  @NonNull
  public final EditText etChatInput;

  @NonNull
  public final RecyclerView rvChatMessages;

  private ActivitySupportChatBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnChatSend,
      @NonNull ImageView btnSupportBack, @NonNull EditText etChatInput,
      @NonNull RecyclerView rvChatMessages) {
    this.rootView = rootView;
    this.btnChatSend = btnChatSend;
    this.btnSupportBack = btnSupportBack;
    this.etChatInput = etChatInput;
    this.rvChatMessages = rvChatMessages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportChatBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout parameters from a container and stays
    // detached. The caller must add it somewhere, for example by passing getRoot() to
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, so inflate returns the layout's own root rather than the
    // parent. The parent only supplies layout parameters, and attaching is done by hand below. If
    // attachToParent is true and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_support_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportChatBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.btn_chat_send;
      // The search runs over the views under rootView. A view with this id but of another type
      // fails the assignment with ClassCastException instead of taking the missing-view path.
      ImageView btnChatSend = ViewBindings.findChildViewById(rootView, id);
      if (btnChatSend == null) {
        break missingId;
      }

      id = R.id.btn_support_back;
      ImageView btnSupportBack = ViewBindings.findChildViewById(rootView, id);
      if (btnSupportBack == null) {
        break missingId;
      }

      id = R.id.et_chat_input;
      EditText etChatInput = ViewBindings.findChildViewById(rootView, id);
      if (etChatInput == null) {
        break missingId;
      }

      id = R.id.rv_chat_messages;
      RecyclerView rvChatMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvChatMessages == null) {
        break missingId;
      }

      // This cast requires the layout root itself to be a LinearLayout. Any other root type throws
      // ClassCastException here, even after every lookup succeeded.
      return new ActivitySupportChatBinding((LinearLayout) rootView, btnChatSend, btnSupportBack,
          etChatInput, rvChatMessages);
    }
    // Reached only through a break, so id still holds the lookup that failed. For example, if
    // btn_chat_send is found but btn_support_back is not, the message names btn_support_back.
    // getResourceName turns the int into the full package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

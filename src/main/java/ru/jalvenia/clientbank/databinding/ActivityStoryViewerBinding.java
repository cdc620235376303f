/*
 * Gives typed access to the views of the activity_story_viewer layout: a close icon, a full-size
 * image, a timer ProgressBar, a text view and a title, all under a FrameLayout root. inflate
 * creates the view tree and hands it to bind, which finds each child by ID and only then calls the
 * private constructor. A missing view makes bind throw a NullPointerException carrying the full
 * resource name of the first ID it could not find.
 */
package ru.jalvenia.clientbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jalvenia.clientbank.R;

public final class ActivityStoryViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnStoryClose;

  @NonNull
  public final ImageView ivStoryFull;

  @NonNull
  public final ProgressBar pbStoryTimer;

  @NonNull
  public final TextView tvStoryText;

  @NonNull
  public final TextView tvStoryViewerTitle;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityStoryViewerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnStoryClose, @NonNull ImageView ivStoryFull,
      @NonNull ProgressBar pbStoryTimer, @NonNull TextView tvStoryText,
      @NonNull TextView tvStoryViewerTitle) {
    this.rootView = rootView;
    this.btnStoryClose = btnStoryClose;
    this.ivStoryFull = ivStoryFull;
    this.pbStoryTimer = pbStoryTimer;
    this.tvStoryText = tvStoryText;
    this.tvStoryViewerTitle = tvStoryViewerTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root that bind cast to FrameLayout.
    return rootView;
  }

  @NonNull
  public static ActivityStoryViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStoryViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned View is the layout root; it is added to parent
    // afterwards only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_story_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStoryViewerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are checked in the order close, image, timer, text, title, and the first absent one
    // decides the ID in the error.
    missingId: {
      id = R.id.btn_story_close;
      ImageView btnStoryClose = ViewBindings.findChildViewById(rootView, id);
      if (btnStoryClose == null) {
        break missingId;
      }

      id = R.id.iv_story_full;
      ImageView ivStoryFull = ViewBindings.findChildViewById(rootView, id);
      if (ivStoryFull == null) {
        break missingId;
      }

      id = R.id.pb_story_timer;
      ProgressBar pbStoryTimer = ViewBindings.findChildViewById(rootView, id);
      if (pbStoryTimer == null) {
        break missingId;
      }

      id = R.id.tv_story_text;
      TextView tvStoryText = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryText == null) {
        break missingId;
      }

      id = R.id.tv_story_viewer_title;
      TextView tvStoryViewerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStoryViewerTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ActivityStoryViewerBinding((FrameLayout) rootView, btnStoryClose, ivStoryFull,
          pbStoryTimer, tvStoryText, tvStoryViewerTitle);
    }
    // Turns the numeric id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

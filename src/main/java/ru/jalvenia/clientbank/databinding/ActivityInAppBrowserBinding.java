/*
 * Gives typed access to the views of the activity_in_app_browser layout: close and refresh icons,
 * a progress bar, a title and a WebView under a LinearLayout root. inflate builds the view tree
 * and passes it to bind, which looks up each child by ID and hands them all to the private
 * constructor. If a required view is absent, bind throws a NullPointerException naming the first
 * missing ID, so a renamed or removed ID fails when the binding is created.
 */
package ru.jalvenia.clientbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jalvenia.clientbank.R;

public final class ActivityInAppBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBrowserClose;

  @NonNull
  public final ImageView btnBrowserRefresh;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvBrowserTitle;

  @NonNull
  public final WebView webView;

  private ActivityInAppBrowserBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBrowserClose, @NonNull ImageView btnBrowserRefresh,
      @NonNull ProgressBar progressBar, @NonNull TextView tvBrowserTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnBrowserClose = btnBrowserClose;
    this.btnBrowserRefresh = btnBrowserRefresh;
    this.progressBar = progressBar;
    this.tvBrowserTitle = tvBrowserTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInAppBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInAppBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself, which bind needs;
    // attaching is done by hand afterwards, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_in_app_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInAppBrowserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still holding that view's ID, which the
    // code after the block turns into the error message.
    missingId: {
      id = R.id.btn_browser_close;
      ImageView btnBrowserClose = ViewBindings.findChildViewById(rootView, id);
      if (btnBrowserClose == null) {
        break missingId;
      }

      id = R.id.btn_browser_refresh;
      ImageView btnBrowserRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnBrowserRefresh == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_browser_title;
      TextView tvBrowserTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowserTitle == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type would throw
      // ClassCastException.
      return new ActivityInAppBrowserBinding((LinearLayout) rootView, btnBrowserClose,
          btnBrowserRefresh, progressBar, tvBrowserTitle, webView);
    }
    // getResourceName gives the full resource name, so the message identifies the ID by name
    // rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

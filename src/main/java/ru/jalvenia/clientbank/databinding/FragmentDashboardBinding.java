/*
 * Gives typed access to the dashboard views: banner, action tiles, balance toggle and logo, the
 * services and stories lists, and avatar, balance, title and user name texts. All of them hang
 * under a SwipeRefreshLayout root. Both inflate methods create the layout and delegate to bind.
 * bind looks up eleven children by id and takes the twelfth field, swipeRefresh, from the root
 * itself. An instance is built only when every lookup succeeds.
 */
package ru.jalvenia.clientbank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.jalvenia.clientbank.R;

public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * The SwipeRefreshLayout given to bind. getRoot returns it, and swipeRefresh holds the same
   * object.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout bannerBluetooth;

  /**
   * The two action fields are LinearLayout containers, not Button views. A view of another class
   * under these ids throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout btnActionAtm;

  @NonNull
  public final LinearLayout btnActionTransfer;

  @NonNull
  public final ImageView btnHideBalance;

  @NonNull
  public final ImageView ivHeaderLogo;

  @NonNull
  public final RecyclerView rvServices;

  @NonNull
  public final RecyclerView rvStories;

  /**
   * Not looked up by id; bind assigns the root here. Using swipeRefresh or getRoot() therefore
   * reaches the same SwipeRefreshLayout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvServicesTitle;

  @NonNull
  public final TextView tvUserName;

  private FragmentDashboardBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout bannerBluetooth, @NonNull LinearLayout btnActionAtm,
      @NonNull LinearLayout btnActionTransfer, @NonNull ImageView btnHideBalance,
      @NonNull ImageView ivHeaderLogo, @NonNull RecyclerView rvServices,
      @NonNull RecyclerView rvStories, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvAvatar, @NonNull TextView tvBalance,
      @NonNull TextView tvServicesTitle, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.bannerBluetooth = bannerBluetooth;
    this.btnActionAtm = btnActionAtm;
    this.btnActionTransfer = btnActionTransfer;
    this.btnHideBalance = btnHideBalance;
    this.ivHeaderLogo = ivHeaderLogo;
    this.rvServices = rvServices;
    this.rvStories = rvStories;
    this.swipeRefresh = swipeRefresh;
    this.tvAvatar = tvAvatar;
    this.tvBalance = tvBalance;
    this.tvServicesTitle = tvServicesTitle;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    // The override narrows the return type to SwipeRefreshLayout, so refresh calls need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching. The caller decides where the returned root goes, for example by
    // returning it from a fragment's view creation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false, so the SwipeRefreshLayout root is returned. When attachToParent
    // is true it is added by hand below. If parent is null, that addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // Lookups search the views under rootView. Each stores its id first so a break leaves the
      // failing id for the error path.
      id = R.id.banner_bluetooth;
      LinearLayout bannerBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (bannerBluetooth == null) {
        break missingId;
      }

      id = R.id.btn_action_atm;
      LinearLayout btnActionAtm = ViewBindings.findChildViewById(rootView, id);
      if (btnActionAtm == null) {
        break missingId;
      }

      id = R.id.btn_action_transfer;
      LinearLayout btnActionTransfer = ViewBindings.findChildViewById(rootView, id);
      if (btnActionTransfer == null) {
        break missingId;
      }

      id = R.id.btn_hide_balance;
      ImageView btnHideBalance = ViewBindings.findChildViewById(rootView, id);
      if (btnHideBalance == null) {
        break missingId;
      }

      id = R.id.iv_header_logo;
      ImageView ivHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderLogo == null) {
        break missingId;
      }

      id = R.id.rv_services;
      RecyclerView rvServices = ViewBindings.findChildViewById(rootView, id);
      if (rvServices == null) {
        break missingId;
      }

      id = R.id.rv_stories;
      RecyclerView rvStories = ViewBindings.findChildViewById(rootView, id);
      if (rvStories == null) {
        break missingId;
      }

      // The root is used directly and id is left unchanged. swipeRefresh can therefore never be
      // reported missing. A wrong root type throws ClassCastException here, before the four
      // lookups below run.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.tv_avatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_services_title;
      TextView tvServicesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServicesTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // All eleven children were found. The root is passed both as rootView and as swipeRefresh,
      // so the two fields share one object.
      return new FragmentDashboardBinding((SwipeRefreshLayout) rootView, bannerBluetooth, btnActionAtm,
          btnActionTransfer, btnHideBalance, ivHeaderLogo, rvServices, rvStories, swipeRefresh,
          tvAvatar, tvBalance, tvServicesTitle, tvUserName);
    }
    // id names the first absent view. For example, if everything through rv_stories exists but
    // tv_avatar does not, the message names tv_avatar. The later text views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Home screen that shows the signed-in user's name, initial and balance, a horizontal strip of
 * stories and a list of services. The user is read from SessionManager when the view is created.
 * The user, stories and services are then fetched again on every resume and on swipe-to-refresh;
 * the three requests run independently and each callback updates only its own part of the screen.
 * Tapping a story opens the story viewer on the loaded list, tapping a service opens the in-app
 * browser on its URL, and the ATM button and Bluetooth banner show a notice dialog.
 */
package ru.jalvenia.clientbank.ui.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import ru.jalvenia.clientbank.R;
import ru.jalvenia.clientbank.data.api.ApiClient;
import ru.jalvenia.clientbank.data.local.SessionManager;
import ru.jalvenia.clientbank.data.models.BankService;
import ru.jalvenia.clientbank.data.models.BankStatus;
import ru.jalvenia.clientbank.data.models.User;
import ru.jalvenia.clientbank.ui.browser.RoPayInAppBrowserActivity;
import ru.jalvenia.clientbank.ui.story.StoryViewerActivity;
import ru.jalvenia.clientbank.ui.transfer.TransferActivity;

public class DashboardFragment extends Fragment {

    private TextView tvAvatar, tvUserName, tvBalance, tvServicesTitle;
    private ImageView btnHideBalance;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView rvStories, rvServices;
    private StoriesAdapter storiesAdapter;
    private ServicesAdapter servicesAdapter;

    private User currentUser;
    /**
     * Held only in memory, so the balance is shown again whenever a new fragment instance is
     * created.
     */
    private boolean isBalanceHidden = false;

    // Loaded status items list to pass to viewer
    private final List<BankStatus> loadedStatuses = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        tvAvatar = view.findViewById(R.id.tv_avatar);
        tvUserName = view.findViewById(R.id.tv_user_name);
        tvBalance = view.findViewById(R.id.tv_balance);
        btnHideBalance = view.findViewById(R.id.btn_hide_balance);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        rvStories = view.findViewById(R.id.rv_stories);
        rvServices = view.findViewById(R.id.rv_services);
        tvServicesTitle = view.findViewById(R.id.tv_services_title);

        // May be null when no user is stored; updateUserUI then returns early and the header keeps
        // the layout's text, and refreshData skips the profile request.
        currentUser = SessionManager.getInstance().getUser();
        updateUserUI();

        // Setup Stories List
        rvStories.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The viewer receives the tapped index and a list built from loadedStatuses; the index
        // matches because the adapter and loadedStatuses are filled from the same response.
        storiesAdapter = new StoriesAdapter((status, position) -> {
            Intent intent = new Intent(getContext(), StoryViewerActivity.class);
            intent.putExtra("selected_index", position);
            intent.putExtra("statuses_list", new ArrayList<>(loadedStatuses));
            startActivity(intent);
        });
        rvStories.setAdapter(storiesAdapter);

        // Setup Services List
        rvServices.setLayoutManager(new LinearLayoutManager(getContext()));
        servicesAdapter = new ServicesAdapter(service -> {
            Intent intent = new Intent(getContext(), RoPayInAppBrowserActivity.class);
            intent.putExtra("target_url", service.targetUrl);
            intent.putExtra("title", service.title);
            // Zero when there is no user, which the browser treats as "add no uid parameter".
            intent.putExtra("user_id", currentUser != null ? currentUser.id : 0);
            startActivity(intent);
        });
        rvServices.setAdapter(servicesAdapter);

        // Events
        btnHideBalance.setOnClickListener(v -> toggleBalanceVisibility());

        view.findViewById(R.id.btn_action_transfer).setOnClickListener(v -> {
            startActivity(new Intent(getContext(), TransferActivity.class));
        });

        view.findViewById(R.id.btn_action_atm).setOnClickListener(v -> {
            showBleUpcomingDialog();
        });

        view.findViewById(R.id.banner_bluetooth).setOnClickListener(v -> {
            showBleUpcomingDialog();
        });

        // Only the profile callback, or the no-user branch, stops the spinner, so it may stop
        // before stories and services have arrived.
        swipeRefresh.setOnRefreshListener(this::refreshData);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView, so data loads when the
        // screen first appears and again when the user returns from the browser, transfer or story
        // screens.
        refreshData();
    }

    private void updateUserUI() {
        if (currentUser == null) return;
        tvUserName.setText(currentUser.name != null ? currentUser.name : "Клиент");
        // The avatar shows the first character of the name, upper-cased, so "анна" gives "А"; a
        // null or empty name gives "К".
        String initial = (currentUser.name != null && !currentUser.name.isEmpty()) ? String.valueOf(currentUser.name.charAt(0)).toUpperCase() : "К";
        tvAvatar.setText(initial);

        // Redraws from currentUser, so toggling the mask needs no network call; the name and
        // avatar are rewritten with the same values.
        if (isBalanceHidden) {
            tvBalance.setText("•••••• ₽");
        } else {
            tvBalance.setText(currentUser.getFormattedBalance());
        }
    }

    private void toggleBalanceVisibility() {
        isBalanceHidden = !isBalanceHidden;
        updateUserUI();
    }

    private void showBleUpcomingDialog() {
        // getContext is null once the fragment is detached, and a dialog cannot be built without
        // it.
        if (getContext() == null) return;
        new AlertDialog.Builder(getContext())
            .setTitle("Скоро будет доступно")
            .setMessage("Бесконтактный вход по Bluetooth скоро появится в приложении банка RoPay.")
            .setPositiveButton("Понятно", null)
            .show();
    }

    private void refreshData() {
        // Reload current user
        if (currentUser != null) {
            ApiClient.getInstance().fetchProfile(currentUser.id, new ApiClient.ApiCallback<User>() {
                @Override
                public void onSuccess(User data) {
                    // Replaces both the in-memory and the stored user, so later reads from
                    // SessionManager get the fresh balance.
                    currentUser = data;
                    SessionManager.getInstance().saveUser(data);
                    updateUserUI();
                    swipeRefresh.setRefreshing(false);
                }

                @Override
                public void onError(String err) {
                    swipeRefresh.setRefreshing(false);
                }
            });
        } else {
            // With no user there is nothing to fetch, so the spinner is stopped at once.
            swipeRefresh.setRefreshing(false);
        }

        // Fetch Statuses
        ApiClient.getInstance().fetchStatuses(new ApiClient.ApiCallback<List<BankStatus>>() {
            @Override
            public void onSuccess(List<BankStatus> data) {
                // Clearing first keeps repeated refreshes from appending duplicates; a failed
                // request leaves both the old list and the adapter unchanged.
                loadedStatuses.clear();
                if (data != null) loadedStatuses.addAll(data);
                storiesAdapter.setItems(data);
            }
            @Override
            public void onError(String err) {}
        });

        // Fetch Services
        ApiClient.getInstance().fetchServices(new ApiClient.ApiCallback<List<BankService>>() {
            @Override
            public void onSuccess(List<BankService> data) {
                // The section title is hidden when the list is null or empty; setItems treats null
                // as an empty list.
                boolean hasServices = data != null && !data.isEmpty();
                tvServicesTitle.setVisibility(hasServices ? View.VISIBLE : View.GONE);
                servicesAdapter.setItems(data);
            }
            @Override
            public void onError(String err) {}
        });
    }
}

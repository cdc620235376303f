/*
 * Shows the session user's transactions in a list with pull-to-refresh and a chip filter. Both
 * onResume and a swipe call loadTransactions, which fetches through ApiClient, replaces the cached
 * allTransactions on success and calls applyFilter. applyFilter builds a filtered copy of that
 * cache from currentFilter, which the chip listener sets, so changing chips never refetches.
 * onCreateView must run before either method, since both touch the views it looks up.
 */
package ru.jalvenia.clientbank.ui.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

import ru.jalvenia.clientbank.R;
import ru.jalvenia.clientbank.data.api.ApiClient;
import ru.jalvenia.clientbank.data.local.SessionManager;
import ru.jalvenia.clientbank.data.models.BankTransaction;
import ru.jalvenia.clientbank.data.models.User;

public class HistoryFragment extends Fragment {

    private RecyclerView rvHistory;
    private SwipeRefreshLayout swipeRefresh;
    private TextView tvEmpty;
    private ChipGroup chipGroup;

    private TransactionsAdapter adapter;
    /**
     * Unfiltered result of the last successful fetch, kept so a filter change can rebuild the list
     * without a network call.
     */
    private final List<BankTransaction> allTransactions = new ArrayList<>();
    /**
     * Holds "all", "deposits" or "transfers"; any other value takes the show-everything branch in
     * applyFilter.
     */
    private String currentFilter = "all";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_history, container, false);
        rvHistory = root.findViewById(R.id.rv_history);
        swipeRefresh = root.findViewById(R.id.swipe_refresh_history);
        tvEmpty = root.findViewById(R.id.tv_empty_history);
        chipGroup = root.findViewById(R.id.chip_group_filters);

        rvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TransactionsAdapter();
        rvHistory.setAdapter(adapter);

        // Deposits is tested first, so it wins if both chip ids are present; with no chip checked
        // the filter falls back to "all".
        chipGroup.setOnCheckedStateChangeListener((group, checkedIds) -> {
            if (checkedIds.contains(R.id.chip_deposits)) {
                currentFilter = "deposits";
            } else if (checkedIds.contains(R.id.chip_transfers)) {
                currentFilter = "transfers";
            } else {
                currentFilter = "all";
            }
            applyFilter();
        });

        swipeRefresh.setOnRefreshListener(this::loadTransactions);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTransactions();
    }

    private void loadTransactions() {
        User user = SessionManager.getInstance().getUser();
        // With no session user there is nothing to fetch, but the spinner is still stopped so a
        // pull-to-refresh does not spin forever.
        if (user == null) {
            swipeRefresh.setRefreshing(false);
            return;
        }

        ApiClient.getInstance().fetchTransactions(user.id, new ApiClient.ApiCallback<List<BankTransaction>>() {
            @Override
            public void onSuccess(List<BankTransaction> transactions) {
                // Clearing first makes a refresh replace the cache rather than append to it; a
                // null list leaves it empty, which later shows the empty label.
                allTransactions.clear();
                if (transactions != null) allTransactions.addAll(transactions);
                applyFilter();
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onError(String errorMessage) {
                // On error the previous cache and list stay on screen; only the spinner stops.
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    private void applyFilter() {
        User user = SessionManager.getInstance().getUser();
        // Id 0 is used when there is no user; isPositive judges direction against this id.
        int currentUserId = user != null ? user.id : 0;
        List<BankTransaction> filtered = new ArrayList<>();

        for (BankTransaction tx : allTransactions) {
            // "deposits" keeps transactions positive for this user and "transfers" keeps the rest,
            // so each transaction lands in exactly one of the two filters.
            if ("deposits".equals(currentFilter)) {
                if (tx.isPositive(currentUserId)) filtered.add(tx);
            } else if ("transfers".equals(currentFilter)) {
                if (!tx.isPositive(currentUserId)) filtered.add(tx);
            } else {
                filtered.add(tx);
            }
        }

        adapter.setItems(filtered);
        // The empty label is shown only when the filter leaves nothing, e.g. three outgoing
        // transfers under "deposits" give an empty list and a visible label.
        tvEmpty.setVisibility(filtered.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

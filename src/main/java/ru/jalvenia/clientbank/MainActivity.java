/*
 * Shows one of three tab fragments at a time in a single container by hiding and showing them
 * rather than replacing them, so every tab stays attached. On first launch onCreate adds all
 * three. After recreation it takes the fragments the manager restored by tag and works out which
 * one is visible. The bottom navigation listener sends each menu item to switchFragment, which
 * keeps activeFragment in step with the fragment on screen.
 */
package ru.jalvenia.clientbank;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.jalvenia.clientbank.ui.dashboard.DashboardFragment;
import ru.jalvenia.clientbank.ui.history.HistoryFragment;
import ru.jalvenia.clientbank.ui.settings.SettingsFragment;

public class MainActivity extends AppCompatActivity {

    private BottomNavigationView bottomNav;

    /**
     * These instances are used only on first launch; on recreation onCreate swaps in the restored
     * fragments looked up by tag.
     */
    private Fragment dashboardFragment = new DashboardFragment();
    private Fragment historyFragment = new HistoryFragment();
    private Fragment settingsFragment = new SettingsFragment();

    /**
     * Must name the one fragment that onCreate adds or finds without hiding; switchFragment hides
     * whatever this holds.
     */
    private Fragment activeFragment = dashboardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNav = findViewById(R.id.bottom_navigation);

        // Инициализация фрагментов в контейнере (скрываем все, кроме главного)
        if (savedInstanceState == null) {
            // Dashboard is added last and left visible, which matches activeFragment's initial
            // value; the other two are added and hidden in the same transaction.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.nav_host_container, settingsFragment, "settings").hide(settingsFragment)
                    .add(R.id.nav_host_container, historyFragment, "history").hide(historyFragment)
                    .add(R.id.nav_host_container, dashboardFragment, "dashboard")
                    .commit();
        } else {
            // После пересоздания вкладки восстановлены вместе со своей видимостью: берём их
            dashboardFragment = getSupportFragmentManager().findFragmentByTag("dashboard");
            historyFragment = getSupportFragmentManager().findFragmentByTag("history");
            settingsFragment = getSupportFragmentManager().findFragmentByTag("settings");
            // Restored visibility picks the active tab: if history was showing it wins, then
            // settings; if neither is visible, dashboard is assumed.
            activeFragment = !historyFragment.isHidden() ? historyFragment
                    : !settingsFragment.isHidden() ? settingsFragment : dashboardFragment;
        }

        // Логика переключения вкладок
        bottomNav.setOnItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.nav_home) {
                switchFragment(dashboardFragment);
                return true;
            } else if (itemId == R.id.nav_history) {
                switchFragment(historyFragment);
                return true;
            } else if (itemId == R.id.nav_settings) {
                switchFragment(settingsFragment);
                return true;
            }
            // Returning false for an unknown item id leaves the bottom navigation selection
            // unchanged.
            return false;
        });
    }

    private void switchFragment(Fragment fragmentToShow) {
        // Reselecting the current tab skips the transaction entirely.
        if (activeFragment != fragmentToShow) {
            getSupportFragmentManager().beginTransaction()
                    .hide(activeFragment)
                    .show(fragmentToShow)
                    .commit();
            // Set right after commit() is called, even though commit() runs the transaction later,
            // so the next switch hides this fragment.
            activeFragment = fragmentToShow;
        }
    }
}

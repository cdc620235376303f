/*
 * Robolectric tests of MainActivity's bottom-bar tabs and of the Home screen, run against the
 * per-test BankServer that AppTestBase starts. They cover the profile and the hideable balance,
 * pull-to-refresh, the story rings and StoryViewerActivity's timer, and the services list with the
 * in-app browser's URL, headers and back handling. Most tests sign in account 1 and use await
 * until the server's answers fill the lists. Where one screen opens another, the next activity is
 * built from the Intent the app actually started, so its extras are the app's own.
 */
package ru.jalvenia.clientbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.jalvenia.clientbank.data.api.ApiClient;
import ru.jalvenia.clientbank.data.local.SessionManager;
import ru.jalvenia.clientbank.data.models.BankStatus;
import ru.jalvenia.clientbank.ui.browser.RoPayInAppBrowserActivity;
import ru.jalvenia.clientbank.ui.story.StoryViewerActivity;

/** MainActivity's tabs and the Home screen, against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

    /**
     * Three service rows and three story rows are what account 1's data yields. Waiting for both
     * counts lets later steps read rows by position without racing the requests.
     */
    private MainActivity openHome() throws Exception {
        signIn(1);
        MainActivity main = start(MainActivity.class);
        RecyclerView services = main.findViewById(R.id.rv_services);
        RecyclerView stories = main.findViewById(R.id.rv_stories);
        await(() -> services.getChildCount() == 3 && stories.getChildCount() == 3);
        return main;
    }

    private static Fragment fragment(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Joins the tags of every non-hidden tab in order, so one visible tab gives just its tag, and
     * two would give something like "dashboardhistory".
     */
    private static String shownTabs(MainActivity main) {
        StringBuilder shown = new StringBuilder();
        for (String tag : new String[] {"dashboard", "history", "settings"}) {
            if (!fragment(main, tag).isHidden()) shown.append(tag);
        }
        return shown.toString();
    }

    @Test
    public void theBottomBarShowsTheChosenTabAndReselectChangesNothing() throws Exception {
        signIn(1);
        MainActivity main = start(MainActivity.class);
        assertEquals("dashboard", shownTabs(main));
        click(root(main), R.id.nav_history);
        assertEquals("history", shownTabs(main));
        // Selecting the item that is already selected must leave the same single tab shown.
        click(root(main), R.id.nav_history);
        assertEquals("history", shownTabs(main));
        click(root(main), R.id.nav_settings);
        assertEquals("settings", shownTabs(main));
        click(root(main), R.id.nav_home);
        assertEquals("dashboard", shownTabs(main));
    }

    @Test
    public void afterARecreateTheRestoredTabsAreSwitchedAndNoneIsAddedAgain() {
        signIn(1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(root(controller.get()), R.id.nav_history);
        // recreate destroys the activity and rebuilds it from saved state, so the fragment manager
        // brings back the three tabs by itself.
        MainActivity main = controller.recreate().get();
        assertEquals("history", shownTabs(main));
        click(root(main), R.id.nav_settings);
        assertEquals("settings", shownTabs(main));
        // Exactly three tagged tab fragments means the restored ones were reused; adding fresh
        // ones on recreate would make six.
        assertEquals(3, main.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab.getTag() != null && tab.getTag().matches("dashboard|history|settings")).count());
    }

    @Test
    public void homeShowsTheServersProfileAndHidesTheBalance() throws Exception {
        MainActivity main = openHome();
        assertEquals("Анна", text(root(main), R.id.tv_user_name));
        assertEquals("А", text(root(main), R.id.tv_avatar));
        // The amount is grouped by thousands with a space and followed by the rouble sign.
        assertEquals("2 500 ₽", text(root(main), R.id.tv_balance));

        click(root(main), R.id.btn_hide_balance);
        assertEquals("•••••• ₽", text(root(main), R.id.tv_balance));
        click(root(main), R.id.btn_hide_balance);
        assertEquals("2 500 ₽", text(root(main), R.id.tv_balance));
    }

    @Test
    public void aRefreshShowsTheServersNewBalanceAndKeepsAHiddenOneHidden() throws Exception {
        MainActivity main = openHome();
        // Moving 1000 from account 2 to account 1 outside the screen means only a refresh can show
        // 2500 + 1000 = 3500.
        AppTestBase.<Double>call(callback -> ApiClient.getInstance().executeTransfer(2, 1, 1000, callback));
        pull(root(main), R.id.swipe_refresh);
        assertEquals("3 500 ₽", text(root(main), R.id.tv_balance));
        assertEquals(3500, SessionManager.getInstance().getUser().balance, 0);

        click(root(main), R.id.btn_hide_balance);
        // With the balance hidden, a second refresh must not reveal the new figure.
        pull(root(main), R.id.swipe_refresh);
        assertEquals("•••••• ₽", text(root(main), R.id.tv_balance));
    }

    /**
     * Returns the drawable resource the story's ring background was created from, which tells a
     * viewed ring from an unviewed one.
     */
    private static int ring(RecyclerView stories, int position) {
        View ring = stories.getChildAt(position).findViewById(R.id.fl_story_ring);
        return shadowOf(ring.getBackground()).getCreatedFromResId();
    }

    /**
     * NATIVE graphics mode decodes real pixels, which the pixel check on the story picture needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedStoryOpensTheViewerWhichAdvancesAndClosesAndMarksItViewed() throws Exception {
        MainActivity main = openHome();
        RecyclerView stories = main.findViewById(R.id.rv_stories);
        assertEquals("Вклад «Зима»", text(stories.getChildAt(1), R.id.tv_story_title));
        assertEquals(R.drawable.bg_story_ring_unviewed, ring(stories, 1));
        stories.getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryViewerActivity.class.getName(), open.getComponent().getClassName());

        StoryViewerActivity viewer = Robolectric.buildActivity(StoryViewerActivity.class, open).setup().get();
        assertEquals("Вклад «Зима»", text(root(viewer), R.id.tv_story_viewer_title));
        assertEquals("Ставка 12% годовых на три месяца.", text(root(viewer), R.id.tv_story_text));
        ImageView media = viewer.findViewById(R.id.iv_story_full);
        // The picture arrives asynchronously, so the test waits until the ImageView has a
        // drawable.
        await(() -> media.getDrawable() != null);
        Bitmap picture = ((BitmapDrawable) media.getDrawable()).getBitmap();
        // Reading one pixel of the decoded bitmap shows that the served picture itself was
        // displayed.
        assertEquals(0xFF2979FF, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        ProgressBar timer = viewer.findViewById(R.id.pb_story_timer);
        // Each story runs for 7000 ms, the progress bar's maximum.
        assertEquals(7000, timer.getMax());
        // idleFor moves the paused main looper's clock 3.5 s ahead, so the timer should be past
        // 3000 but short of 7000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(timer.getProgress() >= 3000 && timer.getProgress() < 7000);
        // Another 3.6 s brings the total to 7.1 s, beyond 7000 ms, so the viewer has moved on to
        // the third story.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertEquals("Переводы без комиссии", text(root(viewer), R.id.tv_story_viewer_title));
        // While the last of the three stories is showing, a tap on the picture closes the viewer.
        click(root(viewer), R.id.iv_story_full);
        assertTrue(viewer.isFinishing());

        // Reloading after the viewer closed marks the two stories it displayed as viewed; the
        // first, never opened, keeps its unviewed ring.
        pull(root(main), R.id.swipe_refresh);
        await(() -> ring(stories, 1) == R.drawable.bg_story_ring_viewed);
        assertEquals(R.drawable.bg_story_ring_unviewed, ring(stories, 0));
        assertEquals(R.drawable.bg_story_ring_viewed, ring(stories, 2));
    }

    @Test
    public void theViewersCloseButtonClosesIt() {
        // One empty BankStatus under "statuses_list" is enough for the viewer to set up without
        // the server.
        Intent open = new Intent().putExtra("statuses_list", new ArrayList<>(List.of(new BankStatus())));
        StoryViewerActivity viewer = Robolectric.buildActivity(StoryViewerActivity.class, open).setup().get();
        click(root(viewer), R.id.btn_story_close);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aServiceOpensTheInAppBrowserWithTheAppsMarks() throws Exception {
        MainActivity main = openHome();
        RecyclerView services = main.findViewById(R.id.rv_services);
        assertTrue(shown(root(main), R.id.tv_services_title));
        String[] titles = {"ЖКХ", "Мобильная связь", "Инвестиции"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(services.getChildAt(i), R.id.tv_service_title));
        }
        assertEquals("Квартплата и счётчики", text(services.getChildAt(0), R.id.tv_service_subtitle));
        ImageView icon = services.getChildAt(1).findViewById(R.id.iv_service_icon);
        assertEquals(R.drawable.ic_bolt, shadowOf(icon.getDrawable()).getCreatedFromResId());

        services.getChildAt(1).performClick();
        RoPayInAppBrowserActivity browser = Robolectric.buildActivity(RoPayInAppBrowserActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Мобильная связь", text(root(browser), R.id.tv_browser_title));
        WebView web = browser.findViewById(R.id.web_view);
        ShadowWebView page = shadowOf(web);
        // The service's link gets the in-app marker and the signed-in account's id appended as
        // query parameters, and the load carries the app's marking headers and user agent.
        assertEquals("https://pay.bankportal.example/mobile?ropay_inapp=1&uid=1", page.getLastLoadedUrl());
        assertEquals(Map.of("X-RoPay-App", "true", "X-RoPay-Version", "1.0.22"), page.getLastAdditionalHttpHeaders());
        assertEquals("RoPayClientApp/1.0.22 (Android; Mobile) RoPaySecureInAppBrowser", web.getSettings().getUserAgentString());

        click(root(browser), R.id.btn_browser_refresh);
        assertEquals(1, page.getReloadInvocations());
        // Two pushed entries make canGoBack true, so the first back press navigates the WebView
        // and keeps the activity. One entry is left after that, so the second press finishes the
        // activity instead.
        page.pushEntryToHistory(page.getLastLoadedUrl());
        page.pushEntryToHistory("https://pay.bankportal.example/mobile/pay");
        browser.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(browser.isFinishing());
        RoPayInAppBrowserActivity again = start(RoPayInAppBrowserActivity.class);
        click(root(again), R.id.btn_browser_close);
        assertTrue(again.isFinishing());
    }

    /**
     * Builds the browser with the given target_url and user_id extras and returns the URL its
     * WebView was asked to load.
     */
    private static String loadedUrl(String targetUrl, int userId) {
        Intent open = new Intent().putExtra("target_url", targetUrl).putExtra("user_id", userId);
        RoPayInAppBrowserActivity browser = Robolectric.buildActivity(RoPayInAppBrowserActivity.class, open).setup().get();
        return shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void theBrowserFallsBackToTheDefaultPageAddsASchemeAndAUidOnlyForAUser() {
        // A null target falls back to a default page, and a target without a scheme gets https
        // prefixed. User id 0 adds no uid, and an existing http scheme is kept.
        assertEquals("https://app.bankportal.example?ropay_inapp=1&uid=7", loadedUrl(null, 7));
        assertEquals("https://pay.bankportal.example/utilities?ropay_inapp=1&uid=7",
                loadedUrl("pay.bankportal.example/utilities", 7));
        assertEquals("http://pay.bankportal.example/?ropay_inapp=1", loadedUrl("http://pay.bankportal.example/", 0));
    }

    @Test
    public void theAtmButtonAndTheBluetoothBannerSayItIsComingSoon() throws Exception {
        MainActivity main = openHome();
        for (int id : new int[] {R.id.btn_action_atm, R.id.banner_bluetooth}) {
            click(root(main), id);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Скоро будет доступно", dialogTitle());
            // The dialog is dismissed so the next click starts with no dialog showing.
            dialog.dismiss();
        }
    }
}

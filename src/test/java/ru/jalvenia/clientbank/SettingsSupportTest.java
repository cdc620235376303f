/*
 * Exercises the settings tab of MainActivity and SupportChatActivity against the local server the
 * base class runs. The settings test walks every control in turn: biometrics switch, phone copy,
 * PIN change dialog, support link and logout. The chat tests look up the chat id the activity is
 * using and post operator messages to it through ApiClient. They then advance the main looper's
 * clock so the activity's poll picks the messages up. Rows are read back as "sender: text"
 * strings, so one assertion covers which side a row is on, its sender name and its text.
 */
package ru.jalvenia.clientbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import ru.jalvenia.clientbank.data.api.ApiClient;
import ru.jalvenia.clientbank.data.local.SessionManager;
import ru.jalvenia.clientbank.data.models.SupportChat;
import ru.jalvenia.clientbank.data.models.SupportMessage;
import ru.jalvenia.clientbank.ui.auth.PinLockActivity;
import ru.jalvenia.clientbank.ui.auth.WelcomeActivity;
import ru.jalvenia.clientbank.ui.support.SupportChatActivity;

/** Settings and the support chat, against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSupportTest extends AppTestBase {

    /**
     * Signs in user 1 and switches MainActivity to the settings tab.
     */
    private MainActivity openSettings() {
        signIn(1);
        MainActivity main = start(MainActivity.class);
        click(root(main), R.id.nav_settings);
        return main;
    }

    @Test
    public void settingsShowTheUserAndDoEachOfTheirJobs() {
        MainActivity main = openSettings();
        assertEquals("Анна Смирнова", text(root(main), R.id.tv_settings_name));
        assertEquals("+79001112233", text(root(main), R.id.tv_settings_phone));
        // The avatar shows the first letter of the name shown above it.
        assertEquals("А", text(root(main), R.id.tv_settings_avatar));

        toggle(root(main), R.id.switch_biometrics);
        assertTrue(SessionManager.getInstance().isBiometricsEnabled());
        assertEquals("Биометрия включена", ShadowToast.getTextOfLatestToast());
        // A PIN screen started after the switch is flipped prompts for biometrics at once, so the
        // switch writes the same flag the PIN screen reads.
        start(PinLockActivity.class);
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());

        click(root(main), R.id.btn_copy_phone);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+79001112233", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Номер скопирован: +79001112233", ShadowToast.getTextOfLatestToast());

        click(root(main), R.id.btn_change_pin);
        assertEquals("Изменение PIN-кода", dialogTitle());
        ShadowDialog.getLatestDialog().dismiss();

        click(root(main), R.id.btn_open_support);
        // getNextStartedActivity removes the intent it returns, so the one read after logout is
        // the logout's own.
        assertEquals(SupportChatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(root(main), R.id.btn_logout);
        assertEquals("Выход из системы", dialogTitle());
        // button1 is the dialog's positive button; the cancel test below presses button2, the
        // negative one.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.button1);
        assertNull(SessionManager.getInstance().getUser());
        assertNull(SessionManager.getInstance().getPin());
        Intent welcome = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The whole flag word is compared, so any extra flag on the Welcome intent fails this
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, welcome.getFlags());
    }

    @Test
    public void theSwitchStartsAsSavedAndLogoutsCancelKeepsTheSession() {
        signIn(1);
        SessionManager.getInstance().setBiometricsEnabled(true);
        MainActivity main = start(MainActivity.class);
        click(root(main), R.id.nav_settings);
        assertTrue(((Checkable) main.findViewById(R.id.switch_biometrics)).isChecked());
        toggle(root(main), R.id.switch_biometrics);
        assertFalse(SessionManager.getInstance().isBiometricsEnabled());
        assertEquals("Биометрия отключена", ShadowToast.getTextOfLatestToast());

        click(root(main), R.id.btn_logout);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.button2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancelling the logout dialog leaves the user, the PIN and the activity stack untouched.
        assertEquals("Анна", SessionManager.getInstance().getUser().name);
        assertEquals("1234", SessionManager.getInstance().getPin());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static int chatOf(int userId) throws InterruptedException {
        // The activity has already opened a chat for this user. The test relies on the server
        // returning that open chat here, so operator messages land where the activity polls.
        return ((SupportChat) AppTestBase.<SupportChat>call(
                callback -> ApiClient.getInstance().initSupportChat(userId, "", "", callback))).id;
    }

    private static void operatorSays(int chatId, String name, String text) throws InterruptedException {
        // Posts as "operator", so the row appears on the incoming side. A null name is shown as
        // "Бот-помощник", as the chat test checks.
        AppTestBase.<Boolean>call(callback -> ApiClient.getInstance().sendSupportMessage(chatId, "operator", name, text, callback));
    }

    private static String message(RecyclerView list, int position) {
        // getChildAt counts laid-out rows, so it matches the adapter position only while the list
        // shows from its first item, as these short lists do.
        View row = list.getChildAt(position);
        return shown(row, R.id.layout_outgoing) ? "me: " + text(row, R.id.tv_outgoing_text)
                : text(row, R.id.tv_sender_name) + ": " + text(row, R.id.tv_incoming_text);
    }

    @Test
    public void theChatSendsAMessageAndShowsTheOperatorsAtTheNextPoll() throws Exception {
        signIn(1);
        SupportChatActivity chat = start(SupportChatActivity.class);
        RecyclerView list = chat.findViewById(R.id.rv_chat_messages);
        int chatId = chatOf(1);

        type(chat, R.id.et_chat_input, "Не приходит перевод");
        click(root(chat), R.id.btn_chat_send);
        // The input is cleared as soon as the message is sent.
        assertEquals("", text(root(chat), R.id.et_chat_input));
        // The row appears only after the server answers, so the test waits on the count instead of
        // asserting at once.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("me: Не приходит перевод", message(list, 0));

        operatorSays(chatId, "Ольга", "Проверяем, минуту");
        operatorSays(chatId, null, "Оператор скоро ответит");
        // Advances the looper clock by 2.5 s. The operator messages appear only if a poll runs
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Waits on laid-out children rather than the item count, because message() reads children.
        await(() -> list.getChildCount() == 3);
        assertEquals("Ольга: Проверяем, минуту", message(list, 1));
        assertEquals("Бот-помощник: Оператор скоро ответит", message(list, 2));
    }

    @Test
    public void anEmptyMessageSendsNothingAndPollingStopsOnPause() throws Exception {
        signIn(1);
        ActivityController<SupportChatActivity> controller = Robolectric.buildActivity(SupportChatActivity.class).setup();
        SupportChatActivity chat = controller.get();
        RecyclerView list = chat.findViewById(R.id.rv_chat_messages);
        int chatId = chatOf(1);
        // Whitespace only counts as empty.
        type(chat, R.id.et_chat_input, "   ");
        click(root(chat), R.id.btn_chat_send);
        // The pause gives any stray request time to reach the server before the check that nothing
        // was stored.
        Thread.sleep(200);
        assertEquals(0, ((List<?>) AppTestBase.<List<SupportMessage>>call(
                callback -> ApiClient.getInstance().fetchSupportMessages(chatId, callback))).size());

        controller.pause();
        operatorSays(chatId, "Ольга", "Вы здесь?");
        // Ten simulated seconds would run several polls if polling had continued while paused. The
        // sleep and the idle let any such answer land before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        controller.resume();
        // After resume, polling restarts and fetches the message posted while paused.
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aFailedConnectionShowsItsToast() throws Exception {
        signIn(1);
        // With the server already stopped, the screen's first request fails, and the toast carries
        // the connection error text.
        server.stop();
        start(SupportChatActivity.class);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Ошибка подключения: Нет связи с сервером", ShadowToast.getTextOfLatestToast());
    }
}

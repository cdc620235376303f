/*
 * Robolectric tests of TransferActivity and the History tab, run against the per-test BankServer.
 * They cover a transfer confirmed through the sheet, the checks that stop one before the sheet
 * opens, lookup answers for a number no longer in the field, a server refusal, and the history
 * list with its filter chips. Balances are read both from SessionManager and, through balance,
 * from the server's own account data, so a test sees whether money really moved. Several tests
 * first change the server's state with a direct ApiClient.executeTransfer, so the screen has to
 * show data it did not create.
 */
package ru.jalvenia.clientbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.jalvenia.clientbank.data.api.ApiClient;
import ru.jalvenia.clientbank.data.local.SessionManager;
import ru.jalvenia.clientbank.data.models.User;
import ru.jalvenia.clientbank.ui.transfer.TransferActivity;

/** Transfers and the history, against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends AppTestBase {

    /**
     * Reads the account's current balance from the server's data, not from the app.
     */
    private static double balance(AppTestBase test, int id) {
        return test.server.accountById(id).get("balance").getAsDouble();
    }

    /**
     * Typing the number makes the screen look the recipient up; the recipient card appearing is
     * the sign that the lookup answered.
     */
    private TransferActivity openTransfer(String phone) throws Exception {
        TransferActivity transfer = start(TransferActivity.class);
        type(transfer, R.id.et_recipient_phone, phone);
        await(() -> shown(root(transfer), R.id.card_recipient_info));
        return transfer;
    }

    /**
     * Returns the latest dialog, which is null while no dialog has been shown in the test.
     */
    private static Dialog continueTo(TransferActivity transfer, String amount) {
        type(transfer, R.id.et_amount, amount);
        click(root(transfer), R.id.btn_transfer_continue);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aConfirmedTransferMovesTheMoneyAndSavesTheNewBalance() throws Exception {
        signIn(1);
        MainActivity main = start(MainActivity.class);
        click(root(main), R.id.btn_action_transfer);
        // The transfer screen is built from the Intent that the Home screen's transfer button
        // started.
        TransferActivity transfer = Robolectric.buildActivity(TransferActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        type(transfer, R.id.et_recipient_phone, "+79004445566");
        await(() -> shown(root(transfer), R.id.card_recipient_info));
        assertEquals("Борис Иванов", text(root(transfer), R.id.tv_recipient_name));
        assertEquals("Б", text(root(transfer), R.id.tv_recipient_avatar));
        // The chip writes 500 into the amount field; continueTo then types 1500 over it.
        click(root(transfer), R.id.chip_500);
        assertEquals("500", text(root(transfer), R.id.et_amount));

        Dialog sheet = continueTo(transfer, "1500");
        assertEquals("1 500 ₽", text(sheet.getWindow().getDecorView(), R.id.tv_confirm_amount));
        assertEquals("Борис Иванов", text(sheet.getWindow().getDecorView(), R.id.tv_confirm_recipient));
        click(sheet.getWindow().getDecorView(), R.id.btn_dialog_confirm);
        await(transfer::isFinishing);

        assertEquals("Перевод успешно выполнен!", ShadowToast.getTextOfLatestToast());
        // Account 1 starts with 2500 and account 2 with 10000, so moving 1500 leaves 1000 and
        // 11500, both in the session and on the server.
        assertEquals(1000, SessionManager.getInstance().getUser().balance, 0);
        assertEquals(1000, balance(this, 1), 0);
        assertEquals(11500, balance(this, 2), 0);
    }

    @Test
    public void eachCheckBeforeTheSheetShowsItsOwnMessage() throws Exception {
        signIn(1);
        TransferActivity transfer = start(TransferActivity.class);
        // Each case replaces the amount: empty, unparseable, zero, then 2501 (one above account
        // 1's 2500), and last a valid 100 with no recipient looked up.
        String[][] cases = {
                {"", "Введите сумму перевода"},
                {"1.2.3", "Некорректная сумма"},
                {"0", "Сумма должна быть больше 0 ₽"},
                {"2501", "Недостаточно средств на балансе карты"},
                {"100", "Получатель не найден. Проверьте номер телефона."},
        };
        for (String[] c : cases) {
            continueTo(transfer, c[0]);
            assertEquals(c[1], text(root(transfer), R.id.tv_transfer_error));
        }
        // With a valid amount and a recipient found, sending to the user's own number is the only
        // check left.
        TransferActivity toSelf = openTransfer("+79001112233");
        continueTo(toSelf, "100");
        assertEquals("Нельзя перевести деньги самому себе", text(root(toSelf), R.id.tv_transfer_error));
        assertTrue(shown(root(toSelf), R.id.tv_transfer_error));
        // No step in this test may open the confirm sheet.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRecipientFoundForAnotherNumberIsNeverTheOneConfirmed() throws Exception {
        signIn(1);
        TransferActivity transfer = openTransfer("+79004445566");
        // Changing the number must drop the recipient found for the old one, so continuing with
        // the new number reports that no recipient was found.
        type(transfer, R.id.et_recipient_phone, "+79007778899");
        continueTo(transfer, "100");
        assertEquals("Получатель не найден. Проверьте номер телефона.", text(root(transfer), R.id.tv_transfer_error));

        type(transfer, R.id.et_recipient_phone, "+79004445566");
        type(transfer, R.id.et_recipient_phone, "");
        // This lookup is sent after the screen's own; a moment after its answer, theirs have come too.
        AppTestBase.<User>call(callback -> ApiClient.getInstance().lookupPhone("+79007778899", callback));
        // The wait and the idle deliver every lookup answer. The card must stay hidden because the
        // field is now empty, whatever number a late answer was for.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(root(transfer), R.id.card_recipient_info));
        continueTo(transfer, "100");
        assertEquals("Получатель не найден. Проверьте номер телефона.", text(root(transfer), R.id.tv_transfer_error));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRefusalShowsItsToastAndEnablesTheSheetAgainAndCancelMovesNothing() throws Exception {
        signIn(1);
        // Sending 2000 of account 1's 2500 to account 3 leaves 500 on the server while the session
        // still shows 2500. The screen's own balance check therefore passes, and the server
        // refuses.
        AppTestBase.<Double>call(callback -> ApiClient.getInstance().executeTransfer(1, 3, 2000, callback));
        TransferActivity transfer = openTransfer("+79004445566");
        View sheet = continueTo(transfer, "1500").getWindow().getDecorView();
        click(sheet, R.id.btn_dialog_confirm);
        // The confirm button being enabled again is the sign that the refusal has been handled.
        await(() -> sheet.findViewById(R.id.btn_dialog_confirm).isEnabled());
        assertEquals("Недостаточно средств на счёте", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.findViewById(R.id.btn_dialog_cancel).isEnabled());
        assertFalse(shown(sheet, R.id.layout_verification_loading));
        assertFalse(transfer.isFinishing());

        click(sheet, R.id.btn_dialog_cancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancelling after the refusal moves nothing: account 1 keeps 500 and account 2 keeps
        // 10000.
        assertEquals(500, balance(this, 1), 0);
        assertEquals(10000, balance(this, 2), 0);
    }

    /**
     * Gives one row as its sign, title and amount, joined so a whole list can be compared as text.
     */
    private static String row(RecyclerView history, int position) {
        View row = history.getChildAt(position);
        return text(row, R.id.tv_tx_icon) + " | " + text(row, R.id.tv_tx_title) + " | " + text(row, R.id.tv_tx_amount);
    }

    private static String rows(RecyclerView history) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < history.getChildCount(); i++) rows.append(row(history, i)).append('\n');
        return rows.toString();
    }

    /** Signs the user in, opens the History tab and waits for the server's rows. */
    private MainActivity openHistory(int userId, int rows) throws Exception {
        signIn(userId);
        MainActivity main = start(MainActivity.class);
        click(root(main), R.id.nav_history);
        RecyclerView history = main.findViewById(R.id.rv_history);
        // The adapter's count is awaited rather than the child views, since the filters change
        // what the adapter holds.
        await(() -> history.getAdapter().getItemCount() == rows);
        return main;
    }

    @Test
    public void historyListsTheServersTransactionsNewestFirstAndRefreshes() throws Exception {
        // The outgoing 500 is the newest of account 1's three rows, so it must come first.
        AppTestBase.<Double>call(callback -> ApiClient.getInstance().executeTransfer(1, 2, 500, callback));
        MainActivity main = openHistory(1, 3);
        RecyclerView history = main.findViewById(R.id.rv_history);
        assertEquals("− | Перевод для Борис Иванов | - 500 ₽\n"
                + "+ | Пополнение счета | + 1 000 ₽\n"
                + "+ | Пополнение счета | + 1 500 ₽\n", rows(history));
        assertEquals("2026-12-08 09:05:00", text(history.getChildAt(1), R.id.tv_tx_date));
        TextView outgoing = history.getChildAt(0).findViewById(R.id.tv_tx_amount);
        TextView outgoingSign = history.getChildAt(0).findViewById(R.id.tv_tx_icon);
        TextView incoming = history.getChildAt(1).findViewById(R.id.tv_tx_amount);
        // Colour separates the directions: the outgoing amount and its sign are coloured
        // differently from an incoming amount.
        assertEquals(Color.parseColor("#FFFFFF"), outgoing.getCurrentTextColor());
        assertEquals(Color.parseColor("#FF4D4D"), outgoingSign.getCurrentTextColor());
        assertEquals(Color.parseColor("#00E599"), incoming.getCurrentTextColor());

        // The 700 arrives after the list has loaded; only the pull brings it in, as a fourth row
        // on top.
        AppTestBase.<Double>call(callback -> ApiClient.getInstance().executeTransfer(2, 1, 700, callback));
        pull(root(main), R.id.swipe_refresh_history);
        await(() -> history.getAdapter().getItemCount() == 4);
        assertEquals("+ | Входящий перевод от Борис Иванов | + 700 ₽", row(history, 0));
    }

    @Test
    public void theChipsFilterDepositsAndTransfersAndNoneShowsAll() throws Exception {
        AppTestBase.<Double>call(callback -> ApiClient.getInstance().executeTransfer(3, 1, 50, callback));
        MainActivity main = openHistory(3, 2);
        RecyclerView history = main.findViewById(R.id.rv_history);

        // Checking deposits leaves the one deposit; checking transfers then shows only the
        // outgoing 50, so the chips act as a single choice.
        toggle(root(main), R.id.chip_deposits);
        assertEquals("+ | Пополнение счета | + 150 ₽\n", rows(history));
        toggle(root(main), R.id.chip_transfers);
        assertEquals("− | Перевод для Анна Смирнова | - 50 ₽\n", rows(history));
        assertFalse(shown(root(main), R.id.tv_empty_history));
        // Unchecking the last chip shows every row again.
        toggle(root(main), R.id.chip_transfers);
        assertEquals(2, history.getAdapter().getItemCount());

        // Account 2's single row is not a transfer, so the transfers filter empties the list and
        // the empty-history text appears.
        MainActivity other = openHistory(2, 1);
        RecyclerView empty = other.findViewById(R.id.rv_history);
        toggle(root(other), R.id.chip_transfers);
        assertEquals(0, empty.getAdapter().getItemCount());
        assertTrue(shown(root(other), R.id.tv_empty_history));
    }
}

/*
 * Fills in the login and application forms of WelcomeActivity and checks both the local checks and
 * the server's answers. Requests finish asynchronously, so each test waits on a visible result
 * before asserting: a started activity, a re-enabled button or a dialog. Stored applications are
 * read straight from the server the base class runs.
 */
package ru.jalvenia.clientbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.jalvenia.clientbank.data.local.SessionManager;
import ru.jalvenia.clientbank.ui.auth.WelcomeActivity;

/** Logging in and applying for an account on WelcomeActivity, against the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest extends AppTestBase {

    @Test
    public void loginSavesUserAndPinAndOpensMain() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Spaces and a dash in the phone still match user 1, whose number is stored as
        // +79001112233.
        type(welcome, R.id.et_login_phone, "+7 900 111-22-33");
        type(welcome, R.id.et_login_pin, "1234");
        click(root(welcome), R.id.btn_submit_login);

        // The login answer comes back asynchronously, so the test waits for the next activity
        // before checking the session.
        await(() -> started(welcome) != null);
        assertEquals(MainActivity.class.getName(), started(welcome));
        assertEquals("Анна", SessionManager.getInstance().getUser().name);
        assertEquals("1234", SessionManager.getInstance().getPin());
    }

    @Test
    public void loginShowsEmptyFieldsAndTheServersRefusal() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        type(welcome, R.id.et_login_phone, "+79001112233");
        click(root(welcome), R.id.btn_submit_login);
        // A missing PIN is caught on the screen before any request is made.
        assertEquals("Заполните номер телефона и PIN-код", text(root(welcome), R.id.tv_auth_error));

        type(welcome, R.id.et_login_pin, "9999");
        click(root(welcome), R.id.btn_submit_login);
        // The submit button being enabled again marks the end of the request. The server's refusal
        // text is then shown as received.
        await(() -> welcome.findViewById(R.id.btn_submit_login).isEnabled());
        assertEquals("Неверный PIN-код", text(root(welcome), R.id.tv_auth_error));
        assertTrue(shown(root(welcome), R.id.tv_auth_error));
        assertNull(started(welcome));
        assertNull(SessionManager.getInstance().getUser());
    }

    @Test
    public void applicationIsStoredAndTheDialogReturnsToLogin() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        click(root(welcome), R.id.tab_register);
        assertTrue(shown(root(welcome), R.id.layout_register));
        assertFalse(shown(root(welcome), R.id.layout_login));
        type(welcome, R.id.et_reg_firstname, "Дарья");
        type(welcome, R.id.et_reg_lastname, "Орлова");
        type(welcome, R.id.et_reg_phone, "+79110001122");
        type(welcome, R.id.et_reg_pin, "5555");
        click(root(welcome), R.id.btn_submit_register);

        await(() -> ShadowDialog.getLatestDialog() != null);
        // The server keeps applications in arrival order, so the first entry is this one.
        assertEquals("+79110001122", server.applications().get(0).getAsJsonObject().get("phone").getAsString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Заявка принята!", dialogTitle());
        // The dialog's positive button returns the screen to the login tab.
        click(dialog.getWindow().getDecorView(), android.R.id.button1);
        assertTrue(shown(root(welcome), R.id.layout_login));
        assertFalse(shown(root(welcome), R.id.layout_register));
    }

    @Test
    public void applicationWithAMissingFieldShowsItsErrorAndSendsNothing() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        click(root(welcome), R.id.tab_register);
        // The last name is left out on purpose.
        type(welcome, R.id.et_reg_firstname, "Дарья");
        type(welcome, R.id.et_reg_phone, "+79110001122");
        type(welcome, R.id.et_reg_pin, "5555");
        click(root(welcome), R.id.btn_submit_register);

        assertEquals("Пожалуйста, заполните все обязательные поля", text(root(welcome), R.id.tv_auth_error));
        // The pause gives a request time to arrive, so an empty server list means none was sent.
        Thread.sleep(200);
        assertEquals(0, server.applications().size());
    }
}

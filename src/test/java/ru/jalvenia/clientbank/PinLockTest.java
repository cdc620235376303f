/*
 * Drives PinLockActivity through its keypad and checks which screen it opens next and what the
 * session keeps. Each test calls signIn(1) first, which leaves a saved PIN of 1234, as the
 * unlocking tests rely on. Digits are pressed by looking up each key's id from its resource name.
 * The dots are read back as the drawable each background was created from, so the filled and empty
 * pattern compares as a plain int array. The biometric tests switch the saved setting on before
 * the screen starts, then drain the main looper before reading ShadowBiometricPrompt.
 */
package ru.jalvenia.clientbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import java.util.Arrays;

import ru.jalvenia.clientbank.data.local.SessionManager;
import ru.jalvenia.clientbank.ui.auth.PinLockActivity;
import ru.jalvenia.clientbank.ui.auth.WelcomeActivity;

/** Unlocking with the PIN and with biometrics on PinLockActivity. */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest extends AppTestBase {

    /**
     * Kept in on-screen order, so dots() reports the first entered digit first.
     */
    private static final int[] DOTS = {R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4};

    private static void press(PinLockActivity pin, String digits) {
        for (char digit : digits.toCharArray()) {
            // getIdentifier returns 0 for a name with no id, so each character must match a
            // "btn_key_" id in the layout.
            click(root(pin), pin.getResources().getIdentifier("btn_key_" + digit, "id", pin.getPackageName()));
        }
    }

    /** The drawable resource each PIN dot was last given. */
    private static int[] dots(PinLockActivity pin) {
        int[] shown = new int[DOTS.length];
        for (int i = 0; i < DOTS.length; i++) {
            // getCreatedFromResId gives the resource the drawable was inflated from, so a dot's
            // state shows up as one of the two drawables the tests compare against.
            shown[i] = shadowOf(pin.findViewById(DOTS[i]).getBackground()).getCreatedFromResId();
        }
        return shown;
    }

    @Test
    public void theSavedPinUnlocksAndBackspaceRemovesADigit() {
        signIn(1);
        PinLockActivity pin = start(PinLockActivity.class);
        // Trace: "12" fills two dots and backspace empties the second, leaving filled, empty,
        // empty, empty. Then "234" completes 1234, which opens Main.
        press(pin, "12");
        click(root(pin), R.id.btn_key_backspace);
        int filled = R.drawable.bg_button_mint, empty = R.drawable.bg_circle_avatar;
        // Comparing Arrays.toString output makes a failure print both dot lists.
        assertEquals(Arrays.toString(new int[] {filled, empty, empty, empty}), Arrays.toString(dots(pin)));

        press(pin, "234");
        assertEquals(MainActivity.class.getName(), started(pin));
    }

    @Test
    public void aWrongPinEmptiesTheDotsAndTurnsThePromptRed() {
        signIn(1);
        PinLockActivity pin = start(PinLockActivity.class);
        press(pin, "1111");

        // A wrong PIN opens nothing, empties every dot, and replaces the prompt with a red
        // message.
        assertNull(started(pin));
        int empty = R.drawable.bg_circle_avatar;
        assertEquals(Arrays.toString(new int[] {empty, empty, empty, empty}), Arrays.toString(dots(pin)));
        TextView prompt = pin.findViewById(R.id.tv_pin_prompt);
        assertEquals("Неверный PIN-код, попробуйте снова", prompt.getText().toString());
        assertEquals(pin.getColor(R.color.danger), prompt.getCurrentTextColor());
    }

    @Test
    public void fiveWrongPinsInARowEndTheSessionEvenAcrossARestart() {
        signIn(1);
        PinLockActivity pin = start(PinLockActivity.class);
        // Sixteen digits are four wrong four-digit PINs. The correct PIN that follows still opens
        // Main, so four failures leave the session intact.
        press(pin, "1111222233334444");
        press(pin, "1234");
        assertEquals(MainActivity.class.getName(), started(pin));

        // Four more failures on one instance, then a fifth on a fresh one. The count has to
        // outlive the activity for this to end the session.
        press(start(PinLockActivity.class), "1111222233334444");
        pin = start(PinLockActivity.class);
        press(pin, "5555");
        assertEquals(WelcomeActivity.class.getName(), started(pin));
        // Ending the session clears both the user and the saved PIN, the same as an explicit
        // logout.
        assertNull(SessionManager.getInstance().getUser());
        assertNull(SessionManager.getInstance().getPin());
    }

    @Test
    public void logoutClearsTheSessionAndOpensWelcome() {
        signIn(1);
        PinLockActivity pin = start(PinLockActivity.class);
        click(root(pin), R.id.btn_pin_logout);

        assertEquals(WelcomeActivity.class.getName(), started(pin));
        assertNull(SessionManager.getInstance().getUser());
        assertNull(SessionManager.getInstance().getPin());
    }

    /** The PIN screen of a signed-in user who switched biometrics on, with its prompt requested. */
    private PinLockActivity startWithBiometrics() {
        signIn(1);
        SessionManager.getInstance().setBiometricsEnabled(true);
        PinLockActivity pin = start(PinLockActivity.class);
        // Runs the work queued on the main looper during start, so a prompt requested from it is
        // in place before the tests read it.
        shadowOf(Looper.getMainLooper()).idle();
        return pin;
    }

    @Test
    public void biometricsArePromptedAtOnceAndASuccessOpensMain() {
        PinLockActivity pin = startWithBiometrics();
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), started(pin));
    }

    @Test
    public void aCancelledPromptLeavesThePinPadAndTheBioKeyPromptsAgain() {
        PinLockActivity pin = startWithBiometrics();
        // Cancelling must neither unlock the screen nor end the session. The pad and the bio key
        // both stay usable afterwards.
        ShadowBiometricPrompt.cancelCurrentSession();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started(pin));

        click(root(pin), R.id.btn_key_bio);
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        ShadowBiometricPrompt.cancelCurrentSession();
        shadowOf(Looper.getMainLooper()).idle();
        press(pin, "1234");
        assertEquals(MainActivity.class.getName(), started(pin));
    }
}

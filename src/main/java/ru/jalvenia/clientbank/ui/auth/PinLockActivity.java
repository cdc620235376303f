/*
 * Gates entry to the main screen behind a four-digit PIN or a fingerprint for a user already held
 * by SessionManager. Each digit key feeds appendDigit, which fills the buffer and lights a row of
 * four dot views, and the fourth digit triggers checkPin. checkPin accepts a match against either
 * the locally saved PIN or the user's pinCode, and otherwise counts the failure through
 * SessionManager, ending the session once MAX_PIN_ATTEMPTS is reached. A correct PIN and a
 * successful biometric check both go through unlockSuccess, which clears the failure count before
 * opening MainActivity.
 */
package ru.jalvenia.clientbank.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

import ru.jalvenia.clientbank.MainActivity;
import ru.jalvenia.clientbank.R;
import ru.jalvenia.clientbank.data.local.SessionManager;
import ru.jalvenia.clientbank.data.models.User;

public class PinLockActivity extends AppCompatActivity {

    /** Wrong PINs in a row after which the session ends and only a new login opens the app. */
    private static final int MAX_PIN_ATTEMPTS = 5;

    /**
     * Typed digits so far; appendDigit keeps it at four characters at most, and it is cleared only
     * after a wrong PIN, since success finishes the activity.
     */
    private final StringBuilder enteredPin = new StringBuilder();
    private View dot1, dot2, dot3, dot4;
    private TextView tvPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Security check: if not logged in, kick back to Welcome
        if (SessionManager.getInstance().getUser() == null) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            // Returning here keeps setContentView and the view lookups from running in an activity
            // that is already finishing.
            return;
        }

        setContentView(R.layout.activity_pin_lock);

        dot1 = findViewById(R.id.dot_1);
        dot2 = findViewById(R.id.dot_2);
        dot3 = findViewById(R.id.dot_3);
        dot4 = findViewById(R.id.dot_4);
        tvPrompt = findViewById(R.id.tv_pin_prompt);

        setupNumpad();

        findViewById(R.id.btn_pin_logout).setOnClickListener(v -> {
            SessionManager.getInstance().logout();
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        });

        // Automatically prompt for biometrics if enabled
        if (SessionManager.getInstance().isBiometricsEnabled()) {
            // This automatic prompt depends on the setting, but the bio key wired in setupNumpad
            // opens the prompt whether or not biometrics are enabled.
            showBiometricPrompt();
        }
    }

    private void setupNumpad() {
        int[] ids = {R.id.btn_key_0, R.id.btn_key_1, R.id.btn_key_2, R.id.btn_key_3, R.id.btn_key_4,
                     R.id.btn_key_5, R.id.btn_key_6, R.id.btn_key_7, R.id.btn_key_8, R.id.btn_key_9};
        
        for (int id : ids) {
            // The digit comes from the button's label, so a key labelled "7" appends "7"; each
            // label must be exactly one digit for the four-character check to work.
            findViewById(id).setOnClickListener(v -> appendDigit(((TextView) v).getText().toString()));
        }

        findViewById(R.id.btn_key_backspace).setOnClickListener(v -> removeDigit());
        findViewById(R.id.btn_key_bio).setOnClickListener(v -> showBiometricPrompt());
    }

    private void appendDigit(String d) {
        // Taps after the fourth digit are ignored, so checkPin runs once per full entry.
        if (enteredPin.length() < 4) {
            enteredPin.append(d);
            updateDots();
            if (enteredPin.length() == 4) {
                checkPin();
            }
        }
    }

    private void removeDigit() {
        if (enteredPin.length() > 0) {
            enteredPin.deleteCharAt(enteredPin.length() - 1);
            updateDots();
        }
    }

    private void updateDots() {
        int len = enteredPin.length();
        // Dots fill cumulatively: with len 2, dots 1 and 2 take the mint background and dots 3 and
        // 4 revert, which also undoes a dot after backspace.
        dot1.setBackgroundResource(len >= 1 ? R.drawable.bg_button_mint : R.drawable.bg_circle_avatar);
        dot2.setBackgroundResource(len >= 2 ? R.drawable.bg_button_mint : R.drawable.bg_circle_avatar);
        dot3.setBackgroundResource(len >= 3 ? R.drawable.bg_button_mint : R.drawable.bg_circle_avatar);
        dot4.setBackgroundResource(len >= 4 ? R.drawable.bg_button_mint : R.drawable.bg_circle_avatar);
    }

    private void checkPin() {
        String savedPin = SessionManager.getInstance().getPin();
        User user = SessionManager.getInstance().getUser();
        
        // Check local PIN or fallback to server-retrieved PIN code if stored
        if ((savedPin != null && savedPin.equals(enteredPin.toString())) ||
            (user != null && user.pinCode != null && user.pinCode.equals(enteredPin.toString()))) {
            unlockSuccess();
        } else if (SessionManager.getInstance().addPinFailure() >= MAX_PIN_ATTEMPTS) {
            SessionManager.getInstance().logout();
            Toast.makeText(this, "Слишком много неверных попыток. Войдите заново", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        } else {
            // The buffer and dots are reset so the next attempt starts empty; the red error prompt
            // stays until the activity is left.
            enteredPin.setLength(0);
            updateDots();
            tvPrompt.setText("Неверный PIN-код, попробуйте снова");
            tvPrompt.setTextColor(getColor(R.color.danger));
        }
    }

    private void showBiometricPrompt() {
        // The main-thread executor makes the callbacks run on the UI thread, where unlockSuccess
        // can start an activity.
        Executor executor = ContextCompat.getMainExecutor(this);
        BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor, 
            new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    unlockSuccess();
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // Pressing the "use PIN" negative button also arrives here as an error, so it
                    // simply returns the user to the pad.
                    super.onAuthenticationError(errorCode, errString);
                    // Errors and cancellation are ignored; the PIN pad stays available
                }
            });

        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Вход в RoPay")
                .setSubtitle("Подтвердите личность по отпечатку пальца")
                .setNegativeButtonText("Использовать PIN-код")
                .build();

        biometricPrompt.authenticate(promptInfo);
    }

    private void unlockSuccess() {
        // The counter is reset before leaving so the next lock screen starts with a full set of
        // attempts.
        SessionManager.getInstance().resetPinFailures();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

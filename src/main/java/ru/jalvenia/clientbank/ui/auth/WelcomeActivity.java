/*
 * Entry screen with two tabs: login by phone number and PIN, and an application for a new account.
 * switchTab decides which form is visible, and each submit handler checks required fields,
 * disables its button while an asynchronous ApiClient call runs, and re-enables it in both
 * callbacks. A successful login stores the user and the typed PIN in SessionManager, which are the
 * values PinLockActivity later checks, then opens MainActivity. A successful application stores
 * nothing and only shows a confirmation dialog that leads back to the login tab. Validation and
 * server errors share one label through showError.
 */
package ru.jalvenia.clientbank.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import ru.jalvenia.clientbank.MainActivity;
import ru.jalvenia.clientbank.R;
import ru.jalvenia.clientbank.data.api.ApiClient;
import ru.jalvenia.clientbank.data.local.SessionManager;
import ru.jalvenia.clientbank.data.models.User;

public class WelcomeActivity extends AppCompatActivity {

    private TextView tabLogin, tabRegister;
    private LinearLayout layoutLogin, layoutRegister;
    private TextView tvError;

    // Login views
    private EditText etLoginPhone, etLoginPin;
    private Button btnSubmitLogin;

    // Register views
    private EditText etRegFirstName, etRegLastName, etRegPhone, etRegPin, etRegTelegram;
    private Button btnSubmitRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // Bind UI views
        tabLogin = findViewById(R.id.tab_login);
        tabRegister = findViewById(R.id.tab_register);
        layoutLogin = findViewById(R.id.layout_login);
        layoutRegister = findViewById(R.id.layout_register);
        
        etLoginPhone = findViewById(R.id.et_login_phone);
        etLoginPin = findViewById(R.id.et_login_pin);
        btnSubmitLogin = findViewById(R.id.btn_submit_login);

        etRegFirstName = findViewById(R.id.et_reg_firstname);
        etRegLastName = findViewById(R.id.et_reg_lastname);
        etRegPhone = findViewById(R.id.et_reg_phone);
        etRegPin = findViewById(R.id.et_reg_pin);
        etRegTelegram = findViewById(R.id.et_reg_telegram);
        btnSubmitRegister = findViewById(R.id.btn_submit_register);

        tvError = findViewById(R.id.tv_auth_error);

        // Tab selection
        tabLogin.setOnClickListener(v -> switchTab(true));
        tabRegister.setOnClickListener(v -> switchTab(false));

        // Button listeners
        btnSubmitLogin.setOnClickListener(v -> performLogin());
        btnSubmitRegister.setOnClickListener(v -> performRegister());
    }

    /**
     * Hiding the error first keeps a message from one form from showing under the other; the
     * starting tab comes from the layout, since onCreate never calls this.
     */
    private void switchTab(boolean isLogin) {
        tvError.setVisibility(View.GONE);
        if (isLogin) {
            tabLogin.setBackgroundResource(R.drawable.bg_button_purple);
            tabLogin.setTextColor(getColor(R.color.white));
            tabRegister.setBackgroundResource(R.color.transparent);
            tabRegister.setTextColor(getColor(R.color.text_muted));
            
            layoutLogin.setVisibility(View.VISIBLE);
            layoutRegister.setVisibility(View.GONE);
        } else {
            tabRegister.setBackgroundResource(R.drawable.bg_button_purple);
            tabRegister.setTextColor(getColor(R.color.white));
            tabLogin.setBackgroundResource(R.color.transparent);
            tabLogin.setTextColor(getColor(R.color.text_muted));
            
            layoutLogin.setVisibility(View.GONE);
            layoutRegister.setVisibility(View.VISIBLE);
        }
    }

    private void performLogin() {
        tvError.setVisibility(View.GONE);
        // Inputs are trimmed, so a field of only spaces counts as empty and is rejected below.
        String phone = etLoginPhone.getText().toString().trim();
        String pin = etLoginPin.getText().toString().trim();

        if (phone.isEmpty() || pin.isEmpty()) {
            showError("Заполните номер телефона и PIN-код");
            return;
        }

        // Disabling blocks duplicate requests while one is in flight; both callbacks re-enable it,
        // otherwise the button would stay dead after a failure.
        btnSubmitLogin.setEnabled(false);
        ApiClient.getInstance().loginWithPin(phone, pin, new ApiClient.ApiCallback<User>() {
            @Override
            public void onSuccess(User result) {
                btnSubmitLogin.setEnabled(true);
                // Save data in SessionManager
                SessionManager.getInstance().saveUser(result);
                // The trimmed PIN typed here becomes the saved PIN that PinLockActivity compares
                // against.
                SessionManager.getInstance().savePin(pin);
                
                // Go directly to Main Activity
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                // Finishing removes this screen from the back stack so Back from MainActivity does
                // not return to login.
                finish();
            }

            @Override
            public void onError(String message) {
                btnSubmitLogin.setEnabled(true);
                showError(message);
            }
        });
    }

    private void performRegister() {
        tvError.setVisibility(View.GONE);
        String fName = etRegFirstName.getText().toString().trim();
        String lName = etRegLastName.getText().toString().trim();
        String phone = etRegPhone.getText().toString().trim();
        String pin = etRegPin.getText().toString().trim();
        // Telegram is optional: it is left out of the check below and passed on even when empty.
        String telegram = etRegTelegram.getText().toString().trim();

        if (fName.isEmpty() || lName.isEmpty() || phone.isEmpty() || pin.isEmpty()) {
            showError("Пожалуйста, заполните все обязательные поля");
            return;
        }

        btnSubmitRegister.setEnabled(false);
        ApiClient.getInstance().submitApplication(fName, lName, phone, pin, telegram, new ApiClient.ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The Boolean result is never inspected, so any success callback shows the dialog,
                // and its button switches to the login tab.
                btnSubmitRegister.setEnabled(true);
                
                // Show success dialog confirming application has been accepted
                new AlertDialog.Builder(WelcomeActivity.this)
                        .setTitle("Заявка принята!")
                        .setMessage("Ваша заявка на открытие счета отправлена администраторам банка RoPay. После одобрения вы сможете войти в приложение.")
                        .setPositiveButton("Понятно", (dialog, which) -> switchTab(true))
                        .show();
            }

            @Override
            public void onError(String message) {
                btnSubmitRegister.setEnabled(true);
                // The server message is shown as is in the shared error label.
                showError(message);
            }
        });
    }

    /**
     * One label serves both forms, and switchTab or the next submission hides it again.
     */
    private void showError(String msg) {
        tvError.setText(msg);
        tvError.setVisibility(View.VISIBLE);
    }
}

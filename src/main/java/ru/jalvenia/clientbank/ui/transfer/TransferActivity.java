/*
 * Lets the user send money to another user found by phone number. Typing a number of at least ten
 * digits or plus signs starts a lookup, and its answer fills targetRecipient and the recipient
 * card. Continue checks the amount, the balance and the recipient, then opens a bottom-sheet
 * confirmation. Confirming calls executeTransfer, saves the returned sender balance through
 * SessionManager, vibrates and closes the screen; a failure re-enables the sheet's buttons and
 * shows the server's message. lookupPhone ties each lookup answer to the number current when it
 * was asked, so an older answer cannot overwrite a newer one.
 */
package ru.jalvenia.clientbank.ui.transfer;

import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ru.jalvenia.clientbank.R;
import ru.jalvenia.clientbank.data.api.ApiClient;
import ru.jalvenia.clientbank.data.local.SessionManager;
import ru.jalvenia.clientbank.data.models.User;

public class TransferActivity extends AppCompatActivity {

    private EditText etPhone, etAmount;
    private LinearLayout cardRecipientInfo;
    private TextView tvRecipientAvatar, tvRecipientName, tvError;
    private Button btnContinue;

    private User currentUser;
    /**
     * Set only by a lookup success for the current number and cleared on each new lookup or when
     * the number gets too short, so Continue cannot use a recipient for a number no longer shown.
     */
    private User targetRecipient;
    /** The number whose lookup answer is awaited; answers for any other number are dropped. */
    private String lookupPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);

        currentUser = SessionManager.getInstance().getUser();

        etPhone = findViewById(R.id.et_recipient_phone);
        etAmount = findViewById(R.id.et_amount);
        cardRecipientInfo = findViewById(R.id.card_recipient_info);
        tvRecipientAvatar = findViewById(R.id.tv_recipient_avatar);
        tvRecipientName = findViewById(R.id.tv_recipient_name);
        tvError = findViewById(R.id.tv_transfer_error);
        btnContinue = findViewById(R.id.btn_transfer_continue);

        findViewById(R.id.btn_transfer_back).setOnClickListener(v -> finish());

        // Быстрый выбор суммы
        findViewById(R.id.chip_100).setOnClickListener(v -> etAmount.setText("100"));
        findViewById(R.id.chip_500).setOnClickListener(v -> etAmount.setText("500"));
        findViewById(R.id.chip_1000).setOnClickListener(v -> etAmount.setText("1000"));
        findViewById(R.id.chip_5000).setOnClickListener(v -> etAmount.setText("5000"));

        // Поиск по номеру на лету
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Strips spaces, dashes and brackets and keeps digits and '+'; e.g. "12
                // 34-56-78-90" becomes "1234567890", 10 characters, which starts a lookup.
                String phone = s.toString().replaceAll("[^0-9+]", "");
                // Every edit of a long enough number starts a new lookup, so several can be in
                // flight at once; the '+' counts toward the length.
                if (phone.length() >= 10) {
                    performLookup(phone);
                } else {
                    // Clearing lookupPhone makes any answer still in flight be ignored.
                    lookupPhone = null;
                    targetRecipient = null;
                    cardRecipientInfo.setVisibility(View.GONE);
                }
            }
        });

        btnContinue.setOnClickListener(v -> validateAndShowConfirmDialog());
    }

    private void performLookup(String phone) {
        lookupPhone = phone;
        // Cleared before the request, so a recipient from the previous number cannot be confirmed
        // while this lookup is pending.
        targetRecipient = null;
        ApiClient.getInstance().lookupPhone(phone, new ApiClient.ApiCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // Drops the answer if the field has since changed to another number or been
                // shortened.
                if (!phone.equals(lookupPhone)) return;
                targetRecipient = user;
                cardRecipientInfo.setVisibility(View.VISIBLE);
                tvRecipientName.setText(user.getFullName());
                
                // The avatar shows the first letter of the first name in upper case, or a fixed
                // letter when the name is missing or empty.
                String initial = user.name != null && !user.name.isEmpty() ? 
                        String.valueOf(user.name.charAt(0)).toUpperCase() : "К";
                tvRecipientAvatar.setText(initial);
                tvError.setVisibility(View.GONE);
            }

            @Override
            public void onError(String message) {
                if (!phone.equals(lookupPhone)) return;
                targetRecipient = null;
                cardRecipientInfo.setVisibility(View.GONE);
            }
        });
    }

    private void validateAndShowConfirmDialog() {
        tvError.setVisibility(View.GONE);
        String amountStr = etAmount.getText().toString().trim();

        if (amountStr.isEmpty()) {
            showError("Введите сумму перевода");
            return;
        }

        double amount;
        try {
            // parseDouble also accepts forms such as "100.50" or "1e3"; any other text lands in
            // the catch.
            amount = Double.parseDouble(amountStr);
        } catch (Exception e) {
            showError("Некорректная сумма");
            return;
        }

        // The checks run in this order, so a bad amount is reported before a missing recipient.
        if (amount <= 0) {
            showError("Сумма должна быть больше 0 ₽");
            return;
        }

        // Compared with the balance from SessionManager, which the success handler updates after a
        // transfer; with no session user this check is skipped.
        if (currentUser != null && amount > currentUser.balance) {
            showError("Недостаточно средств на балансе карты");
            return;
        }

        if (targetRecipient == null) {
            showError("Получатель не найден. Проверьте номер телефона.");
            return;
        }

        // Дополнительный чек: не себе же переводить
        if (currentUser != null && currentUser.id == targetRecipient.id) {
            // Ids are compared rather than phone numbers, so the check holds however the number
            // was typed.
            showError("Нельзя перевести деньги самому себе");
            return;
        }

        // Open BottomSheetDialog
        showConfirmBottomSheet(amount);
    }

    private void showConfirmBottomSheet(double amount) {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_transfer_confirm, null);
        dialog.setContentView(sheetView);

        TextView tvAmount = sheetView.findViewById(R.id.tv_confirm_amount);
        TextView tvRecipient = sheetView.findViewById(R.id.tv_confirm_recipient);
        LinearLayout layoutLoading = sheetView.findViewById(R.id.layout_verification_loading);
        Button btnConfirm = sheetView.findViewById(R.id.btn_dialog_confirm);
        Button btnCancel = sheetView.findViewById(R.id.btn_dialog_cancel);

        // Groups thousands with no decimals, then replaces comma separators with spaces; e.g.
        // 12345.6 becomes "12 346 ₽". The separator comes from the default locale, and only commas
        // are replaced.
        tvAmount.setText(String.format("%,.0f ₽", amount).replace(',', ' '));
        tvRecipient.setText(targetRecipient.getFullName());

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        // Both buttons are disabled before the request, so a repeated tap cannot start the same
        // transfer twice.
        btnConfirm.setOnClickListener(v -> {
            // Блокируем кнопки, показываем индикатор загрузки
            btnConfirm.setEnabled(false);
            btnCancel.setEnabled(false);
            layoutLoading.setVisibility(View.VISIBLE);

            if (currentUser == null || targetRecipient == null) return;

            // amount is the value checked when the sheet was opened, so editing the amount field
            // afterwards does not change what is sent.
            ApiClient.getInstance().executeTransfer(currentUser.id, targetRecipient.id, amount, new ApiClient.ApiCallback<Double>() {
                @Override
                public void onSuccess(Double newSenderBalance) {
                    // Обновляем баланс пользователя локально
                    currentUser.balance = newSenderBalance;
                    // Saves the user with the balance returned by the server, which is the value
                    // later balance checks compare against.
                    SessionManager.getInstance().saveUser(currentUser);

                    // Лёгкий виброотклик
                    vibrateSuccess();

                    dialog.dismiss();
                    Toast.makeText(TransferActivity.this, "Перевод успешно выполнен!", Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onError(String message) {
                    // Restores the sheet and keeps it open, so the user can retry or cancel.
                    layoutLoading.setVisibility(View.GONE);
                    btnConfirm.setEnabled(true);
                    btnCancel.setEnabled(true);
                    Toast.makeText(TransferActivity.this, message, Toast.LENGTH_LONG).show();
                }
            });
        });

        dialog.show();
    }

    private void vibrateSuccess() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            // VibrationEffect exists from API 26; older versions use the millisecond overload, and
            // both vibrate for 150 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(150);
            }
        }
    }

    /**
     * All errors share one text view, so each message replaces the last, and validation hides it
     * before it starts checking.
     */
    private void showError(String msg) {
        tvError.setText(msg);
        tvError.setVisibility(View.VISIBLE);
    }
}

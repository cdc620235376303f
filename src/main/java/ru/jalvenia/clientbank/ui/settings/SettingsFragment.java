/*
 * Builds the settings screen from the session User: full name, phone, an avatar letter, and a
 * biometrics switch whose state is read from and written back to SessionManager. Buttons copy the
 * phone to the clipboard, show a PIN dialog, open the support chat and confirm logout. Logout
 * clears the session and starts WelcomeActivity in a fresh task, so the back button cannot return
 * to the screens of the logged-out user.
 */
package ru.jalvenia.clientbank.ui.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.materialswitch.MaterialSwitch;

import ru.jalvenia.clientbank.R;
import ru.jalvenia.clientbank.data.local.SessionManager;
import ru.jalvenia.clientbank.data.models.User;
import ru.jalvenia.clientbank.ui.auth.WelcomeActivity;
import ru.jalvenia.clientbank.ui.support.SupportChatActivity;

public class SettingsFragment extends Fragment {

    private TextView tvAvatar;
    private TextView tvName;
    private TextView tvPhone;
    private MaterialSwitch switchBio;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);

        tvAvatar = root.findViewById(R.id.tv_settings_avatar);
        tvName = root.findViewById(R.id.tv_settings_name);
        tvPhone = root.findViewById(R.id.tv_settings_phone);
        switchBio = root.findViewById(R.id.switch_biometrics);

        User user = SessionManager.getInstance().getUser();
        // With no user the three labels keep their layout text, and the copy button does nothing
        // because of its own user check.
        if (user != null) {
            tvName.setText(user.getFullName());
            tvPhone.setText(user.phone != null ? user.phone : "");
            // Takes the first character of the name upper-cased, so a name starting with "a" shows
            // "A"; a null or empty name shows the fallback letter "К".
            String initial = user.name != null && !user.name.isEmpty() ? String.valueOf(user.name.charAt(0)).toUpperCase() : "К";
            tvAvatar.setText(initial);
        }

        // The stored state is applied before the listener is attached, so opening the screen
        // neither writes the value back nor shows a toast.
        switchBio.setChecked(SessionManager.getInstance().isBiometricsEnabled());
        switchBio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SessionManager.getInstance().setBiometricsEnabled(isChecked);
            Toast.makeText(getContext(), isChecked ? "Биометрия включена" : "Биометрия отключена", Toast.LENGTH_SHORT).show();
        });

        root.findViewById(R.id.btn_copy_phone).setOnClickListener(v -> {
            // The user here is the one captured when the view was created; getContext is null once
            // the fragment is detached, so the click is then ignored.
            if (user != null && user.phone != null && getContext() != null) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("RoPay Phone", user.phone));
                Toast.makeText(getContext(), "Номер скопирован: " + user.phone, Toast.LENGTH_SHORT).show();
            }
        });

        root.findViewById(R.id.btn_change_pin).setOnClickListener(v -> {
            // Only shows an informational dialog; the OK button just dismisses it.
            new AlertDialog.Builder(requireContext())
                    .setTitle("Изменение PIN-кода")
                    .setMessage("Функция изменения PIN-кода будет доступна в следующем обновлении.")
                    .setPositiveButton("OK", null)
                    .show();
        });

        root.findViewById(R.id.btn_open_support).setOnClickListener(v -> {
            startActivity(new Intent(getContext(), SupportChatActivity.class));
        });

        root.findViewById(R.id.btn_logout).setOnClickListener(v -> {
            new AlertDialog.Builder(requireContext())
                    .setTitle("Выход из системы")
                    .setMessage("Вы действительно хотите выйти из своего аккаунта?")
                    .setPositiveButton("Выйти", (dialog, which) -> {
                        // The session is cleared before the new activity starts, so
                        // WelcomeActivity sees no logged-in user.
                        SessionManager.getInstance().logout();
                        Intent intent = new Intent(getContext(), WelcomeActivity.class);
                        // NEW_TASK together with CLEAR_TASK drops every activity in the current
                        // task, including this fragment's host, instead of stacking
                        // WelcomeActivity on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    })
                    .setNegativeButton("Отмена", null)
                    .show();
        });

        return root;
    }
}

/*
 * Keeps one app-wide store for the signed-in user (as Gson JSON), the PIN, a persisted count of
 * wrong PIN entries, a biometrics flag and the IDs of viewed stories, all in a private
 * SharedPreferences file. init must run before getInstance is used, because getInstance only
 * returns what init built and gives null until then. Every write goes through apply(), so the
 * in-memory value changes at once and reaches disk later. logout clears the session keys but
 * leaves the biometrics and story state in place.
 */
package ru.jalvenia.clientbank.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

import ru.jalvenia.clientbank.data.models.User;

/**
 * Менеджер сессии и локального хранилища.
 * Хранит: данные пользователя (JSON), PIN-код и число неверных попыток его ввода, настройки
 * биометрии, просмотренные сторис.
 */
public class SessionManager {

    /**
     * Name of the preferences file; every key below lives in this one file.
     */
    private static final String PREF_NAME = "ropay_prefs";
    private static final String KEY_USER = "current_user";
    private static final String KEY_PIN = "user_pin";
    private static final String KEY_BIOMETRIC = "biometrics_enabled";
    private static final String KEY_VIEWED_STORIES = "viewed_stories";
    private static final String KEY_PIN_FAILURES = "pin_failures";

    /**
     * Set only by the first init call; later calls keep the same instance.
     */
    private static SessionManager instance;
    private final SharedPreferences prefs;
    private final Gson gson;

    private SessionManager(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        gson = new Gson();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the singleton does not
            // hold on to an Activity.
            instance = new SessionManager(context.getApplicationContext());
        }
    }

    public static synchronized SessionManager getInstance() {
        return instance;
    }

    // ── Пользователь ─────────────────────────────────────────────────────────

    public void saveUser(User user) {
        prefs.edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    public User getUser() {
        String json = prefs.getString(KEY_USER, null);
        // Gives null both when no user was ever saved and, in the catch below, when the stored
        // JSON cannot be parsed into a User.
        if (json == null) return null;
        try {
            return gson.fromJson(json, User.class);
        } catch (Exception e) {
            return null;
        }
    }

    // ── PIN-код ───────────────────────────────────────────────────────────────

    public void savePin(String pin) {
        prefs.edit().putString(KEY_PIN, pin).apply();
    }

    public String getPin() {
        return prefs.getString(KEY_PIN, null);
    }

    public boolean hasPin() {
        String pin = getPin();
        // An empty stored string counts as no PIN, the same as a missing key.
        return pin != null && !pin.isEmpty();
    }

    /**
     * Counts wrong PINs in a row and returns the new count; it is stored, so restarting the app
     * does not start it again.
     */
    public int addPinFailure() {
        // A missing key reads as 0, so the first failure after a reset returns 1; a stored 2
        // becomes 3 and 3 is returned.
        int failures = prefs.getInt(KEY_PIN_FAILURES, 0) + 1;
        prefs.edit().putInt(KEY_PIN_FAILURES, failures).apply();
        return failures;
    }

    public void resetPinFailures() {
        // Removing the key gives the same later reading as writing 0, since addPinFailure defaults
        // to 0.
        prefs.edit().remove(KEY_PIN_FAILURES).apply();
    }

    // ── Биометрия ────────────────────────────────────────────────────────────

    public void setBiometricsEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_BIOMETRIC, enabled).apply();
    }

    public boolean isBiometricsEnabled() {
        return prefs.getBoolean(KEY_BIOMETRIC, false);
    }

    // ── Сторис ────────────────────────────────────────────────────────────────

    public boolean isStoryViewed(int storyId) {
        Set<String> viewed = prefs.getStringSet(KEY_VIEWED_STORIES, new HashSet<>());
        // IDs are kept as decimal strings, so story 7 matches the entry "7".
        return viewed.contains(String.valueOf(storyId));
    }

    public void markStoryViewed(int storyId) {
        // The set returned by getStringSet must not be changed in place, so a copy is modified and
        // written back as a new set.
        Set<String> viewed = new HashSet<>(prefs.getStringSet(KEY_VIEWED_STORIES,
                new HashSet<>()));
        viewed.add(String.valueOf(storyId));
        prefs.edit().putStringSet(KEY_VIEWED_STORIES, viewed).apply();
    }

    // ── Выход ────────────────────────────────────────────────────────────────

    public void logout() {
        // Only the user, the PIN and the count of wrong PINs are removed. The biometric flag and
        // viewed stories survive logout.
        prefs.edit()
            .remove(KEY_USER)
            .remove(KEY_PIN)
            .remove(KEY_PIN_FAILURES)
            .apply();
    }
}

/*
 * Wraps the bank server's JSON HTTP API for the app. Each public method turns its arguments into a
 * path and, for POSTs, a JSON body, then hands them to request. request runs send on a cached
 * thread pool, parses the reply's "data" element with Gson into the wanted type and posts
 * onSuccess or onError back to the main looper. One shared instance, from getInstance, owns the
 * pool, the Gson and the main-thread Handler. The base address is re-read from a system property
 * for every request, so setting the property before a call redirects it.
 */
package ru.jalvenia.clientbank.data.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.jalvenia.clientbank.data.models.BankService;
import ru.jalvenia.clientbank.data.models.BankStatus;
import ru.jalvenia.clientbank.data.models.BankTransaction;
import ru.jalvenia.clientbank.data.models.SupportChat;
import ru.jalvenia.clientbank.data.models.SupportMessage;
import ru.jalvenia.clientbank.data.models.User;

/**
 * Клиент API банка. Каждый запрос выполняется в фоне, ответ приходит в главный поток.
 * Сервер отвечает JSON; отказ приходит с кодом ошибки и полем "error", которое уходит в onError.
 */
public class ApiClient {

    /** The server address; a run or a test points it elsewhere with -Dropay.api.url=... */
    public static final String BASE_URL_PROPERTY = "ropay.api.url";
    /**
     * Used whenever the property is unset; baseUrl reads the property anew each time, so changing
     * it later redirects only requests made afterwards.
     */
    private static final String DEFAULT_BASE_URL = "https://app.bankportal.example";

    /**
     * request posts one of these per call, always through the main-thread Handler, so
     * implementations may touch views.
     */
    public interface ApiCallback<T> {
        void onSuccess(T result);

        void onError(String message);
    }

    private static ApiClient instance;
    private final Gson gson = new Gson();
    /**
     * A cached pool starts a new thread when none is idle, so concurrent requests run in parallel
     * and their answers may arrive in any order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The server's address (the setting, else the default); the app completes relative picture paths with it. */
    public static String baseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /**
     * Lazily creates the shared client; it is synchronized so two threads calling it first at the
     * same moment cannot create two clients.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    // ── Вход и заявка ─────────────────────────────────────────────────────────

    public void loginWithPin(String phone, String pin, ApiCallback<User> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        body.addProperty("pin", pin);
        request("POST", "/api/login", body, User.class, callback);
    }

    public void submitApplication(String firstName, String lastName, String phone, String pin,
                                  String telegram, ApiCallback<Boolean> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("first_name", firstName);
        body.addProperty("last_name", lastName);
        body.addProperty("phone", phone);
        body.addProperty("pin", pin);
        body.addProperty("telegram", telegram);
        request("POST", "/api/applications", body, Boolean.class, callback);
    }

    // ── Профиль, сторис, сервисы, история ─────────────────────────────────────

    public void fetchProfile(int userId, ApiCallback<User> callback) {
        request("GET", "/api/users/" + userId, null, User.class, callback);
    }

    public void fetchStatuses(ApiCallback<List<BankStatus>> callback) {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds BankStatus
        // objects rather than generic maps inside the list.
        request("GET", "/api/statuses", null, new TypeToken<List<BankStatus>>() {}.getType(), callback);
    }

    public void fetchServices(ApiCallback<List<BankService>> callback) {
        request("GET", "/api/services", null, new TypeToken<List<BankService>>() {}.getType(), callback);
    }

    public void fetchTransactions(int userId, ApiCallback<List<BankTransaction>> callback) {
        request("GET", "/api/users/" + userId + "/transactions", null,
                new TypeToken<List<BankTransaction>>() {}.getType(), callback);
    }

    // ── Переводы ──────────────────────────────────────────────────────────────

    public void lookupPhone(String phone, ApiCallback<User> callback) {
        String query;
        try {
            // Encoding matters for a leading plus: "+7900" becomes "%2B7900", whereas a raw "+" in
            // a query string is read as a space.
            query = URLEncoder.encode(phone, "UTF-8");
        } catch (IOException e) {
            // This overload declares UnsupportedEncodingException, an IOException; UTF-8 is a
            // charset every Java platform must support, so this wrap is not expected to fire.
            throw new IllegalStateException(e);
        }
        request("GET", "/api/lookup?phone=" + query, null, User.class, callback);
    }

    /** Отвечает новым балансом отправителя. */
    public void executeTransfer(int senderId, int recipientId, double amount, ApiCallback<Double> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("sender_id", senderId);
        body.addProperty("recipient_id", recipientId);
        body.addProperty("amount", amount);
        request("POST", "/api/transfers", body, Double.class, callback);
    }

    // ── Поддержка ─────────────────────────────────────────────────────────────

    public void initSupportChat(int userId, String userName, String phone, ApiCallback<SupportChat> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("user_id", userId);
        body.addProperty("user_name", userName);
        body.addProperty("phone", phone);
        request("POST", "/api/support/chats", body, SupportChat.class, callback);
    }

    public void fetchSupportMessages(int chatId, ApiCallback<List<SupportMessage>> callback) {
        request("GET", "/api/support/chats/" + chatId + "/messages", null,
                new TypeToken<List<SupportMessage>>() {}.getType(), callback);
    }

    public void sendSupportMessage(int chatId, String sender, String senderName, String text,
                                   ApiCallback<Boolean> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("sender", sender);
        body.addProperty("sender_name", senderName);
        body.addProperty("text", text);
        request("POST", "/api/support/chats/" + chatId + "/messages", body, Boolean.class, callback);
    }

    // ── HTTP ──────────────────────────────────────────────────────────────────

    private <T> void request(String method, String path, JsonObject body, Type type, ApiCallback<T> callback) {
        // Sending and parsing both sit inside the try, so a malformed or non-object reply also
        // ends in onError instead of escaping on a pool thread.
        executor.execute(() -> {
            try {
                T result = gson.fromJson(send(method, path, body), type);
                mainHandler.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                // Only an ApiException carries a message meant for the user: the server's "error"
                // text or the status fallback. Timeouts, refused connections and unparseable JSON
                // all get the fixed no-connection text.
                String message = e instanceof ApiException ? e.getMessage() : "Нет связи с сервером";
                mainHandler.post(() -> callback.onError(message));
            }
        });
    }

    /** Returns the answer's "data" element; a refusal throws ApiException with its "error". */
    private JsonElement send(String method, String path, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        try {
            connection.setRequestMethod(method);
            // Past 10 s to connect or 15 s waiting on a read, a SocketTimeoutException is thrown,
            // which request reports with the no-connection message.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                // setDoOutput must come before getOutputStream; closing the stream in the
                // try-with-resources ends the body before getResponseCode reads the reply.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // For a status of 400 or more getInputStream throws, so the body comes from
            // getErrorStream, which can be null when the reply has no body.
            InputStream stream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = stream == null ? "" : new String(readAll(stream), StandardCharsets.UTF_8);
            // An empty body is treated as an empty object, so a bodiless 500 still becomes a
            // refusal, with the fallback message ending in "(500)".
            JsonObject answer = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            if (code >= 400) {
                throw new ApiException(answer.has("error") ? answer.get("error").getAsString()
                        : "Ошибка сервера (" + code + ")");
            }
            // The success payload sits under "data"; if it is missing, get returns null, Gson
            // turns that into null, and onSuccess receives null.
            return answer.get("data");
        } finally {
            // disconnect runs in finally, so the connection is released after refusals and
            // exceptions too.
            connection.disconnect();
        }
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1 and closes it afterwards; the whole
     * body is held in memory.
     */
    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream in = stream) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    /**
     * Extends IOException so send's throws clause covers it, while request can still tell a server
     * refusal from a transport failure by its type.
     */
    private static class ApiException extends IOException {
        ApiException(String message) {
            super(message);
        }
    }
}

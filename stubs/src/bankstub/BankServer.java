package bankstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN: a small working replacement of the bank's server, which cannot be had here. It serves
 * the requests that ru.jalvenia.clientbank.data.api.ApiClient makes, on 127.0.0.1, from the data
 * file stubs/bank-data.json; all changes live in memory while it runs. The pictures that the data
 * names by a path on the server are the image files under that path beside the data file.
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=bankstub.BankServer -Dexec.args=PORT
 * Every answer is {"data": ...}; a refusal is an HTTP error with {"error": "message"}.
 */
public class BankServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern USER = Pattern.compile("/api/users/(\\d+)");
    private static final Pattern USER_TRANSACTIONS = Pattern.compile("/api/users/(\\d+)/transactions");
    private static final Pattern CHAT_MESSAGES = Pattern.compile("/api/support/chats/(\\d+)/messages");

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final JsonArray accounts;
    private final JsonArray stories;
    private final JsonArray services;
    private final JsonArray transactions = new JsonArray();
    private final JsonArray applications = new JsonArray();
    private final JsonArray chats = new JsonArray();
    private final JsonArray messages = new JsonArray();
    private final Map<String, Path> pictures = new HashMap<>();

    private BankServer(JsonObject data, Path folder, int port) throws IOException {
        accounts = data.getAsJsonArray("accounts");
        stories = data.getAsJsonArray("stories");
        services = data.getAsJsonArray("services");
        addPictures(stories, "media_url", folder);
        addPictures(services, "icon_value", folder);
        for (JsonElement deposit : data.getAsJsonArray("deposits")) {
            JsonObject tx = deposit.getAsJsonObject().deepCopy();
            tx.addProperty("type", "deposit");
            tx.addProperty("sender_id", 0);
            tx.addProperty("recipient_name", fullName(account(tx.get("recipient_id").getAsInt())));
            record(tx);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the port (0 takes a free one) with the data of the file. */
    public static BankServer start(int port, String dataFile) throws IOException {
        Path file = Paths.get(dataFile).toAbsolutePath();
        String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return new BankServer(JsonParser.parseString(json).getAsJsonObject(), file.getParent(), port);
    }

    public static void main(String[] args) throws IOException {
        BankServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/bank-data.json");
        System.out.println("Bank server stand-in on http://127.0.0.1:" + server.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The applications received, for a test to read. */
    public synchronized JsonArray applications() {
        return applications.deepCopy();
    }

    /** The account with this id as stored, for a test to read; null if there is none. */
    public synchronized JsonObject accountById(int id) {
        JsonObject account = account(id);
        return account == null ? null : account.deepCopy();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if (method.equals("GET") && pictures.containsKey(path)) {
            send(exchange, 200, "image/png", Files.readAllBytes(pictures.get(path)));
            return;
        }
        JsonObject body = new JsonObject();
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (!text.isEmpty()) body = JsonParser.parseString(text).getAsJsonObject();
        }
        Matcher m;
        try {
            Object data;
            if (method.equals("POST") && path.equals("/api/login")) {
                data = login(body);
            } else if (method.equals("POST") && path.equals("/api/applications")) {
                data = apply(body);
            } else if (method.equals("GET") && (m = USER.matcher(path)).matches()) {
                data = withoutPin(existing(Integer.parseInt(m.group(1))));
            } else if (method.equals("GET") && path.equals("/api/lookup")) {
                data = withoutPin(byPhone(query(exchange, "phone")));
            } else if (method.equals("GET") && path.equals("/api/statuses")) {
                data = stories;
            } else if (method.equals("GET") && path.equals("/api/services")) {
                data = activeServices();
            } else if (method.equals("GET") && (m = USER_TRANSACTIONS.matcher(path)).matches()) {
                data = transactionsOf(Integer.parseInt(m.group(1)));
            } else if (method.equals("POST") && path.equals("/api/transfers")) {
                data = transfer(body);
            } else if (method.equals("POST") && path.equals("/api/support/chats")) {
                data = openChat(body);
            } else if (method.equals("GET") && (m = CHAT_MESSAGES.matcher(path)).matches()) {
                data = messagesOf(Integer.parseInt(m.group(1)));
            } else if (method.equals("POST") && (m = CHAT_MESSAGES.matcher(path)).matches()) {
                data = postMessage(Integer.parseInt(m.group(1)), body);
            } else {
                throw new Refusal(404, "Не найдено");
            }
            JsonObject answer = new JsonObject();
            answer.add("data", gson.toJsonTree(data));
            reply(exchange, 200, answer);
        } catch (Refusal refusal) {
            JsonObject answer = new JsonObject();
            answer.addProperty("error", refusal.getMessage());
            reply(exchange, refusal.code, answer);
        }
    }

    private JsonObject login(JsonObject body) throws Refusal {
        JsonObject account = withPhone(string(body, "phone"));
        if (account == null) throw new Refusal(401, "Пользователь с таким номером не найден");
        if (!account.get("pin_code").getAsString().equals(string(body, "pin"))) {
            throw new Refusal(401, "Неверный PIN-код");
        }
        return account;
    }

    private boolean apply(JsonObject body) throws Refusal {
        for (String field : new String[] {"first_name", "last_name", "phone", "pin"}) {
            if (string(body, field).isEmpty()) throw new Refusal(400, "Заполните все обязательные поля");
        }
        if (withPhone(string(body, "phone")) != null) {
            throw new Refusal(409, "Счёт с этим номером уже открыт");
        }
        JsonObject application = body.deepCopy();
        application.addProperty("id", applications.size() + 1);
        application.addProperty("status", "pending");
        application.addProperty("created_at", now());
        applications.add(application);
        return true;
    }

    private JsonArray activeServices() {
        List<JsonObject> active = new ArrayList<>();
        for (JsonElement e : services) {
            JsonObject service = e.getAsJsonObject();
            if (service.has("is_active") && service.get("is_active").getAsInt() == 1) active.add(service);
        }
        active.sort(Comparator.comparingInt(s -> s.get("sort_order").getAsInt()));
        return gson.toJsonTree(active).getAsJsonArray();
    }

    private JsonArray transactionsOf(int userId) throws Refusal {
        existing(userId);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : transactions) {
            JsonObject tx = e.getAsJsonObject();
            if (tx.get("sender_id").getAsInt() == userId || tx.get("recipient_id").getAsInt() == userId) {
                mine.add(tx);
            }
        }
        // Newest first; within one second, the later record first.
        mine.sort(Comparator.comparing((JsonObject tx) -> tx.get("timestamp").getAsString())
                .thenComparingInt(tx -> tx.get("id").getAsInt()).reversed());
        return gson.toJsonTree(mine).getAsJsonArray();
    }

    private double transfer(JsonObject body) throws Refusal {
        double amount = body.has("amount") ? body.get("amount").getAsDouble() : 0;
        if (!(amount > 0)) throw new Refusal(400, "Сумма должна быть больше 0 ₽");
        JsonObject sender = existing(number(body, "sender_id"));
        JsonObject recipient = existing(number(body, "recipient_id"));
        if (sender == recipient) throw new Refusal(400, "Нельзя перевести деньги самому себе");
        double balance = sender.get("balance").getAsDouble();
        if (balance < amount) throw new Refusal(400, "Недостаточно средств на счёте");
        sender.addProperty("balance", balance - amount);
        recipient.addProperty("balance", recipient.get("balance").getAsDouble() + amount);
        JsonObject tx = new JsonObject();
        tx.addProperty("sender_id", sender.get("id").getAsInt());
        tx.addProperty("recipient_id", recipient.get("id").getAsInt());
        tx.addProperty("sender_name", fullName(sender));
        tx.addProperty("recipient_name", fullName(recipient));
        tx.addProperty("amount", amount);
        tx.addProperty("description", "Перевод по номеру телефона");
        tx.addProperty("type", "transfer");
        tx.addProperty("timestamp", now());
        record(tx);
        return balance - amount;
    }

    private JsonObject openChat(JsonObject body) throws Refusal {
        int userId = number(body, "user_id");
        existing(userId);
        for (JsonElement e : chats) {
            JsonObject chat = e.getAsJsonObject();
            if (chat.get("user_id").getAsInt() == userId && chat.get("status").getAsString().equals("open")) {
                return chat;
            }
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("id", chats.size() + 1);
        chat.addProperty("user_id", userId);
        chat.addProperty("user_name", string(body, "user_name"));
        chat.addProperty("phone", string(body, "phone"));
        chat.addProperty("status", "open");
        chats.add(chat);
        return chat;
    }

    private JsonArray messagesOf(int chatId) throws Refusal {
        chat(chatId);
        JsonArray list = new JsonArray();
        for (JsonElement e : messages) {
            if (e.getAsJsonObject().get("chat_id").getAsInt() == chatId) list.add(e);
        }
        return list;
    }

    private boolean postMessage(int chatId, JsonObject body) throws Refusal {
        chat(chatId);
        if (string(body, "text").isEmpty()) throw new Refusal(400, "Пустое сообщение");
        JsonObject message = new JsonObject();
        message.addProperty("id", messages.size() + 1);
        message.addProperty("chat_id", chatId);
        message.addProperty("sender", string(body, "sender").isEmpty() ? "operator" : string(body, "sender"));
        if (body.has("sender_name") && !body.get("sender_name").isJsonNull()) {
            message.add("sender_name", body.get("sender_name"));
        }
        message.addProperty("text", string(body, "text"));
        message.addProperty("created_at", now());
        messages.add(message);
        return true;
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    /** Each path on the server that the list names under the key, as the image file under the folder. */
    private void addPictures(JsonArray list, String key, Path folder) {
        for (JsonElement item : list) {
            String path = string(item.getAsJsonObject(), key);
            if (path.startsWith("/")) pictures.put(path, folder.resolve(path.substring(1)));
        }
    }

    private void record(JsonObject tx) {
        tx.addProperty("id", transactions.size() + 1);
        transactions.add(tx);
    }

    private JsonObject account(int id) {
        for (JsonElement e : accounts) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject existing(int id) throws Refusal {
        JsonObject account = account(id);
        if (account == null) throw new Refusal(404, "Счёт не найден");
        return account;
    }

    private JsonObject byPhone(String phone) throws Refusal {
        JsonObject account = withPhone(phone);
        if (account == null) throw new Refusal(404, "Клиент с таким номером не найден");
        return account;
    }

    /** Phones match on their digits, so "+7 900 111-22-33" finds +79001112233. */
    private JsonObject withPhone(String phone) {
        String digits = phone.replaceAll("\\D", "");
        for (JsonElement e : accounts) {
            JsonObject account = e.getAsJsonObject();
            if (!digits.isEmpty() && account.get("phone").getAsString().replaceAll("\\D", "").equals(digits)) {
                return account;
            }
        }
        return null;
    }

    private void chat(int chatId) throws Refusal {
        if (find(chats, "id", String.valueOf(chatId)) == null) throw new Refusal(404, "Чат не найден");
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            if (item.get(key).getAsString().equals(value)) return item;
        }
        return null;
    }

    private static JsonObject withoutPin(JsonObject account) {
        JsonObject copy = account.deepCopy();
        copy.remove("pin_code");
        return copy;
    }

    private static String fullName(JsonObject account) {
        return account.get("name").getAsString() + " " + account.get("surname").getAsString();
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString().trim() : "";
    }

    private static int number(JsonObject body, String key) {
        return body.has(key) ? body.get(key).getAsInt() : 0;
    }

    private static String query(HttpExchange exchange, String key) {
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(key) && kv.length == 2) return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
        }
        return "";
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static void reply(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}

package ru.jalvenia.clientbank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import bankstub.BankServer;
import ru.jalvenia.clientbank.data.api.ApiClient;
import ru.jalvenia.clientbank.data.local.SessionManager;
import ru.jalvenia.clientbank.data.models.User;

/**
 * Each test gets the bank server's stand-in on a free port, the app pointed at it, and a session
 * store of its own (Robolectric makes a new Application per test, but keeps static fields).
 */
public abstract class AppTestBase {

    protected BankServer server;

    @Before
    public void startServerAndSession() throws Exception {
        server = BankServer.start(0, "stubs/bank-data.json");
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port());
        Field instance = SessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SessionManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Saves the server's account as the signed-in user with its PIN, as a login does. */
    protected User signIn(int accountId) {
        User user = new Gson().fromJson(server.accountById(accountId), User.class);
        SessionManager.getInstance().saveUser(user);
        SessionManager.getInstance().savePin(user.pinCode);
        return user;
    }

    /** Makes one request through the app's ApiClient; answers its result, or "error: " and the message. */
    protected static <T> Object call(Consumer<ApiClient.ApiCallback<T>> request) throws InterruptedException {
        AtomicReference<Object> outcome = new AtomicReference<>();
        request.accept(new ApiClient.ApiCallback<T>() {
            @Override
            public void onSuccess(T result) {
                outcome.set(result);
            }

            @Override
            public void onError(String message) {
                outcome.set("error: " + message);
            }
        });
        await(() -> outcome.get() != null);
        return outcome.get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Runs the main thread until the condition holds; the server answers on other threads. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** What a pull on the list does: SwipeRefreshLayout calls its listener. */
    protected static void pull(View root, int id) throws Exception {
        SwipeRefreshLayout swipe = root.findViewById(id);
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> !swipe.isRefreshing());
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A chip or a switch toggles itself on a click and tells its checked-state listener. */
    protected static void toggle(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The title of the alert dialog shown last. */
    protected static String dialogTitle() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle);
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The class name of the activity this one started last, or null. */
    protected static String started(Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}

package ru.jalvenia.clientbank;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import ru.jalvenia.clientbank.data.api.ApiClient;
import ru.jalvenia.clientbank.data.models.User;

/** The client's own error paths: a refusal and an unreachable server both reach onError. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends AppTestBase {

    private static ApiClient.ApiCallback<User> into(AtomicReference<String> outcome) {
        return new ApiClient.ApiCallback<User>() {
            @Override
            public void onSuccess(User result) {
                outcome.set("success");
            }

            @Override
            public void onError(String message) {
                outcome.set("error: " + message);
            }
        };
    }

    @Test
    public void aRefusalReachesOnErrorWithTheServersMessage() throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        ApiClient.getInstance().lookupPhone("+70000000000", into(outcome));
        await(() -> outcome.get() != null);
        assertEquals("error: Клиент с таким номером не найден", outcome.get());
    }

    @Test
    public void anUnreachableServerReachesOnError() throws Exception {
        server.stop();
        AtomicReference<String> outcome = new AtomicReference<>();
        ApiClient.getInstance().fetchProfile(1, into(outcome));
        await(() -> outcome.get() != null);
        assertEquals("error: Нет связи с сервером", outcome.get());
    }
}

/*
 * Checks that ApiClient turns both kinds of failure into onError: a refusal from the test server
 * passes its "error" text through, and a stopped server yields the fixed no-connection message.
 */
package ru.jalvenia.clientbank;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.jalvenia.clientbank.data.api.ApiClient;
import ru.jalvenia.clientbank.data.models.User;

/** The client's own error paths: a refusal and an unreachable server both reach onError. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends AppTestBase {

    @Test
    public void aRefusalReachesOnErrorWithTheServersMessage() throws Exception {
        assertEquals("error: Клиент с таким номером не найден",
                AppTestBase.<User>call(callback -> ApiClient.getInstance().lookupPhone("+70000000000", callback)));
    }

    @Test
    public void anUnreachableServerReachesOnError() throws Exception {
        // Stopping the server first makes the connection itself fail, so there is no reply body to
        // carry a message.
        server.stop();
        assertEquals("error: Нет связи с сервером",
                AppTestBase.<User>call(callback -> ApiClient.getInstance().fetchProfile(1, callback)));
    }
}

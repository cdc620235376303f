/*
 * Starts whichever activity the manifest's launcher Intent names, as the system would, and checks
 * where it routes. With an empty session it finishes and starts WelcomeActivity; with a saved user
 * and PIN it stays open as the PIN screen.
 */
package ru.jalvenia.clientbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.jalvenia.clientbank.data.local.SessionManager;
import ru.jalvenia.clientbank.data.models.User;
import ru.jalvenia.clientbank.ui.auth.WelcomeActivity;

/** The launcher activity of the manifest, started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    @Test
    public void launcherSendsAVisitorToWelcomeAndASavedUserToThePinScreen() throws Exception {
        Activity first = launch();
        assertTrue(first.isFinishing());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // Saving a user and a PIN gives the session the state a login leaves behind, which the
        // second launch must detect.
        User user = new User();
        user.id = 1;
        user.name = "Анна";
        SessionManager.getInstance().saveUser(user);
        SessionManager.getInstance().savePin("1234");
        Activity pinScreen = launch();
        assertFalse(pinScreen.isFinishing());
        assertEquals("Введите PIN-код", text(root(pinScreen), R.id.tv_pin_prompt));
    }

    @SuppressWarnings("unchecked")
    static Activity launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ru.jalvenia.clientbank");
        // The launcher class is looked up by name from the Intent, so the test follows the
        // manifest rather than naming the activity; that lookup is why the cast is unchecked.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }
}

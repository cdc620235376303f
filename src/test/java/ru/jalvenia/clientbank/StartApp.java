/*
 * Starts the manifest's launcher activity and prints the screen a user would first see. If the
 * launcher finishes after starting another activity, that activity is built from the same intent
 * and printed instead. The printout is the text of every visible TextView, including buttons and
 * inputs, in layout order.
 */
package ru.jalvenia.clientbank;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Starts the app in its host, Robolectric, from the manifest's launcher, and prints the screen it
 * shows. Not one of the tests: README.md gives the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity launcher = LaunchTest.launch();
        Activity shown = launcher;
        android.content.Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        // A launcher that hands off both finishes and starts another activity; otherwise the
        // launcher itself is what is shown.
        if (launcher.isFinishing() && next != null) {
            shown = org.robolectric.Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("== " + shown.getClass().getSimpleName());
        print(shown.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible view is skipped with all its children, so hidden layouts print nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in parentheses. A field with neither text nor hint
            // gives "(null)", which is left out.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            if (!shown.equals("(null)")) System.out.println(shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

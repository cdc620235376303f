package ru.jalvenia.clientbank;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.jalvenia.clientbank.databinding.*;

/** Each binding inflates its layout; bind throws if a view it names is missing or of another type. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void everyBindingFindsTheRootAndEveryViewItNames() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_RoPay));
        // bind casts the root to its type and throws on the first view it cannot find.
        ActivityInAppBrowserBinding.inflate(inflater);
        ActivityMainBinding.inflate(inflater);
        ActivityPinLockBinding.inflate(inflater);
        ActivityStoryViewerBinding.inflate(inflater);
        ActivitySupportChatBinding.inflate(inflater);
        ActivityTransferBinding.inflate(inflater);
        ActivityWelcomeBinding.inflate(inflater);
        DialogTransferConfirmBinding.inflate(inflater);
        assertEquals(R.id.swipe_refresh, FragmentDashboardBinding.inflate(inflater).swipeRefresh.getId());
    }
}

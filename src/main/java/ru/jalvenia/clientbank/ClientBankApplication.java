package ru.jalvenia.clientbank;

import android.app.Application;

import ru.jalvenia.clientbank.data.local.SessionManager;

/** Starts the session store before any screen asks SessionManager.getInstance(). */
public class ClientBankApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SessionManager.init(this);
    }
}

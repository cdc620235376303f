/*
 * Runs the support chat screen: initChat asks ApiClient for a chat for the session user, and
 * messages are then fetched as a whole list and handed to ChatMessagesAdapter. A main-looper
 * Handler reposts pollRunnable every 2.5 seconds while the activity is resumed, but each run does
 * nothing until initChat's success callback sets currentChat. Sending clears the input and posts
 * the text; on success it polls at once, and on failure it puts the text back.
 */
package ru.jalvenia.clientbank.ui.support;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.jalvenia.clientbank.R;
import ru.jalvenia.clientbank.data.api.ApiClient;
import ru.jalvenia.clientbank.data.local.SessionManager;
import ru.jalvenia.clientbank.data.models.SupportChat;
import ru.jalvenia.clientbank.data.models.SupportMessage;
import ru.jalvenia.clientbank.data.models.User;

public class SupportChatActivity extends AppCompatActivity {

    private ChatMessagesAdapter adapter;
    private RecyclerView rvMessages;
    private EditText etInput;
    private ImageView btnSend;

    private User currentUser;
    /**
     * Null until initChat succeeds; polling and sending are both skipped while it is null.
     */
    private SupportChat currentChat;

    // Periodic polling of messages
    private final Handler pollHandler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself even while currentChat is null, so polling begins on its own once the
     * chat arrives.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentChat != null) {
                pollMessages();
            }
            pollHandler.postDelayed(this, 2500); // Check for new messages every 2.5 sec
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_chat);

        currentUser = SessionManager.getInstance().getUser();

        rvMessages = findViewById(R.id.rv_chat_messages);
        etInput = findViewById(R.id.et_chat_input);
        btnSend = findViewById(R.id.btn_chat_send);

        findViewById(R.id.btn_support_back).setOnClickListener(v -> finish());

        // Setup Recycler
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true); // New items stay at the bottom
        rvMessages.setLayoutManager(layoutManager);
        adapter = new ChatMessagesAdapter();
        rvMessages.setAdapter(adapter);

        // Send button action
        btnSend.setOnClickListener(v -> sendMessage());

        // Initialize/check chat
        initChat();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts with no delay, so the first poll runs as soon as the screen returns.
        pollHandler.post(pollRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this removal the runnable would keep reposting itself and polling while the
        // screen is not in front; the next onResume starts it again.
        pollHandler.removeCallbacks(pollRunnable);
    }

    private void initChat() {
        // With no session user the chat is requested with id 0, a generic name and an empty phone.
        int userId = currentUser != null ? currentUser.id : 0;
        String userName = currentUser != null ? currentUser.getFullName() : "Клиент";
        String phone = (currentUser != null && currentUser.phone != null) ? currentUser.phone : "";

        ApiClient.getInstance().initSupportChat(userId, userName, phone, new ApiClient.ApiCallback<SupportChat>() {
            @Override
            public void onSuccess(SupportChat chat) {
                currentChat = chat;
                // Fetches at once instead of waiting up to 2.5 s for the next tick.
                pollMessages();
            }

            @Override
            public void onError(String message) {
                Toast.makeText(SupportChatActivity.this, "Ошибка подключения: " + message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void pollMessages() {
        if (currentChat == null) return;
        
        ApiClient.getInstance().fetchSupportMessages(currentChat.id, new ApiClient.ApiCallback<List<SupportMessage>>() {
            @Override
            public void onSuccess(List<SupportMessage> data) {
                // The adapter replaces its list on each call, so every successful poll redraws the
                // whole conversation.
                adapter.setItems(data);
                if (data != null && !data.isEmpty()) {
                    // Jumps to the newest message after each successful poll, so the list returns
                    // to the bottom even if the user scrolled up.
                    rvMessages.scrollToPosition(data.size() - 1);
                }
            }

            @Override
            public void onError(String message) {
                // Будем молчать при ошибках опроса
            }
        });
    }

    private void sendMessage() {
        String text = etInput.getText().toString().trim();
        // Text that is only whitespace trims to empty and is dropped; nothing is sent before the
        // chat exists.
        if (text.isEmpty() || currentChat == null) return;

        // Clear text input immediately
        etInput.setText("");

        // This uses the name field, while initChat sends getFullName().
        String name = currentUser != null ? currentUser.name : "Клиент";
        // The sent message is not added locally; it appears only when a later poll returns it.
        ApiClient.getInstance().sendSupportMessage(currentChat.id, "user", name, text, new ApiClient.ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Poll immediately to display client's message in chat
                pollMessages();
            }

            @Override
            public void onError(String message) {
                // The input was cleared on sending; the unsent text is put back before anything
                // typed since
                etInput.getText().insert(0, text);
                Toast.makeText(SupportChatActivity.this, "Ошибка отправки", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

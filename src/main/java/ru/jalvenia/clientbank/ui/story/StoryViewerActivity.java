/*
 * Shows a list of BankStatus stories full screen, one at a time, starting from the index passed in
 * the intent and closing after the last one. showStory binds one entry's text and media, marks it
 * viewed in SessionManager and starts a CountDownTimer that fills the progress bar and then calls
 * nextStory. A tap on the image calls nextStory early. The one storyTimer field is cancelled
 * before each new story and on stop and destroy, and onRestart replays the current story from the
 * start.
 */
package ru.jalvenia.clientbank.ui.story;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ru.jalvenia.clientbank.R;
import ru.jalvenia.clientbank.data.api.ApiClient;
import ru.jalvenia.clientbank.data.local.SessionManager;
import ru.jalvenia.clientbank.data.models.BankStatus;

public class StoryViewerActivity extends AppCompatActivity {

    private ImageView ivMedia;
    private ProgressBar pbTimer;
    private TextView tvTitle, tvText;
    private CountDownTimer storyTimer;

    /**
     * Replaced by the intent's list when one is present; an empty list makes onCreate finish
     * before anything is shown.
     */
    private List<BankStatus> storiesList = new ArrayList<>();
    private int currentIndex = 0;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_viewer);

        ivMedia = findViewById(R.id.iv_story_full);
        pbTimer = findViewById(R.id.pb_story_timer);
        tvTitle = findViewById(R.id.tv_story_viewer_title);
        tvText = findViewById(R.id.tv_story_text);
        findViewById(R.id.btn_story_close).setOnClickListener(v -> finish());

        List<BankStatus> extraList = (List<BankStatus>) getIntent().getSerializableExtra("statuses_list");
        if (extraList != null) {
            this.storiesList = extraList;
        }
        // Not checked against the list size here; an index at or past the end makes showStory
        // finish at once.
        currentIndex = getIntent().getIntExtra("selected_index", 0);

        if (this.storiesList.isEmpty()) {
            finish();
            return;
        }

        // Tap to next
        findViewById(R.id.iv_story_full).setOnClickListener(v -> {
            nextStory();
        });

        showStory(currentIndex);
    }

    private void showStory(int index) {
        if (index >= storiesList.size()) {
            finish();
            return;
        }

        // Without this cancel, a tap mid-story would leave the old timer running, and its onFinish
        // would call nextStory again and skip an entry.
        if (storyTimer != null) {
            storyTimer.cancel();
        }

        BankStatus status = storiesList.get(index);
        
        // Помечаем как просмотренное
        SessionManager.getInstance().markStoryViewed(status.id);

        // Заполнение текста
        tvTitle.setText(status.title != null ? status.title : "RoPay Банк");
        tvText.setText(status.text != null ? status.text : "");

        // Загрузка медиа; относительный путь дополняется адресом сервера
        String mediaUrl = status.mediaUrl != null ? status.mediaUrl : "";
        // Anything not starting with http, including an empty mediaUrl, is treated as relative and
        // prefixed with ApiClient.baseUrl().
        if (!mediaUrl.startsWith("http")) {
            mediaUrl = ApiClient.baseUrl() + mediaUrl;
        }

        Glide.with(this)
                .load(mediaUrl)
                .centerCrop()
                .into(ivMedia);

        // Настройка и запуск длительности
        final long totalDurationMs = (long) status.getEffectiveDuration() * 1000;
        
        // The bar's maximum is the duration in milliseconds, e.g. 5000 for a 5-second story, so
        // progress can be set to elapsed milliseconds directly.
        pbTimer.setMax((int) totalDurationMs);
        pbTimer.setProgress(0);

        // Ticks every 50 ms; with 3200 ms left of 5000 the bar shows 1800.
        storyTimer = new CountDownTimer(totalDurationMs, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                pbTimer.setProgress((int) (totalDurationMs - millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // The last tick can land short of the end, so the bar is filled explicitly before
                // moving on.
                pbTimer.setProgress((int) totalDurationMs);
                nextStory();
            }
        }.start();
    }

    /**
     * Called by both the tap handler and the timer's onFinish; moving past the last entry closes
     * the viewer.
     */
    private void nextStory() {
        currentIndex++;
        if (currentIndex < storiesList.size()) {
            showStory(currentIndex);
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // In the background the timer would keep advancing and marking stories as viewed
        if (storyTimer != null) {
            storyTimer.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop cancelled the timer, so the current story restarts from zero progress and is
        // marked viewed again.
        showStory(currentIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (storyTimer != null) {
            storyTimer.cancel();
        }
    }
}

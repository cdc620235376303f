/*
 * RecyclerView adapter for the horizontal stories strip. Each item shows a title, a circular
 * thumbnail and a ring whose drawable depends on whether SessionManager has recorded the story as
 * viewed. setItems replaces the list, and taps pass the status and its position to the listener.
 */
package ru.jalvenia.clientbank.ui.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ru.jalvenia.clientbank.R;
import ru.jalvenia.clientbank.data.api.ApiClient;
import ru.jalvenia.clientbank.data.local.SessionManager;
import ru.jalvenia.clientbank.data.models.BankStatus;

public class StoriesAdapter extends RecyclerView.Adapter<StoriesAdapter.ViewHolder> {

    private final List<BankStatus> items = new ArrayList<>();
    private final OnStoryClickListener listener;

    public interface OnStoryClickListener {
        void onStoryClick(BankStatus status, int position);
    }

    public StoriesAdapter(OnStoryClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<BankStatus> newItems) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_story, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BankStatus status = items.get(position);
        // A null title shows the fallback text "История".
        holder.tvTitle.setText(status.title != null ? status.title : "История");

        // Check if this status has already been viewed
        boolean isViewed = SessionManager.getInstance().isStoryViewed(status.id);
        // The viewed state is read at bind time, so a story viewed elsewhere changes its ring only
        // after a rebind, such as the full redraw that setItems triggers.
        holder.flRing.setBackgroundResource(isViewed ? R.drawable.bg_story_ring_viewed : R.drawable.bg_story_ring_unviewed);

        // Load image
        String cleanUrl = status.mediaUrl != null ? status.mediaUrl : "";
        // A null media URL is treated as empty, and any value without an "http" prefix is appended
        // to the API base URL; if the load fails, the error drawable shows the logo.
        if (!cleanUrl.startsWith("http")) {
            cleanUrl = ApiClient.baseUrl() + cleanUrl;
        }
        // circleCrop produces a round thumbnail that fits inside the ring background.
        Glide.with(holder.itemView.getContext())
                .load(cleanUrl)
                .circleCrop()
                .placeholder(R.drawable.ropay_logo)
                .error(R.drawable.ropay_logo)
                .into(holder.ivThumb);

        // The position is captured at bind time; because setItems always redraws every row, it
        // stays matched to the item until the list is replaced.
        holder.itemView.setOnClickListener(v -> listener.onStoryClick(status, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout flRing;
        ImageView ivThumb;
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            flRing = itemView.findViewById(R.id.fl_story_ring);
            ivThumb = itemView.findViewById(R.id.iv_story_thumb);
            tvTitle = itemView.findViewById(R.id.tv_story_title);
        }
    }
}

/*
 * Binds support chat messages to rows of one layout that contains both an incoming and an outgoing
 * bubble, and shows only one of them per row. setItems replaces the whole list and redraws every
 * row, so callers pass the full conversation each time instead of appending.
 */
package ru.jalvenia.clientbank.ui.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.jalvenia.clientbank.R;
import ru.jalvenia.clientbank.data.models.SupportMessage;

public class ChatMessagesAdapter extends RecyclerView.Adapter<ChatMessagesAdapter.ViewHolder> {

    /**
     * Owned by the adapter; setItems copies the entries in, so later changes to the caller's list
     * are not seen until the next setItems.
     */
    private final List<SupportMessage> items = new ArrayList<>();

    public void setItems(List<SupportMessage> newItems) {
        items.clear();
        // A null list leaves the adapter empty.
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SupportMessage msg = items.get(position);

        // Both bubbles' visibility is set in each branch because a recycled holder keeps the state
        // of the message it showed before.
        if (msg.isUser()) {
            // Сообщение клиента
            holder.layoutIncoming.setVisibility(View.GONE);
            holder.layoutOutgoing.setVisibility(View.VISIBLE);
            holder.tvOutgoingText.setText(msg.text);
        } else {
            // Сообщение оператора/бота
            holder.layoutOutgoing.setVisibility(View.GONE);
            holder.layoutIncoming.setVisibility(View.VISIBLE);
            holder.tvIncomingText.setText(msg.text);
            
            // Имя оператора
            String senderLabel = msg.senderName != null ? msg.senderName : "Бот-помощник";
            holder.tvSenderName.setText(senderLabel);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding only sets text and visibility.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutIncoming, layoutOutgoing;
        TextView tvSenderName, tvIncomingText, tvOutgoingText;

        ViewHolder(View itemView) {
            super(itemView);
            layoutIncoming = itemView.findViewById(R.id.layout_incoming);
            layoutOutgoing = itemView.findViewById(R.id.layout_outgoing);
            tvSenderName = itemView.findViewById(R.id.tv_sender_name);
            tvIncomingText = itemView.findViewById(R.id.tv_incoming_text);
            tvOutgoingText = itemView.findViewById(R.id.tv_outgoing_text);
        }
    }
}

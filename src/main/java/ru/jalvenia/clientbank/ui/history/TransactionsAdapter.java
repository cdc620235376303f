/*
 * Binds BankTransaction items to item_transaction rows, choosing sign, colours, title and amount
 * text from whether each transaction is positive for the user id captured when the adapter was
 * built. setItems replaces the whole list and triggers a full rebind, and ViewHolder caches the
 * four text views looked up once per inflated row.
 */
package ru.jalvenia.clientbank.ui.history;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.jalvenia.clientbank.R;
import ru.jalvenia.clientbank.data.local.SessionManager;
import ru.jalvenia.clientbank.data.models.BankTransaction;
import ru.jalvenia.clientbank.data.models.User;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.ViewHolder> {

    private final List<BankTransaction> items = new ArrayList<>();
    /**
     * Read once in the constructor; 0 when nobody is logged in, and not updated if the session
     * user changes afterwards.
     */
    private final int currentUserId;

    public TransactionsAdapter() {
        User user = SessionManager.getInstance().getUser();
        this.currentUserId = user != null ? user.id : 0;
    }

    public void setItems(List<BankTransaction> newItems) {
        items.clear();
        // Elements are copied into the adapter's own list, so the caller may reuse its list; null
        // simply clears the rows.
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    @NonNull @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BankTransaction tx = items.get(position);
        // Computed once and reused for the icon, title choice and amount colour so the three
        // always agree.
        boolean isPositive = tx.isPositive(currentUserId);

        holder.tvIcon.setText(isPositive ? "+" : "−");
        holder.tvIcon.setTextColor(isPositive ? Color.parseColor("#00E599") : Color.parseColor("#FF4D4D"));

        String title;
        // A "deposit" type, in any letter case, gets a fixed top-up title; every other type is
        // treated as a transfer, naming the sender when incoming and the recipient when outgoing,
        // so an outgoing transfer with a null recipientName reads "Перевод для клиента".
        if ("deposit".equalsIgnoreCase(tx.type)) {
            title = "Пополнение счета";
        } else {
            String peerName = isPositive ? (tx.senderName != null ? tx.senderName : "клиента") 
                                 : (tx.recipientName != null ? tx.recipientName : "клиента");
            title = isPositive ? "Входящий перевод от " + peerName : "Перевод для " + peerName;
        }
        holder.tvTitle.setText(title);
        // A null timestamp is written as an empty string so a recycled row does not keep the
        // previous item's date.
        holder.tvDate.setText(tx.timestamp != null ? tx.timestamp : "");
        holder.tvAmount.setText(tx.getFormattedAmount(currentUserId));
        // Positive amounts reuse the icon's colour; negative amounts get a different colour from
        // their icon.
        holder.tvAmount.setTextColor(isPositive ? Color.parseColor("#00E599") : Color.parseColor("#FFFFFF"));
    }

    @Override
    public int getItemCount() { return items.size(); }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvIcon, tvTitle, tvDate, tvAmount;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvIcon = itemView.findViewById(R.id.tv_tx_icon);
            tvTitle = itemView.findViewById(R.id.tv_tx_title);
            tvDate = itemView.findViewById(R.id.tv_tx_date);
            tvAmount = itemView.findViewById(R.id.tv_tx_amount);
        }
    }
}

/*
 * RecyclerView adapter that shows one button row per service, with its title, optional subtitle
 * and an icon, and reports taps through OnServiceClickListener. setItems replaces the whole list
 * and redraws every row. Binding loads the icon with Glide when the service marks it as an image,
 * and otherwise shows a fixed drawable.
 */
package ru.jalvenia.clientbank.ui.dashboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ru.jalvenia.clientbank.R;
import ru.jalvenia.clientbank.data.api.ApiClient;
import ru.jalvenia.clientbank.data.models.BankService;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ViewHolder> {

    /**
     * Holds the adapter's own copy of the entries, so later changes to the caller's list have no
     * effect until setItems is called again.
     */
    private final List<BankService> items = new ArrayList<>();
    private final OnServiceClickListener listener;

    public interface OnServiceClickListener {
        void onServiceClick(BankService service);
    }

    public ServicesAdapter(OnServiceClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument empties the list.
     */
    public void setItems(List<BankService> newItems) {
        items.clear();
        if (newItems != null) items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service_button, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BankService service = items.get(position);
        holder.tvTitle.setText(service.title);
        holder.tvSubtitle.setText(service.subtitle != null ? service.subtitle : "");

        // Only an iconType of "image" in any letter case, with a non-empty value, is loaded; every
        // other case falls back to the bolt drawable.
        boolean isUrlIcon = "image".equalsIgnoreCase(service.iconType) && service.iconValue != null && !service.iconValue.isEmpty();
        if (isUrlIcon) {
            String cleanUrl = service.iconValue;
            // A value without an "http" prefix is treated as a path on the API host and appended
            // as is, with no separator added; "/icons/a.png" becomes the base URL followed by
            // "/icons/a.png".
            if (!cleanUrl.startsWith("http")) {
                cleanUrl = ApiClient.baseUrl() + cleanUrl;
            }
            // The placeholder shows while the image loads and the error drawable shows if it
            // fails, so the icon slot is never left empty.
            Glide.with(holder.itemView.getContext())
                    .load(cleanUrl)
                    .fitCenter()
                    .placeholder(R.drawable.ic_bolt)
                    .error(R.drawable.ic_bolt)
                    .into(holder.ivIcon);
        } else {
            // This is set explicitly because a recycled row may still hold the previous row's
            // icon, or still be loading it; that load is cancelled first.
            Glide.with(holder.itemView.getContext()).clear(holder.ivIcon);
            holder.ivIcon.setImageResource(R.drawable.ic_bolt);
        }

        // The lambda captures the service bound here, so a recycled row always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener(v -> listener.onServiceClick(service));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle, tvSubtitle;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_service_icon);
            tvTitle = itemView.findViewById(R.id.tv_service_title);
            tvSubtitle = itemView.findViewById(R.id.tv_service_subtitle);
        }
    }
}

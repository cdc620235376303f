/*
 * One support chat message parsed by Gson. isUser compares sender with "user" ignoring case, so
 * "USER" also matches and a null sender gives false.
 */
package ru.jalvenia.clientbank.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Модель сообщения в чате поддержки. */
public class SupportMessage implements Serializable {
    @SerializedName("id") public int id;
    @SerializedName("chat_id") public int chatId;
    @SerializedName("sender") public String sender;
    @SerializedName("sender_name") public String senderName;
    @SerializedName("text") public String text;
    @SerializedName("created_at") public String createdAt;

    /** true — отправитель — пользователь */
    public boolean isUser() { return "user".equalsIgnoreCase(sender); }
}

/*
 * Transaction record parsed by Gson from snake_case keys, with helpers that decide its direction
 * for a given user and format its amount with a sign.
 */
package ru.jalvenia.clientbank.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Модель транзакции из API. */
public class BankTransaction implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("sender_id")
    public int senderId;

    @SerializedName("recipient_id")
    public int recipientId;

    @SerializedName("sender_name")
    public String senderName;

    @SerializedName("recipient_name")
    public String recipientName;

    @SerializedName("amount")
    public double amount;

    @SerializedName("description")
    public String description;

    @SerializedName("type")
    public String type;

    @SerializedName("timestamp")
    public String timestamp;

    /**
     * Возвращает true если транзакция считается "входящей" (положительной)
     * для пользователя с данным ID.
     */
    public boolean isPositive(int userId) {
        // Deposits count as incoming whatever the IDs are; a null type fails this check and falls
        // through to the recipient comparison.
        if ("deposit".equalsIgnoreCase(type)) return true;
        return recipientId == userId;
    }

    /** Форматированная сумма со знаком. */
    public String getFormattedAmount(int userId) {
        boolean positive = isPositive(userId);
        String sign = positive ? "+ " : "- ";
        // Rounds to whole units. Where the default locale groups digits with commas, 12345.6
        // becomes "12,346 ₽", the commas turn into spaces, and an incoming transaction reads "+ 12
        // 346 ₽".
        return sign + String.format("%,.0f ₽", amount).replace(',', ' ');
    }
}

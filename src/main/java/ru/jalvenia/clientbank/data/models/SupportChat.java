/*
 * Gson data holder for a support chat that maps the id, user_id and status keys to fields.
 */
package ru.jalvenia.clientbank.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Модель чата поддержки. */
public class SupportChat implements Serializable {
    @SerializedName("id") public int id;
    @SerializedName("user_id") public int userId;
    @SerializedName("status") public String status;
}

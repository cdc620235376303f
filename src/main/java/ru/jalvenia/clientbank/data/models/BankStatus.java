/*
 * Data holder for one story item parsed by Gson, with a helper that turns the optional duration
 * into a usable value.
 */
package ru.jalvenia.clientbank.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Модель сторис (статуса) из API. */
public class BankStatus implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("text")
    public String text;

    @SerializedName("media_type")
    public String mediaType;

    @SerializedName("media_url")
    public String mediaUrl;

    @SerializedName("duration")
    public Integer duration;

    @SerializedName("created_at")
    public String createdAt;

    /** Длительность показа сторис; если не задана или не положительна — 5. */
    public int getEffectiveDuration() {
        // null, 0 or a negative number all give 5, while a duration of 8 gives 8.
        return (duration != null && duration > 0) ? duration : 5;
    }
}

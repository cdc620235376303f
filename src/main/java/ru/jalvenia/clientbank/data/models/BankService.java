/*
 * Plain data holder that Gson fills from JSON through the snake_case keys in @SerializedName;
 * being Serializable, an instance can be put into a Bundle.
 */
package ru.jalvenia.clientbank.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Модель банковского сервиса. */
public class BankService implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("icon_type")
    public String iconType;

    @SerializedName("icon_value")
    public String iconValue;

    @SerializedName("target_url")
    public String targetUrl;

    /**
     * Integer rather than int, so a missing or null key stays null instead of becoming 0.
     */
    @SerializedName("is_active")
    public Integer isActive;

    @SerializedName("sort_order")
    public Integer sortOrder;
}

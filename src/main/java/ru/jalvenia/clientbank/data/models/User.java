/*
 * User record parsed by Gson and also stored as JSON by SessionManager, with helpers for a display
 * name and a formatted balance.
 */
package ru.jalvenia.clientbank.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Модель пользователя из API. */
public class User implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("surname")
    public String surname;

    @SerializedName("phone")
    public String phone;

    @SerializedName("has_face")
    public Boolean hasFace;

    @SerializedName("pin_code")
    public String pinCode;

    @SerializedName("balance")
    public double balance;

    @SerializedName("photo_filename")
    public String photoFilename;

    public String getFullName() {
        String n = name != null ? name : "";
        String s = surname != null ? surname : "";
        // Null parts become empty and trim drops the lone space, so a null surname yields just the
        // name and two nulls yield "".
        return (n + " " + s).trim();
    }

    public String getFormattedBalance() {
        // Uses the same whole-unit, comma-to-space formatting as BankTransaction, without a sign.
        return String.format("%,.0f ₽", balance).replace(',', ' ');
    }
}

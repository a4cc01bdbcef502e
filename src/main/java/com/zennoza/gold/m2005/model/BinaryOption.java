/*
 * A plain holder of one product's fields, with getters and setters. It is flattened into a Parcel
 * and rebuilt from it in one fixed field order.
 */
package com.zennoza.gold.m2005.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product of the up/down option game: code, name, market code (WGJS, WH), category, payout
 * rate and its text, digits and decimals (filled from the quotes). Parcelable: the main screen
 * hands the list to the account screen.
 */
public class BinaryOption implements Parcelable {
    private String code;
    private String name;
    private String marketCode;
    private String category;
    private float payoutRate;
    private String payoutText;
    /**
     * Kept as text, like decimal; both stay null until set.
     */
    private String digits;
    private String decimal;

    public BinaryOption() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing either order alone
     * shifts every later value; for example, swapping name and code in one would bring them back
     * exchanged.
     */
    private BinaryOption(Parcel in) {
        code = in.readString();
        name = in.readString();
        marketCode = in.readString();
        category = in.readString();
        payoutRate = in.readFloat();
        payoutText = in.readString();
        digits = in.readString();
        decimal = in.readString();
    }

    /**
     * Parcelable requires this: the framework uses CREATOR to rebuild single objects and arrays
     * when the list is handed between screens.
     */
    public static final Creator<BinaryOption> CREATOR = new Creator<BinaryOption>() {
        @Override
        public BinaryOption createFromParcel(Parcel in) {
            return new BinaryOption(in);
        }

        @Override
        public BinaryOption[] newArray(int size) {
            return new BinaryOption[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is code, name, marketCode, category, payoutRate, payoutText, digits, decimal,
        // and it must match the private constructor field for field. A null string is written and
        // read back as null.
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(marketCode);
        dest.writeString(category);
        dest.writeFloat(payoutRate);
        dest.writeString(payoutText);
        dest.writeString(digits);
        dest.writeString(decimal);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public float getPayoutRate() {
        return payoutRate;
    }

    public void setPayoutRate(float payoutRate) {
        this.payoutRate = payoutRate;
    }

    public String getPayoutText() {
        return payoutText;
    }

    public void setPayoutText(String payoutText) {
        this.payoutText = payoutText;
    }

    public String getDigits() {
        return digits;
    }

    public void setDigits(String digits) {
        this.digits = digits;
    }

    public String getDecimal() {
        return decimal;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }
}

/*
 * A bean whose private fields Gson fills by name when ApiUser.getAddressList parses the gateway's
 * answer, so renaming a field breaks that parsing. Besides plain getters and setters, three
 * helpers combine fields for display or reuse, and each treats missing values as empty rather than
 * failing.
 */
package com.jd.staging.bean;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * A delivery address from the user's address list: region ids and names from province down to
 * town, the street detail, the receiver and whether it is the default one.
 */
public class AddressInfo extends ApiResp {
    private long addressId;
    private String addressName;
    private String name;
    private String mobile;
    private String phone;
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int countyId;
    private String countyName;
    private int townId;
    private String townName;
    private String addressDetail;
    private boolean addressDefault;

    /**
     * Receiver and mobile, as a list row shows them.
     */
    public String getDisplayName() {
        // Joins the fields with two spaces: name N and mobile M give "N  M". With no mobile it
        // returns name alone, which may itself be null.
        return TextUtils.isEmpty(mobile) ? name : name + "  " + mobile;
    }

    /**
     * Region names followed by the street detail.
     */
    public String getDisplayAddressDetail() {
        StringBuilder sb = new StringBuilder();
        // Concatenates the parts with no separator and skips null or empty ones. For example,
        // province P, no city, county C and detail D give "PCD".
        for (String part : new String[]{provinceName, cityName, countyName, townName, addressDetail}) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * The mobile as the gateway takes it back: URL-decoded, "" when none.
     */
    public String getDecodedMobile() {
        // Returns "" for no mobile, so callers need no null check.
        if (mobile == null) {
            return "";
        }
        try {
            // Turns %XX escapes and "+" back into characters; for example, "%2B86" becomes "+86".
            return URLDecoder.decode(mobile, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch only satisfies the checked exception by
            // returning the raw value.
            return mobile;
        }
    }

    public boolean isAddressDefault() {
        return addressDefault;
    }

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCountyId() {
        return countyId;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public int getTownId() {
        return townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }
}

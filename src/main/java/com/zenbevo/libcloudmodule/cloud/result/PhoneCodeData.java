/*
 * One phone entry pairing a region code with a number. isValidNumber returns false when either
 * field is null or the number cannot be parsed, and otherwise defers to libphonenumber's validity
 * check.
 */
package com.zenbevo.libcloudmodule.cloud.result;

import com.google.gson.annotations.SerializedName;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.Serializable;

public class PhoneCodeData implements Serializable {
    public String callingCode;
    public String name;
    public String countryCode;
    @SerializedName("門號")
    public String phoneNumber;
    /**
     * A parse failure is caught and logged to stderr, leaving phone null, so callers only ever see
     * a boolean.
     */
    public boolean isValidNumber() {
        if (phoneNumber == null || countryCode == null) {
            return false;
        }
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phone = null;
        try {
            // countryCode acts as the default region, so a number without a leading + is read as a
            // national number of that region.
            phone = phoneUtil.parse(phoneNumber, countryCode);
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }

        if (phone == null) {
            return false;
        } else return phone != null && phoneUtil.isValidNumber(phone);
    }
}

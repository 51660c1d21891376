/*
 * One country entry with a name, region code and calling code, plus a phone number, which is
 * checked and formatted with libphonenumber. Both methods parse phoneNumber with countryCode as
 * the default region. A parse failure is printed to standard error rather than thrown, and the
 * method then returns its fallback.
 */
package com.zenbevo.serializables;

import com.google.gson.annotations.SerializedName;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.Serializable;

public class PhoneCodeData implements Serializable {
    public String name;
    public String countryCode;
    public String callingCode;

    @SerializedName("門號") public String phoneNumber;

    /**
     * Returns false when either field is null or parsing fails. Otherwise it returns
     * libphonenumber's validity check, so a number that parses can still be rejected for its
     * region.
     */
    public boolean isValidNumber() {
        boolean bResult = false;
        if (phoneNumber != null && countryCode != null) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber phoneNumber1 = null;
            try {
                // countryCode only applies when the number has no leading plus; a number written
                // with + carries its own country code.
                phoneNumber1 = phoneUtil.parse(this.phoneNumber, countryCode);
            } catch (NumberParseException e) {
                System.err.println("NumberParseException was thrown: " + e.toString());
            }

            // Reached with null only after a parse failure, in which case bResult stays false.
            if (phoneNumber1 != null) {
                bResult = (phoneNumber1 != null && phoneUtil.isValidNumber(phoneNumber1));
            }
        }

        return bResult;
    }

    /**
     * Formats as E.164, for example "0912345678" with region "TW" gives "+886912345678"; null when
     * the number does not parse.
     */
    public String formatToE164() {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phoneNumber1 = null;
        try {
            // Validity is not tested here, so a number that parses but fails isValidNumber is
            // still formatted.
            phoneNumber1 =phoneUtil.parse(phoneNumber, countryCode);
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }

        if (phoneNumber1 == null) {
            return null;
        }
        return phoneUtil.format(phoneNumber1, PhoneNumberUtil.PhoneNumberFormat.E164);
    }
}

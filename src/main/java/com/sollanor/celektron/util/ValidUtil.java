package com.sollanor.celektron.util;

/**
 * Validation of phone numbers and Chinese resident ID numbers.
 */
public class ValidUtil {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * True for an 11-digit mainland mobile number starting with 13 to 19.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * Checks an 18-character resident ID number: 17 digits and a check character (digit or X,
     * either case) equal to the ISO 7064 MOD 11-2 checksum of the 17 digits.
     */
    public static boolean personIdValidation(String id) {
        if (id == null || !id.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}

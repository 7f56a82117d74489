package com.sollanor.celektron.util;

import java.math.BigDecimal;

/**
 * Money conversions between the server's fen amounts and displayed yuan.
 */
public class AmountUtil {

    /**
     * Turns an amount in fen into yuan with two decimals, e.g. "1234" gives "12.34".
     * A text that is not a number throws NumberFormatException.
     */
    public static String changeF2Y(String amount) {
        return new BigDecimal(amount).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}

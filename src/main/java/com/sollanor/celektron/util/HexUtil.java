package com.sollanor.celektron.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Byte and hex helpers for the BLE frames and the MQTT payloads.
 */
public class HexUtil {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex without separators, e.g. {0xEC, 0x68} gives "EC68"; null gives "".
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Decodes a hex string into bytes; an odd-length string is read as if it had a leading 0,
     * so "abc1234" gives 0A BC 12 34.
     */
    public static byte[] hex2StrDecode(String hex) {
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * The six bytes of a MAC address written as "AA:BB:CC:DD:EE:FF".
     */
    public static byte[] getMacBytes(String mac) {
        return hex2StrDecode(mac.replace(":", ""));
    }

    /**
     * The arrays joined in order.
     */
    public static byte[] concatHexByteArr(byte[]... arrays) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] array : arrays) {
            out.write(array, 0, array.length);
        }
        return out.toByteArray();
    }

    /**
     * The sum of the bytes read as unsigned values.
     */
    public static int sumByteArray(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) {
            sum += b & 0xFF;
        }
        return sum;
    }

    /**
     * The first length bytes as text (ASCII; decoded as UTF-8 so other text also survives).
     */
    public static String asciiToString(byte[] bytes, int length) {
        return new String(bytes, 0, length, Charset.forName("UTF-8"));
    }

    /**
     * Unsigned little-endian value: bytes[0] is the lowest byte, e.g. {0x34, 0x12} gives 0x1234.
     */
    public static int bytes2IntLittle(byte[] bytes) {
        int value = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }
}

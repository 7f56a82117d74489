/*
 * Formats a colour's RGB channels as an eight-character hex string, dropping alpha.
 */
package com.sollanor.celektron.util;

import android.graphics.Color;

public class ColorUtil {

    /**
     * 将颜色转化成hex字符串
     *
     * @param color
     * @return
     */
    public static String toHexFromColor(int color) {
        StringBuilder mstringBuilder = new StringBuilder();
        String R, G, B;
        R = Integer.toHexString(Color.red(color)); //toHexString将10进制转换为16进制
        G = Integer.toHexString(Color.green(color));
        B = Integer.toHexString(Color.blue(color));
        R = R.length() == 1 ? ("0" + R) : R;   //检测长度不足补零
        G = G.length() == 1 ? ("0" + G) : G;
        B = B.length() == 1 ? ("0" + B) : B;
        R = R.toUpperCase();
        G = G.toUpperCase();
        B = B.toUpperCase();
        // Channels are written in blue, green, red order after "00". For example, 0xFF1A2B3C gives
        // "003C2B1A".
        mstringBuilder.append("00").append(B).append(G).append(R);
        return mstringBuilder.toString();
    }

}

/*
 * Pulls a single field out of a JSON object string, returning a fixed default when the text is not
 * valid JSON or the field is absent or null.
 */
package com.sollanor.celektron.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * 解析连接结果类型
     */
    public static int paseTypeResult(String result) {
        // The default of 1 is kept for "{}", for "{\"type\":null}" and for unparsable text.
        int type = 1;
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("type") && !object.isNull("type")) {
                type = object.getInt("type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 解析返回的content信息
     */
    public static String paseContentResult(String result) {
        // Missing, null or unparsable content yields an empty string, never null.
        String content = "";
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("content") && !object.isNull("content")) {
                content = object.getString("content");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return content;
    }

}

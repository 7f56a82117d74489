package com.sollanor.celektron.bean;

/**
 * WeChat Pay order created by the server. The app reads none of its fields.
 */
public class WechatResult {
}

package com.sollanor.celektron.bean;

/**
 * One picture cell of the feedback form: state 0 is the empty "add" cell, state 1 an uploaded
 * picture at imgUrl.
 */
public class FeedbackPic {
    private String imgUrl;
    private int state;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

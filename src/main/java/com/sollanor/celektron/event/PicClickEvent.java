package com.sollanor.celektron.event;

/**
 * Tap on a feedback picture cell, carrying the cell's adapter position.
 */
public class PicClickEvent {
    private final int position;

    public PicClickEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}

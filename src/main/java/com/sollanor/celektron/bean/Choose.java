/*
 * Wraps a single string value, newChoose, with a getter, a setter and a toString for logging.
 */
package com.sollanor.celektron.bean;

public class Choose {
    private String newChoose;

    public String getNewChoose() {
        return newChoose;
    }

    public void setNewChoose(String newChoose) {
        this.newChoose = newChoose;
    }

    @Override
    public String toString() {
        return "Choose{" +
                "newChoose='" + newChoose + '\'' +
                '}';
    }
}

/*
 * Enumerates the two connection types, each tied to its stored one-letter code.
 */
package com.zaldeRia.base;

/**
 * Connection type of a counter. toString gives the one-letter code stored in the type columns
 * and in Entity.
 */
public enum Type {
    MOBILE("M"), WIFI("W");

    private final String code;

    Type(String code) {
        this.code = code;
    }

    public boolean isMobile() {
        return this == MOBILE;
    }

    public boolean isWifi() {
        return this == WIFI;
    }

    @Override
    public String toString() {
        return code;
    }
}

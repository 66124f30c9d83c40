/*
 * Read-only holder of one day value, kept as a string rather than a date type.
 */
package com.alreto.toparent.bean;

public class RollCallPerAtteStatusBean {
    private String day;

    public String getDay() {
        return day;
    }
}

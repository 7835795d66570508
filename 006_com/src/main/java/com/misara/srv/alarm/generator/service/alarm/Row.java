/*
 * Holds one resource id with two string-keyed maps, one of text values and one of numbers. Both
 * maps start empty, the setters replace them, and the getters return the live maps, so callers can
 * fill them in place.
 */
package com.misara.srv.alarm.generator.service.alarm;

import java.util.HashMap;
import java.util.Map;

/**
 * row.
 *
 */
public class Row {

    private String resId;

    private Map<String, String> inventory = new HashMap<>();

    private Map<String, Double> data = new HashMap<>();

    public String getResId() {
        return resId;
    }

    public Map<String, String> getInventory() {
        return inventory;
    }

    public Map<String, Double> getData() {
        return data;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    /**
     * Accepts null, which getInventory would then return instead of an empty map.
     */
    public void setInventory(Map<String, String> inventory) {
        this.inventory = inventory;
    }

    public void setData(Map<String, Double> data) {
        this.data = data;
    }
}

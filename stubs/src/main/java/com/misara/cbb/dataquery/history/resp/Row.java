package com.misara.cbb.dataquery.history.resp;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;

/**
 * Stand-in for the shared library's row of a history query answer: the resource, its inventory
 * values and its data values by column.
 */
@Data
public class Row {
    private String resId;

    private Map<String, String> inventory = new LinkedHashMap<>();

    private Map<String, Double> data = new LinkedHashMap<>();

    public void addInventory(String column, String value) {
        inventory.put(column, value);
    }

    public void addData(String column, Double value) {
        data.put(column, value);
    }
}

package com.huawei.cloudsop.analyzerleasedlineservice.model;

/*
 * Model of the service API, with the fields its callers use: the value of one indicator of a data row.
 */
public class Data {
    /**
     * There is no equals override, so two Data objects with equal values compare unequal.
     */
    private String values;

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }
}

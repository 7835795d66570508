/*
 * Bean that pairs an integer rate with the name of the next unit, deserialized by Jackson with
 * unknown keys skipped. An omitted rate reads as 0 and an omitted unit as null.
 */
package com.huawei.misara.nbi.text.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnitRate {
    
    private int nextRate;
    
    private String nextUnit;
    
    public UnitRate()
    {
        super();
    }

    public int getNextRate() {
        return nextRate;
    }

    public String getNextUnit() {
        return nextUnit;
    }
    
    public void setNextRate(int nextRate) {
        this.nextRate = nextRate;
    }

    public void setNextUnit(String nextUnit) {
        this.nextUnit = nextUnit;
    }

}

/*
 * Wraps a list of InputID entries, held under longids with a plain getter and setter.
 */
package com.misara.srv.nbi.stream.producer.model;

import java.util.List;

public class InputIDMap {
    private List<InputID> longids;
    public List<InputID> getLongids() {
        return longids;
    }

    public void setLongids(List<InputID> longids) {
        this.longids = longids;
    }
}

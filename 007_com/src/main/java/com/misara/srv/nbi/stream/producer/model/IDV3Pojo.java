/*
 * Wraps a list of IDMapV3 entries behind a plain getter and setter.
 */
package com.misara.srv.nbi.stream.producer.model;

import java.util.List;

public class IDV3Pojo {
    private List<IDMapV3> ids;

    public List<IDMapV3> getIds() {
        return ids;
    }

    public void setIds(List<IDMapV3> ids) {
        this.ids = ids;
    }
}

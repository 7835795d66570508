/*
 * Holds one resource row of a task; Lombok generates accessors, and equality and hashing use only
 * uniqueID and resID, so sets deduplicate on that pair.
 */
package com.misara.srv.iemoneminute.model;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode(of = {"uniqueID", "resID"})
public class IEMTaskResourceModel {

    private long parentID;

    private long uniqueID;

    private int resTypeID;

    private int period;

    private String resID;

    private List<Integer> indiList;

    private int resCount = 1;

}

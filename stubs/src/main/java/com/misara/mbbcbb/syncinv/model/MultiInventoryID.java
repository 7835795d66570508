package com.misara.mbbcbb.syncinv.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sync library's multi id: several ordered lists of inventory ids, such as the
 * segment ids of the up and the down trail of a connection, in the order they were added.
 */
public class MultiInventoryID {
    private final List<List<InventoryID>> invIdss = new ArrayList<>();

    public void addIds(List<InventoryID> ids) {
        invIdss.add(ids);
    }

    public List<List<InventoryID>> getInvIdss() {
        return invIdss;
    }

    @Override
    public String toString() {
        return invIdss.toString();
    }
}

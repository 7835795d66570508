package com.misara.cbb.calculation.sdk.perfdata.bean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the calculation SDK's window of performance records polled at once.
 */
@Data
public class ListWindowOfResIndValue {
    private ListWindow listWindow = new ListWindow();

    /**
     * The records of the window.
     */
    @Data
    public static class ListWindow {
        private List<ResourceIndicatorValues> data = new ArrayList<>();
    }
}

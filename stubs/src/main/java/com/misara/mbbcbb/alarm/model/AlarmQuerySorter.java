package com.misara.mbbcbb.alarm.model;

import java.util.List;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class AlarmQuerySorter {
    private List<SortField> sortFields;
}

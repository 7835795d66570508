package com.misara.mbbcbb.export.model;

import java.util.List;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class ReportContent {
    private List<ExportHeader> exportHeaders;
}

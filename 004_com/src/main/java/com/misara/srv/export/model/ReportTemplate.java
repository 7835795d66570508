/*
 * Holds one stored report row, with its content kept as an unparsed JSON string.
 */
package com.misara.srv.export.model;

import lombok.Data;

/**
 * Export report persistence object
 */
@Data
public class ReportTemplate {
    private String reportId;
    private String reportName;
    private String reportContentString;
}

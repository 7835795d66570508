package com.misara.srv.historydataquery.db.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.misara.cbb.dataquery.history.req.RequestWithOlap;

/**
 * A request to export history data: a query with statistics, grouping and having, as the export
 * service receives it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExportRequest extends RequestWithOlap {
}

/*
 * Carries one table's name, column names and rows for a static-data sync, together with the EMS
 * details. Lombok accessors bind it from JSON.
 */
package com.misara.srv.nbi.dispatcher.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

@JsonIgnoreProperties(
        ignoreUnknown = true
    )
@Data
public class SynchStaticDataRequest {
	private String strTableName;
	private int isSyncComplete;
	/**
	 * Starts as an empty EmsInfo, so getEmsInfo is non-null when the JSON omits the key. An
	 * explicit JSON null still replaces it.
	 */
	private EmsInfo emsInfo = new EmsInfo();
	private List<String> columnNameList;		
	private List<List<String>> rowData;
}

/*
 * Carries the result of a northbound history query as a JSON model. It holds a completeness flag,
 * an optional nextPageToken string, a row count, headers, the DataRow list, and three Data lists
 * for totals, minimums and maximums. Jackson binds the fields and the annotated getters under the
 * same keys and skips unknown keys. The constraints apply only when a validator runs.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class NBIHistoryDQResponse {
   @Valid
	 @JsonProperty("isDataComplete")
	private boolean isDataComplete = false;

   @Size(min = 1,max = 256)
   @Valid
	 @JsonProperty("nextPageToken")
	private String nextPageToken = null;

   @Min(1)
   @Max(9223372036854775807L)
   @Valid
	 @JsonProperty("rowCount")
	private long rowCount = 0;

   /**
    * headers stays null until it is set, unlike the lists below.
    */
   @Valid
	 @JsonProperty("headers")
	private DQHeader headers = null;

   /**
    * rows, totals, minimums and maximums all start as empty lists, so a fresh response holds []
    * for each rather than null.
    */
   @Valid
	 @JsonProperty("rows")
	private List<DataRow> rows = new ArrayList<DataRow>();

   @Valid
	 @JsonProperty("totals")
	private List<Data> totals = new ArrayList<Data>();

   @Valid
	 @JsonProperty("minimums")
	private List<Data> minimums = new ArrayList<Data>();

   @Valid
	 @JsonProperty("maximums")
	private List<Data> maximums = new ArrayList<Data>();

	 /**
	 * Get isDataComplete
	 *  @return isDataComplete
	**/
	 @JsonProperty("isDataComplete")
	public boolean getIsDataComplete() {
		return isDataComplete;
	} 

	public void setIsDataComplete(boolean isDataComplete) {
		this.isDataComplete = isDataComplete;
	}

	 /**
	 * Get nextPageToken
	 *  @return nextPageToken
	**/
	 @JsonProperty("nextPageToken")
	public String getNextPageToken() {
		return nextPageToken;
	} 

	public void setNextPageToken(String nextPageToken) {
		this.nextPageToken = nextPageToken;
	}

	 /**
	 * Get rowCount
	 * minimum: 1
	 * maximum: 9223372036854775807L
	 *  @return rowCount
	**/
	 @JsonProperty("rowCount")
	public long getRowCount() {
		return rowCount;
	} 

	public void setRowCount(long rowCount) {
		this.rowCount = rowCount;
	}

	 /**
	 * Get headers
	 *  @return headers
	**/
	 @JsonProperty("headers")
	public DQHeader getHeaders() {
		return headers;
	} 

	public void setHeaders(DQHeader headers) {
		this.headers = headers;
	}

	 /**
	 * Get rows
	 *  @return rows
	**/
	 @JsonProperty("rows")
	public List<DataRow> getRows() {
		return rows;
	} 

	public void setRows(List<DataRow> rows) {
		this.rows = rows;
	}

	 /**
	 * Get totals
	 *  @return totals
	**/
	 @JsonProperty("totals")
	public List<Data> getTotals() {
		return totals;
	} 

	public void setTotals(List<Data> totals) {
		this.totals = totals;
	}

	 /**
	 * Get minimums
	 *  @return minimums
	**/
	 @JsonProperty("minimums")
	public List<Data> getMinimums() {
		return minimums;
	} 

	public void setMinimums(List<Data> minimums) {
		this.minimums = minimums;
	}

	 /**
	 * Get maximums
	 *  @return maximums
	**/
	 @JsonProperty("maximums")
	public List<Data> getMaximums() {
		return maximums;
	} 

	public void setMaximums(List<Data> maximums) {
		this.maximums = maximums;
	}


}

/*
 * Carries one northbound history data query as a JSON and Bean Validation model. It holds a
 * digit-string resSpec, paging values (pageToken, pageSize), three boolean switches, an operator,
 * and optional nested objects for range, EMS info, time range, period, filters, indicator columns
 * and ordering. Callers pass it with a context to NBIHistoryDataServiceDelegate.getHistoryData.
 * Jackson binds the private fields and the annotated getters under the same keys and ignores
 * unknown keys. The constraints take effect only when a validator runs on the object, and @Valid
 * cascades into the nested objects.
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
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class NBIHistoryDQRequest{
   @Size(min = 1,max = 64)
   @Pattern(regexp = "[0-9]{1,10}") 
   @Valid
	 @JsonProperty("resSpec")
	private String resSpec = null;

    @Size(min = 1,max = 256)
   @Valid
	 @JsonProperty("pageToken")
	private String pageToken = null;

    @Min(1)
    @Max(1000)
   @Valid
	 @JsonProperty("pageSize")
	private int pageSize = 0;

   /**
    * The three switches are primitives that default to false, so an absent JSON key and an
    * explicit false cannot be told apart.
    */
   @Valid
	 @JsonProperty("includeEmptyRows")
	private boolean includeEmptyRows = false;

   @Valid
	 @JsonProperty("hideTotals")
	private boolean hideTotals = false;

   @Valid
	 @JsonProperty("hideValueRanges")
	private boolean hideValueRanges = false;

   @Size(min = 1,max = 256)
   @Valid
	 @JsonProperty("operator")
	private String operator = "and";

   @Valid
	 @JsonProperty("range")
	private Range range = null;

   /**
    * inventoryColumns starts as an empty list, so an absent key yields an empty list rather than
    * null.
    */
   @Valid
	 @JsonProperty("inventoryColumns")
	private List<String> inventoryColumns = new ArrayList<String>();

   @Valid
	 @JsonProperty("emsInfo")
	private EmsInfo emsInfo = null;

   @Valid
	 @JsonProperty("timeRange")
	private TimeRange timeRange = null;

   @Valid
	 @JsonProperty("periodObj")
	private PeriodInfo2 periodObj = null;

   @Valid
	 @JsonProperty("inventoryFilter")
	private DQInventoryFilter inventoryFilter = null;

   @Valid
	 @JsonProperty("indicatorColumns")
	private DQIndicatorDetails indicatorColumns = null;

   @Valid
	 @JsonProperty("indicatorFilter")
	private DQIndicatorFilter indicatorFilter = null;

   @Valid
	 @JsonProperty("orderBys")
	private List<OrderBy> orderBys = new ArrayList<OrderBy>();

	 /**
	 * Get resSpec
	 *  @return resSpec
	**/
	 @JsonProperty("resSpec")
	public String getResSpec() {
		return resSpec;
	} 

	public void setResSpec(String resSpec) {
		this.resSpec = resSpec;
	}

	 /**
	 * Get pageToken
	 *  @return pageToken
	**/
	 @JsonProperty("pageToken")
	public String getPageToken() {
		return pageToken;
	} 

	public void setPageToken(String pageToken) {
		this.pageToken = pageToken;
	}

	 /**
	 * Get pageSize
	 * minimum: 1
	 * maximum: 1000
	 *  @return pageSize
	**/
	 @JsonProperty("pageSize")
	public int getPageSize() {
		return pageSize;
	} 

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	 /**
	 * Get includeEmptyRows
	 *  @return includeEmptyRows
	**/
	 @JsonProperty("includeEmptyRows")
	public boolean getIncludeEmptyRows() {
		return includeEmptyRows;
	} 

	public void setIncludeEmptyRows(boolean includeEmptyRows) {
		this.includeEmptyRows = includeEmptyRows;
	}

	 /**
	 * Get hideTotals
	 *  @return hideTotals
	**/
	 @JsonProperty("hideTotals")
	public boolean getHideTotals() {
		return hideTotals;
	} 

	public void setHideTotals(boolean hideTotals) {
		this.hideTotals = hideTotals;
	}

	 /**
	 * Get hideValueRanges
	 *  @return hideValueRanges
	**/
	 @JsonProperty("hideValueRanges")
	public boolean getHideValueRanges() {
		return hideValueRanges;
	} 

	public void setHideValueRanges(boolean hideValueRanges) {
		this.hideValueRanges = hideValueRanges;
	}

	 /**
	 * Get operator
	 *  @return operator
	**/
	 @JsonProperty("operator")
	public String getOperator() {
		return operator;
	} 

	public void setOperator(String operator) {
		this.operator = operator;
	}

	 /**
	 * Get range
	 *  @return range
	**/
	 @JsonProperty("range")
	public Range getRange() {
		return range;
	} 

	public void setRange(Range range) {
		this.range = range;
	}

	 /**
	 * Get inventoryColumns
	 *  @return inventoryColumns
	**/
	 @JsonProperty("inventoryColumns")
	public List<String> getInventoryColumns() {
		return inventoryColumns;
	} 

	/**
	 * Stores the caller's list itself, so later changes to that list show up in the request.
	 * Passing null replaces the empty default.
	 */
	public void setInventoryColumns(List<String> inventoryColumns) {
		this.inventoryColumns = inventoryColumns;
	}

	 /**
	 * Get emsInfo
	 *  @return emsInfo
	**/
	 @JsonProperty("emsInfo")
	public EmsInfo getEmsInfo() {
		return emsInfo;
	} 

	public void setEmsInfo(EmsInfo emsInfo) {
		this.emsInfo = emsInfo;
	}

	 /**
	 * Get timeRange
	 *  @return timeRange
	**/
	 @JsonProperty("timeRange")
	public TimeRange getTimeRange() {
		return timeRange;
	} 

	public void setTimeRange(TimeRange timeRange) {
		this.timeRange = timeRange;
	}

	 /**
	 * Get periodObj
	 *  @return periodObj
	**/
	 @JsonProperty("periodObj")
	public PeriodInfo2 getPeriodObj() {
		return periodObj;
	} 

	public void setPeriodObj(PeriodInfo2 periodObj) {
		this.periodObj = periodObj;
	}

	 /**
	 * Get inventoryFilter
	 *  @return inventoryFilter
	**/
	 @JsonProperty("inventoryFilter")
	public DQInventoryFilter getInventoryFilter() {
		return inventoryFilter;
	} 

	public void setInventoryFilter(DQInventoryFilter inventoryFilter) {
		this.inventoryFilter = inventoryFilter;
	}

	 /**
	 * Get indicatorColumns
	 *  @return indicatorColumns
	**/
	 @JsonProperty("indicatorColumns")
	public DQIndicatorDetails getIndicatorColumns() {
		return indicatorColumns;
	} 

	public void setIndicatorColumns(DQIndicatorDetails indicatorColumns) {
		this.indicatorColumns = indicatorColumns;
	}

	 /**
	 * Get indicatorFilter
	 *  @return indicatorFilter
	**/
	 @JsonProperty("indicatorFilter")
	public DQIndicatorFilter getIndicatorFilter() {
		return indicatorFilter;
	} 

	public void setIndicatorFilter(DQIndicatorFilter indicatorFilter) {
		this.indicatorFilter = indicatorFilter;
	}

	 /**
	 * Get orderBys
	 *  @return orderBys
	**/
	 @JsonProperty("orderBys")
	public List<OrderBy> getOrderBys() {
		return orderBys;
	} 

	public void setOrderBys(List<OrderBy> orderBys) {
		this.orderBys = orderBys;
	}


}

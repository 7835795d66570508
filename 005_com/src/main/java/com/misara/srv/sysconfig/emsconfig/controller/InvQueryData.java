/*
 * Jackson-bound holder for a temporary inventory query response. It carries an error code and
 * message, an end-of-iteration marker, a total record count, a last synchronisation time, and four
 * nested maps for added, deleted, modified and relation data. Unknown JSON properties are ignored.
 * Each map starts empty, so a response that omits one reads as empty rather than null, unless a
 * setter replaces it with null.
 */
package com.misara.srv.sysconfig.emsconfig.controller;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description -Temporaty Inventory Query response data class.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvQueryData 
{
	/**
	 * Scalar fields absent from the JSON keep their Java defaults: 0 for numbers and null for
	 * strings.
	 */
	private int errorCode;
	private String errorMsg;
	private String endItr;
	private long totalRecords;
	private long lastSynchTime;
	
	/**
	 * Getters hand out these map objects themselves, so a caller that modifies a returned map
	 * changes this response's data.
	 */
	private Map<String, Map<String, List<String>>> invAddedData = new HashMap<>();
	private Map<String, Map<String, List<String>>> invDeletedData = new HashMap<>();
	private Map<String, Map<String, List<String>>> invModifyData = new HashMap<>();
	private Map<String, Map<String, List<String>>> relData = new HashMap<>();
	
	public int getErrorCode() 
	{
		return errorCode;
	}
	
	public String getErrorMsg() 
	{
		return errorMsg;
	}
	
	public String getEndItr() 
	{
		return endItr;
	}
	
	public long getTotalRecords() 
	{
		return totalRecords;
	}
	
	public long getLastSynchTime() 
	{
		return lastSynchTime;
	}
	
	public Map<String, Map<String, List<String>>> getInvAddedData() 
	{
		return invAddedData;
	}
	
	public Map<String, Map<String, List<String>>> getInvDeletedData() 
	{
		return invDeletedData;
	}
	
	public Map<String, Map<String, List<String>>> getInvModifyData() 
	{
		return invModifyData;
	}
	
	public Map<String, Map<String, List<String>>> getRelData() 
	{
		return relData;
	}
	
	public void setErrorCode(int errorCode) 
	{
		this.errorCode = errorCode;
	}
	
	public void setErrorMsg(String errorMsg) 
	{
		this.errorMsg = errorMsg;
	}
	
	public void setEndItr(String endItr) 
	{
		this.endItr = endItr;
	}
	
	public void setTotalRecords(long totalRecords) 
	{
		this.totalRecords = totalRecords;
	}
	
	public void setLastSynchTime(long lastSynchTime) 
	{
		this.lastSynchTime = lastSynchTime;
	}
	
	public void setInvAddedData(Map<String, Map<String, List<String>>> invAddedData) 
	{
		this.invAddedData = invAddedData;
	}
	
	public void setInvDeletedData(Map<String, Map<String, List<String>>> invDeletedData) 
	{
		this.invDeletedData = invDeletedData;
	}
	
	public void setInvModifyData(Map<String, Map<String, List<String>>> invModifyData) 
	{
		this.invModifyData = invModifyData;
	}

	public void setRelData(Map<String, Map<String, List<String>>> relData) 
	{
		this.relData = relData;
	}
}

package com.misara.srv.sysconfig.emsconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * Unknown JSON fields are skipped, and Jackson binds through the fields rather than the getters or
 * setters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class PerfInventoryFileResponse
{
	/**
	 * The explicit name keeps the JSON key "isFinished", which the boolean getter would otherwise
	 * expose as "finished".
	 */
	@JsonProperty("isFinished") @Valid
	private boolean isFinished;

	@JsonProperty("sessionID") @Valid
	private String sessionID;

	@JsonProperty("errorCode") @Valid
	private int errorCode;

	@JsonProperty("errorMsg") @Valid
	private String errorMsg;

	@JsonProperty("totalRecords") @Valid
	private int totalRecords;

	/**
	 * Starts as an empty list, so a response without "filenames" gives an empty list rather than
	 * null.
	 */
	@JsonProperty("filenames") @Valid
	private List<String> filenames = new ArrayList<>();

	public PerfInventoryFileResponse() {

	}

	/**
	 * @param isFinished the isFinished to set
	 */
	@JsonProperty("isFinished")
	public void setFinished(boolean isFinished)
	{
		this.isFinished = isFinished;
	}

	/**
	 * @param sessionID the sessionID to set
	 */
	@JsonProperty("sessionID")
	public void setSessionID(String sessionID)
	{
		this.sessionID = sessionID;
	}

	/**
	 * @param errorCode the errorCode to set
	 */
	@JsonProperty("errorCode")
	public void setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
	}

	/**
	 * @param errorMsg the errorMsg to set
	 */
	@JsonProperty("errorMsg")
	public void setErrorMsg(String errorMsg)
	{
		this.errorMsg = errorMsg;
	}

	/**
	 * @param totalRecords the totalRecords to set
	 */
	@JsonProperty("totalRecords")
	public void setTotalRecords(int totalRecords)
	{
		this.totalRecords = totalRecords;
	}

	/**
	 * @param filenames the filenames to set
	 */
	@JsonProperty("filenames")
	public void setFilenames(List<String> filenames)
	{
		// The list is stored as passed, so a null argument replaces the empty default.
		this.filenames = filenames;
	}

	/**
	 * @return the isFinished
	 */
	public boolean isFinished()
	{
		return isFinished;
	}

	/**
	 * @return the sessionID
	 */
	public String getSessionID()
	{
		return sessionID;
	}

	/**
	 * @return the errorCode
	 */
	public int getErrorCode()
	{
		return errorCode;
	}

	/**
	 * @return the errorMsg
	 */
	public String getErrorMsg()
	{
		return errorMsg;
	}

	/**
	 * @return the totalRecords
	 */
	public int getTotalRecords()
	{
		return totalRecords;
	}

	/**
	 * @return the filenames
	 */
	public List<String> getFilenames()
	{
		return filenames;
	}

}

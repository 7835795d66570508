/*
 * Holds one service entry read from or written to JSON: numeric ids, a type, an IP list string, a
 * port, an authentication type, a user name and a password value. Jackson binds the private fields
 * directly because field visibility is ANY, while unannotated getters are hidden from it and serve
 * only Java callers.
 */
package com.misara.srv.sysconfig.emsconfig.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * Unknown JSON keys are skipped rather than rejected, so extra input properties do not fail
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ServiceItem
{

	/**
	 * Primitive int, so a missing emsID key leaves 0 rather than null.
	 */
	@JsonProperty("emsID") @Valid
	private int emsID;

	@JsonProperty("emsType") @Valid
	private String emsType;

	@JsonProperty("emsIPList") @Valid
	private String emsIPList;

	@JsonProperty("port") @Valid
	private int port;

	@JsonProperty("srvId") @Valid
	private int srvId;

	@JsonProperty("authtype") @Valid
	private String authtype;

	@JsonProperty("user") @Valid
	private String user;

	/**
	 * The JSON key "pwd" maps to this field named cipher; the setter carries the same key, so
	 * input under "pwd" lands here.
	 */
	@JsonProperty("pwd") @Valid
	private String cipher;

	public ServiceItem()
	{

	}

	@JsonProperty("emsID")
	public void setEmsID(int emsID)
	{
		this.emsID = emsID;
	}

	@JsonProperty("emsType")
	public void setEmsType(String emsType)
	{
		this.emsType = emsType;
	}

	@JsonProperty("emsIPList")
	public void setEmsIPList(String emsIPList)
	{
		this.emsIPList = emsIPList;
	}

	@JsonProperty("port")
	public void setPort(int port)
	{
		this.port = port;
	}

	@JsonProperty("srvId")
	public void setSrvId(int srvId)
	{
		this.srvId = srvId;
	}

	@JsonProperty("authtype")
	public void setAuthtype(String authtype)
	{
		this.authtype = authtype;
	}

	@JsonProperty("user")
	public void setUser(String user)
	{
		this.user = user;
	}

	@JsonProperty("pwd")
	public void setCipher(String cipher)
	{
		this.cipher = cipher;
	}

	public int getEmsID()
	{
		return emsID;
	}

	public String getEmsType()
	{
		return emsType;
	}

	public String getEmsIPList()
	{
		return emsIPList;
	}

	public int getPort()
	{
		return port;
	}

	public int getSrvId()
	{
		return srvId;
	}

	public String getAuthtype()
	{
		return authtype;
	}

	public String getUser()
	{
		return user;
	}

	public String getCipher()
	{
		return cipher;
	}

}

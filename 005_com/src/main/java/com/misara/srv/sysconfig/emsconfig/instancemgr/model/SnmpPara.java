/*
 * Holds SNMP polling and security settings as a plain bean with package-private fields. Every
 * String field starts as "", and six of the setters turn null into "" so those getters never
 * return null. The int fields default to 0 until set.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties
public class SnmpPara {

	/**
	 * Because the field is named getCommunity, its accessors are getGetCommunity and
	 * setGetCommunity, and Jackson derives the property name getCommunity from them; setCommunity
	 * follows the same pattern.
	 */
	protected String getCommunity = "";
    protected String setCommunity = "";
	/**
	 * This and the other int fields stay 0 when never set, with no check on range.
	 */
	int authProtocol;
	String authPswd = "";
	int confPollInterval;
	/**
	 * contextID and engID start as "", but their setters store null as given, unlike the other
	 * String fields.
	 */
	String contextID = "";
	String contextName = "";
	String engID = "";
	int maxRepeatCnt;
	int nonRepeatCnt;
	int portNum;
	int privProtocl;
	String privPswd = "";
	int snmpVersion;
	int statPollInterval;
	String userName = "";

	/**
	 * For example, setAuthPswd(null) followed by getAuthPswd() returns "" rather than null.
	 */
	public void setAuthPswd(String authPswd) {
		this.authPswd = (null == authPswd) ? "" : authPswd;
	}

	public void setContextName(String contextName) {
		this.contextName = (null == contextName) ? "" : contextName;
	}

	public void setGetCommunity(String getCommunity) {
		this.getCommunity = (null == getCommunity) ? "" : getCommunity;
	}

	public void setPrivPswd(String privPswd) {
		this.privPswd = (null == privPswd) ? "" : privPswd;
	}

	public void setSetCommunity(String setCommunity) {
		this.setCommunity = (null == setCommunity) ? "" : setCommunity;
	}

	public void setUserName(String userName) {
		this.userName = (null == userName) ? "" : userName;
	}

	public String getGetCommunity() {
		return getCommunity;
	}

	public String getSetCommunity() {
		return setCommunity;
	}

	public int getAuthProtocol() {
		return authProtocol;
	}

	public String getAuthPswd() {
		return authPswd;
	}

	public int getConfPollInterval() {
		return confPollInterval;
	}

	public String getContextID() {
		return contextID;
	}

	public String getContextName() {
		return contextName;
	}

	public String getEngID() {
		return engID;
	}

	public int getMaxRepeatCnt() {
		return maxRepeatCnt;
	}

	public int getNonRepeatCnt() {
		return nonRepeatCnt;
	}

	public int getPortNum() {
		return portNum;
	}

	public int getPrivProtocl() {
		return privProtocl;
	}

	public String getPrivPswd() {
		return privPswd;
	}

	public int getSnmpVersion() {
		return snmpVersion;
	}

	public int getStatPollInterval() {
		return statPollInterval;
	}

	public String getUserName() {
		return userName;
	}

	public void setAuthProtocol(int authProtocol) {
		this.authProtocol = authProtocol;
	}

	public void setConfPollInterval(int confPollInterval) {
		this.confPollInterval = confPollInterval;
	}

	/**
	 * No null guard here, so getContextID can return null after setContextID(null), while
	 * getContextName cannot.
	 */
	public void setContextID(String contextID) {
		this.contextID = contextID;
	}

	/**
	 * Like setContextID, this stores null unchanged.
	 */
	public void setEngID(String engID) {
		this.engID = engID;
	}

	public void setMaxRepeatCnt(int maxRepeatCnt) {
		this.maxRepeatCnt = maxRepeatCnt;
	}

	public void setNonRepeatCnt(int nonRepeatCnt) {
		this.nonRepeatCnt = nonRepeatCnt;
	}

	public void setPortNum(int portNum) {
		this.portNum = portNum;
	}

	public void setPrivProtocl(int privProtocl) {
		this.privProtocl = privProtocl;
	}

	public void setSnmpVersion(int snmpVersion) {
		this.snmpVersion = snmpVersion;
	}

	public void setStatPollInterval(int statPollInterval) {
		this.statPollInterval = statPollInterval;
	}
}

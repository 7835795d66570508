/*
 * Mutable bean for one app's checked-domains row: the app id, the domains string and an update
 * time, filled through setters and handed to the mapper for inserts and updates.
 */
package com.misara.srv.sysconfig.license.appdomainmodel;

import java.math.BigDecimal;

/**
 * the white list info of an app
 */
public class CheckedDomainsInfo
{

	private String appId;
	
    /**
     * Stored as one string. When no app id is given, the DAO splits each stored value on commas
     * and merges them into one set.
     */
    private String checkedDomains;
    
    private BigDecimal updateTime;
    
    public String getAppId() {
        return appId;
    }

    public String getCheckedDomains() {
        return checkedDomains;
    }
    
    public BigDecimal getUpdateTime() {
		return updateTime;
	}

	public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCheckedDomains(String checkedDomains) {
        this.checkedDomains = checkedDomains;
    }
    
    public void setUpdateTime(BigDecimal updateTime)
	{
		this.updateTime = updateTime;
	}
}

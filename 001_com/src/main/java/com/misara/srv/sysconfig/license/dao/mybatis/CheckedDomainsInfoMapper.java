package com.misara.srv.sysconfig.license.dao.mybatis;

import com.misara.srv.sysconfig.license.appdomainmodel.CheckedDomainsInfo;

import java.util.List;

/**
 * the mapper of white list service.
 */
public interface CheckedDomainsInfoMapper
{   
	/**
	 * get the count of the record of the white list info in the DB 
	 * @return 
	 * 		if zero record return 0
	 * 		else return count of the record
	 */
    public int selectCount();
	
	/**
	 * save/insert the record of the white list info into DB
	 * @param oCheckedDomainsInfo
	 * In:
	 * 		object -> new record of the white list info together with app id and updated time 
	 */
	public void insertDomains(CheckedDomainsInfo oCheckedDomainsInfo);
    
    /**
     * get the white list info by specified app
     * @param name
     * In:
     * 		name -> the id of app
     * Return:
     *    str of white list for the specified app
     */
    public String selectDomains(String name);

    /**
     * update the info of white list store in DB by the updated info 
     * @param oCheckedDomainsInfo
     * In:
     * 		object -> the record of white list with updated info 
     */
    public void updateDomains(CheckedDomainsInfo oCheckedDomainsInfo);
    
    /**
     * get all white list info store in DB
     * @return
     */
    public List<String> getAllCheckedDomains();
}

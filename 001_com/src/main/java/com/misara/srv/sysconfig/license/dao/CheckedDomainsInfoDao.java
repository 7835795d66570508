package com.misara.srv.sysconfig.license.dao;

import com.misara.cbb.common.persistence.IBaseDao;
import com.misara.srv.sysconfig.license.appdomainmodel.CheckedDomainsInfo;
import com.misara.srv.sysconfig.license.dao.mybatis.CheckedDomainsInfoMapper;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jetty.util.StringUtil;

/**
 * the DAO layer of white list service
 */
public class CheckedDomainsInfoDao extends IBaseDao<CheckedDomainsInfoMapper>
{
	/**
	 * get the count of the record of the white list info in the DB 
	 * @return 
	 * 		the count of the records
	 * @throws SQLException 
	 */
	public int getCount() throws SQLException
	{
		CheckedDomainsInfoMapper mapper = getMapper(CheckedDomainsInfoMapper.class);
		return mapper.selectCount();
	}
	
	/**
	 * save/insert the record of the white list info into DB 
	 * @param oCheckedDomainsInfo
	 * In:
	 * 		object -> record 
	 * @throws SQLException
	 */
	public void insertDomainsInfo(CheckedDomainsInfo oCheckedDomainsInfo) throws SQLException
	{
		CheckedDomainsInfoMapper mapper = getMapper(CheckedDomainsInfoMapper.class);
		mapper.insertDomains(oCheckedDomainsInfo);
	}
    
    /**
     * get the white list info by specified app id;
     * if no app id is given, the union of all white lists is returned
     * @param appId
     * In:
     * 		appId -> the id of app
     * Return:
     *    str of white list for the specified app
     * @throws SQLException
     */
    public String getCheckedDomains(String appId) throws SQLException
	{
    	CheckedDomainsInfoMapper mapper = getMapper(CheckedDomainsInfoMapper.class);
		// Both null and "" take the union path, so a missing app id never reaches selectDomains.
		if (StringUtil.isEmpty(appId))
		{
			List<String> allCheckedDomains = mapper.getAllCheckedDomains();
			Set<String> domains = new HashSet<String>();
			for (String allCheckedDomain : allCheckedDomains)
			{
				// Entries are split on commas only, so "a.com, b.com" keeps the leading space and
				// counts as a separate domain from "b.com".
				domains.addAll(new HashSet<String>(Arrays.asList(allCheckedDomain.split(","))));
			}
			// The result is Set.toString(), for example "[a.com, b.com]" in HashSet order, not the
			// comma list that selectDomains returns; callers must not expect the same format from
			// both paths.
			return domains.toString();
		}
		// The "" is always overwritten, so a missing row gives whatever the mapper returns for no
		// match, not "".
		String checkedDomains = "";
		checkedDomains = mapper.selectDomains(appId);
		return checkedDomains;
	}
    
    /**
     * update the info of white list store in DB by the updated info 
     * @param oCheckedDomainsInfo
     * In:
     * 		object -> the record of white list with updated info 
     * @throws SQLException
     */
    public void updateDomainsInfo(CheckedDomainsInfo oCheckedDomainsInfo) throws SQLException
    {
    	CheckedDomainsInfoMapper mapper = getMapper(CheckedDomainsInfoMapper.class);
		mapper.updateDomains(oCheckedDomainsInfo);
	}
}

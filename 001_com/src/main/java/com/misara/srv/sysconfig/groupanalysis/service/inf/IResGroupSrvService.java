/*
 * Declares the operations for saving, reading and deleting resource groups, for looking one up by
 * ID or by a name within a resource, and for building tree or aggregate group responses from a
 * request; each operation can throw ServiceException.
 */
package com.misara.srv.sysconfig.groupanalysis.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.utrafficbasicservice.model.GroupRequest;
import com.huawei.utraffic.utrafficbasicservice.model.ResGroup;
import com.misara.cbb.dataquery.history.group.GroupResponse;

import java.util.List;

public abstract interface IResGroupSrvService
{
  public abstract void saveOrUpdateResGroup(ResGroup group)
    throws ServiceException;

  public abstract ResGroup getResGroup(String groupID)
    throws ServiceException;

  public abstract ResGroup getResGroupByName(String groupName, String resID)
    throws ServiceException;

  /**
   * Resource IDs here are a list of integers, while the single-group lookups take string IDs.
   */
  public abstract List<ResGroup> getAllResGroup(List<Integer> resourceIDs)
    throws ServiceException;

  public abstract void deleteResGroup(String groupID)
    throws ServiceException;
  
  public abstract GroupResponse getTreeObjectList(GroupRequest req) throws ServiceException; 
  
	public abstract GroupResponse getAggregateDate(GroupRequest req) throws ServiceException; 
	  
}

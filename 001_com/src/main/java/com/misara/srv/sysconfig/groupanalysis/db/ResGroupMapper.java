/*
 * Declares persistence operations for resource groups: lookups, insert, update and delete.
 * getAllResGroup takes a list of integer ids, while the single-group lookup and delete use string
 * ids.
 */
package com.misara.srv.sysconfig.groupanalysis.db;

import com.huawei.utraffic.utrafficbasicservice.model.ResGroup;

import java.util.List;
import java.util.Map;

public interface ResGroupMapper {
	
	public List<ResGroup> getAllResGroup(List<Integer> groupIds);
	
	public List<ResGroup> getResGroup(Map<String,Object> params);
	
	public List<ResGroup> findResGroup(Map<String,Object> params);
	
	public ResGroup getResGroupByID(String groupId);
	
	public void updateResGroup(ResGroup group);
	
	public void insertResGroup(ResGroup group);
	
	public void deleteResGroupByID(String id);

}

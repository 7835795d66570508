/*
 * Declares persistence operations for the objects in a resource group. Objects can be inserted,
 * deleted singly or by whole group, and queried by group, by object id, or by a parameter map.
 */
package com.misara.srv.sysconfig.groupanalysis.db;

import com.huawei.utraffic.utrafficbasicservice.model.GroupObject;

import java.util.List;
import java.util.Map;

public interface GroupObjectMapper {
	
	public void insertGroupObject(GroupObject object);
	public void deleteGroupObjectByID(String id);
	public void deleteGroupObjectByGroupID(String groupId);
	public List<GroupObject> getGroupObjectByGroupID(String groupId);
	public List<String> getRefObjectIDsByGroupID(String groupId);
	public List<GroupObject> getFindGroupObject(Map<String,Object> params);
	public GroupObject getGroupObjectByObjectID(String objectID);
	
}

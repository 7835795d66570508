package com.misara.srv.alarm.email.db;

import com.huawei.clouddragon.perfalarmmgmtservice.model.GroupList;
import com.misara.srv.alarm.model.DBGroupInfo;

import java.util.List;

/**
 * email info mapper
 *
 */
public interface EmailMapper {
	
	/**
	 * inset group list to db
	 * @param oGroupList
	 */
	void insertGroup(GroupList oGroupList);
	
	/**
	 * get group list from db
	 */
	List<DBGroupInfo> getGroupList();
	
	/**
	 * get previous group info of group name if any
	 * @param oGroupList
	 */
	List<DBGroupInfo> getGroupListOfGroupname(GroupList oGroupList);
	
	/**
	 * get group info by id
	 * @param id
	 */
	DBGroupInfo getGroupInfoByGroupId(int id);
	
	/**
	 * update the group info by id
	 * @param oGroupList
	 */
	void updateUserGroup(GroupList oGroupList);
	
	/**
	 * delete group
	 * @param id
	 */
	void deleteGroup(int id);
	
	/**
	 * get a group list of same name which id not same
	 * @param oGroupList
	 */
	List<DBGroupInfo> getGroupListOfGroupnameNotId(GroupList oGroupList);
	
	
	/**
	 * remove Delete table if some table is occupy it.
	 * @param resName
	 * @param delId
	 */
	void removeResource(String resName, String delId);
	
	
	
	/**
	 * remove link data between email and filter.
	 * @param filterName
	 * @param linkName
	 */
	void removeFilterPropertyItem(String filterName, String linkName);

}

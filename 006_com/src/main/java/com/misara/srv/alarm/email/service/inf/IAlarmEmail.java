package com.misara.srv.alarm.email.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AddGroupResponse;
import com.huawei.clouddragon.perfalarmmgmtservice.model.GroupList;

import java.util.List;

/**
 * Group email interface
 * 
 *
 */
public interface IAlarmEmail {
	/**
	 * Takes the raw JSON body of the group list to add.
	 */
	AddGroupResponse addGroup(String add) throws ServiceException;

	/**
	 * The e-mail groups that alarms are mailed to, as the website lists them.
	 */
	List<GroupList> getEmailList() throws ServiceException;
}

/*
 * Declares listing the platform's email user groups and adding an email group, each with the
 * HttpContext first.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.GroupResponse;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.UserGroupData;

/**
 * REST operations of the EmailManagerWeb resource, served by EmailManagerWebDelegateImpl.
 */
public interface EmailManagerWebDelegate {
    public UserGroupData platformEmailList(HttpContext context) throws ServiceException;
    /**
     * The groups to add arrive as one String, not as a structured list.
     */
    public GroupResponse addEmailGroup(HttpContext context, String groupList) throws ServiceException;
}

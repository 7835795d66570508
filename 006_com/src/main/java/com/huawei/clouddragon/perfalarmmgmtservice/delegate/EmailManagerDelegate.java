/*
 * Declares the email group operations: adding a group from a string payload and listing the
 * existing groups. Both throw ServiceException on failure.
 */
package com.huawei.clouddragon.perfalarmmgmtservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AddGroupResponse;
import com.huawei.clouddragon.perfalarmmgmtservice.model.GroupList;

import java.util.List;

/**
 * REST operations of the EmailManager resource, served by EmailManagerDelegateImpl.
 */
public interface EmailManagerDelegate {
    /**
     * The new group arrives as a single String; the answer holds an int errorCode and an errorMsg.
     */
    public AddGroupResponse addEmailGroup(HttpContext context, String add) throws ServiceException;
    public List<GroupList> getEmailList(HttpContext context) throws ServiceException;
}

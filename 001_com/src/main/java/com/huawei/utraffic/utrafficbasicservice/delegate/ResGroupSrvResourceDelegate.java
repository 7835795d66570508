/*
 * Declares resource-group operations in raw form: queries take a request string and return a
 * string. Delete and save return nothing, so these signatures can report failure only through
 * ServiceException. Only saveOrUpdateResGroup receives a typed ResGroup.
 */
package com.huawei.utraffic.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.model.ResGroup;

/**
 * Delegate of the utraffic basic service API; its implementation is a bean of this part.
 */
public interface ResGroupSrvResourceDelegate {
    void deleteResGroup(HttpContext context, String groupID) throws ServiceException;

    String getAggregateDate(HttpContext context, String requeststring) throws ServiceException;

    /**
     * Takes a request string here, whereas the typed delegate's getAllGroup takes none.
     */
    String getAllGroup(HttpContext context, String requeststring) throws ServiceException;

    String getResGroup(HttpContext context, String groupID) throws ServiceException;

    String getResGroupByName(HttpContext context, String groupName, String resourceId) throws ServiceException;

    String getTreeObjectList(HttpContext context, String requeststring) throws ServiceException;

    void saveOrUpdateResGroup(HttpContext context, ResGroup resGroup) throws ServiceException;
}

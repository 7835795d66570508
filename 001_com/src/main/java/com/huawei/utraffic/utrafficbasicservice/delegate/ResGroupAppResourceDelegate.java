/*
 * Declares the resource-group operations that ResGroupAppResource forwards unchanged, with typed
 * models on both sides. Groups are read, saved, deleted and listed, while GroupRequest drives
 * paged aggregate and tree queries. Unlike the string-based ResGroupSrvResourceDelegate, results
 * come back as GroupResponse, ResGroup or lists of them.
 */
package com.huawei.utraffic.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.model.ExportQueryDataReq;
import com.huawei.utraffic.utrafficbasicservice.model.GroupRequest;
import com.huawei.utraffic.utrafficbasicservice.model.GroupResponse;
import com.huawei.utraffic.utrafficbasicservice.model.ResGroup;

import java.util.List;

/**
 * Delegate of the utraffic basic service API; its implementation is a bean of this part.
 */
public interface ResGroupAppResourceDelegate {
    GroupResponse deleteResGroup(HttpContext context, String groupID) throws ServiceException;

    /**
     * The request extends GroupRequest, so it carries the same filter and paging fields as the
     * aggregate query; the result is a plain String.
     */
    String exportQueryData(HttpContext context, ExportQueryDataReq exportQueryDataReq) throws ServiceException;

    GroupResponse getAggregateDate(HttpContext context, GroupRequest groupRequest) throws ServiceException;

    List<ResGroup> getAllGroup(HttpContext context) throws ServiceException;

    ResGroup getResGroup(HttpContext context, String groupID) throws ServiceException;

    ResGroup getResGroupByName(HttpContext context, String groupName, String resourceId) throws ServiceException;

    GroupResponse getTreeObjectList(HttpContext context, GroupRequest groupRequest) throws ServiceException;

    GroupResponse saveOrUpdateResGroup(HttpContext context, ResGroup resGroup) throws ServiceException;
}

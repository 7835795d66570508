/*
 * Declares the application-service contract for resource groups. Groups can be fetched one at a
 * time by id, by name together with a resource id, or as a full list, and tree and aggregate
 * queries are driven by a GroupRequest. Delete, save-or-update and export calls also receive the
 * HttpServletRequest, and every operation can fail with ServiceException.
 */
package com.misara.app.sysconfig.as.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.utrafficbasicservice.model.ExportQueryDataReq;
import com.huawei.utraffic.utrafficbasicservice.model.GroupRequest;
import com.huawei.utraffic.utrafficbasicservice.model.GroupResponse;
import com.huawei.utraffic.utrafficbasicservice.model.ResGroup;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface IResGroupAppService {

    public GroupResponse deleteResGroup(HttpServletRequest request, String id) throws ServiceException;

    public List<ResGroup> getAllResGroup() throws ServiceException;

    public GroupResponse getTreeObjectList(GroupRequest request) throws ServiceException;

    public GroupResponse getAggregateDate(GroupRequest request) throws ServiceException;
    
    /**
     * One entry point covers both creating and updating a ResGroup, and it returns a GroupResponse
     * rather than the stored group.
     */
    public GroupResponse saveOrUpdateResGroup(HttpServletRequest request, ResGroup resGroup) throws ServiceException;

    public ResGroup getResGroup(String groupID) throws ServiceException;

    /**
     * Lookup is keyed by group name together with resource id.
     */
    public ResGroup getResGroupByName(String groupName, String resID) throws ServiceException;
    
    /**
     * The export result comes back as a String built from the ExportQueryDataReq, with the servlet
     * request passed alongside it.
     */
    public String exportQueryData(HttpServletRequest request, ExportQueryDataReq queryReq) throws ServiceException;
}

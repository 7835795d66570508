/*
 * Declares six alarm-user and server-detail operations. Each takes the HttpContext first and
 * signals failure with ServiceException.
 */
package com.huawei.clouddragon.perfalarmmgmtwebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.Data;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.PlatFormUser;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.ServerDetail;
import java.util.List;
import java.util.Map;

/**
 * REST operations of the AlarmUserWebService resource, served by AlarmUserWebServiceDelegateImpl.
 */
public interface AlarmUserWebServiceDelegate {
    public void deleteAlarmData(HttpContext context, String template) throws ServiceException;
    /**
     * Takes the server details as a raw String, while getServerDetails returns a typed
     * ServerDetail, so the write and read sides do not share a type.
     */
    public Integer editServerDetails(HttpContext context, String serverDetals) throws ServiceException;
    public Boolean insertAlarmData(HttpContext context, Data data) throws ServiceException;
    /**
     * Returns untyped rows as maps from String to Object, so callers must know the keys and cast
     * the values.
     */
    public List<Map<String, Object>> getAllAlarminfo(HttpContext context, String username) throws ServiceException;
    public List<PlatFormUser> getAllAlarmFromPlat(HttpContext context, String systemName) throws ServiceException;
    public ServerDetail getServerDetails(HttpContext context) throws ServiceException;
}

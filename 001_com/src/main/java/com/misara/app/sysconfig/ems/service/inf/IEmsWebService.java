package com.misara.app.sysconfig.ems.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.model.Result;
import com.huawei.utraffic.utrafficbasicservice.model.ServiceItem;
import com.misara.cbb.pubbean.ems.ServiceInfo;

import java.util.List;

/**
 * EMSInfo(网元)服务组件接口
 *
 */
public interface IEmsWebService {

    /**
     * Looks up service entries by EMS type; the other methods return their results as strings or model
     * objects rather than throwing on empty data.
     */
    List<ServiceInfo> getServiceInfo(String emsType);

    String getAllEms() throws ServiceException;

    ServiceItem getOneEms(int id) throws ServiceException;

    String createEms(String serviceJson, HttpContext context) throws ServiceException;

    String updateEmsIp(int emsID,String ip, HttpContext context) throws ServiceException;

    /**
     * The int argument flag is passed through as-is; its allowed values are decided by the
     * implementation.
     */
    String disableEms(int emsID, int flag) throws ServiceException;

    String delEms(int emsID,HttpContext context) throws ServiceException;

    Result connectTest(int emsID, int srvId, HttpContext context) throws ServiceException;

    String getOneEmsUser(int emsID, int srvId) throws ServiceException;

    /**
     * Takes the user info as one string, so the caller must serialise it before calling.
     */
    String updatePass(String userInfoJson, HttpContext context) throws ServiceException;
}

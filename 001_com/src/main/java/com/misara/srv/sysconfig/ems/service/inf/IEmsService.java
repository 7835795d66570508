/*
 * Declares the contract for configuring EMS entries and their service items: listing them, looking
 * one up, creating, changing the IP and user info, and deleting. Most methods throw the checked
 * ServiceException, so callers must catch it or pass it on.
 */
package com.misara.srv.sysconfig.ems.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.utrafficbasicservice.model.Ems;
import com.huawei.utraffic.utrafficbasicservice.model.ServiceItem;
import com.huawei.utraffic.utrafficbasicservice.model.UserInfo;

import java.util.List;

/**
 * @Description: EMS配置服务接口
 */
public interface IEmsService {
    public List<Ems> getEms() throws ServiceException;

    public List<ServiceItem> getAllEmsSrv() throws ServiceException;

    public List<ServiceItem> getIPFPMService() throws ServiceException;

    public List<ServiceItem> getInventoryService() throws ServiceException;

    public ServiceItem getOneEms(int emsId) throws ServiceException;

    /**
     * Finds one service item by the pair of EMS id and service id. getOneEms takes only the EMS
     * id.
     */
    public ServiceItem getOneSrv(int emsId, int srvId) throws ServiceException;

    public void createEmsSrv(ServiceItem[] serviceItems) throws ServiceException;

    public void updateEmsIp(int emsId, String emsIp) throws ServiceException;

    /**
     * Unlike its neighbours, this method declares no checked exception. An implementation can
     * report failure only through the returned string or an unchecked exception.
     */
    public String getSrvUser(int emsId, int srvId);

    public void updateUserPw(UserInfo userInfo) throws ServiceException;

    public void delEms(int emsId) throws ServiceException;

    /**
     * Enables (flag 1) or disables (any other flag) an EMS: its services stay configured, and it is
     * handed to the data collection again or taken from it.
     */
    public void enableDisableEms(int emsId, int flag) throws ServiceException;

    public void delEmsSrv(int emsId, int srvId) throws ServiceException;

    public void updateIVEmstxt(ServiceItem[] serviceItemList) throws ServiceException;
}

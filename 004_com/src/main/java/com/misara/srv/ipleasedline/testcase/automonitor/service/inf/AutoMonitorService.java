package com.misara.srv.ipleasedline.testcase.automonitor.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.ipleasedline.testcase.automonitor.model.SyncInvNotifyData;

import java.util.List;

/**
 * 自动下发测试用例服务接口类
 * 
 */
public interface AutoMonitorService {

    /**
     * 自动下发测试用例
     *
     * @param syncInvNotifyDataList 从super获取的数据 List<SyncInvNotifyData>
     * @throws ServiceException 异常
     */
    void autoMonitor(List<SyncInvNotifyData> syncInvNotifyDataList) throws ServiceException;

    /**
     * autoMonitor开启自动下发用例
     */
    void startAutoMonitorIPLeasedLine() throws ServiceException;

    /**
     * 关闭自动下发用例后，重新开启自动下发时，将之前监控的线路纳入自动监控
     */
    void resetAutoMonitorIPLeasedLine() throws ServiceException;

    /**
     * 批量增加被监控的线路
     * @param syncInvNotifyDataList 批量入参
     * @throws ServiceException 异常
     */
    void addAutoMonitorIPLeasedline(final List<SyncInvNotifyData> syncInvNotifyDataList)
            throws ServiceException;
}

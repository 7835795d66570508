package com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ConnectionTopoReq;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;

/**
 * (是否存在告警)
 *
 */
public interface TopoExistAlarmService {
    /**
     * 填充告警状态
     *
     * @param connCacheData 组网信息
     * @param queryType    查询类型
     * @param topoReq    时间信息
     * @throws ServiceException 服务异常
     */
    void fillAlarmInfo(ConnectionCacheData connCacheData, String queryType, ConnectionTopoReq topoReq) throws ServiceException;
}

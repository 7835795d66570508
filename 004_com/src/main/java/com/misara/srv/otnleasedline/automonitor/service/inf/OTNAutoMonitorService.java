package com.misara.srv.otnleasedline.automonitor.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.AutoCreateInstanceRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.AutoCreateInstanceResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.UpdateInstanceRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.UpdateInstanceResponse;
import com.misara.srv.otnleasedline.automonitor.model.InvChgMsgDatas;

import java.util.List;

/**
 * 明确专线启停告警实例模块.
*/
public interface OTNAutoMonitorService {
    /**
     * 功能描述: 明确专线启停告警实例流程<br>
     *
     * @param req 专线启停实例请求对象
     * @return AutoCreateInstanceResponse 专线启停实例响应对象
     * @throws ServiceException 异常
     */
    AutoCreateInstanceResponse operateOTNAutoMonitor(AutoCreateInstanceRequest req) throws ServiceException;
    
    /**
     * 功能描述: 查询启动实例列表<br>
     * @return List<String> 已经启动的实例ID列表
     * @throws ServiceException 异常处理
     */
    List<String> queryStartedInstanceList() throws ServiceException;
    
    /**
     * 功能描述: 明确专线启停告警流程<br>
     *
     *@param invChgMsgDatas 批量请求参数
     *@throws ServiceException 异常
     */
    void startOTNLeasedlineAutoMonitor(List<InvChgMsgDatas> invChgMsgDatas) throws ServiceException;

    /**
     * 功能描述: 查询实例状态<br>
     *
     * @param instanceIdKey 实例ID
     * @return String 实例状态
     */
    String queryInstanceStatus(String instanceIdKey);
    /**
     * 功能描述: 泳道流程查询专线实例状态<br>
     *
     * @param processId 流程ID
     * @return AutoCreateInstanceResponse 返回对象信息
     * @throws ServiceException 异常处理
     */
    AutoCreateInstanceResponse queryProcess(String processId) throws ServiceException;
    /**
     * 功能描述: 开放流程查询专线实例状态<br>
     *
     * @param processId processId
     * @return AutoCreateInstanceResponse
     * @throws ServiceException ServiceException
     */
    AutoCreateInstanceResponse queryProcess2Web(String processId) throws ServiceException;
    /**
     * 功能描述: 更新专线启停状态信息<br>
     *
     * @param request request
     * @return UpdateInstanceResponse
     */
    UpdateInstanceResponse updateInstanceStatus(UpdateInstanceRequest request);
}

package com.misara.srv.rtpqueryweb.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataReq;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataReqOther;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataRsp;
import com.huawei.cloudsop.perfolapservice.model.ResultObj;

import java.util.List;

/**
 * Contract for starting, polling, keeping alive and stopping real-time indicator queries, which
 * are all identified by an int session ID. The "Other" variants take no HttpContext, and the
 * implementation writes no browse log for them.
 */
public interface IRealTimePerfQueryDataService {
    /**
     * 开始新的查询请求
     * @param httpcontext
     * @param req 单个或多个对象的数组
     * @return
     * @throws ServiceException
     */
    ResultObj startRTPerfDataQuery(HttpContext httpcontext, List<RTPerfDataReq> req) throws ServiceException;
    
    /**
     * 开启查询其他网元指标的接口
     * @param data 查询请求
     * @return
     */
    ResultObj startRTPerfDataQueryOther(RTPerfDataReqOther data);

    /**
     * 停止指定rtpQuerySessionID的查询
     * 
     * @param httpcontext 
     * @param resName
     * @param rtpQuerySessionID 实时指标查询的session ID
     * @throws ServiceException
     */
    void stopRTPerfDataQuery(HttpContext httpcontext, String resName, int rtpQuerySessionID) throws ServiceException;

    /**
     * 停止指定rtpQuerySessionID的查询
     * @param rtpQuerySessionID
     */
    void stopRTPerfDataQueryOther(int rtpQuerySessionID);

    /**
     * Returns the current data for the given session ID. The session must first be started by one
     * of the start methods.
     */
    List<RTPerfDataRsp> querySingleRTPData(int rtpQuerySessionID);

    /**
     * 回话保持功能
     * @param rtpQuerySessionID 实时指标查询的session ID
     * @return
     * @throws ServiceException
     */
    boolean handShake(int rtpQuerySessionID) throws ServiceException;
    
    /**
     * 判断某个查询是否存在接口
     * @param rtpQuerySessionID
     * @return
     */
    boolean handShakeOther(int rtpQuerySessionID);
}

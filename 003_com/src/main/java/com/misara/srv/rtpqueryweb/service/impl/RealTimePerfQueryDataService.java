/*
 * Real-time performance queries are handled by passing each call to the RestService singleton,
 * which this Spring component fetches anew on every call; it keeps no state of its own. Queries
 * are identified by an int session ID. Only stopRTPerfDataQuery adds local work, writing a browse
 * operation log after stopping.
 */
package com.misara.srv.rtpqueryweb.service.impl;

import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataReq;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataReqOther;
import com.huawei.cloudsop.perfolapservice.model.RTPerfDataRsp;
import com.huawei.cloudsop.perfolapservice.model.ResultObj;
import com.misara.srv.rtpqueryweb.as.sbi.RestService;
import com.misara.srv.rtpqueryweb.as.util.OperationLogs;
import com.misara.srv.rtpqueryweb.service.inf.IRealTimePerfQueryDataService;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * The plain and "Other" method pairs share the same RestService calls for stop and handshake, so
 * they act alike once a session ID is known.
 */
@Component
public class RealTimePerfQueryDataService implements IRealTimePerfQueryDataService {
    /**
     * 开始新的查询请求
     * @param httpcontext
     * @param req 单个或多个对象的数组
     * @return
     */
    @Override
    public ResultObj startRTPerfDataQuery(HttpContext httpcontext, List<RTPerfDataReq> req) {
        // ======================================RESTful调用=========================
        return RestService.getInstance().startQuery(httpcontext, req);
    }

    /**
     * 停止指定rtpQuerySessionID的查询
     * @param httpcontext 
     * @param resName
     * @param rtpQuerySessionID 实时指标查询的session ID
     */
    @Override
    public void stopRTPerfDataQuery(HttpContext httpcontext, String resName, int rtpQuerySessionID) {
        // ======================================RESTful调用=========================
        // 停止指定rtpQuerySessionID的查询
        RestService.getInstance().stopQuery(rtpQuerySessionID);
        // ======================================RESTful调用结束======================
        // 记录日志
        OperationLogs.writeBrowseLogs("com.misara.app.sbf.ui.main.realtimeperfquery",
                "com.misara.app.sbf.ui.main.stopquery", "com.misara.app.sbf.ui.main.stopquery", resName, true,
                httpcontext);
    }

    /**
     * The list is returned as RestService gives it, with no null or empty check here.
     */
    @Override
    public List<RTPerfDataRsp> querySingleRTPData(int rtpQuerySessionID) {
        return RestService.getInstance().querySingleRTPDataBySessionID(rtpQuerySessionID);
    }

    /**
     * 回话保持功能
     * @param rtpQuerySessionID 实时指标查询的session ID
     * @return
     */
    @Override
    public boolean handShake(int rtpQuerySessionID) {
        // This is the same RestService call as handShakeOther, so both methods return the same
        // result for a given session ID.
        return RestService.getInstance().handShake(rtpQuerySessionID);
    }
    

    /**
     * 开始指标查询
     * @param reqOther
     * @return
     */
    @Override
    public ResultObj startRTPerfDataQueryOther(RTPerfDataReqOther reqOther) {
        // Unlike startRTPerfDataQuery, this variant takes no HttpContext, and no operation log is
        // written for it.
        return RestService.getInstance().startQueryOther(reqOther);
    }
    
    /**
     * 停止指标查询
     * @param rtpQuerySessionID
     */
    @Override
    public void stopRTPerfDataQueryOther(int rtpQuerySessionID) {
        //停止查询
        RestService.getInstance().stopQuery(rtpQuerySessionID);
    }
    
    /**
     * 判断查询是否存在
     * @param rtpQuerySessionID
     * @return
     */
    @Override
    public boolean handShakeOther(int rtpQuerySessionID) {
        // The stop counterpart, stopRTPerfDataQueryOther, also writes no log, unlike
        // stopRTPerfDataQuery.
        return RestService.getInstance().handShake(rtpQuerySessionID);
    }
}

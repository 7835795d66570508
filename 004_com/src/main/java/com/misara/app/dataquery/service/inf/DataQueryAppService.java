package com.misara.app.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.MaxValueRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.OriginalResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TimeViewResp;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TrendRequest;

/**
 * 对外提供监控数据查询的接口。
 *
 */
public interface DataQueryAppService {

    /**
     * 查询原始按照时间排序的数据。
     *
     * @return OriginalResp
     */
    OriginalResp queryData(DataQueryDto dataQueryDto, String queryName, String priority)
        throws ServiceException;

    /**
     * 查询波峰和波谷。
     *
     * @return OriginalResp
     */
    OriginalResp queryMaxValue(MaxValueRequest maxValueRequest, String queryName, String priority)
        throws ServiceException;

    /**
     * 查询折线图。
     *
     * @return TimeViewResp
     */
    TimeViewResp queryHistoryTrend(TrendRequest request, String queryName, String priority)
        throws ServiceException;
}

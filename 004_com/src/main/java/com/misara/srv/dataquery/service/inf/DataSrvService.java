package com.misara.srv.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.MaxValueRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.OriginalResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TimeViewResp;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TrendRequest;

/**
 * 数据接口层
 *
 */
public interface DataSrvService {
    /**
     * 按查询条件查询数据
     *
     * @param dataQueryDto dataQueryDto
     * @param queryName    queryName
     * @param priority     priority
     * @return 查询结果
     * @throws ServiceException ServiceException
     */
    OriginalResp queryData(DataQueryDto dataQueryDto, String queryName, String priority) throws ServiceException;

    /**
     * 按查询条件查询数据
     *
     * @param trendRequest trendRequest
     * @param queryName    queryName
     * @param priority     priority
     * @return 查询结果
     * @throws ServiceException ServiceException
     */
    TimeViewResp queryHistoryTrend(TrendRequest trendRequest, String queryName, String priority)
        throws ServiceException;

    /**
     * 按查询条件查询数据
     *
     * @param maxValueRequest maxValueRequest
     * @param queryName       queryName
     * @param priority        priority
     * @return 查询结果
     * @throws ServiceException ServiceException
     */
    OriginalResp queryMaxValue(MaxValueRequest maxValueRequest, String queryName, String priority)
        throws ServiceException;
}

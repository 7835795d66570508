package com.misara.srv.historydataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.dataquery.history.resp.Response;

/**
 * 〈北向数据查询接口〉
 *
 */
public interface DruidIDataQueryService {
    /**
     * 北向接口 获取查询数据
     * 
     * @param request 数据查询请求
     * @return 数据查询结果
     */
    Response doGetQueryDatas(String request) throws ServiceException;
}

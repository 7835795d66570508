package com.misara.srv.dataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.dataquery.model.PreQueryTemplate;

/**
 * 数据接口层
 *
 */
public interface DataQueryService<D, R> {
    /**
     * 按查询条件查询数据
     *
     * @param query       查询条件
     * @param queryName   查询名称
     * @param priority    查询优先级
     * @return 查询结果
     * @throws ServiceException ServiceException
     */
    R queryData(D query, String queryName, String priority) throws ServiceException;

    /**
     * 按预查询模板查询数据
     *
     * @param endTime  结束时间
     * @param template 预查询模板
     * @return 查询结果
     * @throws ServiceException ServiceException
     */
    default R preQueryData(final long endTime,
                           final PreQueryTemplate template) throws ServiceException {
        // Implementations that do not override this return null, so callers must treat a null
        // result as "no pre-query data".
        return null;
    }
}

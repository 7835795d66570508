package com.misara.srv.northbound.strategy.transfer;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.strategy.domain.FiledStrategyType;
import com.misara.srv.northbound.strategy.domain.FiledsStrategyBean;

import java.util.Map;

/**
 * 字段转换 接口
 */
public interface IFieldTransfer {

    /**
     * 获取传输类型
     */
    public FiledStrategyType getFiledStrategyType();

    /**
     * 字段转换
     */
    public void doTransferByStrgy(FiledsStrategyBean filedsBean, Map<String, Object> srcData, Map<String, Object> dstData)
        throws ServiceException;
}

/*
 * Sends each field conversion to the IFieldTransfer implementation registered for the strategy's
 * type. After injection, init indexes every injected implementation by the type it reports.
 * doTransfer then turns the bean's numeric strategy type into an enum constant, looks up the
 * matching implementation and lets it write into dstData.
 */
package com.misara.srv.northbound.strategy.transfer;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.strategy.domain.FiledStrategyType;
import com.misara.srv.northbound.strategy.domain.FiledsStrategyBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 字段转换策略处理入口
 */
@Component
public class FieldTransferProcess {

    /**
     * 日志对象
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FieldTransferProcess.class);

    // 字段转换策略实现类
    @Autowired
    List<IFieldTransfer> iTransferList;

    // 缓存按类型分组的策略
    Map<FiledStrategyType, IFieldTransfer> transferMap = new HashMap<>();

    @PostConstruct
    public void init() {
        // With no implementations the map stays empty, so every later doTransfer call ends in
        // ServiceException.
        if (CollectionUtils.isEmpty(iTransferList)) {
            return;
        }
        for (IFieldTransfer transfer : iTransferList) {
            // If two implementations report the same type, only the one later in the list stays
            // mapped.
            transferMap.put(transfer.getFiledStrategyType(), transfer);
        }
    }

    /**
     * 通过策略进行字段转换
     * 
     * @param strgy 策略详细内容
     * @param srcdata 原始字段值
     * @param dstData 转换后的字段值
     */
    public void doTransfer(FiledsStrategyBean strgy, Map<String, Object> srcdata, Map<String, Object> dstData)
        throws ServiceException {
        // The strategy type is an ordinal, so 0 selects the first declared constant; a value
        // outside the enum's range throws ArrayIndexOutOfBoundsException here rather than the
        // ServiceException below.
        FiledStrategyType filedStrategyType = FiledStrategyType.values()[strgy.getStrategyType()];
        IFieldTransfer transfer = transferMap.get(filedStrategyType);
        if (null == transfer) {
            // 中断处理，没有对应的策略，无法生成转换后的字段值
            LOGGER.error("can not get transfer strategy. please check.");
            throw new ServiceException("can not get transfer strategy.");
        }
        // 执行业务处理
        transfer.doTransferByStrgy(strgy, srcdata, dstData);
    }

}

/*
 * Copies one numeric source field unchanged into the target field, with zero as the fallback; the
 * bean's strategy string is used directly as the source key.
 */
package com.misara.srv.northbound.strategy.transfer.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.strategy.domain.FiledStrategyType;
import com.misara.srv.northbound.strategy.domain.FiledsStrategyBean;
import com.misara.srv.northbound.strategy.transfer.IFieldTransfer;
import com.misara.srv.northbound.utils.ValidCheckUtil;

import java.math.BigDecimal;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * copy 策略 为数字类型
 */
@Component
public class TransferCopyNumberStrgy implements IFieldTransfer {

    @Override
    public FiledStrategyType getFiledStrategyType() {
        return FiledStrategyType.FILED_STRATEGY_TYPE_COPYNUMBER;
    }

    @Override
    public void doTransferByStrgy(FiledsStrategyBean filedsBean, Map<String, Object> srcData, Map<String, Object> dstData)
        throws ServiceException {
        /*--------------------------------------------------------------------------------
         * copy number
         *------------------------------------------------------------------------------*/
        String filedName = filedsBean.getFiledName();
        String strgyFields = filedsBean.getStrategyFileds();
        // The value is copied as found, not converted. A missing key and a value failing
        // ValidCheckUtil.isNumberType both store BigDecimal zero instead, so the target field is
        // always written.
        if (srcData.containsKey(strgyFields) && ValidCheckUtil.isNumberType(srcData.get(strgyFields))) {
            dstData.put(filedName, srcData.get(strgyFields));
        }
        else {
            dstData.put(filedName, new BigDecimal(0L));
        }
    }

}

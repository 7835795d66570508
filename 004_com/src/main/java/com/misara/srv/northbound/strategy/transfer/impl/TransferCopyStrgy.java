/*
 * Copies one source field's value into the target field without checks or conversion, using the
 * bean's strategy string as the source key.
 */
package com.misara.srv.northbound.strategy.transfer.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.strategy.domain.FiledStrategyType;
import com.misara.srv.northbound.strategy.domain.FiledsStrategyBean;
import com.misara.srv.northbound.strategy.transfer.IFieldTransfer;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * copy 策略
 */
@Component
public class TransferCopyStrgy implements IFieldTransfer {

    @Override
    public FiledStrategyType getFiledStrategyType() {
        return FiledStrategyType.FILED_STRATEGY_TYPE_COPY;
    }

    @Override
    public void doTransferByStrgy(FiledsStrategyBean filedsBean, Map<String, Object> srcData, Map<String, Object> dstData)
        throws ServiceException {
        /*--------------------------------------------------------------------------------
         * copy
         *------------------------------------------------------------------------------*/
        String filedName = filedsBean.getFiledName();
        String strgyFields = filedsBean.getStrategyFileds();
        // containsKey, not a null test, decides the branch: a key mapped to null copies null,
        // while an absent key stores an empty string. The object itself is stored, so both maps
        // then refer to the same value.
        if (srcData.containsKey(strgyFields)) {
            dstData.put(filedName, srcData.get(strgyFields));
        }
        else {
            dstData.put(filedName, "");
        }
    }

}

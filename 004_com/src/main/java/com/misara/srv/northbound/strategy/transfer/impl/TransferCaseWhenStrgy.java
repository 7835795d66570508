/*
 * Maps one source field's value to a configured output, like a switch. The rule
 * "field;v1:out1;v2:out2;default:out" names the source field first, followed by value:output
 * pairs. The field's value, converted to a trimmed string, selects the output, and the "default"
 * pair covers anything unmatched.
 */
package com.misara.srv.northbound.strategy.transfer.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.strategy.domain.FiledStrategyType;
import com.misara.srv.northbound.strategy.domain.FiledsStrategyBean;
import com.misara.srv.northbound.strategy.transfer.IFieldTransfer;
import com.misara.srv.northbound.utils.ConverUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 字段策略：根据某个字段的值，赋值到对应的目标字段
 */
@Component
public class TransferCaseWhenStrgy implements IFieldTransfer {

    @Override
    public FiledStrategyType getFiledStrategyType() {
        return FiledStrategyType.FILED_STRATEGY_TYPE_CASEWHEN;
    }

    @Override
    public void doTransferByStrgy(FiledsStrategyBean filedsBean, Map<String, Object> srcData, Map<String, Object> dstData)
        throws ServiceException {
        /*--------------------------------------------------------------------------------
         * case when
         *------------------------------------------------------------------------------*/
        String strgyFields = filedsBean.getStrategyFileds();
        if (StringUtils.isEmpty(strgyFields)) {
            throw new ServiceException("do TransferCaseWhenStrgy failed. strgyFields is empty");
        }
        String[] strgyArray = strgyFields.split(";");
        if (strgyArray.length < 2) {
            throw new ServiceException("do TransferCaseWhenStrgy failed. strgyFields config error");
        }
        Map<String, String> chooseFiledMap = new HashMap<>();
        // Starting at index 1 skips the source field name. Each entry must contain a colon, or
        // indexing chooseArr[1] throws; text after a second colon is dropped, and a repeated value
        // keeps its last output.
        for (int i = 1; i < strgyArray.length; i++) {
            String chooseField = strgyArray[i].trim();
            String[] chooseArr = chooseField.split(":");
            chooseFiledMap.put(chooseArr[0].trim(), chooseArr[1].trim());
        }
        String filedName = filedsBean.getFiledName();
        String srcField = strgyArray[0].trim();
        String srcFiledValue = ConverUtils.convertObj2Str(srcData.get(srcField)).trim();
        if (chooseFiledMap.containsKey(srcFiledValue)) {
            dstData.put(filedName, chooseFiledMap.get(srcFiledValue));
        }
        // 1:xx;2:xx;default:xx
        else {
            // With no match and no default pair, null is stored under the field name. Example:
            // with "status;1:on;default:off", a status of "1" gives "on" and anything else gives
            // "off".
            dstData.put(filedName, chooseFiledMap.get("default"));
        }
    }

}

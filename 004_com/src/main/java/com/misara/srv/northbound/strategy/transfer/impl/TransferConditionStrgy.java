/*
 * Evaluates an if / else-if / else chain from a ";"-separated rule. Each entry splits on commas
 * and colons into either three parts, field,value:result, or one part, an unconditional result.
 * Entries are tried in order, and the first one that applies writes its trimmed result and stops.
 * validCondition rejects any other shape and any result that fails the numeric check, and only the
 * entries up to the one that matches are checked.
 */
package com.misara.srv.northbound.strategy.transfer.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.strategy.domain.FiledStrategyType;
import com.misara.srv.northbound.strategy.domain.FiledsStrategyBean;
import com.misara.srv.northbound.strategy.transfer.IFieldTransfer;
import com.misara.srv.northbound.utils.ConverUtils;
import com.misara.srv.northbound.utils.ValidCheckUtil;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * If（条件表达式） 执行语句1 Else If（条件表达式） 执行语句2 Else 执行语句3，条件语句为两种形式
 * （1）字段1,字段值:设置值，字段1值等于“字段值”，则设置值为“设置值” （2）设置值，前面的条件都不满足时设置为“设置值”
 */
@Component
public class TransferConditionStrgy implements IFieldTransfer {

    @Override
    public FiledStrategyType getFiledStrategyType() {
        return FiledStrategyType.FILED_STRATEGY_TYPE_CONDITION;
    }

    @Override
    public void doTransferByStrgy(FiledsStrategyBean filedsBean, Map<String, Object> srcData, Map<String, Object> dstData)
        throws ServiceException {
        /*------------------------------------------------------------------------------
         * If else 策略
         *----------------------------------------------------------------------------*/
        String strgyFields = filedsBean.getStrategyFileds();
        if (StringUtils.isEmpty(strgyFields)) {
            throw new ServiceException("do TransferConditionStrgy failed. strgyFields is empty.");
        }
        String[] conditionArray = strgyFields.split(";");
        // A rule must have at least two entries, such as one condition and an else value.
        if (conditionArray.length < 2) {
            throw new ServiceException("do TransferConditionStrgy failed. strgyFields config error.");
        }
        // 字段名称
        String fieldName = filedsBean.getFiledName();
        for (String s : conditionArray) {
            // An empty entry, as in "a,1:2;;3", fails the rule; a trailing ";" does not, because
            // split drops trailing empty strings.
            if (StringUtils.isEmpty(s)) {
                throw new ServiceException("do TransferConditionStrgy failed. strgyFields config error.");
            }
            // if中为一个条件
            String[] conditionStatement = s.split(",|:");
            if (!validCondition(conditionStatement)) {
                throw new ServiceException("do TransferConditionStrgy failed. strgyFields config error.");
            }
            if (conditionStatement.length == 1) {
                // A one-part entry ends the chain, so entries placed after it are never evaluated.
                dstData.put(fieldName, conditionStatement[0].trim());
                return;
            }
            // if的条件为3个部分
            else if (conditionStatement.length == 3) {
                String srcField = conditionStatement[0].trim();
                String srcFieldValue = ConverUtils.convertObj2Str(srcData.get(srcField)).trim();
                // Only the part before the first dot is compared, so a source value of "2.0"
                // matches the expected value "2".
                srcFieldValue = srcFieldValue.split("\\.")[0];
                if (srcFieldValue.equals(conditionStatement[1].trim())) {
                    dstData.put(fieldName, conditionStatement[2].trim());
                    return;
                }
            }
        }
    }

    /**
     * 判断条件是否符合定义的长度
     */
    private boolean validCondition(String[] condition) {
        int len = condition.length;
        if (len != 1 && len != 3) {
            return false;
        }
        // Only the result part is checked this way; the expected value in a three-part entry is
        // not.
        return ValidCheckUtil.isNumberType(condition[len - 1]) ? true : false;
    }

}

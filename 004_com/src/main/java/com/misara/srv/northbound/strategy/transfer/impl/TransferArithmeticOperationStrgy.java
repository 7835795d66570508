package com.misara.srv.northbound.strategy.transfer.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.strategy.domain.FiledStrategyType;
import com.misara.srv.northbound.strategy.domain.FiledsStrategyBean;
import com.misara.srv.northbound.strategy.transfer.IFieldTransfer;
import com.misara.srv.northbound.utils.ValidCheckUtil;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 算术操作
 */
@Component
public class TransferArithmeticOperationStrgy implements IFieldTransfer {

    // 常量2
    private static final int NUM_TWO = 2;

    // 常量3
    private static final int NUM_THREE = 3;

    @Override
    public FiledStrategyType getFiledStrategyType() {
        return FiledStrategyType.FILED_STRATEGY_TYPE_ARITHMETICOPERATION;
    }

    @Override
    public void doTransferByStrgy(FiledsStrategyBean filedsBean, Map<String, Object> srcData, Map<String, Object> dstData)
        throws ServiceException {
        /*--------------------------------------------------------------------------------
         * 算术操作
         *------------------------------------------------------------------------------*/
        String strgyFields = filedsBean.getStrategyFileds();
        if (StringUtils.isEmpty(strgyFields)) {
            throw new ServiceException("do TransferArithmeticOperationStrgy failed. strgyFields is empty");
        }
        // Expects "left,op,right", e.g. "#speed,*,3.6"; entries beyond the third are ignored.
        String[] strgyArray = strgyFields.split(",");
        if (strgyArray.length < NUM_THREE) {
            throw new ServiceException("do TransferArithmeticOperationStrgy failed. strgyFields config error");
        }
        // 字段名称
        String filedName = filedsBean.getFiledName();
        // An empty operand, or one that is neither a number nor a field holding a number, yields
        // an empty string rather than an exception.
        if (!checkFieldValid(strgyArray, srcData)) {
            dstData.put(filedName, "");
            return;
        }
        // 左操作数：xx | #xx
        Double leftNumber = getNumber(strgyArray[0], srcData);
        // 操作符
        String operation = strgyArray[1];
        // 右操作数：xx | #xx
        Double rightNumber = getNumber(strgyArray[NUM_TWO], srcData);
        BigDecimal result = null;
        // 乘
        if ("*".equals(operation)) {
            // The double result goes straight into BigDecimal, so it carries the full binary
            // expansion, e.g. 0.1+0.2 gives 0.3000000000000000444...; NaN or infinity here makes
            // the constructor throw NumberFormatException.
            result = new BigDecimal(leftNumber * rightNumber);
        }
        // 除
        else if ("/".equals(operation)) {
            // Division by zero gives infinity or NaN as a double, which BigDecimal rejects with
            // NumberFormatException.
            result = new BigDecimal(leftNumber / rightNumber);
        }
        // 加
        else if ("+".equals(operation)) {
            result = new BigDecimal(leftNumber + rightNumber);
        }
        // 减
        else if ("-".equals(operation)) {
            result = new BigDecimal(leftNumber - rightNumber);
        }
        // 无效操作
        else {
            // An unknown operator writes zero instead of failing.
            result = new BigDecimal(0L);
        }
        dstData.put(filedName, result);
    }

    /**
     * 字段数据合法性检查
     * 
     * @param strgyArray 策略处理字段
     * @param srcData 原始字段值
     */
    private boolean checkFieldValid(String[] strgyArray, Map<String, Object> srcData) {
        /*--------------------------------------------------------------------------------
         * 字段数据合法性检查
         *------------------------------------------------------------------------------*/
        // 左操作数：xx | #xx
        String leftOperator = strgyArray[0];
        // 右操作数：xx | #xx
        String rightOperator = strgyArray[NUM_TWO];
        // 被处理数字符串存在为空的情况
        if (StringUtils.isEmpty(leftOperator) || StringUtils.isEmpty(rightOperator)) {
            return false;
        }
        // 左操作数不是数字类型并且左操作字段值也不是数字类型
        if (!ValidCheckUtil.isNumberType(leftOperator)
            && !ValidCheckUtil.isNumberType(srcData.get(leftOperator.substring(1, leftOperator.length())))) {
            return false;
        }
        // 右操作数不是数字类型并且右操作字段值也不是数字类型
        if (!ValidCheckUtil.isNumberType(rightOperator)
            && !ValidCheckUtil.isNumberType(srcData.get(rightOperator.substring(1, rightOperator.length())))) {
            return false;
        }
        // 字段数据合法
        return true;
    }

    /**
     * 获取操作数值
     * 
     * @param tmpStr 操作数
     * @param srcData 字段值
     */
    private Double getNumber(String tmpStr, Map<String, Object> srcData) {
        // 常量
        if (ValidCheckUtil.isNumberType(tmpStr)) {
            return Double.valueOf(tmpStr);
        }
        // 字段 #xx
        else {
            // Only reached after checkFieldValid, so the field is present and numeric.
            return Double.valueOf(srcData.get(tmpStr.substring(1, tmpStr.length())).toString());
        }
    }

}

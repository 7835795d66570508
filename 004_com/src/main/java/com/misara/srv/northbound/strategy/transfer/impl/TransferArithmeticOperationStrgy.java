/*
 * Computes one target field from a three-part rule "left,operator,right" taken from the strategy
 * bean. Each operand is either a numeric literal or a source field reference whose first character
 * is dropped to form the key, so "#price" reads srcData's "price". checkFieldValid runs first and
 * turns unusable operands into an empty string. getNumber then resolves both operands to Double,
 * the arithmetic runs on BigDecimal, and normalize trims the result before it is stored under the
 * bean's field name.
 */
package com.misara.srv.northbound.strategy.transfer.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.strategy.domain.FiledStrategyType;
import com.misara.srv.northbound.strategy.domain.FiledsStrategyBean;
import com.misara.srv.northbound.strategy.transfer.IFieldTransfer;
import com.misara.srv.northbound.utils.ValidCheckUtil;

import java.math.BigDecimal;
import java.math.MathContext;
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
        // String.split drops trailing empty strings, so "#a,+," yields only two parts and is
        // rejected as a config error; any parts beyond the third are ignored.
        String[] strgyArray = strgyFields.split(",");
        if (strgyArray.length < NUM_THREE) {
            throw new ServiceException("do TransferArithmeticOperationStrgy failed. strgyFields config error");
        }
        // 字段名称
        String filedName = filedsBean.getFiledName();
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
        BigDecimal left = BigDecimal.valueOf(leftNumber);
        BigDecimal right = BigDecimal.valueOf(rightNumber);
        // The operator is compared untrimmed, so " + " matches no branch and falls through to the
        // zero result.
        BigDecimal result = null;
        // 乘
        if ("*".equals(operation)) {
            // The operands are converted to decimal before the arithmetic, so 0.1*3 gives 0.3.
            result = normalize(left.multiply(right));
        }
        // 除
        else if ("/".equals(operation)) {
            // A zero divisor yields an empty string, as an invalid operand does.
            if (right.signum() == 0) {
                dstData.put(filedName, "");
                return;
            }
            // DECIMAL64 keeps 16 significant digits, which a non-terminating quotient needs: 1/3
            // gives 0.3333333333333333 instead of an ArithmeticException.
            result = normalize(left.divide(right, MathContext.DECIMAL64));
        }
        // 加
        else if ("+".equals(operation)) {
            result = normalize(left.add(right));
        }
        // 减
        else if ("-".equals(operation)) {
            result = normalize(left.subtract(right));
        }
        // 无效操作
        else {
            // An unrecognised operator still writes a value, zero, rather than failing.
            result = new BigDecimal(0L);
        }
        dstData.put(filedName, result);
    }

    /**
     * 去除多余的尾零，整数结果保持标度为0
     *
     * @param value 计算结果
     */
    private static BigDecimal normalize(BigDecimal value) {
        // stripTrailingZeros can leave a negative scale: 100.0 becomes 1E+2 with scale -2, and
        // setScale(0) turns it back into 100 so integral results print without an exponent.
        BigDecimal stripped = value.stripTrailingZeros();
        return stripped.scale() < 0 ? stripped.setScale(0) : stripped;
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
            // An empty operand, as in ",+,5", makes the stored result an empty string rather than
            // raising an exception.
            return false;
        }
        // 左操作数不是数字类型并且左操作字段值也不是数字类型
        if (!ValidCheckUtil.isNumberType(leftOperator)
            && !ValidCheckUtil.isNumberType(srcData.get(leftOperator.substring(1, leftOperator.length())))) {
            // Any operand that is not itself numeric is read as a field reference; the value
            // stored under that name with its first character removed must then pass the same
            // numeric check.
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
            // Literals and field values both pass through Double, so they carry Double's precision
            // before reaching BigDecimal.
            return Double.valueOf(tmpStr);
        }
        // 字段 #xx
        else {
            // The field value's toString is parsed here; doTransferByStrgy calls checkFieldValid
            // first, so this parse is reached only after the value passed the numeric check.
            return Double.valueOf(srcData.get(tmpStr.substring(1, tmpStr.length())).toString());
        }
    }

}

/*
 * Formats an IP leased line duration column, whose string value is read as seconds, into a scaled
 * number plus unit when the header sets a precision. handle marks blank or "null" values as "--"
 * and passes numeric ones to convertIPLeasedLine. That method moves up through min, h, d, W and M,
 * or down to ms, using the factor maps filled in the static block.
 */
package com.misara.srv.export.service.builder.datatransfer;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.sdk.number.NumberUtils;
import com.misara.mbbcbb.export.model.ExportDataColumn;
import com.misara.mbbcbb.export.model.ExportHeader;
import com.misara.mbbcbb.export.service.inf.field.FieldHandleService;
import com.misara.mbbcbb.export.utils.NumbericUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * ip leased line precession handler
 *
 */
@Service("iPLeasedLineRatePrecessionHandlerService")
public class IPLeasedLineRatePrecessionHandlerService implements FieldHandleService {
    
    private static final String NULL_STR = "null";

    private static final String INVALID_VALUE = "--";
    
    /**
     * 一分钟有60秒
     */
    private static final int SECONDSVSMIN = 60;
    
    /**
     * 一小时有60分钟
     */
    private static final int MINUTEVSHOUT = 60;
    
    /**
     * 一天有24小时
     */
    private static final int HOURVSDAY = 24;
    
    /**
     * 一周有7天
     */
    private static final int DAYVSWEEK = 7;

    /**
     * 一月有4周
     */
    private static final int WEEKVSMONTH = 4;
    
    /**
     * 一秒有1000毫秒
     */
    private static final int MILLSECONDSVSSECONDS = 1000;

    /**
     * 大单位
     */
    private static final List<String> UNITS_UP = Stream.of("s", "min", "h", "d", "W", "M")
            .collect(Collectors.toList());

    /**
     * 小单位
     */
    private static final List<String> UNITS_DOWN = Stream.of("s", "ms")
            .collect(Collectors.toList());

    /**
     * 大单位换算逻辑
     */
    private static final Map<String, Integer> UNITMAP_UP = new HashMap<>();

    /**
     * 小单位换算逻辑
     */
    private static final Map<String, Integer> UNITMAP_DOWN = new HashMap<>();

    private static final int INDEX_TWO = 2;

    private static final int INDEX_THREE = 3;

    private static final int INDEX_FOUR = 4;

    static {
        // A factor is how many of a unit make the next one: 60 s per min, 60 min per h, 24 h per
        // d, 7 d per W and 4 W per M.
        UNITMAP_UP.put(UNITS_UP.get(0), SECONDSVSMIN);
        UNITMAP_UP.put(UNITS_UP.get(1), MINUTEVSHOUT);
        UNITMAP_UP.put(UNITS_UP.get(INDEX_TWO), HOURVSDAY);
        UNITMAP_UP.put(UNITS_UP.get(INDEX_THREE), DAYVSWEEK);
        UNITMAP_UP.put(UNITS_UP.get(INDEX_FOUR), WEEKVSMONTH);
        // There is a single downward step, 1000 ms per s.
        UNITMAP_DOWN.put(UNITS_DOWN.get(0), MILLSECONDSVSSECONDS);
    }

    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn) throws ServiceException {
        // -1 stands for no precision, and such columns come back as they are.
        if (exportHeader.getPrecesion() != -1) {
            // The cast requires a String or null. A null value counts as blank below and becomes
            // "--".
            String columnValue = (String) exportDataColumn.getValue();
            //指标值为空时显示为 --
            if (StringUtils.isBlank(columnValue) || NULL_STR.equalsIgnoreCase(columnValue)) {
                exportDataColumn.setValue(INVALID_VALUE);
            }
            // This check runs apart from the placeholder step, so the converted text overwrites
            // the value whenever the check passes.
            if (NumbericUtil.isDouble(columnValue)) {
                String columnValuePlain = new BigDecimal(columnValue).toPlainString();
                exportDataColumn.setValue(convertIPLeasedLine(columnValuePlain, exportHeader.getPrecesion()));
            }
        }
        return exportDataColumn;
    }

    /**
     * ip leased line convert
     *
     * @param columnValue value
     * @param precession  precession
     * @return String
     */
    private String convertIPLeasedLine(String columnValue, int precession) {
        double dTargetValue = Double.parseDouble(columnValue);
        // 负数 处理成 --
        if (dTargetValue < 0) {
            return INVALID_VALUE;
        }
        // 值为0时单位为秒
        if (new BigDecimal(columnValue).compareTo(new BigDecimal("0.0")) == 0) {
            return NumberUtils.format(dTargetValue, precession) + UNITS_UP.get(0);
        }
        // 若小于1秒，规则 >1秒单位为秒，<1秒单位为ms
        if (dTargetValue < 1) {
            // Values from 0.001 s up to just below 1 s stay in seconds. Smaller ones are
            // multiplied once by 1000, so 0.0002 becomes 0.2 ms, and the break on reaching "ms"
            // stops the loop before it looks up a factor "ms" lacks.
            int i = 0;
            String unit = UNITS_UP.get(0);
            while (dTargetValue*UNITMAP_DOWN.get(UNITS_DOWN.get(i)) < 1) {
                dTargetValue = dTargetValue * UNITMAP_DOWN.get(UNITS_DOWN.get(i));
                unit = UNITS_DOWN.get(++i);
                if (i == UNITS_DOWN.size() - 1) {
                    break;
                }
            }
            return NumberUtils.format(dTargetValue, precession) + unit;
        } else {
            // 90 s passes 90 >= 60 once and becomes 1.5 min. 86400 s goes to 1440 min, then 24 h,
            // then 24 >= 24 gives 1 d, and 1 < 7 stops. Reaching "M" breaks the loop because "M"
            // has no factor.
            int i = 0;
            String unit = UNITS_DOWN.get(0);
            while(dTargetValue >= UNITMAP_UP.get(UNITS_UP.get(i))) {
                dTargetValue = dTargetValue / UNITMAP_UP.get(UNITS_UP.get(i));
                unit = UNITS_UP.get(++i);
                if (i == UNITS_UP.size() - 1) {
                    break;
                }
            }
            return NumberUtils.format(dTargetValue, precession) + unit;
        }
    }
}

/*
 * Validates a DataQueryDto before it is used, throwing ServiceException and logging an error on
 * the first rule that fails. The public entry point runs four private checks in turn: non-empty
 * columns, a known period, an ordered positive date range, and resources whose "like" filter
 * values are bounded in length and free of forbidden characters. The class holds no mutable state.
 * Only static constants are shared, including one precompiled pattern that all calls reuse.
 */
package com.misara.srv.export.service.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Column;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Expression;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Resource;
import com.misara.mbbcbb.qryolap.setting.Period;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class DataQueryDtoUtil
{
    private static final Logger LOGGER = OssLogFactory.getLogger(DataQueryDtoUtil.class);

    private static final String STR_LIKE = "like";

    //模糊搜索value最大长度
    private static final int MAX_SEARCH_LENTH = 34;

    // 禁止出现的字符(\r\n",';^|&><[\]`)
    private static final String SEARCH_VALUE_PATTERN = "^[^\\r\\n\"',;\\^\\|\\&><\\[\\]\\`]*$";

    /**
     * Compiled once so each fuzzy value check reuses it. The anchors with * mean the whole value
     * must avoid every listed character, and an empty string also matches.
     */
    private static final Pattern PATTERN = Pattern.compile(SEARCH_VALUE_PATTERN);

    private static final int SEARCH_VALUE_MIN_LEN = 3;

    private DataQueryDtoUtil()
    {
    }

    /**
     * The order matters to callers: a null DTO fails first, and each check throws at once. A DTO
     * with both empty columns and a bad period reports only the column error.
     */
    public static void checkDataQueryDto(DataQueryDto dataQueryDto) throws ServiceException
    {
        if (null == dataQueryDto)
        {
            LOGGER.error("[NULL]dataQueryDto is null.check DataQueryDto failed");
            throw new ServiceException("dataQueryDto is null");
        }
        checkColumn(dataQueryDto.getColumn());
        checkPeriod(dataQueryDto.getPeriod());
        checkDate(dataQueryDto.getDateFrom(), dataQueryDto.getDateTo());
        checkResources(dataQueryDto.getResources());
    }

    private static void checkDate(long dateFrom, long dateto) throws ServiceException
    {
        // The start must be strictly before the end and the end must be positive. For example, 100
        // to 200 passes, while 200 to 200, or -5 to 0, is rejected.
        if ((dateFrom < dateto) && (dateto > 0))
        {
            return;
        }
        LOGGER.error("[ERROR] dataQueryDto startTime or endTime is illegal.check DataQueryDto failed");
        throw new ServiceException("dataQueryDto startTime or endTime is illegal");
    }

    private static void checkColumn(List<Column> columns) throws ServiceException
    {
        if (CollectionUtils.isEmpty(columns))
        {
            LOGGER.error("[ERROR] dataQueryDto Column prop is empty.check DataQueryDto failed");
            throw new ServiceException("dataQueryDto Column prop is empty");
        }
    }

    private static void checkPeriod(String period) throws ServiceException
    {
        if (StringUtils.isEmpty(period))
        {
            LOGGER.error("[ERROR] dataQueryDto period is empty.check DataQueryDto failed");
            throw new ServiceException("dataQueryDto period is empty");
        }
        // 判断period是否合法
        boolean flag = false;
        // "m" is tested inside the loop, so it is accepted on the first pass whenever Period has
        // any constants. Any other value must equal some constant's flag.
        for (Period p : Period.values())
        {
            if ("m".equals(period) || p.getFlag().equals(period))
            {
                flag = true;
                break;
            }
        }
        if (!flag)
        {
            LOGGER.error("[ERROR] dataQueryDto period is invalid.check DataQueryDto failed");
            throw new ServiceException("dataQueryDto period is invalid");
        }
    }

    private static void checkResources(List<Resource> resources) throws ServiceException
    {
        if (CollectionUtils.isEmpty(resources))
        {
            LOGGER.error("[ERROR] resources is empty.check resources failed");
            throw new ServiceException("resources is empty.");
        }
        // 增加resources非空判断（otherwise 导致有异常）
        for (Resource resource : resources)
        {
            // Resources with no inventory filter conditions are skipped rather than rejected, so
            // only the first empty-list check can fail for the list itself.
            if (resource == null || resource.getFilter() == null || resource.getFilter().getInvFilter() == null
                    || CollectionUtils.isEmpty(resource.getFilter().getInvFilter().getCondList()))
            {
                continue;
            }
            for (Expression exp : resource.getFilter().getInvFilter().getCondList())
            {
                // Only expressions whose operator is "like", compared ignoring case, are
                // validated. Values under any other operator pass through unchecked.
                if (STR_LIKE.equalsIgnoreCase(exp.getOperator()))
                {
                    checkFuzzySearchValue(exp.getValue());
                }
            }
        }
    }

    private static void checkFuzzySearchValue(String value) throws ServiceException
    {
        // The minimum length is checked on the raw value before quotes are stripped. So "'a'",
        // with 3 characters, passes here and becomes "a".
        if (null == value || value.length() < SEARCH_VALUE_MIN_LEN)
        {
            LOGGER.error("[ERROR] search value length is less {}", SEARCH_VALUE_MIN_LEN);
            throw new ServiceException("search value length is less SEARCH_VALUE_MIN_LEN");
        }
        // 去掉首尾引号，无引号时整体校验
        String realValue = value.matches("'.*'") ? value.substring(1, value.length() - 1) : value;
        // The maximum applies to the value after one pair of surrounding single quotes is removed.
        // A quoted input can therefore be 36 characters long, which is 34 inside plus 2 quotes.
        if (realValue.length() > MAX_SEARCH_LENTH)
        {
            LOGGER.error("[ERROR] search value length is more {}", MAX_SEARCH_LENTH);
            throw new ServiceException("search value length is more MAX_SEARCH_LENTH");
        }

        // A value such as "'''" is stripped to "'" and then fails here, because a quote is a
        // forbidden character.
        Matcher matcher = PATTERN.matcher(realValue);
        if (!matcher.matches())
        {
            LOGGER.error("[ERROR] search value contails invalid character,value is {}", realValue);
            throw new ServiceException("search value contails invalid character");
        }
    }
}

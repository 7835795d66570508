/*
 * Builds the OLAP query request used for CSV export from an ExportCsvParamBean. buildOLAPReqBase
 * validates the export config and fills in the period, time window, type, stat columns, properties
 * and indicators. The two public builders then add either an "in" filter over given ids or a row
 * range with a filter parsed from the config's JSON. getStat turns each property and indicator
 * name into a column named R<type>_P<name> or R<type>_I<name>, and always appends a time_id
 * column.
 */
package com.misara.srv.northbound.proxy.conditionbuilder;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.mbbcbb.qryolap.model.Condition;
import com.huawei.utraffic.mbbcbb.qryolap.model.Expression;
import com.huawei.utraffic.mbbcbb.qryolap.model.Filter;
import com.huawei.utraffic.mbbcbb.qryolap.model.Range;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.dataquery.model.RequestWithOlapExt;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.utils.ConverUtils;
import com.misara.srv.northbound.utils.TimeUtils;
import com.misara.srv.northbound.utils.ValidCheckUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 构造OLAP的查询条件的工具类
 *
 */
public final class OLAPConditionBuilder {
    private static final Logger LOGGER = LoggerFactory.getLogger(OLAPConditionBuilder.class);

    private OLAPConditionBuilder() {
    }

    /**
     * 根据ids属性分页，构建查询olap的请求
     *
     * @param param 参数
     * @param resInsIds Ids
     * @return RequestWithOlapExt
     * @throws ServiceException 参数错误的话抛出 ServiceException
     */
    public static RequestWithOlapExt buildOLAPLeasedReqByIds(ExportCsvParamBean param, List<String> resInsIds)
            throws ServiceException {
        // The base request is built and validated first; the filter set here then limits rows to
        // the given res_ins_id values through a single in condition.
        RequestWithOlapExt request = buildOLAPReqBase(param);

        request.setFilter(getFilter("res_ins_id", resInsIds));
        return request;
    }

    /**
     * 根据任务范围，构建查询olap的请求, json格式字符串
     *
     * @param param 参数模型
     * @param start 开始位置
     * @param end 结束位置
     * @return String
     * @throws ServiceException 参数错误的话抛出 ServiceException
     */
    public static String buildJSONOLAPReqByRange(
            ExportCsvParamBean param, Integer start, Integer end) throws ServiceException {
        RequestWithOlapExt request = buildOLAPReqBase(param);
        // 设置行
        Range rang = new Range();
        // The range bounds are set exactly as passed, so the caller alone decides which window of
        // rows is returned.
        rang.setStart(start);
        rang.setEnd(end);
        request.setRange(rang);
        // 设置filter
        String filterStr = param.getExportConfig().getFilter();
        // The config filter is optional JSON: when it is empty the request is serialized without a
        // filter, otherwise it is parsed into a Filter and sent as given.
        if (StringUtils.isNotEmpty(filterStr)) {
            Filter filter = JsonUtil.fromJson(filterStr, Filter.class);
            request.setFilter(filter);
        }
        return JsonUtil.toJson(request);
    }

    /**
     * 构造OLAP查询的基础实体
     *
     * @param param 参数
     * @return RequestWithOlapExt
     * @throws ServiceException 参数错误的话抛出 ServiceException
     */
    public static RequestWithOlapExt buildOLAPReqBase(ExportCsvParamBean param) throws ServiceException {
        // 输入参数检查
        validCheck(param);
        // 设置查询请求的公共体
        RequestWithOlapExt request = new RequestWithOlapExt();
        // 设置查询粒度
        Integer timeslice = param.getExportConfig().getTimeslice();
        // validCheck has already run, so the config is present, the granularity is positive and
        // the data source is non-empty before any of these fields are read.
        request.setPeriod(timeslice);
        // 设置查询时段
        setQueryTimes(param, request);
        // 设置资源类型联查
        String resType = param.getExportConfig().getDataSource();
        request.setType(resType);
        // 获取公共的stat
        request.setStat(getStat(param));
        // 处理properties and indicators
        request.setProperties(getProperties(param));
        // Both lists are converted again inside getStat from the same config strings, so the stat
        // columns always match these lists.
        request.setIndicators(getIndicators(param));
        return request;
    }

    private static List<String> getProperties(ExportCsvParamBean param) {
        return ConverUtils.convertStr2List(param.getExportConfig().getProperties());
    }

    private static List<String> getIndicators(ExportCsvParamBean param) {
        return ConverUtils.convertStr2List(param.getExportConfig().getIndicators());
    }

    /**
     * 构建stat字段
     *
     * @param param 参数
     * @return List
     */
    public static List<Stat> getStat(ExportCsvParamBean param) {
        // stat 中暂时自己不使用filter进行条件过滤
        String resType = param.getExportConfig().getDataSource();
        List<String> properties = getProperties(param);
        List<String> indicators = getIndicators(param);
        return getStat(resType, properties, indicators);
    }

    /**
     * 根据配置参数获取Stat
     *
     * @param resType        res_type
     * @param properties     properties
     * @param indicators     indicators
     * @return List
     */
    public static List<Stat> getStat(String resType, List<String> properties, List<String> indicators) {
        // Columns are ordered properties first, then indicators, then time_id; for example, type X
        // with properties [a] and indicators [b] gives RX_Pa, RX_Ib and time_id, each with a
        // formula equal to its name.
        List<Stat> statList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(properties)) {
            for (String property : properties) {
                Stat stat = new Stat();
                String column = "R" + resType + "_P" + property;
                stat.setFormula(column);
                stat.setName(column);
                statList.add(stat);
            }
        }

        if (CollectionUtils.isNotEmpty(indicators)) {
            for (String indicator : indicators) {
                Stat stat = new Stat();
                String column = "R" + resType + "_I" + indicator;
                stat.setFormula(column);
                stat.setName(column);
                statList.add(stat);
            }
        }

        // 添加查询的粒度
        Stat stat = new Stat();
        stat.setName("time_id");
        // time_id has a null formula and is added even when both lists are empty, so the returned
        // list always holds at least this one entry.
        stat.setFormula(null);
        statList.add(stat);

        return statList;
    }

    /**
     * 设置查询的开始结束时间
     *
     * @param param   参数
     * @param request 请求
     */
    private static void setQueryTimes(ExportCsvParamBean param, RequestWithOlapExt request) {
        // Only the start time is checked; when it fails, neither time is set and the request goes
        // out without a time window.
        if (TimeUtils.checkExportTimeValid(param.getStartTime())) {
            request.setStartTime(param.getStartTime());
            request.setEndTime(param.getEndTime());
        }
    }

    private static void validCheck(ExportCsvParamBean param) throws ServiceException {
        ValidCheckUtil.checkEmpty(param.getExportConfig());
        // 时间粒度
        Integer timeslice = param.getExportConfig().getTimeslice();
        // A null or non-positive granularity is logged and rejected with a ServiceException before
        // any request object is created.
        if (null == timeslice || timeslice <= 0) {
            LOGGER.error("timeslice param is invalid. timeslice = {}", timeslice);
            throw new ServiceException("param is null, please check.");
        }
        // 资源类型联查
        String resType = param.getExportConfig().getDataSource();
        // The data source is required because it becomes both the request type and the prefix of
        // every stat column.
        ValidCheckUtil.checkEmpty(resType);
    }

    /**
     * 把key-idList转换成filter.
     *
     * @param key Key
     * @param idList Id列表
     * @return Filter
     */
    public static Filter getFilter(String key, List<String> idList) {
        Filter filter = new Filter();
        Condition invFilter = new Condition();
        // The criteria names the single expression by its id, invFilter1, which is set to the same
        // text below.
        invFilter.setCriteria("invFilter1");

        List<Expression> condList = new ArrayList<>();
        Expression condition = new Expression();
        condition.setId("invFilter1");
        condition.setName(key);
        condition.setOperator("in");
        // The value is a parenthesized list of quoted ids; for example, ids [a, b] give ('a','b').
        condition.setValue(getResInsIdsStr(idList));
        condList.add(condition);
        invFilter.setCondList(condList);
        filter.setInvFilter(invFilter);
        return filter;
    }

    private static String getResInsIdsStr(List<String> resInsIds) {
        // ('id1','id2')
        StringBuffer sb = new StringBuffer("(");
        for (String resInsId : resInsIds) {
            sb.append('\'').append(resInsId).append('\'').append(",");
        }
        // Drops the comma left after the last id; with two ids the buffer ('a','b', becomes
        // ('a','b' before the closing parenthesis is added.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(')');
        return sb.toString();
    }
}

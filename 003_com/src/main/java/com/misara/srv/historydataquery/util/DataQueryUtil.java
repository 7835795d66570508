/*
 * Static helpers for history data queries: request validation, turning row_id values from result
 * rows into a SQL IN filter, and mapping numeric aggregation codes to aggregate names. verifyReq
 * runs RequestVerify first, then checks either the single start/end pair or every time interval,
 * then the result range. verifyReqAndIndicators and verifyExport both build on verifyReq, so any
 * rule added to it applies to all three.
 */
package com.misara.srv.historydataquery.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.dataquery.history.req.Request;
import com.misara.cbb.dataquery.history.req.TimeInterval;
import com.misara.srv.historydataquery.db.model.ExportRequest;
import com.misara.srv.historydataquery.verify.RequestVerify;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public final class DataQueryUtil {

    private static final Logger LOGGER = OssLogFactory.getLogger(DataQueryUtil.class);

    /**
     * 1500
     */
    private static final int THOUSAND_VALUE = 1500;

    /**
     * 错误信息
     */
    private static final String ERR_MSG_FORMAT = "The %s (%s) is illegal,it must bu chars";
    
    private DataQueryUtil() {
    }
    
    /**
     * Builds "colName in ( ... )" with each id single-quoted; for colName row_id and ids a and b'c
     * the result is row_id in ( 'a','b''c'). colName is inserted as given, and an empty list
     * yields row_id in ( ).
     */
    public static String convertRowidsToInFilter(String colName, List<String> rowids) {
		StringBuilder sb=new StringBuilder( colName);
		sb.append(" in ( ");
		for(int index=0;index<rowids.size();index++) {
			if(index>0) {
				sb.append(',');
			}
			sb.append('\'');
			// 转义单引号,防止拼接的SQL被破坏
			sb.append(String.valueOf(rowids.get(index)).replace("'", "''"));
			sb.append('\'');
		}
		sb.append(')');
		return sb.toString();
	}

    /**
     * Collects row_id values as strings in row order; null rows and rows with no row_id are logged
     * and skipped, so the result can be shorter than the input, and a null list throws
     * NullPointerException.
     */
    public static List<String> getRowidsByResultData(List<java.util.Map<String, Object>> datas) {
		List<String> rowids = new ArrayList<>();// 缓存rowid
		for (Map<String, Object> values : datas) {
			if (null == values) {
				LOGGER.error("Row_id is null. Please check ");
				continue;
			}
			if (values.get(DataQueryConstants.PROPERTY_NAME_ROWID) != null) {
				rowids.add(values.get(DataQueryConstants.PROPERTY_NAME_ROWID).toString());
			} else {
				LOGGER.error("query row_id failed!  row_id is null or type is not long");
			}
		}
		return rowids;
	}
    
	/**
	 * 校验查询范围
	 * @param req 请求对象
	 * @throws ServiceException 如果参数不符合预期,则抛出异常
	 */
	public static void verifyReq(final Request req) throws ServiceException {
	    // RequestVerify runs before the checks here, so its failures are reported first.
	    RequestVerify.verifyReq(req);

		// Time intervals take precedence: when the list is non-empty, the top-level start and end
		// times are not checked at all.
		if (CollectionUtils.isEmpty(req.getTimeIntervals())) {
			// Zero passes, and equal start and end times pass; only negative values or a start
			// after the end fail.
			if (0 > req.getStartTime() || 0 > req.getEndTime()) {
				LOGGER.error("The time is not right. it should be greater than 0.");
				throw new ServiceException("The time should be greater than 0.");
			}

			if (req.getStartTime() > req.getEndTime()) {
				LOGGER.error("The time is not right");
				throw new ServiceException(
						"The time is not right. the end time should be greater than start time.");
			}
		} else {
			for (TimeInterval timeInterval : req.getTimeIntervals()) {
				if (0 > timeInterval.getStartTime() || 0 > timeInterval.getEndTime()) {
					LOGGER.error("The time is not right. it should be greater than 0.");
					throw new ServiceException("The time is not right. it should be greater than 0.");
				}

				if (timeInterval.getStartTime() > timeInterval.getEndTime()) {
					LOGGER.error("The time is not right. the end time should be greater than start time.");
					throw new ServiceException("The time is not right. the end time should be greater than start time.");
				}
			}
		}
		// 判断查询数
		verifyRange(req);
	}

	/**
	 * Without a range no count check is made.
	 */
	private static void verifyRange(final Request req) throws ServiceException {
		// 判断查询数，如果查询数无效，抛异常
		if (req.getRange() != null) {
			// The total must lie in 1..3000, so 0 or 3001 throw.
			if (1 > req.getRange().getTotal() || req.getRange().getTotal() > 3000) {
				LOGGER.error("query number is error{}", req.getRange().getTotal());
				throw new ServiceException("query number is error." + req.getRange().getTotal());
			}

			// With an order the cap drops to 1500: a total of 2000 passes when unordered but
			// throws when getOrder() is non-null.
			if (req.getRange().getTotal() > THOUSAND_VALUE && req.getOrder() != null) {
				LOGGER.error("query number is error {}. the request is have order", req.getRange().getTotal());
				throw new ServiceException("query number is error." + req.getRange().getTotal());
			}

			LOGGER.info("query number is normal {}", req.getRange().getTotal());
		}
	}

	/**
	 * 校验查询范围和指标
	 * @param req 请求对象
	 * @throws ServiceException 如果参数不符合预期,则抛出异常
	 */
	public static void verifyReqAndIndicators(final Request req) throws ServiceException {
		verifyReq(req);

		// Indicators are checked only after the time and range rules pass, so a request that fails
		// both reports the time or range error.
		if (SQLUtil.isEmpty(req.getIndicators())) {
			LOGGER.error("The request must include indicators. please check.");
			throw new ServiceException("The request must include indicators. please check.");
		}
	}

    /**
     * Maps aggregation codes to aggregate names: 1 and 21 give AVG, 2 and 22 give SUM, 3, 7 and 23
     * give MAX, 4 and 24 give MIN, and 5 gives last_value. Null and any other code give AVG, so an
     * unknown code never fails. Matching is on the exact string, so " 1" falls to the default.
     */
    public static String aggregationValue2aggregationType(String aggregationValue) throws ServiceException {
        if (aggregationValue == null) {
            LOGGER.warn("The field aggregation type is empty.");
            return "AVG";
        }

        switch (aggregationValue) {
            case "1":
            case "21":
                return "AVG";
            case "2":
            case "22":
                return "SUM";
            case "3":
            case "7":
            case "23":
                return "MAX";
            case "4":
            case "24":
                return "MIN";
            case "5":
                // Unlike the other results, this name is lower case.
                return "last_value";
            default:
                return "AVG";
        }
    }

	/**
	 * 校验参数
	 * @param exportRequest 请求对象
	 * @throws ServiceException 如果参数不符合预期,则抛出异常
	 */
	public static void verifyExport(final ExportRequest exportRequest) throws ServiceException {
		// 校验时间和查询数
		verifyReq(exportRequest);
		// 校验groupby容
		if (CollectionUtils.isNotEmpty(exportRequest.getGroupBy())) {
			List<String> groupBys = exportRequest.getGroupBy();
			for (String group : groupBys) {
				// Each group-by entry must satisfy SQLUtil.isChars; the first entry that fails
				// stops the check, and the error message labels it condition id.
				if (!SQLUtil.isChars(group)) {
					String err = String.format(ERR_MSG_FORMAT, "condition id", group);
					LOGGER.error(err);
					throw new ServiceException(err);
				}
			}
		}
	}
}

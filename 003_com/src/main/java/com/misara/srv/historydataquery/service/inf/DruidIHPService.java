/*
 * Declares the query operations of the history data query service: real-time queries from a JSON
 * string or a built Request, history-view queries, report and analysis-report generation from a
 * template, limited and user-defined report queries, and a CSV export of a query to a path. Every
 * method reports failure by throwing ServiceException, and all but exportCSV and getHistoryData
 * return a Response.
 */
package com.misara.srv.historydataquery.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.perfolapservice.model.HistoryDQRequest;
import com.misara.cbb.dataquery.history.req.Request;
import com.misara.cbb.dataquery.history.resp.Response;
import com.misara.cbb.dataquery.history.resp.ResponseExt;

public interface DruidIHPService {
	/**
	 * 实时查询<br>
	 * 实时查询,不需要insert_time_id
	 * @param req
	 * @return
	 */
	public Response getDatasByOlap(String req, boolean isNewModel) throws ServiceException;

	/**
	 * 实时查询<br>
	 * 实时查询,不需要insert_time_id
	 * @param req
	 * @return
	 */
	Response getDatas(String req, boolean isTopN, boolean isCheckTableExits) throws ServiceException;

	/**
	 * This overload takes an already parsed Request; unlike the string form it has no
	 * table-existence flag.
	 */
	Response getDatas(Request request, boolean isTopN) throws ServiceException;

	/**
	 * 从历史视图查询
	 * @param req
	 * @return
	 */
	Response getHistoryDatas(String req) throws ServiceException;

	Response doGetReport(final String reportTemplate) throws ServiceException;

	Response getLimitDatas(final String request) throws ServiceException;

	Response queryUserDefineReport(final String request) throws ServiceException;

	/**
	 * 实时分析查询历史周期内质差小区或高干扰小区 导出csv格式文件
	 * @param exportParam
	 * @param path
	 * @return 结果
	 * @throws ServiceException ServiceException
	 */
	String exportCSV(final String exportParam, final String path) throws ServiceException;

	
	Response doGetAnalyzeReport(final String reportTemplate) throws ServiceException;
	
	/**
	 * Takes the typed HistoryDQRequest and returns ResponseExt rather than Response.
	 */
	ResponseExt getHistoryData(HistoryDQRequest request) throws ServiceException;

    
}

/*
 * Maps historical performance query calls onto the Druid-backed history services. Most methods log
 * the request, forward it to DruidIHPService or, for leased-line OLAP requests, to
 * DruidIDataQueryService, and then convert the library response into this module's Response. The
 * conversion serializes the response to JSON and parses it back as the module's type. A null
 * service result gives an empty Response rather than null. The new-model OLAP path first rewrites
 * the average formulas in the request itself and then serializes it.
 */
package com.huawei.cloudsop.perfolapservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.PerfOLAPHpServiceDelegate;
import com.huawei.cloudsop.perfolapservice.model.NewModelRequest;
import com.huawei.cloudsop.perfolapservice.model.NewModelResponse;
import com.huawei.cloudsop.perfolapservice.model.Request;
import com.huawei.cloudsop.perfolapservice.model.Response;
import com.huawei.cloudsop.perfolapservice.model.Stat;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.historydataquery.db.model.RequestWithLeasedline;
import com.misara.srv.historydataquery.service.inf.DruidIDataQueryService;
import com.misara.srv.historydataquery.service.inf.DruidIHPService;
import com.misara.srv.historydataquery.util.SQLUtil;

import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PerfOLAPHpServiceDelegateImpl implements PerfOLAPHpServiceDelegate {

    /**
     * Shared by all methods. Most messages go out at warn level, while doGetAnalyzeReport and the
     * end of doGetNewModelDatasByOlap log at info.
     */
    private static final Logger LOGGER = OssLogFactory.getLogger(PerfOLAPHpServiceDelegateImpl.class);

	/**
	 * Serves every query here except leased-line OLAP requests.
	 */
	@Autowired
	private DruidIHPService hisDataService;
	
	/**
	 * Used only by doGetDatasByOlap, when the parsed request reports itself as leased-line.
	 */
	@Autowired
	private DruidIDataQueryService dataQueryService;


	@Override
	public Response doGetDatas(HttpContext context, String request) throws ServiceException {
		LOGGER.warn("[PerfOLAPHpServiceDelegateImpl] doGetDatas is: {}", request);
		// This shares getResponse with doGetDatasDetail, so the two endpoints behave the same
		// apart from their log text.
		return getResponse(request);
	}



	/**
	 * Passes the raw JSON string to getDatas with both flags false, then converts the result by
	 * serializing it to JSON and parsing it as this module's Response.
	 */
	private Response getResponse(String request) throws ServiceException {
		com.misara.cbb.dataquery.history.resp.Response response = hisDataService.getDatas(request,false,false);
		Response resp = new Response();
		// When the service returns null, the empty Response from the line above is returned
		// instead of null.
		if (response != null) {
			resp = JsonUtil.fromJson(JsonUtil.toJson(response), Response.class);
		}
		LOGGER.warn("complete to process doGetDatas");
		return resp;
	}

	@Override
	public Response doGetDatasDetail(HttpContext context, String request) throws ServiceException {
		LOGGER.warn("[PerfOLAPHpServiceDelegateImpl] doGetDatasDetail is: {}", request);
		return getResponse(request);
	}

	@Override
	public Response getHistoryDatas(HttpContext context, String request) throws ServiceException {
		LOGGER.warn("History Data request : {} ", request);
		com.misara.cbb.dataquery.history.resp.Response newResponse = hisDataService.getHistoryDatas(request);
		Response response = new Response();
		if (null != newResponse) {
			response = JsonUtil.fromJson(JsonUtil.toJson(newResponse), Response.class);
		}
		LOGGER.warn("complete to process doGetDatas");
		return response;
	}

	@Override
	public Response getLimitDatas(HttpContext context, String request) throws ServiceException {
		LOGGER.warn("getLimitDatas: {}", request);
		com.misara.cbb.dataquery.history.resp.Response newResponse = hisDataService.getLimitDatas(request);
		Response response = new Response();
		if (null != newResponse) {
			response = JsonUtil.fromJson(JsonUtil.toJson(newResponse), Response.class);
		}
		LOGGER.warn("complete to process getLimitDatas");
		return response;
	}

	@Override
	public Response doGetDatasByOlap(HttpContext context, String request) throws ServiceException {
		
		LOGGER.warn("olap request is: {}", request);
		// The request is parsed only to read the leased-line flag. Both branches still receive the
		// original string, not the parsed object.
		RequestWithLeasedline originalRequest = JsonUtil.fromJson(request, RequestWithLeasedline.class);
		
		com.misara.cbb.dataquery.history.resp.Response response;
		
		// Leased-line requests go to the data query service. All others go to the history
		// service's OLAP query with the flag false, whereas doGetNewModelDatasByOlap passes true.
		if(originalRequest.isLeasedline()) {
			response = this.dataQueryService.doGetQueryDatas(request);

		}else {
			response = hisDataService.getDatasByOlap(request, false);
		}
		
		Response resp = new Response();
		if (null != response) {
			resp = JsonUtil.fromJson(JsonUtil.toJson(response), Response.class);
		}
		LOGGER.warn("complete to process doGetDatasByOlap");
		return resp;
	}

	@Override
	public Response doGetReport(HttpContext context, String request) throws ServiceException {
		LOGGER.warn("doGetReport: {}", request);
		com.misara.cbb.dataquery.history.resp.Response response = hisDataService.doGetReport(request);
		Response resp = new Response();
		if (null != response) {
			resp = JsonUtil.fromJson(JsonUtil.toJson(response), Response.class);
		}
		LOGGER.warn("complete to process doGetReport");
		return resp;
	}

	@Override
	public String doGetReportCSV(HttpContext context, String request,String path) throws ServiceException {
		LOGGER.warn("doGetReport: {}", request);
		// The CSV is exported to the path the caller supplies, and that same path is returned once
		// exportCSV completes without throwing.
		hisDataService.exportCSV(request,path);
		return path;
	}

	@Override
	public Response getDatas(HttpContext context, Request request) throws ServiceException {
		LOGGER.warn("getDatas : {} ", JsonUtil.toJson(request));
		// Converts the module's Request into the library's request type by serializing it to JSON
		// and parsing it back.
		com.misara.cbb.dataquery.history.req.Request resRequest = JsonUtil.fromJson(JsonUtil.toJson(request),
				com.misara.cbb.dataquery.history.req.Request.class);
		// The false flag is the only difference from getTopNDatas, which sends the same converted
		// request with true.
		com.misara.cbb.dataquery.history.resp.Response newResponse = hisDataService.getDatas(resRequest, false);
		Response resp = new Response();
		if (null != newResponse) {
			resp = JsonUtil.fromJson(JsonUtil.toJson(newResponse), Response.class);
		}
		LOGGER.warn("complete to process getDatas");
		return resp;
	}

	@Override
	public Response getTopNDatas(HttpContext context, Request request) throws ServiceException {
		LOGGER.warn("TOPN Data request : {} ", JsonUtil.toJson(request));
		com.misara.cbb.dataquery.history.req.Request resRequest = JsonUtil.fromJson(JsonUtil.toJson(request),
				com.misara.cbb.dataquery.history.req.Request.class);
		com.misara.cbb.dataquery.history.resp.Response res = hisDataService.getDatas(resRequest, true);
		Response resp = new Response();
		if (null != res) {
			resp = JsonUtil.fromJson(JsonUtil.toJson(res), Response.class);
		}
		LOGGER.warn("complete to process getTopNDatas");
		return resp;
	}

	@Override
	public Response doGetAnalyzeReport(HttpContext context, String request) throws ServiceException {
		LOGGER.info("doGetAnalyzeReport: {}", request);
		com.misara.cbb.dataquery.history.resp.Response response = hisDataService.doGetAnalyzeReport(request);
		Response resp = new Response();
		if (null != response) {
			resp = JsonUtil.fromJson(JsonUtil.toJson(response), Response.class);
		}
		LOGGER.info("complete to process doGetAnalyzeReport");
		return resp;
	}

	@Override
	public String doGetUserDefineReport(HttpContext context, String request) throws ServiceException {
		// Unlike the other query methods, this serializes the service result straight to a JSON
		// string, with no logging and no empty-response substitute.
		return JsonUtil.toJson(hisDataService.queryUserDefineReport(request));
	}

	@Override
	public NewModelResponse doGetNewModelDatasByOlap(HttpContext context, NewModelRequest request)
			throws ServiceException {
		LOGGER.warn("NewModelOlap request is: {}", JsonUtil.toJson(request));
		// Must run before the request is serialized below, because it rewrites the stat formulas
		// in the request object itself.
		processAggregate(request);
		com.misara.cbb.dataquery.history.resp.Response response = hisDataService.getDatasByOlap(JsonUtil.toJson(request),
				true);

		NewModelResponse resp = new NewModelResponse();
		if (null != response) {
			resp = JsonUtil.fromJson(JsonUtil.toJson(response), NewModelResponse.class);
		}
		LOGGER.info("complete to process doGetNewModelDatasByOlap");
		return resp;
	}

	/**
	 * Appends a filter clause to every stat whose formula contains avg in any letter case, so the
	 * average skips rows where the named column is null. For example, name cpu with formula
	 * AVG(cpu) becomes AVG(cpu) filter(where cpu is not null). The loop runs only when
	 * SQLUtil.isNotEmpty accepts the stat list, and other formulas are left unchanged.
	 */
	private void processAggregate(NewModelRequest request) {
		if (SQLUtil.isNotEmpty(request.getStat())) {
			for (Stat statFormula : request.getStat()) {
				// Locale.ENGLISH keeps the lowercase check independent of the server's default
				// locale.
				if (statFormula.getFormula().toLowerCase(Locale.ENGLISH).contains("avg")) {
					String formula = statFormula.getFormula() + " filter(where " + statFormula.getName()
							+ " is not null)";
					statFormula.setFormula(formula);
				}
			}
		}
	}

}

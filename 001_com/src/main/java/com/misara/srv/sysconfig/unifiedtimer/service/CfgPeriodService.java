/*
 * Reads and writes per-collector timer settings and starts on-demand syncs for a collector type
 * given by name. Each public method first maps the collector string to an InvType and uses its URL
 * in two ways: as the key of the stored timer row and as the REST target of the sync. Periods are
 * stored in milliseconds through a TimerMapper taken from the injected MapperManager and data
 * source, while callers read and write them in seconds. Sync results use 0 for success and 1 for
 * failure in a Result.
 */
package com.misara.srv.sysconfig.unifiedtimer.service;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.u2020.callchain.extinfo.OpsStatus;
import com.huawei.u2020.callchain.extinfo.TrackerExt;
import com.huawei.utraffic.utrafficbasicservice.model.Result;
import com.misara.cbb.common.api.RestSender;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.sysconfig.unifiedtimer.InvType;
import com.misara.srv.sysconfig.unifiedtimer.RspResult;
import com.misara.srv.sysconfig.unifiedtimer.TimerBean;
import com.misara.srv.sysconfig.unifiedtimer.TimerMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.springframework.stereotype.Component;

/**
 * Both setMapper and setDataSource must be called before doGetPeriod or updatePeriod, because each
 * TimerMapper lookup uses both fields; the sync methods use neither.
 */
@Component
public class CfgPeriodService implements ICfgPeriodService {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(CfgPeriodService.class);
    private MapperManager mapper;
    private String dataSource;

    /**
     * The mapper's class is logged, so a null mapper throws a NullPointerException here rather
     * than later at lookup time.
     */
    public void setMapper(MapperManager mapper) {
        LOGGER.warn("[Commoninfo]: set unifiedtimer MapperManager : {}", mapper.getClass());
        this.mapper = mapper;
    }

    public void setDataSource(String dataSource) {
        LOGGER.warn("[Commoninfo]: set unifiedtimer DataSource : {}", dataSource);
        this.dataSource = dataSource;
    }

    @Override
    public Map<String, Object> doGetPeriod(String collector) {
        LOGGER.warn("[Commoninfo]: doGetPeriod, the type is: {}", collector);
        InvType invType = InvType.convert(collector);
        // An unknown collector returns null rather than an empty map. The failure is also recorded
        // as extension info on the call-chain tracker with OPS status ERROR.
        if (null == invType) {
            TrackerExt.getInstance().addErrorInfo2ExtInfo(OpsStatus.ERROR,
                    "datacollect.progress.invalidParam", "no match collector");
            LOGGER.error("[Commonerror]: no match collector {}", collector);
            return null;
        }
        return queryPeriodStartTime(invType.getUrl());
    }

    @Override
    public Result updatePeriod(String collector, Map<String, Object> para) {
        InvType invType = InvType.convert(collector);
        // An unknown collector returns a new Result with no code set, and nothing is written.
        if (invType == null) {
            LOGGER.error("[Commonerror]: no match collector {}", collector);
            return new Result();
        }
        return updateCommonCfg(invType.getUrl(), para);
    }

    @Override
    public Result doSync(String collector) {
        InvType invType = InvType.convert(collector);
        // As in updatePeriod, an unknown collector returns a Result with no code set, and no
        // request is sent.
        if (invType == null) {
            LOGGER.error("[Commonerror]: no match collector {}", collector);
            return new Result();
        }
        Result ret;
        // Several types have their own sync routine; every other type posts to its URL through
        // doSyncCommon.
        switch (invType) {
            case U2000:
                ret = doSyncU2000();
                break;
            case INVSYNC:
                ret = doSyncInv(invType.getUrl());
                break;
            case TWAMP:
                ret = doSyncTwamp(invType.getUrl());
                break;
            case RING:
                ret = doSyncRing(invType.getUrl());
                break;
            case OTNRING:
                ret = doOTNSyncRing(invType.getUrl());
                break;
            default:
                ret = doSyncCommon(invType.getUrl());
                break;
        }
        LOGGER.info("doSync return: {}", JsonUtil.toJson(ret));
        return ret;
    }

    /**
     * Looks up the timer row keyed by target. With no row, the period falls back to 3600 seconds
     * and startTime is null; otherwise a stored 7200000 ms becomes 7200. The long from
     * millisecondToSecond is narrowed to int before it goes into the map.
     */
    private Map<String, Object> queryPeriodStartTime(String target) {
        Map<String, Object> ret = new HashMap<>();
        TimerMapper timerMapper = mapper.getMapper(TimerMapper.class, dataSource);
        TimerBean timerBean = timerMapper.getPeriod(target);
        ret.put("period", (int) millisecondToSecond(timerBean));
        ret.put("startTime", timerBean != null ? timerBean.getStartTime() : null);
        return ret;
    }

    /**
     * Overwrites the timer row for url with the period converted to milliseconds and the given
     * startTime. para must be non-null here because startTime is read from it directly, and a
     * non-String startTime throws ClassCastException. Code 0 is set once the mapper call returns
     * without throwing.
     */
    private Result updateCommonCfg(String url, Map<String, Object> para) {
        Result ret = new Result();
        TimerBean timerBean = new TimerBean();
        timerBean.setTargetUrl(url);
        timerBean.setPeriod(secondToMillisecond(para));
        timerBean.setStartTime((String) para.get("startTime"));
        TimerMapper timerMapper = mapper.getMapper(TimerMapper.class, dataSource);
        timerMapper.updatePeriod(timerBean);
        ret.setResultCode(0);
        return ret;
    }

    /**
     * Runs in two phases: an HA site status check, then a POST that starts the collection task.
     */
    private Result doSyncU2000() {
        Result result = new Result();
        try {
            // skip the inventory sync when the HA site is offline
            RestfulParametes haParam = new RestfulParametes();
            RestfulResponse haResp = new RestAdapter(RestfulBackendProxy.getRestful())
                    .get("/rest/disasterrecoveryservice/haconfig/getSiteStatus", haParam);
            // A non-200 status sets code 1 but does not stop the sync; the task POST below
            // replaces that code.
            if (200 != haResp.getStatus()) {
                result.setResultCode(1);
                LOGGER.error("[Commonerror]: get HA site status failed : {}", haResp.getResponseContent());
            } else {
                LOGGER.warn("[Commonerror]: HA site statue conetent : {}", haResp.getResponseContent());
                // The sync ends early only when the JSON body has a datas object whose Status is
                // Offline, compared case-insensitively. A missing or non-map datas lets the sync
                // go on.
                Map<?, ?> jsonMap = JSONParser.parseObject(haResp.getResponseContent(), Map.class);
                Object statusObj = jsonMap.get("datas");
                if (statusObj instanceof Map) {
                    Map statusMap = (Map) statusObj;
                    String status = Objects.toString(statusMap.get("Status"), null);
                    if ("Offline".equalsIgnoreCase(status)) {
                        result.setResultCode(1);
                        result.setResultDesc("Site offline.");
                        LOGGER.warn("[ServiceException]: HA site statue offline.Stop U2000 inventory synch timer task.");
                        return result;
                    }
                }
            }
        } catch (ServiceException e) {
            // A failed status query is only logged, and the task is still posted.
            LOGGER.error("[Commonerror]: get HA site status failed.{}", e.getMessage());
        }

        try {
            RestfulParametes param = new RestfulParametes();
            param.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            RestfulResponse resp = new RestAdapter(RestfulBackendProxy.getRestful())
                    .post("/rest/u2000aicollectorservice/v1/custom/task", param);
            StringBuilder sb = new StringBuilder();
            sb.append("Status code : ").append(resp.getStatus()).append(",Content : ").append(resp.getResponseContent());
            // HTTP 200 gives code 0 and any other status gives 1. A ServiceException also gives 1,
            // with the exception message as the description.
            if (200 != resp.getStatus()) {
                result.setResultCode(1);
                LOGGER.error("[Commonerror]: stringBuf is {}", sb.toString());
            } else {
                result.setResultCode(0);
                LOGGER.warn(sb.toString());
            }
        } catch (ServiceException e) {
            result.setResultCode(1);
            result.setResultDesc(e.getMessage());
            LOGGER.error("[ServiceException]: exp message is {}", e.getMessage());
        }

        return result;
    }

    /**
     * Posts an empty JSON request to url and maps HTTP 200 to code 0 and any other status to 1.
     */
    private Result doSyncInv(String url) {
        Result result = new Result();
        try {
            RestfulParametes param = new RestfulParametes();
            param.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            RestfulResponse resp = new RestAdapter(RestfulBackendProxy.getRestful()).post(url, param);
            StringBuilder sb = new StringBuilder();
            sb.append("Invsync Status code : ").append(resp.getStatus()).append(",Content : ")
                    .append(resp.getResponseContent());
            if (200 != resp.getStatus()) {
                result.setResultCode(1);
                LOGGER.error("[Commonerror]: stringBuf is {}", sb.toString());
            } else {
                result.setResultCode(0);
                LOGGER.warn(sb.toString());
            }
        } catch (ServiceException e) {
            // On a ServiceException only a warning is logged, and the Result is returned with no
            // code set.
            LOGGER.warn("do syncInv on time failed. {}", e);
        }
        return result;
    }

    /**
     * Sends a GET and reads the body as an RspResult. There the success value is 1, so 1 maps to
     * code 0, while any other value, a null response or a ServiceException maps to code 1.
     */
    private Result doSyncRing(String url) {
        Result result = new Result();
        try {
            RestfulParametes param = new RestfulParametes();
            RspResult rspResult = RestSender.get(url, param, RspResult.class);
            LOGGER.warn("[ResponseObj]: ResponseJson is {}", rspResult != null ? JsonUtil.toJson(rspResult) : "null");
            if (rspResult == null) {
                result.setResultCode(1);
            } else if (1 == rspResult.getResult()) {
                result.setResultCode(0);
            } else {
                result.setResultCode(1);
            }
        } catch (ServiceException e) {
            result.setResultCode(1);
            LOGGER.error(url, e);
        }
        return result;
    }

    /**
     * Uses the same result mapping as doSyncRing, with an extra x-user-roles header on the
     * request.
     */
    private Result doOTNSyncRing(String url) {
        Result result = new Result();
        try {
            RestfulParametes param = new RestfulParametes();
            param.getHeaderMap().put("x-user-roles", "1&2");
            RspResult rspResult = RestSender.get(url, param, RspResult.class);
            LOGGER.warn("[ResponseObj]: ResponseJson is {}", rspResult != null ? JsonUtil.toJson(rspResult) : "null");
            if (rspResult == null) {
                result.setResultCode(1);
            } else if (1 == rspResult.getResult()) {
                result.setResultCode(0);
            } else {
                result.setResultCode(1);
            }
        } catch (ServiceException e) {
            result.setResultCode(1);
            LOGGER.error(url, e);
        }
        return result;
    }

    /**
     * Posts with no body or headers and reports code 0 whenever the call returns, whatever the
     * HTTP status; only a ServiceException gives 1.
     */
    private Result doSyncCommon(String url) {
        Result result = new Result();
        try {
            RestfulParametes param = new RestfulParametes();
            RestfulResponse rsp = new RestAdapter(RestfulBackendProxy.getRestful()).post(url, param);
            LOGGER.warn("[ResponseObj]: ResponseJson is {}", rsp.getResponseContent());
            result.setResultCode(0);
        } catch (ServiceException e) {
            result.setResultCode(1);
            LOGGER.error(url, e);
        }
        return result;
    }

    /**
     * Posts to url and then to three fixed sync endpoints in turn. Each one is tried even if an
     * earlier one failed, and the combined code is 0 only when all four return 0.
     */
    private Result doSyncTwamp(String url) {
        Result twampResult = doSyncCommon(url);
        Result armgrResult = doSyncCommon("/rest/svc/sqm_armgr/v1/armgr/synall");
        Result ipranResult = doSyncCommon("/rest/svc/sqm_ipran/v1/inv/synall");
        Result probemgrResult = doSyncCommon("/rest/svc/sqm_probemgr/v1/probemgr/synall");
        Result result = new Result();
        if (0 == twampResult.getResultCode()
                && 0 == armgrResult.getResultCode()
                && 0 == ipranResult.getResultCode()
                && 0 == probemgrResult.getResultCode()) {
            result.setResultCode(0);
        } else {
            result.setResultCode(1);
        }
        return result;
    }

    /**
     * Converts the stored period from milliseconds to seconds by integer division, so 1500 ms
     * becomes 1. A missing bean or period gives 3600 seconds.
     */
    private long millisecondToSecond(TimerBean timerBean) {
        long sec = 60 * 60;
        if (timerBean != null && timerBean.getPeriod() != null) {
            sec = timerBean.getPeriod();
            sec /= 1000;
        }
        return sec;
    }

    /**
     * Reads the period in seconds from para and returns milliseconds. A Number is truncated by
     * longValue first, so 1.9 becomes 1000, and a String such as "30" becomes 30000. A null map, a
     * missing or other-typed value, or an unparseable string keeps the 3600000 ms default; the
     * last case is logged first.
     */
    private long secondToMillisecond(Map<String, Object> para) {
        long sec = 60 * 60 * 1000;
        try {
            if (para != null) {
                Object param = para.get("period");
                // Only a parsed period is converted from seconds to milliseconds; the default is
                // already in milliseconds.
                if (param instanceof Number) {
                    sec = ((Number) param).longValue() * 1000;
                } else if (param instanceof String) {
                    sec = Long.parseLong((String) param) * 1000;
                }
            }
        } catch (NumberFormatException e) {
            LOGGER.error("[ServiceException]: exp is {}", e.getMessage());
        }

        return sec;
    }

}

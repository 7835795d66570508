/*
 * Keeps a socket server running in step with the configured local alarm server settings. init
 * schedules run on a single-thread executor, first after 10 seconds and then every 300 seconds.
 * Each run reads the comma-separated address and SSL type through queryParaConfig, and asks the
 * alarm service through isAllAlarminfo whether an alarm user exists. When either setting differs
 * from the one remembered in mySrvIP and mySrvSslType, or no user is found, the current
 * NBISocketServerMgr is closed and a new one is built and started.
 */
package com.misara.srv.nbi.historydata.alarm.client;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.pubbean.para.SysCfgPara;
import com.misara.srv.nbi.historydata.alarm.service.NBISocketServerMgr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class ResetSocketTimer implements Runnable {
    private static final Logger LOG = OssLogFactory.getLogger(ResetSocketTimer.class);
    private static final String GET_ALARM_INFOMATION = "/rest/misara/svc-alarm/v1/alarmUser/getAlarmData";
    private static final int TWO = 2;
    private static final int SIX = 6;
    private static final int SUCCESS_STATUS = 200;
    private static final int TEN = 10;
    private static final int DELAY = 10;
    private static final int INTERVAL = 300;
    /**
     * Last applied address and SSL type, compared on every run. Because they start as empty and
     * "0", the first run starts the server unless it reads an empty address with SSL type "0" and
     * a user exists.
     */
    private String mySrvIP = "";
    private String mySrvSslType = "0";
    /**
     * One worker thread, so scheduled runs of this task execute one after another and never
     * overlap.
     */
    private final ScheduledThreadPoolExecutor checkParaConfig =
            (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1);
    /**
     * Null until the first restart; run closes the previous instance before replacing it.
     */
    private NBISocketServerMgr nbiSsmgr;

    /**
     * Periodically re-reads the local alarm server configuration and restarts the socket server
     * when it changed or no alarm user exists.
     */
    @Override
    public void run() {
        String details = queryParaConfig("LOCAL_ALMSRV_DETAILS", "");
        String ssltype = "1";
        String ipAdd = "";

        // An empty setting leaves any running manager untouched: it is neither closed nor
        // restarted.
        if (StringUtils.isNotEmpty(details)) {
            String[] strLocalSrv = details.split(",");

            if (strLocalSrv.length == TWO) {
                ipAdd = strLocalSrv[0];
                ssltype = strLocalSrv[1];
            }
            // This is queried on every run, so a missing alarm user forces a close and restart
            // every 300 seconds even when the settings are unchanged.
            boolean isUserExist = isAllAlarminfo();
            if (!mySrvIP.equals(ipAdd) || !mySrvSslType.equals(ssltype) || !isUserExist) {
                // configuration changed or no alarm user found.
                if (null != nbiSsmgr) {
                    try {
                        nbiSsmgr.close();
                    } catch (IOException e) {
                        LOG.error("Caught exception");
                    }
                }

                // The values are recorded before the new manager starts, so the next run compares
                // against them even if starting fails.
                mySrvIP = ipAdd;
                mySrvSslType = ssltype;
                LOG.warn("New configuration is read");

                nbiSsmgr = new NBISocketServerMgr(ssltype);
                nbiSsmgr.start();
            }
        } else {
            // Socket server disable, do nothing.
            LOG.error("Socket server disabled");
        }
    }

    /**
     * Read parameter table function
     *
     * @param paramName the parameter name
     * @param defaultValue the value returned when nothing is found
     * @return String paramValue
     */
    public static String queryParaConfig(String paramName, String defaultValue) {
        final String para = "fun";
        String paramValue = defaultValue;
        int retry = 0;
        // Makes at most two GET attempts against the parameter service, filtered by
        // fun=LOCAL_ALMSRV and the given name; the first non-empty value is returned at once.
        while (retry < TWO) {
            try {
                RestfulParametes restfulParametes = new RestfulParametes();
                restfulParametes.put(para, "LOCAL_ALMSRV");
                restfulParametes.put("name", paramName);
                LOG.info("queryParaConfig paratemer is {}", JSON.toJSONString(restfulParametes));
                Restful restful = RestfulBackendProxy.getRestful();
                RestfulResponse response =
                        new RestAdapter(restful).get("/rest/misara/svc-sysconfig/v1/paraconfig", restfulParametes);
                LOG.info("queryParaConfig result is {}", JSON.toJSONString(response));
                if (response.getStatus() == SUCCESS_STATUS) {
                    List<SysCfgPara> params = JsonUtil.fromJson(response.getResponseContent(),
                            new TypeReference<List<SysCfgPara>>() {});
                    // An empty list keeps paramValue unchanged, so with a non-empty default the
                    // check below returns that default at once.
                    if (!params.isEmpty()) {
                        paramValue = params.get(0).getValue();
                    }
                    if (StringUtils.isNotEmpty(paramValue)) {
                        LOG.warn("queryParaConfig success!!!");
                        return paramValue;
                    }

                } else {
                    LOG.error("init node type failed with error code of: {}", response.getStatus());
                }
            } catch (ServiceException e) {
                LOG.error("init node type failed!", e);
            }
            // Reached after a non-200 status, an exception or an empty value. The 10-second sleep
            // also follows the last attempt, so two failures take about 20 seconds before
            // returning.
            retry++;
            try {
                TimeUnit.SECONDS.sleep(DELAY);
            } catch (InterruptedException e) {
                LOG.error("interrupted exception");
            }
        }

        // Returns the last value read, which can replace defaultValue with an empty result.
        return paramValue;
    }

    /**
     * get background exist user
     *
     * @return whether an alarm user exists
     */
    private boolean isAllAlarminfo() {
        RestfulParametes params = new RestfulParametes();

        List<Map<String, Object>> lstMap = new ArrayList<>();
        LOG.info("getAllAlarminfo parameter is {}", JSON.toJSONString(lstMap));
        RestfulResponse response = null;
        try {
            Restful restful = RestfulBackendProxy.getRestful();
            // On a ServiceException the response stays null and lstMap stays empty, which reports
            // that no user exists.
            response = new RestAdapter(restful).get(GET_ALARM_INFOMATION, params);
        } catch (ServiceException e) {
            LOG.warn("get alarmUserInfo encountering Exception");
        }
        if (response != null) {
            lstMap = JsonUtil.fromJson(response.getResponseContent(), new ResultListReference());
        }
        LOG.info("getAllAlarminfo result is {}", JSON.toJSONString(lstMap));
        if (lstMap == null || lstMap.isEmpty()) {
            return false;
        }
        return dealReq(lstMap);
    }

    /**
     * deal request result
     *
     * @return boolean result
     */
    private boolean dealReq(List<Map<String, Object>> lstMap) {
        // Only the first entry's userId is checked; an empty or missing userId counts as no user.
        return StringUtils.isNotEmpty((String) lstMap.get(0).get("userId"));
    }

    private static class ResultListReference extends TypeReference<ArrayList<Map<String, Object>>> {

    }

    /**
     * ResetSocketTimer initialization
     */
    public void init() {
        LOG.warn("Initial file generation delay: {} seconds", DELAY);
        // The first run comes 10 seconds after this call, and later runs start every 300 seconds.
        checkParaConfig.scheduleAtFixedRate(this, DELAY, INTERVAL, TimeUnit.SECONDS);
    }
}

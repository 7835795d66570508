/*
 * Calls remote EMS REST endpoints to create monitoring templates, open a session, send instance
 * create or delete requests, poll their progress and request NE updates. Every call goes through
 * one EmsConnectService that getService builds on first use from the serviceItem, a fixed port and
 * a floating IP read from the local node list file. getSession returns a session ID that
 * handleinstancereq and getProgressDetails place in their URLs. getSession and getProgressDetails
 * log a ServiceException and return "-1" or null instead of throwing.
 */
package com.misara.srv.sysconfig.emsconfig.u2kadapter.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.cbb.ems.adapter.connector.EmsConnectService;
import com.misara.cbb.pubbean.ems.ServiceItem;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.ProgressResponse;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.SessionObject;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.Instances;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.TemplateIndicatorReq;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.json.TemplateIndicatorResp;
import com.misara.srv.sysconfig.emsconfig.u2kadapter.service.inf.IU2000RestService;
import com.misara.srv.sysconfig.emsconfig.util.TrafficSSLUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.hc.core5.http.NameValuePair;

public class U2000RestService  implements IU2000RestService{

    /**
     * Jackson mapper used only by toJSONString; the node list file is parsed with fastjson
     * instead.
     */
    private final static ObjectMapper MAPPER = new ObjectMapper();

    private static final Logger LOGGER = OssLogFactory.getLog(U2000RestService.class);

    /**
     * Null until the first getService call, then reused for every request from this instance.
     */
    private EmsConnectService emsConnectService;

    private ServiceItem serviceItem;

    /**
     * Null is rejected here because getService reads serviceItem later, when the connector is
     * first built.
     */
    public U2000RestService(ServiceItem serviceItem) {
        if (serviceItem == null) {
            throw new IllegalArgumentException("serviceItem is null");
        }
        this.serviceItem = serviceItem;
    }

    /**
     * The floating IP and SSL factory are read only once, on first use, so later changes to
     * nodelist.json do not reach an instance already in use; an absent SSL factory is passed on as
     * null.
     */
    private EmsConnectService getService() {
        if (this.emsConnectService == null) {
            this.emsConnectService = new EmsConnectService(Constants.getEmsInfo(this.serviceItem),
                IU2000RestService.class,
                TrafficSSLUtil.getSSLConnectionSocketFactory().orElse(null));
            this.emsConnectService.setPort(Constants.PORT_NUMBER);
            this.emsConnectService.setFloat_IP(getFloapIP());
        }
        return this.emsConnectService;
    }

    @Override
    public TemplateIndicatorResp createautoMoniTemplate(TemplateIndicatorReq req) {
        TemplateIndicatorResp resp = getService().post("/u2000/pms/templateIndicator", req,
            TemplateIndicatorResp.class);
        return resp;
    }

    @Override
    public ProgressResponse handleinstancereq(Instances instanceDetailsBean, String sessionID, String operType) {

        // Example: operType "CREATE" with session "abc" under an en_US locale gives
        // /u2000/pms/createinstance?sessionID=abc,en_US.
        String url = "/u2000/pms/" + getOperationString(operType);
        // The locale goes after a comma inside the sessionID value, not as a separate query
        // parameter.
        url = url + "?sessionID=" + sessionID + "," + this.getLocaleString();
        return getService().post(url,instanceDetailsBean, ProgressResponse.class);
    }

    @Override
    public ProgressResponse getProgressDetails(String sessionID, String operType) {
        String url = "/u2000/pms/" + getOperationString(operType);
        // This list stays empty; the session ID travels in the URL string itself.
        List<NameValuePair> queryParameters = new ArrayList<>();
        url = url + "?sessionID=" + sessionID;
        ProgressResponse response = null;
        try {
            response = getService().get(url, queryParameters, ProgressResponse.class);
        } catch (ServiceException e) {
            // The failure is only logged, so response stays null and the caller receives null.
            LOGGER.error("request error. ", e);
        }
        // 成功数为负数时置为0
        if ((response != null) && (response.getSuccessCnt() < 0)) {
            response.setSuccessCnt(0);
        }
        return response;
    }

    /**
     * Only the exact, case-sensitive "CREATE" selects createinstance; "create", null or any other
     * value selects deleteinstance.
     */
    private String getOperationString(String operType) {
        String operationString = null;
        if ("CREATE".equals(operType)) {
            operationString = "createinstance";
        }else {
            operationString = "deleteinstance";
        }
        return operationString;
    }

    @Override
    public String getSession() {
        SessionObject resp = null;
        try {
            resp = getService().get("/u2000/pms/session", null, SessionObject.class);
        } catch (ServiceException e) {
            LOGGER.warn("request error.", e);
        }

        // "-1" is returned when the request fails or yields no body; a response whose sessionID is
        // null returns null.
        String sessionID = "-1";
        if (resp != null) {
            sessionID = resp.getSessionID();
        }
        return sessionID;
    }
    /**
     * Returns null on any serialization failure, logging only the exception type and not its
     * message.
     */
    public static String toJSONString(Object obj) {
        try {
            return U2000RestService.MAPPER.writeValueAsString(obj);
        } catch (JsonGenerationException e) {
            LOGGER.error("JsonGenerationException occured");
        } catch (JsonMappingException e) {
            LOGGER.error("JsonMappingException occured");
        } catch (IOException e) {
            LOGGER.error("IOException occured");
        }
        return null;
    }

    private String getLocaleString() {
        // Any locale other than exactly en_US, for example en_GB, is sent as zh_CN.
        Locale loc = SysEnvironment.getLocale();
        String locale;
        if (loc.toString().equals("en_US")) {
            locale = "en_US";
        }else {
            locale = "zh_CN";
        }
        return locale;
    }

    @Override
    public Integer requestForUpdateNE(List<Integer> oRequest) {

        return getService().post("/u2000/RequestForUpdateNE",oRequest,Integer.class);
    }

    private String getFloapIP() {
        String path = DefaultEnvUtil.getAppRoot() + "/etc/sysconf/nodelist.json";
        JSONArray ipJsonArray = null;
        try {
            String input = FileUtils.readFileToString(new File(path), "UTF-8");
            // Walks every node under "nodeList" and each of its IPAddresses entries, returning the
            // IP of the first entry whose usage list is matched by isUageContainAnayzer.
            JSONObject jsonObject = JSON.parseObject(input).getJSONObject("nodeList");
            Set<String> jsonkeyset = jsonObject.keySet();
            Iterator<String> iterator = jsonkeyset.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject node = jsonObject.getJSONObject(key);
                ipJsonArray = node.getJSONArray("IPAddresses");
                for (int i = 0; i < ipJsonArray.size(); i++) {
                    JSONObject ipNode = ipJsonArray.getJSONObject(i);
                    JSONArray usageJsonArray = ipNode.getJSONArray("usage");
                    // if ip usage contains Analyzer
                    if (isUageContainAnayzer(usageJsonArray)) {
                        String analyzerFloatIP = ipNode.getString("IP");
                        LOGGER.warn("Analyzer SERVER floating IP is : {}.", analyzerFloatIP);
                        return analyzerFloatIP;
                    }
                }
            }
        } catch (IOException e) {
            // An unreadable or missing file ends here and the method returns "", which becomes the
            // connector's floating IP.
            LOGGER.error("error while handling float ip.");
        }
        return "";
    }

    /**
     * The match ignores case, so "analyzer_server_ip" also counts.
     */
    private boolean isUageContainAnayzer(JSONArray usageJsonArray) {
        for (int i = 0; i < usageJsonArray.size(); i++) {
            String uage = usageJsonArray.getString(i);
            if ("Analyzer_SERVER_IP".equalsIgnoreCase(uage)) {
                return true;
            }
        }
        return false;
    }
}

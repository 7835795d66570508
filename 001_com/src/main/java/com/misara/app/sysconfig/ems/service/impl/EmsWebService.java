/*
 * Manages EMS entries by checking input locally and then forwarding each read, create, update,
 * enable/disable and delete request to the svc-sysconfig REST endpoints through RestAdapter.
 * createEms and updatePass first test the raw JSON against a character whitelist, then parse it
 * into ServiceItem and check its fields with CommonFuction. hasError and checkResponse turn a
 * non-200 status, or a body that carries an exceptionId, into a 403 ServiceException. connectTest
 * merges three sources: the per-service URL and timeout from ems_srv.properties, the stored
 * service details and the local NMS IPs from nodelists.json. It then posts a connection request
 * for each allowed IP. Most changing calls write an operation log entry, localized with the locale
 * held in the loc field.
 */
package com.misara.app.sysconfig.ems.service.impl;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.deploy.util.SystemUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.exceptionFrame.RoaExceptionInfo;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.u2020.callchain.extinfo.OpsStatus;
import com.huawei.u2020.callchain.extinfo.TrackerExt;
import com.huawei.utraffic.utrafficbasicservice.model.Result;
import com.huawei.utraffic.utrafficbasicservice.model.ServiceItem;
import com.misara.app.sysconfig.ems.CommonFuction;
import com.misara.app.sysconfig.ems.ReadFileUtils;
import com.misara.app.sysconfig.ems.UserInfo;
import com.misara.app.sysconfig.ems.service.NodeList;
import com.misara.app.sysconfig.ems.service.inf.IEmsWebService;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.cbb.pubbean.ems.ServiceInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class EmsWebService implements IEmsWebService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(EmsWebService.class);

    /**
     * Pipe-separated service definition file under the application root. getServiceInfo parses it
     * into ServiceInfo objects, and connectTest reads the connect URL and timeout from its raw
     * lines.
     */
    private static final String CFG_PATH = DefaultEnvUtil.getAppRoot() + File.separator + "module" + File.separator + "app_sysconfig" + File.separator
        + "com.misara.app.sysconfig" + File.separator + "config" + File.separator + "ems_srv.properties";

    private static final String ERROR_CODE = "1";

    /**
     * Node list JSON under the IPMC_ROOT environment directory. getLocalIp reads it, and it is
     * only used when the file exists.
     */
    private static final String NODELISTPATH =
        SystemUtil.getenv("IPMC_ROOT") + File.separator + "etc" + File.separator + "sysconf" + File.separator + "nodelists.json";

    private static final String SUCCESS = "0";

    /**
     * Default connection-test timeout in seconds, used when a config line has no timeout column.
     * connectTest multiplies it by ONETHOUSADN to get milliseconds.
     */
    private static final int CONNECT_TIMEOUT = 6;

    /**
     * Error id set on the 403 exceptions thrown when createEms or updateEmsIp input fails local
     * validation.
     */
    private static final String EXCEPTION_CODE = "1000006";

    private static final String EMS_LOG_MSG = "com.misara.ui.ems.ems";

    private static final String EMSMGR_LOG_MSG = "com.misara.ui.ems.emsManage";

    private static final String EMSID_STR = "emsID";

    /**
     * Whitelist for whole request bodies. Because of the ^ and $ anchors, find() succeeds only if
     * every character is a CJK ideograph, a letter, a digit or one of the listed JSON punctuation
     * marks. Since \s is in the class, multi-line JSON still passes.
     */
    private static final String REGEXP = "^[\\u4E00-\\u9FA5A-Za-z0-9-_\\s%\\\\{}:,.\"\\[\\]]+$";

    private static final String ANALYZER_SCENE = SystemUtil.getenv("Analyzer_Scene");

    private static final String IP_MANAGER_SHARE_ANALYZER = "IP_MANAGER_SHARE_ANALYZER";
    
    private static final int BAD_CODE = 400;
    
    /**
     * Most EMS IPs one ServiceItem may list. For example, "a,b,c" splits into 3 entries, 3 > 2,
     * and checkInput rejects it.
     */
    private static final int IP_LIST_MAX_LEN = 2;
    /**
     * EMSCONFIG_LINE_* are column positions in a '|'-split config line. Column 3 holds the connect
     * URL and column 4 the timeout; a line needs at least 5 columns before column 4 is read.
     */
    private static final int EMSCONFIG_LINE_THREE = 3;
    private static final int EMSCONFIG_LINE_FIVE = 5;
    private static final int EMSCONFIG_LINE_FOUR = 4;
    private static final int ONETHOUSADN = 1000;

    @Override
    public List<ServiceInfo> getServiceInfo(String emsType) {
        LOGGER.warn("[Commoninfo]: getServiceInfo:{}", emsType);

        // The file is re-read on every call, so edits to ems_srv.properties take effect without a
        // restart.
        List<String> lines = ReadFileUtils.getLines(CFG_PATH);

        List<ServiceInfo> srvInfos = ReadFileUtils.getSrvs(lines);
        List<ServiceInfo> ret = new ArrayList<>();
        for (ServiceInfo srv : srvInfos) {
            // Exact, case-sensitive match on the EMS type. Entries of other types are dropped, so
            // an unknown type gives an empty list.
            if (srv.getEmsType().equals(emsType)) {
                ret.add(srv);
            }
        }
        return ret;
    }

    @Override
    public String getAllEms() throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        // Only a ServiceException from the GET is caught here. On that failure the method logs it
        // and returns "" instead of throwing, despite its throws clause.
        try {
            RestfulResponse response =
                new RestAdapter(RestfulBackendProxy.getRestful()).get("/rest/misara/svc-sysconfig/v1/ems/emssrv", restfulParametes);
            return response.getResponseContent();
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]: exp is {}:", e);
        }
        return "";
    }

    @Override
    public ServiceItem getOneEms(int emsID) throws ServiceException {
        ServiceItem srvItem = null;
        RestfulParametes restfulParametes = new RestfulParametes();
        RestfulResponse response =
            new RestAdapter(RestfulBackendProxy.getRestful()).get("/rest/misara/svc-sysconfig/v1/ems/alldetail/" + emsID, restfulParametes);
        // The response body is parsed straight into a ServiceItem, with no status check. What a
        // non-JSON error body yields depends on JsonUtil.fromJson.
        srvItem = JsonUtil.fromJson(response.getResponseContent(), ServiceItem.class);
        return srvItem;
    }

    @Override
    public String createEms(String serviceJson, HttpContext httpContext) throws ServiceException {
        ServiceItem[] arry = null;
        // Screening order: first reject an empty body, then check the character whitelist, then
        // parse, then check the fields. Only input that passes every step reaches the backend.
        if (StringUtils.isEmpty(serviceJson)) {
            throw new ServiceException("serviceJson is empty", BAD_CODE);
        }
        // 只允许参数中出现合法字符
        Pattern pattern = Pattern.compile(REGEXP);
        Matcher matcher = pattern.matcher(serviceJson);
        if (!matcher.find()) {
            throw new ServiceException("serviceJson is empty", BAD_CODE);
        }
        // The body must be a JSON array of ServiceItem. Later logging uses arry[0], the first
        // element, as the representative entry.
        arry = JsonUtil.fromJson(serviceJson, ServiceItem[].class);

        // checkInput stores the i18n key of the first failed rule in errorMessage. It is read
        // right after the call for both the tracker entry and the "[Attack]"-prefixed operation
        // log, so the two calls must stay adjacent.
        if (!checkInput(arry)) {
            TrackerExt.getInstance().addErrorInfo2ExtInfo(OpsStatus.ERROR, "datacollect.progress.invalidParam", errorMessage);
            OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.MINOR,
                ResourceUtil.getMessage(EMS_LOG_MSG, loc), ResourceUtil.getMessage(EMSMGR_LOG_MSG, loc),
                ResourceUtil.getMessage("com.misara.ui.sysconfig.create", loc),
                "[Attack]" + ResourceUtil.getMessage(errorMessage, loc), LogResult.FAILURE);
            ServiceException e = new ServiceException();
            e.setHttpCode(403);
            e.setId(EXCEPTION_CODE);
            throw e;
        }

        RestfulParametes params = new RestfulParametes();
        params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");

        // The original JSON string is forwarded unchanged, not a re-serialized copy of the parsed
        // array. The backend therefore sees exactly what passed the whitelist.
        params.setRawData(serviceJson);
        RestfulResponse response = null;
        try {
            response =
                new RestAdapter(RestfulBackendProxy.getRestful()).post("/rest/misara/svc-sysconfig/v1/ems", params);
            LOGGER.warn(logRestfulResponse(response));

            // Throws a 403 ServiceException when the status is not 200 or the body contains
            // "exceptionId". The catch below logs the failure and rethrows it.
            checkResponse(response);
        } catch (ServiceException e) {
            TrackerExt.getInstance().addErrorInfo2ExtInfo(OpsStatus.ERROR, "datacollect.progress.invalidParam", "add ems faild");
            LOGGER.error("[ServiceException]:  add ems faild. exp is {}", e.getMessage());
            logCreate(httpContext, LogResult.FAILURE, arry[0]);
            String errorCode = e.getId();
            // checkResponse sets an id only when the backend body carries a non-empty exceptionId.
            // Otherwise the id falls back to ERROR_CODE "1", so callers always see an id.
            errorCode = errorCode == null ? ERROR_CODE : errorCode;
            e.setId(errorCode);

            throw e;
        }

        logCreate(httpContext, LogResult.SUCCESSFUL, arry[0]);
        // The null check covers the case where response was never assigned. On this path post
        // returned and checkResponse passed.
        return response == null ? "" : response.getResponseContent();
    }
    
    /**
     * Checks every item in array order, with the rules applied in this order: auth type, EMS type,
     * IP count, each IP, port, then service id. It stops at the first failure, sets errorMessage
     * to that rule's i18n key and returns false. Otherwise it returns true.
     */
    private boolean checkInput(ServiceItem[] arrService) {
        for (ServiceItem item : arrService) {
            if (!CommonFuction.getInstance().isValidAuthType(item.getAuthtype())) {
                errorMessage = "com.misara.ui.ems.invalidAuthType";
                return false;
            }

            // check EMS Type;
            if (!CommonFuction.getInstance().isValidEMSType(item.getEmsType())) {
                errorMessage = "com.misara.ui.ems.invalidEmsType";
                return false;
            }

            // split EMS IP into string Array
            String[] arry = parseIPList(item.getEmsIPList());

            // The count check runs before each IP is validated, so a list of three valid IPs is
            // still rejected with moreIpList.
            if (arry.length > IP_LIST_MAX_LEN) {
                errorMessage = "com.misara.ui.ems.moreIpList";
                LOGGER.error("EMS IP list is having more ip list");
                return false;
            }

            // check each IP address
            for (String str : arry) {
                if (!CommonFuction.getInstance().isValidIPAdress(str)) {
                    errorMessage = "com.misara.ui.ems.invalidIpAddress";
                    return false;
                }
            }

            // check port number
            if (!CommonFuction.getInstance().isValidPortNumber(item.getPort())) {
                errorMessage = "com.misara.ui.ems.invalidPort";
                return false;
            }

            // check service id
            if (!CommonFuction.getInstance().isValidSrvId(item.getSrvId())) {
                errorMessage = "com.misara.ui.ems.InvalidSvI";
                return false;
            }
        }

        return true;
    }
    
    @Override
    public String updateEmsIp(int emsID, String emsIPList, HttpContext httpContext) throws ServiceException {
        LOGGER.warn("-----updateEmsIp-----, ip is: {}", emsIPList);

        RestfulParametes restfulParametes = new RestfulParametes();
        // The id is sent as JSON text; for an int, that is its decimal digits.
        restfulParametes.put(EMSID_STR, JsonUtil.toJson(emsID));
        restfulParametes.put("emsIPList", emsIPList);
        // split EMS IP into string Array
        String[] arry = parseIPList(emsIPList);
        // check each IP address
        for (String str : arry) {
            // Each comma-separated entry must pass isValidIPAdress. If any entry fails, no request
            // is sent, and a 403 exception with id 1000006 is thrown.
            if (!CommonFuction.getInstance().isValidIPAdress(str)) {
                TrackerExt.getInstance().addErrorInfo2ExtInfo(OpsStatus.ERROR, "datacollect.progress.invalidParam", "ip error");
                throw generateSvcException("operate report template fail.", EXCEPTION_CODE, 403);
            }
        }
        RestfulResponse response = null;
        try {
            response =
                new RestAdapter(RestfulBackendProxy.getRestful()).put("/rest/misara/svc-sysconfig/v1/ems/updateems", restfulParametes);
            LOGGER.warn("[ResponseObj]: {}", logRestfulResponse(response));

            checkResponse(response);
        } catch (ServiceException e) {
            TrackerExt.getInstance().addErrorInfo2ExtInfo(OpsStatus.ERROR, "datacollect.progress.invalidParam", "ServiceException");
            LOGGER.error("[ServiceException]: {}", e.getMessage());
            // e.getMessage() is passed to ResourceUtil as a message key for the failure log's
            // detail text.
            OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.RISK,
                ResourceUtil.getMessage(EMS_LOG_MSG, loc), ResourceUtil.getMessage(EMSMGR_LOG_MSG, loc),
                ResourceUtil.getMessage("com.misara.ui.sysconfig.update", loc),
                ResourceUtil.getMessage(e.getMessage(), loc), LogResult.FAILURE);
            throw e;
        }

        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.RISK,
            ResourceUtil.getMessage(EMS_LOG_MSG, loc), ResourceUtil.getMessage(EMSMGR_LOG_MSG, loc),
            ResourceUtil.getMessage("com.misara.ui.sysconfig.update", loc),
            ResourceUtil.getMessage("com.misara.ui.ems.updateDetail", loc), LogResult.SUCCESSFUL);

        if (response == null) {
            return "";
        }

        return response.getResponseContent();
    }

    @Override
    public String disableEms(int emsID, int flag) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();

        restfulParametes.put("emsID", JsonUtil.toJson(emsID));
        restfulParametes.put("flag", JsonUtil.toJson(flag));
        RestfulResponse response =
            new RestAdapter(RestfulBackendProxy.getRestful()).put("/rest/misara/svc-sysconfig/v1/ems/enabledisableems", restfulParametes);
        return response.getResponseContent();
    }

    @Override
    public String delEms(int emsID, HttpContext httpContext) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();

        restfulParametes.put("emsID", Integer.toString(emsID));
        RestfulResponse response =
            new RestAdapter(RestfulBackendProxy.getRestful()).delete("/rest/misara/svc-sysconfig/v1/ems", restfulParametes);
        // The delete operation log is written with SUCCESSFUL once the DELETE call returns without
        // throwing, and the response content is not inspected first.
        logDel(httpContext, emsID);
        LOGGER.warn("[Commoninfo]: respones is {}", logRestfulResponse(response));
        return response.getResponseContent();
    }

    @Override
    public Result connectTest(int emsID, int srvId, HttpContext httpContext) {
        Result connectTestResult = new Result();
        String logEmsIp = "";
        String logSrvType = "";
        try {
            String url = "";
            int timeout = CONNECT_TIMEOUT;
            // Finds the first config line whose column 0 equals srvId. For example,
            // "3|x|y|/rest/test|10" gives url "/rest/test" and timeout 10, which becomes 10000 ms.
            List<String> lines = ReadFileUtils.getLines(CFG_PATH);
            for (String line : lines) {
                String[] array = line.split("\\|");
                // Get Service timeout and URL
                if (array.length > EMSCONFIG_LINE_THREE && srvId == Integer.parseInt(array[0])) {
                    // connect url
                    url = array[EMSCONFIG_LINE_THREE];

                    if (array.length >= EMSCONFIG_LINE_FIVE) {
                        // connect timeout
                        timeout = Integer.parseInt(array[EMSCONFIG_LINE_FOUR]);
                    }

                    break;
                }
            }
            LOGGER.warn("[Commoninfo]: url value is {}", url);

            RestfulParametes params = new RestfulParametes();
            params.put(EMSID_STR, Integer.toString(emsID));
            params.put("srvID", Integer.toString(srvId));
            // Loads the stored service details (IPs, port, user, pwd, authtype) that become the
            // connection-test request body.
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get("/rest/misara/svc-sysconfig/v1/ems/srv", params);

            ServiceItem srv = JsonUtil.fromJson(response.getResponseContent(), ServiceItem.class);

            // If the service cannot be loaded, the method returns code 1 right away. No operation
            // log is written on this path, because the final logging block is skipped.
            if (srv == null) {
                connectTestResult.setResultCode(Integer.parseInt(ERROR_CODE));
                LOGGER.warn("[NULL], getting srv is null");
                return connectTestResult;
            }

            String ipLst = srv.getEmsIPList();
            // Saved outside the try so the log calls after the catch can include the IP list and
            // service type.
            logEmsIp = ipLst;
            logSrvType = parseSrvType4Log(srvId);

            Map<String, Object> paramap = new HashMap<>();
            paramap.put("port", srv.getPort());
            paramap.put("user", srv.getUser());
            paramap.put("pwd", srv.getPwd());
            paramap.put("authtype", srv.getAuthtype());

            String[] arryIPs = parseIPList(ipLst);

            List<String> nmsIps = getLocalIp();
            LOGGER.warn("nmsIps is {} path {}", nmsIps, NODELISTPATH);

            // The IPs are tried in order, and the loop stops at the first one whose request gets
            // HTTP 200. A failure on the last IP leaves the result at code 1.
            for (String oneIP : arryIPs) {
                // Web管理面本机IP才可以配置
                if (CollectionUtils.isNotEmpty(nmsIps) && !nmsIps.contains(oneIP)) {
                    connectTestResult.setResultCode(Integer.parseInt(ERROR_CODE));
                } else {
                    connectTestResult.setResultCode(Integer.parseInt(SUCCESS));
                    paramap.put("emsIP", oneIP);
                    // A fresh RestfulParametes is built for each IP, so the emsIP in the JSON body
                    // always matches the address being tested.
                    params = new RestfulParametes();
                    params.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
                    params.setRawData(JsonUtil.toJson(paramap));

                    int ms = timeout * ONETHOUSADN;

                    // set timeout request URL 默认为6s
                    RestfulOptions options = new RestfulOptions();
                    options.setRestTimeout(ms);

                    Result connRet = sendConnReq(srvId, url, params, options);
                    // Replaces the result object so that a failure description set by sendConnReq
                    // reaches the caller. The code is then forced to 1 below if this IP failed.
                    connectTestResult = connRet;
                    if (connRet.getResultCode() == Integer.parseInt(SUCCESS)) {
                        LOGGER.warn("[Commoninfo]: connect test ip {} success!", oneIP);
                        break;
                    }
                    LOGGER.error("connect test ip {} failure!", oneIP);
                    connectTestResult.setResultCode(Integer.parseInt(ERROR_CODE));
                }
            }
        } catch (ServiceException | UnknownHostException e) {
            connectTestResult.setResultCode(Integer.parseInt(ERROR_CODE));
            LOGGER.error(e.getMessage(), e);
            logConnectTest(httpContext, LogResult.FAILURE, emsID, logEmsIp, logSrvType);
        }

        if (connectTestResult.getResultCode() == Integer.parseInt(SUCCESS)) {
            LOGGER.warn("[Commoninfo]: connectTest SUCCESSFUL");
            logConnectTest(httpContext, LogResult.SUCCESSFUL, emsID, logEmsIp, logSrvType);
        } else {
            LOGGER.warn("[Commoninfo]: connectTest FAILURE");
            logConnectTest(httpContext, LogResult.FAILURE, emsID, logEmsIp, logSrvType);
        }

        return connectTestResult;
    }

    /**
     * Returns the loopback address, followed by every IP in nodelists.json whose usage contains
     * NMS_SERVER_IP, across all nodes. If the file is missing, only the loopback address is
     * returned.
     */
    private List<String> getLocalIp() throws UnknownHostException {

        File file = FileUtils.getFile(new String[] {NODELISTPATH});

        List<String> list = new ArrayList<>();
        list.add(InetAddress.getLoopbackAddress().getHostAddress());

        if (!file.exists()) {
            return list;
        }
        NodeList nodeList = JsonUtil.fromFile(file, NodeList.class);

        Map.Entry<String, NodeList.Node> entryNode = null;
        NodeList.IPAddr ip = null;
        NodeList.Node node = null;

        List<NodeList.IPAddr> nodes = null;
        for (Map.Entry<String, NodeList.Node> nodeListEntry : nodeList.getNodeLists().entrySet()) {
            entryNode = nodeListEntry;
            node = entryNode.getValue();

            nodes = node.getIpAddresses();
            for (NodeList.IPAddr oneIP : nodes) {
                ip = oneIP;

                // Uses a substring match, so a usage value that lists several roles, one of them
                // NMS_SERVER_IP, still qualifies.
                if (ip.getUsage().contains("NMS_SERVER_IP")) {
                    list.add(ip.getIp());
                }
            }
        }

        return list;
    }

    /**
     * Posts the test request with the given timeout options. Only HTTP 200 gives code 0; any other
     * status, or a ServiceException, gives code 1.
     */
    private Result sendConnReq(int srvId, String url, RestfulParametes params, RestfulOptions options) {
        Result ret = new Result();
        ret.setResultCode(Integer.parseInt(SUCCESS));
        try {
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post(url, params, options);
            LOGGER.warn("[ResponseObj]: {}", logRestfulResponse(response));
            if (200 == response.getStatus()) {
                return ret;
            } else {
                ret.setResultCode(Integer.parseInt(ERROR_CODE));
                return ret;
            }
        } catch (ServiceException e) {
            String errMsg = e.getMessage();
            LOGGER.error("[ServiceException]: url mesg is {}, exp is {} ", url, e.getMessage());
            ret.setResultCode(Integer.parseInt(ERROR_CODE));
            // On failure the exception text becomes the result description, so the UI can show it.
            // The two checks below blank it to fall back to the default message.
            ret.setResultDesc(e.getMessage());

            // For service id 3, the description is always cleared, so the caller shows only the
            // generic failure.
            if (3 == srvId) {
                ret.setResultDesc("");
            }

            // 连接失败错误信息提示为默认提示
            if (errMsg != null && errMsg.contains("java.util.")) {
                ret.setResultDesc("");
            }

            return ret;
        }

    }

    @Override
    public String getOneEmsUser(int emsID, int srvId) throws ServiceException {

        RestfulParametes params = new RestfulParametes();
        params.put(EMSID_STR, JsonUtil.toJson(emsID));
        params.put("srvID", JsonUtil.toJson(srvId));

        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
            .get("/rest/misara/svc-sysconfig/v1/ems/getname", params);

        return response.getResponseContent();
    }

    /**
     * Accepts a single ServiceItem JSON object. For "password" auth (case-insensitive) it checks
     * the user name and password formats before sending them. For any other auth type it sends
     * only the ids and auth type.
     */
    @Override
    public String updatePass(String userInfoJson, HttpContext httpContext) throws ServiceException {
        ServiceItem serviceItem = null;
        if (StringUtils.isEmpty(userInfoJson)) {
            throw new ServiceException("json is empty", BAD_CODE);
        }
        // 对参数合法性做判断
        Pattern pattern = Pattern.compile(REGEXP);
        Matcher matcher = pattern.matcher(userInfoJson);
        // Parsing happens only after the body passes the whitelist. A failing body gets the same
        // 400 error as an empty one.
        if (matcher.find()) {
            serviceItem = JsonUtil.fromJson(userInfoJson, ServiceItem.class);
        } else {
            throw new ServiceException("json is empty", BAD_CODE);
        }
        String authType = serviceItem.getAuthtype();
        if (null == authType) {
            throw new ServiceException("param is not right", BAD_CODE);
        }
        LOGGER.error("[Commoninfo]: authType is {}", authType);
        RestfulParametes params = new RestfulParametes();
        UserInfo userinfo = new UserInfo();
        userinfo.setEmsID(serviceItem.getEmsID());
        userinfo.setSrvID(serviceItem.getSrvId());
        userinfo.setAuthtype(authType);
        if ("password".equalsIgnoreCase(authType)) {
            // Inside square brackets, '|' is a literal character, not alternation. A name matches
            // if it is 3–20 of [0-9A-Za-z|] or a letter followed by 3–20 word characters. For
            // example, "admin" matches and "ab" does not.
            String regexName = "[0-9|A-Z|a-z]{3,20}|[a-z|A-Z]\\w{3,20}";
            String regexPd = "[0-9|A-Z|a-z+_=!^@]{6,20}";
            Pattern pName = Pattern.compile(regexName);
            Pattern pPd = Pattern.compile(regexPd);

            String user = serviceItem.getUser();
            // The value is NFKC-normalized before matching, so full-width or compatibility forms
            // are tested as their plain equivalents. The values later put in userinfo are the
            // un-normalized originals.
            user = Normalizer.normalize(user, Normalizer.Form.NFKC);
            Matcher mat = pName.matcher(user);

            String pwd = serviceItem.getPwd();
            pwd = Normalizer.normalize(pwd, Normalizer.Form.NFKC);
            Matcher matPd = pPd.matcher(pwd);
            LOGGER.warn("[Commoninfo]: mat.matches():{}", mat.matches());
            LOGGER.warn("[Commoninfo]: matPwd.matches():{}", matPd.matches());
            // If either format check fails, the string "1" is returned instead of an exception. No
            // request is sent and no operation log is written.
            if (mat.matches() && matPd.matches()) {
                userinfo.setU(serviceItem.getUser());
                userinfo.setP(serviceItem.getPwd());
                // 设置请求头
                params.putHttpContextHeader("Content-Type", "application/json");

                // 设置上送数据
                params.setRawData(JsonUtil.toJson(userinfo));
                RestfulOptions restfulOptions = new RestfulOptions();
                RestfulResponse response =
                    new RestAdapter(RestfulBackendProxy.getRestful()).put("/rest/misara/svc-sysconfig/v1/ems/updatepw", params,restfulOptions);
                logUpdatePass(httpContext, LogResult.SUCCESSFUL);
                LOGGER.warn("[Commoninfo]: response.getResponseContent(): {}", response.getResponseContent());
                return response.getResponseContent();
            } else {
                return ERROR_CODE;
            }
        }

        // 设置请求头
        params.putHttpContextHeader("Content-Type", "application/json");

        // 设置上送数据
        params.setRawData(JsonUtil.toJson(userinfo));

        // Non-password auth types reach this point. userinfo then carries the ids and authtype but
        // no user or password.
        RestfulResponse response =
            new RestAdapter(RestfulBackendProxy.getRestful()).put("/rest/misara/svc-sysconfig/v1/ems/updatepw", params);
        logUpdatePass(httpContext, LogResult.SUCCESSFUL);
        LOGGER.warn("[Commoninfo]: response.getResponseContent():{}", response.getResponseContent());
        return response.getResponseContent();
    }

    private void logUpdatePass(HttpContext httpContext, LogResult ret) {
        // Reads the system locale on each call, unlike logCreate and logDel, which use the locale
        // held in the loc field.
        Locale loc = SysEnvironment.getLocale();
        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.MINOR,
            ResourceUtil.getMessage(EMS_LOG_MSG, loc), ResourceUtil.getMessage(EMSMGR_LOG_MSG, loc),
            ResourceUtil.getMessage("com.misara.ui.ems.updatePass", loc),
            ResourceUtil.getMessage("com.misara.ui.ems.updatePassDetail", loc), ret);
    }

    private void logCreate(HttpContext httpContext, LogResult ret, ServiceItem srv) {
        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.MINOR,
            ResourceUtil.getMessage(EMS_LOG_MSG, loc), ResourceUtil.getMessage(EMSMGR_LOG_MSG, loc),
            ResourceUtil.getMessage("com.misara.ui.sysconfig.create", loc),
            ResourceUtil.getMessage("com.misara.ui.ems.createDetail", loc) + " IP:" + srv.getEmsIPList(), ret);
    }

    private void logDel(HttpContext httpContext, int emsID) {
        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.RISK,
            ResourceUtil.getMessage(EMS_LOG_MSG, loc), ResourceUtil.getMessage(EMSMGR_LOG_MSG, loc),
            ResourceUtil.getMessage("com.misara.ui.ems.delete", loc),
            ResourceUtil.getMessage("com.misara.ui.ems.delDetail", loc) + " EMS ID:" + emsID, LogResult.SUCCESSFUL);
    }
    /**
     * Captured once when the component is created. It is used by createEms, updateEmsIp, logCreate
     * and logDel, so a later locale change does not affect their log text.
     */
    private final Locale loc = SysEnvironment.getLocale();

    /**
     * Holds the i18n key of the last checkInput failure. checkInput sets it, and createEms reads
     * it immediately afterward.
     */
    private String errorMessage = "com.misara.ui.ems.createDetail";

    /**
     * Generate an ServiceException
     *
     * @param msg :error message description
     * @param errorCode : error code
     * @param httpCode : error http code
     * @return the generated exception
     */
    public ServiceException generateSvcException(String msg, String errorCode, int httpCode) {
        ServiceException e = new ServiceException(msg);

        e.setId(errorCode);
        e.setHttpCode(httpCode);
        return e;
    }

    private void logConnectTest(HttpContext httpContext, LogResult ret, int emsid, String emsIp, String srvType) {
        Locale l = SysEnvironment.getLocale();
        StringBuilder strBuf = new StringBuilder(64);
        strBuf.append(ResourceUtil.getMessage("com.misara.ui.ems.connectTestDetail", l)).append(" EMS ID:").append(emsid).append(", EMS IP:")
            .append(emsIp).append(' ').append(srvType);

        OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.MINOR,
            ResourceUtil.getMessage(EMS_LOG_MSG, l), ResourceUtil.getMessage(EMSMGR_LOG_MSG, l),
            ResourceUtil.getMessage("com.misara.ui.ems.connectTest", l),
            ResourceUtil.getMessage("com.misara.ui.ems.connectTestDetail", l) + "EMS ID:" + emsid + ", EMS IP:" + emsIp, ret);
    }

    /**
     * Formats a response for debug logs. For example, status 200 with body "ok" gives "Status
     * code:200 response content:\nok".
     */
    private String logRestfulResponse(RestfulResponse response) {
        StringBuilder sb = new StringBuilder(32);
        sb.append("Status code:").append(response.getStatus()).append(" response content:\n").append(response.getResponseContent());
        return sb.toString();
    }

    /**
     * Whether the HTTP response is error
     *
     * @param response
     * @return true on error, false otherwise
     */
    private boolean hasError(RestfulResponse response) {
        if (200 != response.getStatus()) {
            return true;
        }
        String content = response.getResponseContent();
        // A 200 reply is still treated as an error if its body contains the text "exceptionId".
        // This is how the backend reports failures inside successful HTTP replies.
        return (content != null && content.contains("exceptionId"));
    }

    /**
     * Check HTTP response, and generate an exception
     *
     * @param response
     * @throws ServiceException
     */
    private void checkResponse(RestfulResponse response) throws ServiceException {
        if (!hasError(response)) {
            return;
        }
        // The thrown exception always carries HTTP code 403, whatever status the backend returned.
        ServiceException ex = new ServiceException();
        ex.setHttpCode(403);
        try {
            // Json转对象
            RoaExceptionInfo inputEx = JsonUtil.fromJson(response.getResponseContent(), RoaExceptionInfo.class);
            String errorCode = inputEx.getExceptionId();
            if (errorCode != null && !errorCode.isEmpty()) {
                ex.setId(errorCode);
            }
        } catch (IllegalArgumentException e) {
            LOGGER.error("[ServiceException]: transfer json error, RoaExceptionInfo {}", e.getMessage());
        }
        throw ex;
    }

	private String[] parseIPList(String ipList) {
        if (ipList.indexOf(',') > 0) {
            return ipList.split(",");
        } else {
			return new String[] { ipList };
		}
	}

    /**
     * Maps service ids 1, 2 and 3 to resource keys S1, S2 and S3 and returns their localized text.
     * Any other id is logged and gives "", so the log line then has no service type.
     */
    private String parseSrvType4Log(int srvID) {
        String resTypeKey = "";
        switch (srvID) {
            case 1:
                resTypeKey = "S1";
                break;
            case 2:
                resTypeKey = "S2";
                break;
            case 3:
                resTypeKey = "S3";
                break;
            default:
                LOGGER.warn("[Commoninfo]: error srvID: {}", srvID);
        }

        if (!resTypeKey.isEmpty()) {
            Locale l = SysEnvironment.getLocale();
            return ResourceUtil.getMessage(resTypeKey, l);
        }

        return "";
    }
}

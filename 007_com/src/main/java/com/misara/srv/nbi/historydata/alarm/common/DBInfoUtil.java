/*
 * Keeps a per-user map of alarm-user properties loaded over REST and answers access, port,
 * user-list and filter questions from it. queryUserInfo builds a fresh map from the user-data
 * endpoint and swaps it into the volatile userInfoMap in one assignment. Every public query except
 * getInstance, getUserDataMap and getUserSelectResList first re-runs that load. With up to four
 * attempts and a 30 second sleep after each failure, one call can block for about two minutes.
 * getFilterInfoMap then rebuilds the filter map with one request per loaded user.
 */
package com.misara.srv.nbi.historydata.alarm.common;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.Restful;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public final class DBInfoUtil {
    private static final Logger LOG = OssLogFactory.getLog(DBInfoUtil.class);
    private static final String PORT = "port";
    private static final String USER_PRIVACY = "userPwd";
    private static final String SERVER_IP = "serverIp";
    private static final String USERNAME = "userName";
    private static final int PORT_DEFAULT = 31232;
    private static final String USERID = "userId";
    /**
     * Pause in milliseconds after each failed REST attempt: 30 * 1000 = 30000, that is 30 seconds.
     */
    private static final int SYNC_WAIT_TIME = 30 * 1000;
    private static final String GET_ALARM_USER_URI = "/rest/misara/svc-alarm/v1/alarmUser/getAlarmData";
    private static final String GET_ALARM_FILTER_URI = "/rest/misara/svc-alarm/v1/alarmfilter/getAllResource";
    private static final String GET_ALARM_USER_SELECTED_RES =
        "/rest/misara/svc-alarm/v1/alarmfilter/getUserSelectedResources";

    private static final int RESP_OK = 200;
    /**
     * Caps the attempts in the two retry loops, so four failures end a load.
     */
    private static final int FOUR = 4;
    /**
     * Eager singleton: the constructor runs a full blocking user load while the class initializes,
     * so first use of the class can stall for the whole retry time.
     */
    private static DBInfoUtil dbInfo = new DBInfoUtil();
    /**
     * User id to property name to value. It is only ever replaced as a whole, never edited in
     * place, so readers see either the old map or the new, complete one.
     */
    private volatile Map<String, Map<String, String>> userInfoMap;
    /**
     * User id to filter property name to the set of its values. It is reassigned and refilled on
     * every getFilterInfoMap call.
     */
    private Map<String, Map<String, Set<String>>> filterInfoMap;

    private DBInfoUtil() {
        queryUserInfo();
    }

    public static DBInfoUtil getInstance() {
        return dbInfo;
    }

    /**
     * An interruption ends the sleep early and is only logged, so the caller's retry loop goes on
     * to its next attempt.
     */
    private void waitTimeLimit() {
        try {
            TimeUnit.MILLISECONDS.sleep(SYNC_WAIT_TIME);
        } catch (InterruptedException e) {
            LOG.error("Interrupted Exception");
        }
    }

    /**
     * Builds the new map in a local variable and publishes it only at the end, so readers never
     * see a half-filled map.
     */
    private void queryUserInfo() {
        // sync query
        Map<String, Map<String, String>> newUserInfoMap = new HashMap<String, Map<String, String>>();

        RestfulParametes restParas = new RestfulParametes();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("resTypeId", "");
        restParas.setParamMap(paramMap);
        RestfulResponse restResp = null;

        List<Map<String, String>> resultList = null;
        int count = 0;
        // Keeps going while no accepted response is held and fewer than four attempts have failed.
        // For example, two failures and then a 200 reply leave count at 2 and restResp set, so the
        // loop exits after one parse.
        while (count < FOUR && null == restResp) {
            try {
                Restful restful = RestfulBackendProxy.getRestful();
                RestAdapter restAdapter = new RestAdapter(restful);
                restResp = restAdapter.get(GET_ALARM_USER_URI, restParas);
                if (!httpRspOK(GET_ALARM_USER_URI, restResp)) {
                    count++;
                    LOG.error("query UserInfo error. Waiting for 30 sec");
                    // Clearing the rejected response keeps the loop condition true so that another
                    // attempt is made.
                    restResp = null;
                    waitTimeLimit();
                    continue;
                }
                // The fully qualified name picks a JsonUtil from another package, not the one in
                // this package.
                resultList = com.misara.cbb.common.util.JsonUtil.fromJson(restResp.getResponseContent(),
                    new ResultReferenceListMap());
            } catch (ServiceException e) {
                count++;
                restResp = null;
                waitTimeLimit();
                LOG.error("get Alarm User Data fail.", e);
            }
        }
        // After four failures an empty map is published, so later lookups find no users instead of
        // the previous ones.
        if (null == resultList) {
            userInfoMap = newUserInfoMap;
            return;
        }
        // Each row carries one property of one user. Rows {userId "7", userProName "userName",
        // userProValue "a"} and {userId "7", userProName "port", userProValue "5000"} become {"7":
        // {userName "a", port "5000"}}. Rows without a userId are dropped, and a repeated property
        // name for the same user keeps the later value.
        for (Map<String, String> data : resultList) {
            String uid = data.get(USERID);
            if (null != uid) {
                Map<String, String> userInfo = newUserInfoMap.get(uid);
                if (null != userInfo) {
                    String pName = data.get("userProName");
                    String pValue = data.get("userProValue");
                    userInfo.put(pName, pValue);
                    continue;
                } else {
                    userInfo = new HashMap<String, String>();
                    String pName = data.get("userProName");
                    String pValue = data.get("userProValue");
                    userInfo.put(pName, pValue);
                    newUserInfoMap.put(uid, userInfo);
                }
            }
        }
        userInfoMap = newUserInfoMap;
    }

    /**
     * Joins every user's serverIp with a comma after each one, so two users give "x,y," and no
     * users give an empty string. The order follows HashMap iteration and is not fixed.
     */
    public String getACLList() {
        StringBuilder sb = new StringBuilder();
        queryUserInfo();
        for (Map.Entry<String, Map<String, String>> entry : userInfoMap.entrySet()) {
            Map<String, String> userInfo = entry.getValue();
            String ipStr = userInfo.get(SERVER_IP);
            if (null != ipStr) {
                sb.append(ipStr);
                sb.append(',');
            }
        }
        return sb.toString();
    }

    /**
     * Matching is exact and case-sensitive against the userName property. A null userName matches
     * nobody.
     */
    public boolean isAllowUserName(String userName) {
        queryUserInfo();
        for (Map.Entry<String, Map<String, String>> entry : userInfoMap.entrySet()) {
            Map<String, String> userInfo = entry.getValue();
            String user = userInfo.get(USERNAME);
            if ((null != user) && user.equals(userName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * If the cipher cannot be created it stays null, and forwardPwd then rejects every entry, so
     * the method returns false.
     */
    public boolean isAllowUser(String userName, String pwd) {
        queryUserInfo();
        CipherManager cipher = null;
        try {
            cipher = CipherManager.getInstance();
        } catch (CipherException e) {
            LOG.error("CipherException init failed", e);
        }
        for (Map.Entry<String, Map<String, String>> entry : userInfoMap.entrySet()) {
            if (forwardPwd(userName, pwd, cipher, entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only when the name matches and the stored userPwd decrypts with the shared key to a
     * non-empty value equal to pwd. A decryption failure rejects just this entry, and isAllowUser
     * goes on to the next one.
     */
    private boolean forwardPwd(String userName, String pwd, CipherManager cipher,
        Map.Entry<String, Map<String, String>> entry) {
        String passwd;
        Map<String, String> userInfo = entry.getValue();
        String user = userInfo.get(USERNAME);
        passwd = userInfo.get(USER_PRIVACY);
        if ((null != user) && user.equals(userName) && StringUtils.isNotEmpty(passwd) && (null != cipher)) {
            try {
                String decodePwd = String.valueOf(cipher.decrypt(passwd.toCharArray(), KeyType.SHARE,
                    "common_shared"));
                if (StringUtils.isNotEmpty(decodePwd) && decodePwd.equals(pwd)) {
                    return true;
                }
            } catch (CipherException e) {
                LOG.error("CipherException decode failed", e);
                return false;
            }
        }
        return false;

    }

    /**
     * Returns the first port that parses, in map iteration order. Unparsable values are logged and
     * skipped. With no usable value it falls back to PORT_DEFAULT.
     */
    public int getSocketPort() {
        queryUserInfo();
        for (Map.Entry<String, Map<String, String>> entry : userInfoMap.entrySet()) {
            Map<String, String> userInfo = entry.getValue();
            String portStr = userInfo.get(PORT);
            if (StringUtils.isNotEmpty(portStr)) {
                try {
                    return Integer.parseInt(portStr);
                } catch (NumberFormatException e) {
                    LOG.error("NumberFormatException get port faile,portStr={}", portStr, e);
                }
            }
        }
        int port = PORT_DEFAULT;
        LOG.warn("getSocketPort port = {}", port);
        return port;
    }

    /**
     * Produces one single-entry map per user, {lower-cased userName: lower-cased serverIp}, using
     * English locale rules. Users missing either value are left out.
     */
    public List<Map<String, String>> getUserList() {
        List<Map<String, String>> userList = new ArrayList<Map<String, String>>();
        queryUserInfo();
        for (Map.Entry<String, Map<String, String>> entry : userInfoMap.entrySet()) {
            Map<String, String> userInfo = entry.getValue();
            Map<String, String> tempMap = new HashMap<String, String>();
            String userNameStr = userInfo.get(USERNAME);
            String clientIp = userInfo.get(SERVER_IP);
            if (StringUtils.isNotEmpty(userNameStr) && StringUtils.isNotEmpty(clientIp)) {
                tempMap.put(userNameStr.toLowerCase(Locale.ENGLISH), clientIp.toLowerCase(Locale.ENGLISH));
                userList.add(tempMap);
            }
        }
        return userList;
    }

    /**
     * Each call refreshes the users and then issues one filter request per user before returning
     * the rebuilt map.
     */
    public Map<String, Map<String, Set<String>>> getFilterInfoMap() {
        initFilterInfo();
        return filterInfoMap;
    }

    /**
     * Returns the map from the last load without refreshing it.
     */
    public Map<String, Map<String, String>> getUserDataMap() {
        return userInfoMap;
    }

    /**
     * Issues one GET per user (the alarm service serves the filter rows by GET), with no retry
     * count. A non-200 reply waits 30 seconds and moves on
     * to the next user. A ServiceException, or a parse that yields null, ends the whole build
     * early with the map holding only the users seen so far.
     */
    private void initFilterInfo() {
        queryUserInfo();
        // generate result map.
        filterInfoMap = new HashMap<String, Map<String, Set<String>>>();

        for (Map.Entry<String, Map<String, String>> entry : userInfoMap.entrySet()) {
            String uId = entry.getKey();
            RestfulParametes restParas = new RestfulParametes();
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put(USERID, uId);
            restParas.setParamMap(paramMap);
            List<Map<String, String>> resultList = null;
            try {
                // Request parameters and the full response are logged at info level for every
                // user.
                LOG.info("rest paras is {}", JSON.toJSONString(restParas));
                Restful restful = RestfulBackendProxy.getRestful();
                RestAdapter restAdapter = new RestAdapter(restful);
                RestfulResponse restResp = restAdapter.get(GET_ALARM_FILTER_URI, restParas);
                LOG.info("rest resp is {}", JSON.toJSONString(restResp));
                if (!httpRspOK(GET_ALARM_FILTER_URI, restResp)) {
                    LOG.error("get Alarm Filter Data fail. Waiting for 30 sec");
                    restResp = null;
                    waitTimeLimit();
                    continue;
                }
                resultList = com.misara.cbb.common.util.JsonUtil.fromJson(restResp.getResponseContent(),
                    new ResultReferenceListMap());
            } catch (ServiceException e) {
                LOG.error("get Alarm Filter Data fail.", e);
                RestfulResponse restResp = null;
                waitTimeLimit();
            }
            if (null == resultList) {
                return;
            }
            if (alarmFilterProValue(resultList)) {
                return;
            }
        }
    }

    /**
     * Groups rows by their alarmUserId column rather than by the id that was queried. Rows (user
     * 5, filter 9, neType A) and (user 5, filter 9, neType B) give {"5": {alarmUserId {5},
     * alarmFilterId {9}, neType {A, B}}}. A filter id is recorded only from the first row seen for
     * a user, and alarmIsSelectAll takes the reserved column instead of the value. A true return
     * stops initFilterInfo.
     */
    private boolean alarmFilterProValue(List<Map<String, String>> resultList) {
        LOG.info("resultList is {}", JSON.toJSONString(resultList));
        for (Map<String, String> data : resultList) {
            String filterId = data.get("alarmFilterId");
            String userId = data.get("alarmUserId");
            String proName = data.get("alarmFilterProName");
            String proValue = data.get("alarmFilterProValue");
            String reserved = data.get("reserved");
            if (null == filterInfoMap.get(userId)) {
                Map<String, Set<String>> filterInfo = new HashMap<String, Set<String>>();
                Set<String> idList = new HashSet<String>();
                idList.add(userId);
                filterInfo.put("alarmUserId", idList);
                Set<String> filterIdList = new HashSet<String>();
                filterIdList.add(filterId);
                filterInfo.put("alarmFilterId", filterIdList);
                Set<String> proValueList = filterInfo.get(proName);
                if ("alarmIsSelectAll".equals(proName)) {
                    putFilterInfo(proName, reserved, filterInfo, proValueList);
                } else {
                    putFilterInfo(proName, proValue, filterInfo, proValueList);
                }
                filterInfoMap.put(userId, filterInfo);
            } else {
                Map<String, Set<String>> filterInfo = filterInfoMap.get(userId);
                if (null == filterInfo) {
                    LOG.error("get Alarm filterInfo fail. filterInfo is null");
                    return true;
                }
                Set<String> proValueList = filterInfo.get(proName);
                if ("alarmIsSelectAll".equals(proName)) {
                    putFilterInfo(proName, reserved, filterInfo, proValueList);
                    continue;
                }
                putFilterInfo(proName, proValue, filterInfo, proValueList);
            }
        }
        return false;
    }

    /**
     * Adds the value to the property's existing set, or starts a one-element set. The parameter
     * named reserved carries whichever column the caller picked, and the set drops duplicates.
     */
    private void putFilterInfo(String proName, String reserved, Map<String, Set<String>> filterInfo,
        Set<String> proValueList) {
        Set<String> hashSet = new HashSet<String>();
        if (null == proValueList) {
            hashSet.add(reserved);
            filterInfo.put(proName, hashSet);
        } else {
            proValueList.add(reserved);
            filterInfo.put(proName, proValueList);
        }
    }

    /**
     * Makes up to four attempts with the same retry rules as queryUserInfo, without touching the
     * cached user map. It returns the listed resource ids as a set, or an empty set when every
     * attempt fails.
     */
    public Set<String> getUserSelectResList(String uid, String resTypeId) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(USERID, uid);
        paramMap.put("resTypeId", resTypeId);
        paramMap.put("filter", "alarmUser");
        RestfulParametes restParas = new RestfulParametes();
        restParas.setParamMap(paramMap);
        RestfulResponse restResp = null;
        List<String> resultList = null;
        int count = 0;
        while (FOUR > count && restResp == null) {
            try {
                LOG.info("restParas is {}", JSON.toJSONString(restParas));
                Restful restful = RestfulBackendProxy.getRestful();
                RestAdapter restAdapter = new RestAdapter(restful);
                restResp = restAdapter.get(GET_ALARM_USER_SELECTED_RES, restParas);
                if (!httpRspOK(GET_ALARM_USER_SELECTED_RES, restResp)) {
                    count++;
                    LOG.error("get Alarm Filter Data fail. Waiting for 30 sec");
                    restResp = null;
                    waitTimeLimit();
                    continue;
                }
                resultList = com.misara.cbb.common.util.JsonUtil.fromJson(restResp.getResponseContent(),
                    new ResultReferenceList());
            } catch (ServiceException e) {
                count++;
                restResp = null;
                waitTimeLimit();
                LOG.error("get Alarm Filter Data fail.", e);
            }
        }
        Set<String> resultSet = new HashSet<String>();
        if (null == resultList) {
            return resultSet;
        }
        resultSet.addAll(resultList);
        return resultSet;
    }

    /**
     * Only status 200 counts as success; any other code, including other 2xx codes, is logged with
     * its body and rejected.
     */
    private static boolean httpRspOK(String uri, RestfulResponse rsp) {
        if (null == rsp) {
            LOG.error("Invalid arg input, rsp is null");
            return false;
        }
        if (rsp.getStatus() == RESP_OK) {
            return true;
        }
        LOG.error("call {} failed. http code: {} response content: {}", uri, rsp.getStatus(), rsp
            .getResponseContent());
        return false;
    }

    /**
     * Subclassing TypeReference keeps the generic element type at runtime, so the JSON parser
     * builds List<Map<String, String>>.
     */
    private static class ResultReferenceListMap extends TypeReference<List<Map<String, String>>> {
    }

    private static class ResultReferenceList extends TypeReference<List<String>> {
    }

}

/*
 * Manages FTP server accounts through backend REST calls. Each write operation takes a JSON FTP
 * account and parses it, checks password and field rules, and encrypts the password fields. It
 * then prefixes the home directory, posts the account to a backend endpoint and writes an
 * operation log with the integer status that comes back. getFTPAttr goes the other way: it blanks
 * password fields, strips the home directory prefix and tags accounts whose server address is not
 * an IP reported by an online agent. Agent data from the provision service is fetched separately
 * by modFTP, getLCList and getLcIps, each filtering it its own way.
 */
package com.misara.app.ftpconfig.impl;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.cloudsop.trafficcollectorservice.model.AgentObject;
import com.huawei.cloudsop.trafficcollectorservice.model.AgentsList;
import com.huawei.cloudsop.trafficcollectorservice.model.FTP;
import com.huawei.cloudsop.trafficcollectorservice.model.FTPConfig;
import com.huawei.cloudsop.trafficcollectorservice.model.FTPips;
import com.huawei.cloudsop.trafficcollectorservice.model.HostInfo;
import com.huawei.cloudsop.trafficcollectorservice.model.LC;
import com.huawei.cloudsop.trafficcollectorservice.model.LCList;
import com.huawei.misara.util.LogMaskUtil;
import com.misara.app.ftpconfig.inf.FTPConfigService;
import com.misara.cbb.common.exception.MisaRaRuntimeException;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.sysconfig.ftp.util.CommonFun;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Spring component with no instance fields, so every call is independent and all shared values are
 * static constants.
 */
@Component
public class FTPConfigSrvImpl implements FTPConfigService {

    /**
     * Status code used when validation fails before any backend call. Otherwise the status is
     * whatever integer the backend returns.
     */
    private static final int FAILURE = 1;

    /**
     * Only this backend status counts as success when choosing the log text and the success flag
     * of the operation log.
     */
    private static final int SUCCESS = 0;

    /**
     * Upper bound on the length of work dir, home dir, server name and account name in
     * isValidateParams; 36 characters or more are rejected.
     */
    private static final int MAX_LENGTH = 35;

    /**
     * Length of FTP_HOME_DIR_PREFIX ("/opt/backup/" is 12 characters), used to cut the prefix off
     * home directories read back from the backend.
     */
    private static final int MAGIC_TWELVE = 12;

    /**
     * Substrings rejected anywhere in a validated field. The field is lowercased first, so
     * "<SCRIPT" is caught as well as "<script".
     */
    private static final String[] INVALID_CHARS = {";", "|", "||", "$", ">>", "<script", "<", ">", "%", "[", "^", "?", "(", ")", "&", "\\", ".."};
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(FTPConfigSrvImpl.class);

    /**
     * Logged when one of the write operations rejects its input, just before the attack browse log
     * is written.
     */
    private static final String VALIDATE_FTP_FAILED_MSG = "[Commonerror]: Validation of FTP failed or FTP Object is null";

    private static final String FTPMGR_MSG_KEY = "FTPUSERMAANAGEMENT";
    private static final String NAMEALARM_MSG_KEY = "com.misara.cmnet.nameInputAlarmInfo";

    /**
     * Prefix on the browse-log message written when validation fails, followed by the localized
     * name-input alarm text.
     */
    private static final String ATTACK_MSG = "[Attack]";

    /**
     * Added to the home directory before sending in ftptoJson and removed again in getFTPAttr, so
     * callers see relative directories only.
     */
    private static final String FTP_HOME_DIR_PREFIX = "/opt/backup/";

    /**
     * A null password means the request carries no new password, so it passes. Every caller here
     * passes false for bNeedConfirmpassword, which makes both confirmation clauses true. The
     * result then rests on the strength count, the username relation and the triple-character
     * check.
     */
    private static boolean validatePassword(final FTP ftpConfObject, boolean bNeedConfirmpassword) {
        if (null == ftpConfObject) {
            LOGGER.warn("[NULL], ftpConfObjectis is null..!!!");
            return false;
        }

        if (null == ftpConfObject.getFtpEncP()) {
            return true;
        }

        boolean isValidPassword = true;

        // password confirmation not count if not need to confirmation password
        isValidPassword &= !bNeedConfirmpassword || (null != ftpConfObject.getConfirmftpEncP() && !ftpConfObject.getConfirmftpEncP().isEmpty());

        // password confirmation not count if not need to confirmation password
        isValidPassword &=
                null == ftpConfObject.getConfirmftpEncP() || !bNeedConfirmpassword || ftpConfObject.getFtpEncP().equals(ftpConfObject.getConfirmftpEncP());

        // Length 8–30 is a hard gate inside validatePasswordConditions, and at least three of its
        // four character classes must then be present.
        int criteriaNum = 3;
        isValidPassword &= validatePasswordConditions(ftpConfObject) >= criteriaNum;
        isValidPassword &= !ifPasswordRelatedToUsername(ftpConfObject);

        isValidPassword &= !ifCharactersConsecutive(ftpConfObject);

        return isValidPassword;
    }

    /**
     * Returns 0 at once if the length is outside 8–30; otherwise it adds one point each for an
     * upper-case letter, a lower-case letter, a digit and an allowed special character. For
     * example, "Abcdefg1" scores 3 and passes, while "abcdefgh" scores 1.
     */
    private static int validatePasswordConditions(final FTP ftpConfObject) {
        int countMatches = 0;

        String patternLength = "^[\\s\\S]{8,30}$";
        boolean bMatches = java.util.regex.Pattern.matches(patternLength, ftpConfObject.getFtpEncP());
        if (!bMatches) {
            LOGGER.warn("Password not matching the required length!!!");
            return countMatches;
        }

        // check is has upper case
        String patternCaps = "^(?=.*[A-Z]).+$";
        bMatches = java.util.regex.Pattern.matches(patternCaps, ftpConfObject.getFtpEncP());
        countMatches += bMatches ? 1 : 0;

        // check is has lower case
        String patternSmall = "^(?=.*[a-z]).+$";
        bMatches = java.util.regex.Pattern.matches(patternSmall, ftpConfObject.getFtpEncP());
        countMatches += bMatches ? 1 : 0;

        // check is has number
        String patternNumber = "^(?=.*[\\d]).+$";
        bMatches = java.util.regex.Pattern.matches(patternNumber, ftpConfObject.getFtpEncP());
        countMatches += bMatches ? 1 : 0;

        // check is has special character
        String patternSpecial = "^(?=.*[~@#^\\*\\[\\]()\\-_|{}:./?+]).+$";
        // Any character from this set anywhere in the password cancels the special-character
        // point, even if an allowed special is also present. "Abc#d!fg" gets no special point, so
        // upper, lower and digit are all still needed.
        String patternUnSupport = "^(?=.*[`&!$\\\"%'=;,<> ]).+$";

        bMatches = java.util.regex.Pattern.matches(patternSpecial, ftpConfObject.getFtpEncP()) && !java.util.regex.Pattern
                .matches(patternUnSupport, ftpConfObject.getFtpEncP());
        countMatches += bMatches ? 1 : 0;

        return countMatches;
    }

    /**
     * Rejects a password that equals the account name or the account name reversed, by exact match
     * only. For name "admin", both "admin" and "nimda" are rejected, but "Admin" is not.
     */
    private static boolean ifPasswordRelatedToUsername(final FTP ftpConfObject) {
        if (ftpConfObject.getFtpName().isEmpty()) {
            return false;
        }

        if (ftpConfObject.getFtpName().equals(ftpConfObject.getFtpEncP())) {
            return true;
        }

        // StringBuffer.reverse reverses by character, so "ftp1" becomes "1ftp".
        String reverse = (new StringBuffer(ftpConfObject.getFtpName())).reverse().toString();

        return ftpConfObject.getFtpEncP().equals(reverse);
    }

    /**
     * Returns true when any character repeats three times in a row, such as "aaa" in "Paaa1x#y".
     * Ascending runs like "abc" are not checked.
     */
    private static boolean ifCharactersConsecutive(FTP ftpConfObject) {
        char[] cipher = ftpConfObject.getFtpEncP().toCharArray();

        int offset = 2;
        // Stops two before the end so cipher[i + 2] stays in bounds. For passwords shorter than 3
        // characters the loop does not run and the result is false.
        int till = cipher.length - offset;
        for (int i = 0; i < till; i++) {
            try {
                if (cipher[i] == cipher[i + 1] && cipher[i + 1] == cipher[i + 2]) {
                    return true;
                }
            } catch (StringIndexOutOfBoundsException exp) {
                return false;
            }
        }
        return false;
    }

    /**
     * Throws IllegalStateException if encryption fails, so the plain characters are never returned
     * in place of the encrypted ones.
     */
    private static char[] encode(final char[] plain) {
        try {
            CipherManager cipher = CipherManager.getInstance();
            return cipher.encrypt(plain, KeyType.SHARE, "common_shared");
        } catch (CipherException e) {
            throw new IllegalStateException("Password encryption failed", e);
        }
    }

    /**
     * Posts ftpType as the raw body and parses the reply as FTPConfig. It clears every password
     * field in every host entry, then normalizes each home directory. Only the first host entry's
     * accounts are checked against online agent IPs.
     */
    @Override
    public FTPConfig getFTPAttr(final String ftpType) throws ServiceException {
        LOGGER.warn("[Commoninfo]: Sending request to srv for getting FTP Attribute");
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.setRawData(ftpType);
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post("/rest/misara/srv/sysconfig/ftpconfig/getFTPAttr", restfulParametes);

        FTPConfig ftpConfig = (FTPConfig) JSONParser.parseObjectClass(response.getResponseContent(), FTPConfig.class);
        // Single NUL character written over the stored password chars of each returned account.
        char[] nullIfyChar = {0};
        if (ftpConfig != null && ftpConfig.getHostInfoLst() != null) {
            for (final HostInfo hostInfo : ftpConfig.getHostInfoLst()) {
                for (final FTP ftp : hostInfo.getFtpdetails()) {
                    ftp.setFTPENP(nullIfyChar);
                    ftp.setConfirmftpEncP("");
                    ftp.setFtpEncP("");
                    String homeDir = ftp.getFtpHomeDir();
                    if (homeDir.startsWith(FTP_HOME_DIR_PREFIX)) {
                        // startsWith guarantees indexOf returns 0, so this is substring(12).
                        // "/opt/backup/data" becomes "data".
                        homeDir = homeDir.substring(homeDir.indexOf(FTP_HOME_DIR_PREFIX) + MAGIC_TWELVE);
                    }
                    // Drops one more leading slash left after the prefix. "/opt/backup//logs"
                    // becomes "/logs" and then "logs".
                    if (homeDir.startsWith("/")) {
                        homeDir = homeDir.substring(homeDir.indexOf('/') + 1);
                    }
                    ftp.setFtpHomeDir(homeDir);
                }
            }
        }
        // check the servername is right
        Optional.ofNullable(ftpConfig).map(FTPConfig::getHostInfoLst).filter(CollectionUtils::isNotEmpty).map(ele -> ele.get(0)).map(HostInfo::getFtpdetails)
                .ifPresent(ftpDetails -> {
                    // Fetched once for all accounts of the first host; if the agent request fails
                    // this set is empty.
                    final Set<String> lcIps = getLcIps();
                    ftpDetails.forEach(ftp -> markInvalidFtp(ftp, lcIps));
                });
        return ftpConfig;
    }

    /**
     * Appends "_Invalid" to the server name when the server address is not exactly equal to any
     * collected IP. With an empty set, every account is tagged; for example "srv1" with an
     * unlisted address becomes "srv1_Invalid".
     */
    private void markInvalidFtp(final FTP ftp, final Set<String> legacyIps) {
        String ftpIp = ftp.getFtpServerAddress();
        boolean ipInvalid = true;
        for (String uniIp : legacyIps) {
            if (ftpIp.equals(uniIp)) {
                ipInvalid = false;
                break;
            }
        }
        if (ipInvalid) {
            ftp.setServername(ftp.getServername() + "_Invalid");
        }
    }

    /**
     * Parse and password checks run in changeToMapper, then three field validations, then the
     * post. A non-numeric backend reply raises ServiceException and no operation log is written.
     * Failed validation returns FAILURE after writing an attack browse log.
     */
    @Override
    public int addFTP(HttpContext httpContext, final String ftpObj) throws ServiceException {
        int status = FAILURE;
        final FTP ftpConfObject = changeToMapper(ftpObj, false);
        // The && chain short-circuits, so nothing dereferences a null object when parsing or
        // password checks fail.
        if (ftpConfObject != null && ftpConfObject.validateFTP(ftpConfObject) && validateFTPObj(ftpConfObject) && CommonFun.validateFTP(ftpConfObject)) {
            // ftptoJson mutates the object's home directory before serializing, so the operation
            // log below sees the prefixed path on the same object.
            String ftpJson = ftptoJson(ftpConfObject);
            try {
                LOGGER.warn("[Commoninfo]: Sending request to srv for adding FTP Attribute");
                RestfulParametes restfulParametes = new RestfulParametes();
                restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
                restfulParametes.setRawData(ftpJson);
                RestfulResponse response = RestfulProxy.post("/rest/misara/srv/sysconfig/ftpconfig/addFTP", restfulParametes);
                String statusstr = response.getResponseContent();
                status = Integer.parseInt(statusstr);
            } catch (NumberFormatException e) {
                LOGGER.error("[ServiceException]: NumberFormatException while adding FTP Configuration : {}", e.getMessage());
                throw new ServiceException(e);
            }

            final String operationType = "com.misara.ui.operator.inventory.ftp.add.detail";
            handleOperationLogging(httpContext, operationType, ftpConfObject, status, LogLevel.MINOR);
            return status;
        } else {
            LOGGER.error(VALIDATE_FTP_FAILED_MSG);
            Locale loc = SysEnvironment.getLocale();
            OperationLogs.writeBrowseLogs(FTPMGR_MSG_KEY, "com.misara.ui.operator.inventory.ftp.add.detail",
                    ATTACK_MSG + ResourceUtil.getMessage(NAMEALARM_MSG_KEY, loc), false, httpContext);
            return status;
        }
    }

    /**
     * Returns null when the JSON cannot be read, because validatePassword(null) is false, or when
     * the password rules fail. Otherwise password and confirmation are encrypted in place, so the
     * returned object carries ciphertext, not plaintext.
     */
    private FTP changeToMapper(String ftpObj, boolean bIsModify) {
        ObjectMapper mapper = new ObjectMapper();
        // Disables Jackson's default polymorphic typing, so the input JSON cannot choose which
        // classes get instantiated.
        mapper.deactivateDefaultTyping();
        FTP ftpPObject = null;
        try {
            ftpPObject = mapper.readValue(ftpObj, FTP.class);
        } catch (JsonParseException e) {
            LOGGER.error("[ServiceException]: JsonParseException while getting FTP Object {}", e.getOriginalMessage());
        } catch (JsonMappingException e) {
            LOGGER.error("[ServiceException]: JsonMappingException while getting FTP Object. Check the input json {}", e.getOriginalMessage());
        } catch (IOException e) {
            LOGGER.error("[ServiceException]: IOException while getting FTP Object.");
        }

        // Password rules must run here, before handlePreTreatmentOfFtpParams replaces the
        // plaintext with ciphertext.
        if (!validatePassword(ftpPObject, bIsModify)) {
            return null;
        }
        handlePreTreatmentOfFtpParams(ftpPObject);
        return ftpPObject;
    }

    /**
     * Prefixes the home directory only if it is not already prefixed, so a second call does not
     * produce "/opt/backup//opt/backup/...". Returns the empty string if serialization throws
     * MisaRaRuntimeException.
     */
    private String ftptoJson(FTP ftpObject) {
        if (!ftpObject.getFtpHomeDir().startsWith(FTP_HOME_DIR_PREFIX)) {
            ftpObject.setFtpHomeDir(FTP_HOME_DIR_PREFIX + ftpObject.getFtpHomeDir());
        }
        String jsonString = "";
        try {
            jsonString = JSONParser.create().writeValueAsString(ftpObject);
        } catch (MisaRaRuntimeException e) {
            LOGGER.error("[ServiceException]: Exception while getting the json string {}", e.getMessage());
        }

        return jsonString;
    }

    /**
     * Same flow as addFTP with one extra gate. For account type 0, the server address must appear
     * somewhere in the raw text of the provision service agent response, otherwise the request is
     * rejected like a validation failure.
     */
    @Override
    public int modFTP(HttpContext httpContext, String ftpObj) throws ServiceException {
        final FTP ftpConfObject = changeToMapper(ftpObj, false);

        // Defaults to true, so account types other than 0 skip the agent check entirely.
        boolean isRelevantIP = true;
        if (ftpConfObject != null && ftpConfObject.getFtpAccountType() == 0) {
            LOGGER.warn("[Commoninfo]: Calling the service interface in getLCList for modFTP.");
            RestfulParametes restfulParametes = new RestfulParametes();
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get("/rest/provisionservice/v1/agents/all/LC_misaRa_Bulk", restfulParametes);
            LOGGER.warn("Response of provisionservice:{}", LogMaskUtil.filterHiddernField(response.getResponseContent()));
            // A plain substring search on the response body rather than a parsed list of IPs.
            isRelevantIP = response.getResponseContent().contains(ftpConfObject.getFtpServerAddress());
            LOGGER.warn("Server address:{} isRelevantIP: {}", ftpConfObject.getFtpServerAddress(), isRelevantIP);
        }

        int status = FAILURE;
        if (ftpConfObject != null && ftpConfObject.validateFTP(ftpConfObject) && isRelevantIP && validateFTPObj(ftpConfObject) && CommonFun
                .validateFTP(ftpConfObject)) {
            String ftpJson = ftptoJson(ftpConfObject);
            try {
                LOGGER.warn("[Commoninfo]: Sending request to srv for modifying FTP Attribute");
                RestfulParametes restfulParametes = new RestfulParametes();
                restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
                restfulParametes.setRawData(ftpJson);
                RestfulResponse response = RestfulProxy.post("/rest/misara/srv/sysconfig/ftpconfig/modFTP", restfulParametes);
                String statusstr = response.getResponseContent();
                status = Integer.parseInt(statusstr);
            } catch (NumberFormatException e) {
                LOGGER.error("[ServiceException]: NumberFormatException happend at modFTP : {}", e.getMessage());
                throw new ServiceException(e);
            }
            final String operationType = "com.misara.ui.operator.inventory.ftp.mod.detail";
            handleOperationLogging(httpContext, operationType, ftpConfObject, status, LogLevel.MINOR);
            return status;
        } else {
            LOGGER.error("[Commonerror]: Validation of FTP failed or FTP Object is null or irrelevant IP");
            Locale loc = SysEnvironment.getLocale();
            OperationLogs.writeBrowseLogs(FTPMGR_MSG_KEY, "com.misara.ui.operator.inventory.ftp.mod.detail",
                    ATTACK_MSG + ResourceUtil.getMessage(NAMEALARM_MSG_KEY, loc), false, httpContext);
            return status;
        }
    }

    /**
     * Same flow as addFTP, but both the success log and the rejection log are written at RISK
     * level instead of MINOR.
     */
    @Override
    public int delFTP(HttpContext httpContext, final String ftpObj) throws ServiceException {
        int status = FAILURE;
        final FTP ftpConfObject = changeToMapper(ftpObj, false);
        if (ftpConfObject != null && ftpConfObject.validateFTP(ftpConfObject) && validateFTPObj(ftpConfObject) && CommonFun.validateFTP(ftpConfObject)) {
            String ftpJson = ftptoJson(ftpConfObject);
            try {
                LOGGER.warn("[Commoninfo]: Sending request to srv for deleting FTP Attribute");
                RestfulParametes restfulParametes = new RestfulParametes();
                restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
                restfulParametes.setRawData(ftpJson);
                RestfulResponse response = RestfulProxy.post("/rest/misara/srv/sysconfig/ftpconfig/delFTP", restfulParametes);
                String statusstr = response.getResponseContent();
                status = Integer.parseInt(statusstr);
            } catch (NumberFormatException e) {
                LOGGER.error("[ServiceException]: NumberFormatException happened on delFTP: {}", e.getMessage());
                throw new ServiceException(e);
            }
            final String operationType = "com.misara.ui.operator.inventory.ftp.del.detail";
            handleOperationLogging(httpContext, operationType, ftpConfObject, status, LogLevel.RISK);
            return status;
        } else {
            LOGGER.error(VALIDATE_FTP_FAILED_MSG);
            Locale loc = SysEnvironment.getLocale();
            OperationLogs.writeBrowseLogs(FTPMGR_MSG_KEY, "com.misara.ui.operator.inventory.ftp.del.detail",
                    ATTACK_MSG + ResourceUtil.getMessage(NAMEALARM_MSG_KEY, loc), false, httpContext, LogLevel.RISK);
            return status;
        }
    }

    /**
     * Same validation and serialization as addFTP; the backend's integer reply to the test request
     * becomes the returned status.
     */
    @Override
    public int testSFTP(HttpContext httpContext, final String ftpObj) throws ServiceException {
        int status = FAILURE;
        final FTP ftpConfObject = changeToMapper(ftpObj, false);
        if (ftpConfObject != null && ftpConfObject.validateFTP(ftpConfObject) && validateFTPObj(ftpConfObject) && CommonFun.validateFTP(ftpConfObject)) {
            String ftpJson = ftptoJson(ftpConfObject);
            try {
                LOGGER.warn("[Commoninfo]: Sending request to srv for testing SFTP");
                RestfulParametes restfulParametes = new RestfulParametes();
                restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
                restfulParametes.setRawData(ftpJson);
                RestfulResponse response = RestfulProxy.post("/rest/misara/srv/sysconfig/ftpconfig/testSFTP", restfulParametes);
                String statusstr = response.getResponseContent();
                status = Integer.parseInt(statusstr);
            } catch (NumberFormatException e) {
                LOGGER.error("[ServiceException]: NumberFormatException happend on testSFTP : {}", e.getMessage());
                throw new ServiceException(e);
            }
            final String operationType = "com.misara.ui.operator.inventory.ftp.testsftp.detail";
            handleOperationLogging(httpContext, operationType, ftpConfObject, status, LogLevel.MINOR);
            return status;
        } else {
            LOGGER.error(VALIDATE_FTP_FAILED_MSG);
            Locale loc = SysEnvironment.getLocale();
            OperationLogs.writeBrowseLogs(FTPMGR_MSG_KEY, "com.misara.ui.operator.inventory.ftp.testsftp.detail",
                    ATTACK_MSG + ResourceUtil.getMessage(NAMEALARM_MSG_KEY, loc), false, httpContext);
            return status;
        }
    }

    /**
     * Replaces plaintext password and confirmation with their encrypted forms. If encryption
     * fails, encode throws IllegalStateException, which propagates out of the public operation
     * instead of leaving plaintext in the object.
     */
    private void handlePreTreatmentOfFtpParams(final FTP ftpConfObject) {
        if (ftpConfObject == null) {
            LOGGER.warn("[NULL], ftpConfObjectis is null..!!!");
        } else {
            if (ftpConfObject.getFtpEncP() != null) {
                ftpConfObject.setFtpEncP(new String(encode(ftpConfObject.getFtpEncP().toCharArray())));
            }
            if (ftpConfObject.getConfirmftpEncP() != null) {
                ftpConfObject.setConfirmftpEncP(new String(encode(ftpConfObject.getConfirmftpEncP().toCharArray())));
            }
        }
    }

    private void handleOperationLogging(HttpContext httpContext, final String strOperationType, final FTP ftpConfObject, final int iResult, LogLevel level) {
        Locale loc = SysEnvironment.getLocale();
        String strLogMessg = "";
        if (ftpConfObject != null && !ftpConfObject.getServername().isEmpty()) {
            strLogMessg += ResourceUtil.getMessage("SERVERNAME", loc);
            strLogMessg += ":";
            strLogMessg += ftpConfObject.getServername();
            strLogMessg += "\r\n ";
        }
        if (ftpConfObject != null && ftpConfObject.getFtpServerAddress() != null && !ftpConfObject.getFtpServerAddress().isEmpty()) {
            strLogMessg += "IP:" + ftpConfObject.getFtpServerAddress() + " \r\n ";
        }
        if (iResult == SUCCESS) {
            strLogMessg += ResourceUtil.getMessage("com.misara.ui.inventory.synchronizeSuccess", loc);
        } else {
            strLogMessg += ResourceUtil.getMessage("com.misara.ui.inventory.synchronizeFailure", loc);
        }
        // write operation log
        OperationLogs.writeBrowseLogs(FTPMGR_MSG_KEY, strOperationType, strLogMessg, iResult == SUCCESS, httpContext, level);
    }

    /**
     * Returns an empty LCList without details when the agent response cannot be parsed. Otherwise
     * one entry is produced per ONLINE agent.
     */
    @Override
    public LCList getLCList(HttpContext httpContext) throws ServiceException {
        AgentsList agentList = null;
        LOGGER.warn("[Commoninfo]: Calling the service interface in getLCList");
        RestfulParametes restfulParametes = new RestfulParametes();
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get("/rest/provisionservice/v1/agents/all/LC_misaRa_Bulk", restfulParametes);
        LOGGER.warn("Response of provisionservice:{}", LogMaskUtil.filterHiddernField(response.getResponseContent()));
        agentList = (AgentsList) JSONParser.parseObjectClass(response.getResponseContent(), AgentsList.class);
        LOGGER.warn("[Commoninfo]: Setting the response for getLCList");
        LCList result = new LCList();
        if (agentList == null) {
            return result;
        }
        List<AgentObject> aoList = agentList.getAgentsList();
        // Capacity follows the agent count, with a minimum of 1; the list is filled by setLCList.
        int size = aoList.isEmpty() ? 1 : aoList.size();
        List<LC> lcList = new ArrayList<>(size);
        setLCList(aoList, lcList);
        LOGGER.warn("[Commoninfo]: LC List is ready");
        result.setLCdetails(lcList);

        return result;
    }

    private void setLCList(List<AgentObject> aoList, List<LC> lcList) {
        for (AgentObject ao : aoList) {
            if (!"ONLINE".equals(ao.getStatus())) {
                continue;
            }

            LC lcObj = new LC();
            lcObj.setLcName("LegacyCollector_" + StringUtils.replace(StringUtils.split(ao.getAgentMgrIp(), ":")[0], ".", "_"));
            lcObj.setLcValue(ao.getAgentMgrIp());
            List<FTPips> ftpIPs = new ArrayList<>();
            Map<String, String> mapExtnd = ao.getExtendData();
            Set<Map.Entry<String, String>> mapSet = mapExtnd.entrySet();
            Iterator<Map.Entry<String, String>> itr = mapSet.iterator();
            while (itr.hasNext()) {
                Map.Entry<String, String> mapEntry = itr.next();
                String key = mapEntry.getKey();
                String value = mapEntry.getValue();

                // NFKC folds compatibility forms, such as fullwidth digits, to ASCII before the
                // IPv4 test, so such values are tested as their ASCII equivalents.
                value = Normalizer.normalize(value, Normalizer.Form.NFKC);

                String regex = "^((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})(\\.((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})){3}$";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(value);

                // Keys containing ":" are excluded. The stored value is the original entry value,
                // not the normalized one.
                if (matcher.matches() && !key.contains(":")) {
                    FTPips ftpIP = new FTPips();
                    ftpIP.setFtpName(key);
                    ftpIP.setFtpValue(mapEntry.getValue());
                    ftpIPs.add(ftpIP);
                }
            }
            lcObj.setFtpIPs(ftpIPs);
            lcList.add(lcObj);
        }
    }

    /**
     * Runs checks in order and stops at the first failure. The work dir and account name are
     * always required. The home dir is content-checked only for account type 0, the server name
     * only when present, and neither directory may start with "/", because the backend prefix is
     * added later.
     */
    private boolean validateFTPObj(final FTP obj) {
        LOGGER.info("Entering into validation of FTPObject");
        if (!isValidateParams(obj.getFtpWorkDir(), true)) {
            LOGGER.error("Invalid Input parameters in FtpWorkDir of FTPObject");
            return false;
        }
        if (0 == obj.getFtpAccountType() && !isValidateParams(obj.getFtpHomeDir(), true)) {
            LOGGER.error("Invalid Input parameters in FtpHomeDir of FTPObject");
            return false;
        }
        if (null != obj.getServername() && !isValidateParams(obj.getServername(), false)) {
            LOGGER.error("Invalid Input parameters in Servername of FTPObject");
            return false;
        }
        if (!isValidateParams(obj.getFtpName(), false)) {
            LOGGER.error("Invalid Input parameters in FtpName of FTPObject");
            return false;
        }
        if (obj.getFtpHomeDir().startsWith("/")) {
            LOGGER.error("Invalid Input parameters in FtpHomeDir of FTPObject");
            return false;
        }
        if (obj.getFtpWorkDir().startsWith("/")) {
            LOGGER.error("Invalid Input parameters in FtpWorkDir of FTPObject");
            return false;
        }
        LOGGER.info("Validation of FTPObject success");
        return true;
    }

    /**
     * For paths, isCheckPath true rejects any "."; for names it rejects only a value with both "/"
     * and ".". So "backup/daily" is a valid path, "a.b" is a valid name but not a valid path, and
     * "dir/a.b" fails as a name. Empty values, values over 35 characters and values containing any
     * INVALID_CHARS entry are rejected in both cases.
     */
    private boolean isValidateParams(final String param, boolean isCheckPath) {
        if (StringUtils.isEmpty(param) || param.length() > MAX_LENGTH) {
            LOGGER.error(" Invalid parameter");
            return false;
        }
        for (final String invalidChar : INVALID_CHARS) {
            if (param.toLowerCase(Locale.ENGLISH).contains(invalidChar)) {
                return false;
            }
        }
        if (!isCheckPath && param.toLowerCase(Locale.ENGLISH).contains("/") && param.toLowerCase(Locale.ENGLISH).contains(".")) {
            LOGGER.error("{} is a invalid parameter", param);
            return false;
        }
        if (isCheckPath && param.toLowerCase(Locale.ENGLISH).contains(".")) {
            LOGGER.error("{} is a invalid parameter", param);
            return false;
        }
        return true;
    }

    /**
     * Collects extend-data values of ONLINE agents whose keys are not "PROC_NAME" and contain
     * neither "lvs" nor ":". Unlike setLCList, values are not checked against an IPv4 pattern. A
     * failed request or unparseable reply yields an empty set, which makes markInvalidFtp tag
     * every account.
     */
    private static Set<String> getLcIps() {
        AgentsList agentsList;
        try {
            LOGGER.warn("[Commoninfo]: Calling the service interface in getLcIps");
            RestfulParametes restfulParametes = new RestfulParametes();
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get("/rest/provisionservice/v1/agents/all/LC_misaRa_Bulk",
                    restfulParametes);
            LOGGER.warn("Response of provisionservice:{}", LogMaskUtil.filterHiddernField(response.getResponseContent()));
            agentsList = (AgentsList) JSONParser.parseObjectClass(response.getResponseContent(), AgentsList.class);
        } catch (ServiceException e) {
            LOGGER.warn("Error happens in request to provision for LCList", e);
            return Collections.emptySet();
        }

        if (null == agentsList) {
            return Collections.emptySet();
        }

        // A HashSet, so duplicate values reported by several agents are kept once.
        final Set<String> ipSet = new HashSet<>();
        for (final AgentObject agent : agentsList.getAgentsList()) {
            if (!"ONLINE".equals(agent.getStatus())) {
                continue;
            }

            agent.getExtendData().forEach((key, value) -> {
                if (!"PROC_NAME".equals(key) && !key.contains("lvs") && !key.contains(":")) {
                    ipSet.add(value);
                }
            });
        }
        return ipSet;
    }

}

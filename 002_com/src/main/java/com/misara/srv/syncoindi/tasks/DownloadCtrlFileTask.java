/*
 * Looks up a controller's FTP settings through a REST call, turns each performance file spec into
 * remote file locations, and downloads the matching files into a local directory named after the
 * FTP host. call() drives the flow: getCtrlFtpParam() queries and parses the parameters,
 * getRemoteFileLocation() builds the locations, and FtpFileUtil.download() fetches them. Each spec
 * yields two locations, one from UTC time strings and one from local time strings. Missing or
 * invalid parameters, or no locations, end the task early with an empty list. The task holds only
 * its constructor inputs.
 */
package com.misara.srv.syncoindi.tasks;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.southapi.qry.model.CommonParamQryResult;
import com.misara.mbbcbb.southapi.qry.model.SystemCommonParam;
import com.misara.srv.syncoindi.model.FtpParam;
import com.misara.srv.syncoindi.model.PerfFileSpec;
import com.misara.srv.syncoindi.model.RemoteFileLocation;
import com.misara.srv.syncoindi.utils.CommonContants;
import com.misara.srv.syncoindi.utils.FtpFileUtil;
import com.misara.srv.syncoindi.utils.PmsTextUtil;
import com.misara.srv.syncoindi.utils.TimeFormatUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Implements both Callable and Supplier so the same task can go to an executor or to an API that
 * takes a Supplier; get() just delegates to call().
 */
public class DownloadCtrlFileTask implements Callable<List<String>>, Supplier<List<String>> {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(DownloadCtrlFileTask.class);

    private static final String QRY_CTRL_FTP_PARAM_URL = "/rest/ies/systemaccesspoint/v1/commparam";

    /**
     * Controller id, sent as the systemId query parameter when the FTP parameters are fetched.
     */
    private final String ctrlId;

    /**
     * Specs to download; may be null, which yields no locations and an empty result.
     */
    private final List<PerfFileSpec> perfFileSpecs;

    public DownloadCtrlFileTask(String ctrlId, List<PerfFileSpec> perfFileSpecs) {
        this.ctrlId = ctrlId;
        this.perfFileSpecs = perfFileSpecs;
    }

    @Override
    public List<String> get() {
        return call();
    }

    @Override
    public List<String> call() {
        FtpParam ftpParam = getCtrlFtpParam();
        if (ftpParam == null) {
            return Collections.emptyList();
        }

        List<RemoteFileLocation> remoteFileLocations = getRemoteFileLocation();
        if (CollectionUtils.isEmpty(remoteFileLocations)) {
            return Collections.emptyList();
        }

        LOGGER.info("[TextPerfAccess]will download {} indicatorgroups perf from ftpserver {}", remoteFileLocations.size(), ftpParam.getHostName());

        // Files land under PERF_FILE_HOME_DIR/<hostName>, so controllers with different FTP hosts
        // keep separate local directories; the returned list is whatever download() yields.
        return FtpFileUtil.download(ftpParam,remoteFileLocations,
                        CommonContants.PERF_FILE_HOME_DIR + File.separator + ftpParam.getHostName());
    }

    /**
     * Produces two locations per spec, so 3 specs give 6 locations. Each location pairs a file
     * name prefix with a relative path. The prefix is built from the indicator group, the period
     * and a minute-level time string. The relative path is the day string of the same time.
     */
    protected List<RemoteFileLocation> getRemoteFileLocation() {
        if (perfFileSpecs == null) {
            return Collections.emptyList();
        }

        List<RemoteFileLocation> remoteFileLocations = new ArrayList<>(perfFileSpecs.size());
        for (PerfFileSpec perfFileSpec : perfFileSpecs) {
            //获取以UTC时间命名的性能文件的
            RemoteFileLocation remoteFileLocation = new RemoteFileLocation();
            remoteFileLocation.setFileNamePrefix(
                    PmsTextUtil.getFileNamePrefix(perfFileSpec.getIndicatorGroup(),
                            perfFileSpec.getPeriodMinute(),
                            TimeFormatUtil.toMinuteUtcStr(perfFileSpec.getTimeId())));
            remoteFileLocation.setRelativePath(TimeFormatUtil.toDayUtcStr(perfFileSpec.getTimeId()));
            remoteFileLocations.add(remoteFileLocation);

            //获取以当地时间命名的性能文件的
            RemoteFileLocation remoteLocalFileLocation = new RemoteFileLocation();
            remoteLocalFileLocation.setFileNamePrefix(
                    PmsTextUtil.getFileNamePrefix(perfFileSpec.getIndicatorGroup(),
                            perfFileSpec.getPeriodMinute(),
                            TimeFormatUtil.toMinuteLocalStr(perfFileSpec.getTimeId())));
            // The same spec time rendered in local time, so files named in either UTC or local
            // time are looked for.
            remoteLocalFileLocation.setRelativePath(TimeFormatUtil.toDayLocalStr(perfFileSpec.getTimeId()));
            remoteFileLocations.add(remoteLocalFileLocation);
        }

        return remoteFileLocations;
    }

    /**
     * Returns null when the REST query fails or gives no result; otherwise returns whatever
     * parseFtpParam() makes of the returned data object.
     */
    private FtpParam getCtrlFtpParam() {
        CommonParamQryResult commonFtpParamQryRtl = qryCtrlCommonFtpParam();
        if (commonFtpParamQryRtl == null) {
            return null;
        }
        return parseFtpParam(commonFtpParamQryRtl.getData());
    }

    private FtpParam parseFtpParam(SystemCommonParam commonFtpParam) {
        // If the query returns no data object, it is treated as an empty ftp param and null is returned.
        if(commonFtpParam == null || StringUtils.isEmpty(commonFtpParam.getParamInfo())) {
            LOGGER.warn("[TextPerfAccess]invalid ftp param: ftp param is empty");
            return null;
        }

        // paramInfo is a JSON string read as a generic map; an IllegalArgumentException from the
        // parser is treated as non-JSON content.
        Map<String, Object> paramMap;
        try {
            paramMap = (Map<String, Object>)JsonUtil.fromJson(commonFtpParam.getParamInfo(), Map.class);
        } catch (IllegalArgumentException e) {
            LOGGER.warn("[TextPerfAccess]invalid ftp param: param info is not json");
            return null;
        }
        // Host, user name and password are each required, and any missing or empty one returns
        // null, so a partly filled FtpParam is never handed out. Values go through toString(), so
        // a non-string JSON value is accepted in its text form.
        if (paramMap == null || paramMap.get("ftpIp") == null || paramMap.get("ftpIp").toString().isEmpty()) {
            LOGGER.warn("[TextPerfAccess]invalid ftp param: host ipAddr is empty");
            return null;
        }

        FtpParam ftpParam = new FtpParam();
        ftpParam.setHostName(paramMap.get("ftpIp").toString());

        if (paramMap.get("userName") == null || paramMap.get("userName").toString().isEmpty()) {
            LOGGER.warn("[TextPerfAccess]invalid ftp param: username is empty");
            return null;
        }
        ftpParam.setUserName(paramMap.get("userName").toString());

        if (paramMap.get("password") == null || paramMap.get("password").toString().isEmpty()) {
            LOGGER.warn("[TextPerfAccess]invalid ftp param: password is empty");
            return null;
        }
        // The password is stored as UTF-8 bytes rather than as a String.
        ftpParam.setPassword(paramMap.get("password").toString().getBytes(StandardCharsets.UTF_8));

        // uploadDirectory is optional; when it is absent or empty it becomes the empty string
        // rather than null.
        if (paramMap.get("uploadDirectory") == null || paramMap.get("uploadDirectory").toString().isEmpty()) {
            ftpParam.setUserDir("");
        } else {
            ftpParam.setUserDir(paramMap.get("uploadDirectory").toString());
        }

        return ftpParam;
    }

    /**
     * Sends a GET with systemId set to the controller id and protocol set to FTP. A
     * ServiceException is logged and turned into null, so call() ends with an empty list.
     */
    private CommonParamQryResult qryCtrlCommonFtpParam() {
        LOGGER.info("[TextPerfAccess]query controller {} ftp params", ctrlId);

        try {
            RestfulParametes restParams = new RestfulParametes();
            restParams.put("systemId", ctrlId);
            restParams.put("protocol", "FTP");
            RestfulResponse response = SecurityRestfulProxy.get(QRY_CTRL_FTP_PARAM_URL, restParams);
            return RestRspUtil.getContent(response, CommonParamQryResult.class);
        } catch (ServiceException e) {
            LOGGER.warn("[TextPerfAccess]getFtpParam error", e);
        }
        return null;
    }
}

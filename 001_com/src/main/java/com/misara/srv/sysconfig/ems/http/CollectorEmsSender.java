/*
 * Sends EMS data as a JSON body to a collection service in two ways: the platform REST adapter
 * posting to relative add and delete paths, and a raw HttpsURLConnection POST to a URL the caller
 * gives. A static initializer installs a process-wide SSL socket factory when the class loads, so
 * it is in place before any method runs. Only the add path reports a result: true needs both HTTP
 * 200 and an nErrorCode of 0 in the body. The delete and raw paths only log, and delete also
 * records a tracker error on ServiceException. No instance state is shared between calls.
 */
package com.misara.srv.sysconfig.ems.http;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.u2020.callchain.extinfo.OpsStatus;
import com.huawei.u2020.callchain.extinfo.TrackerExt;
import com.huawei.utraffic.utrafficbasicservice.model.Ems;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.sysconfig.util.CustomizedHostnameVerifier;
import com.misara.srv.sysconfig.util.SSLUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.springframework.http.HttpStatus;

public class CollectorEmsSender {
    private static final MisaRaLogger logger = MisaRaLoggerFactory.getLogger(CollectorEmsSender.class);

    // 数采操作接口地址
    public static final String collectorip = "https://127.0.0.1:9090/misara/instance?action=";

    /**
     * Relative paths, resolved by the REST adapter against the backend proxy rather than the
     * collectorip address.
     */
    private static final String ADD_EMS_URL = "/rest/provisionservice/emsoperation/add";
    private static final String DEL_EMS_URL = "/rest/provisionservice/emsoperation/delete";

    static {
        // 设置全局SSL套接字工厂
        SSLUtil.setSSLSocketFactory();
    }

    /**
     * 通过RestfulAdapter发送添加ems信息给数采
     *
     * @validate
     */
    public boolean addEmsToCollector(Ems ems) {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.setRawData(JsonUtil.toJson(ems));
        try {
            logger.warn("Start to call addEms methods!");
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post(CollectorEmsSender
                    .ADD_EMS_URL, restfulParametes);

            // For example, a 200 reply with nErrorCode 1 skips the return, logs the body and
            // returns false.
            if (response.getStatus() == HttpStatus.OK.value()) {
                Map<String, Object> responseMap = JsonUtil.fromJson(response.getResponseContent(), HashMap.class);
                // The null check comes first so a missing key does not unbox null, and the cast
                // expects the parsed number to be an Integer.
                if (null != responseMap.get("nErrorCode") && 0 == (Integer) responseMap.get("nErrorCode")) {
                    logger.warn("addEms successfully!");
                    return true;
                }
            }
            // Reached for every non-success reply, including non-200 statuses, so the body is
            // logged before returning false.
            logger.warn("[Commoninfo]:result is:{}", response.getResponseContent());
        } catch (ServiceException e) {
            logger.error("[ServiceException]:  add ems fail. exp is {}", e.getMessage());
        }
        return false;
    }

    /**
     * 通过RestfulAdapter发送删除ems信息给数采
     *
     * @validate
     */
    public void delEmsToCollector(Ems ems) {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        restfulParametes.setRawData(JsonUtil.toJson(ems));
        try {
            logger.warn("Start to call deleteEms methods!");
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).post(CollectorEmsSender
                    .DEL_EMS_URL, restfulParametes);

            // The status is only logged, and the caller gets no result either way.
            if (response.getStatus() == HttpStatus.OK.value()) {
                logger.warn("deleteEms successfully!");
            }
            logger.warn("[Commoninfo]:result is:{}", response.getResponseContent());
        } catch (ServiceException e) {
            // Records the failure in the call-chain tracker, so it is visible beyond the log.
            TrackerExt.getInstance().addErrorInfo2ExtInfo(OpsStatus.ERROR, "datacollect.progress.invalidParam",
                    "delete ems fail");
            logger.error("[ServiceException]:  delete ems fail. exp is {}", e.getMessage());
        }
    }

    /**
     * 使用httpsURLconnection向数采侧发送请求
     *
     * @param ems
     * @param strURL
     * @validate
     */
    public void postToCollector(Ems ems, String strURL) {
        DataOutputStream out = null;
        BufferedReader reader = null;
        InputStreamReader inReader = null;
        HttpsURLConnection httpsConn = null;
        StringBuffer resultBuffer = new StringBuffer();

        try {
            String jsonEms = JsonUtil.toJson(ems);
            logger.warn("[Commoninfo]: add to Collector {}" + System.lineSeparator(), jsonEms);

            URL url = new URL(strURL);
            logger.warn("[Commoninfo]: URL : {}", url.toString());
            httpsConn = (HttpsURLConnection) url.openConnection();

            // Host checking for this one connection uses the custom verifier instead of the
            // default.
            httpsConn.setHostnameVerifier(new CustomizedHostnameVerifier());

            httpsConn.setRequestMethod("POST");
            httpsConn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            httpsConn.setRequestProperty("Accept", "application/json");
            httpsConn.setDoOutput(true);
            httpsConn.setDoInput(true);
            httpsConn.setUseCaches(false);
            // Both timeouts are 3000 ms, so a slow collector shows up as an IOException caught
            // below.
            httpsConn.setConnectTimeout(3000);
            httpsConn.setReadTimeout(3000);

            out = new DataOutputStream(httpsConn.getOutputStream());
            out.writeBytes(jsonEms);
            out.flush();
            // The body must be fully written before getResponseCode, which completes the exchange.
            out.close();
            // The code is logged but not checked, and for error statuses getInputStream throws an
            // IOException that the catch below handles.
            int responseCode = httpsConn.getResponseCode();
            logger.warn("[Commoninfo]: Response Code : {}", responseCode);

            inReader = new InputStreamReader(httpsConn.getInputStream(), "UTF-8");
            reader = new BufferedReader(inReader);
            // Lines are joined without separators, so a multi-line reply is logged as one string.
            String tempLine = reader.readLine();
            while (tempLine != null) {
                resultBuffer.append(tempLine);
                tempLine = reader.readLine();
            }
            reader.close();
            inReader.close();
            httpsConn.disconnect();
            logger.warn("[Commoninfo]: Response : {}", resultBuffer.toString());
        } catch (IOException e) {
            logger.error("[ServiceException]: post to Collector fail about IOException. {}", e.getMessage());
        } catch (IllegalArgumentException e) {
            logger.error("[ServiceException]: post to Collector fail about IllegalArgumentException. {}", e
                    .getMessage());
        } finally {
            // Runs on every path, so it repeats closes already done on success, and closeQuietly
            // skips streams that were never opened.
            if (null != httpsConn) {
                httpsConn.disconnect();
            }
            this.closeQuietly(out);
            this.closeQuietly(inReader);
            this.closeQuietly(reader);
        }
    }

    /**
     * A null input is skipped, and an IOException is logged rather than thrown, so the remaining
     * cleanup steps still run.
     */
    private void closeQuietly(Closeable input) {
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException ioe) {

            logger.error("[ServiceException]: closeQuietly fail.exp message is {}", ioe.getMessage());
        }
    }

}

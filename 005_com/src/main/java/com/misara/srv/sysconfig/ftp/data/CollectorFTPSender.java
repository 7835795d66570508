/*
 * Sends FTP configuration changes to a collector service as JSON POST requests and reduces each
 * reply to a status code. The add, SFTP-test, modify and delete methods only append their
 * operation name to the common base path and delegate to postToCollector. That method serializes
 * the whole FTPRequest, posts it through the backend proxy, and returns 0 only when the HTTP
 * status is 200 and the body is exactly the text 0. Every other outcome, including a
 * ServiceException, returns -1.
 */
package com.misara.srv.sysconfig.ftp.data;

import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.sysconfig.ftp.model.FTPRequest;

/**
 * 发送请求给Collector的工具类
 *
 */
public class CollectorFTPSender {
    public static final int RETURN_OK = 200;
    public static final int COLLECTOR_STATUS_SUCCESS = 0;
    public static final int SEND_REQUEST_FAILED = -1;

    /**
     * The base path ends in a slash so that an operation suffix such as add yields
     * /rest/provisionservice/ftpoperation/add.
     */
    public static final String SEND_TO_COLLECTOR_URL = "/rest/provisionservice/ftpoperation/";
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(CollectorFTPSender.class);

    /**
     * 下发添加ftp详细信息到ftp采集器
     *
     * @param ftpReq FTPRequest
     * @return 新增成功与否
     */
    public  int addFTPToCollector(FTPRequest ftpReq) {
        return postToCollector(ftpReq, SEND_TO_COLLECTOR_URL + "add");
    }

    /**
     * 下发SFTP信息到采集器检测，返回0为成功,该方法不会操作DB
     *
     * @param ftpReq FTPRequest
     * @return 检测成功与否
     */
    public  int testSFTPToCollector(FTPRequest ftpReq) {
        return postToCollector(ftpReq, SEND_TO_COLLECTOR_URL + "testsftp");
    }

    /**
     * 下发修改ftp详细信息到ftp采集器
     *
     * @param ftpReq FTPRequest
     * @return 修改成功与否
     */
    public  int modFTPToCollector(FTPRequest ftpReq) {
        return postToCollector(ftpReq, SEND_TO_COLLECTOR_URL + "modify");
    }

    /**
     * 下发删除ftp详细信息到ftp采集器
     *
     * @param ftpReq FTPRequest
     * @return 删除成功与否
     */
    public  int delFTPCollector(FTPRequest ftpReq) {
        return postToCollector(ftpReq, SEND_TO_COLLECTOR_URL + "delete");
    }

    /**
     * 发送请求给采集器
     *
     * @param ftpRequest ftp请求对象
     * @param strURL     请求路径
     * @return 采集状态成功与否
     */
    public  int postToCollector(FTPRequest ftpRequest, String strURL) {
        LOGGER.warn("Enter postToCollector!");
        // 初始化一个RestfulParameters
        RestfulParametes restfulParametes = new RestfulParametes();
        // The body is the JSON form of the request, carrying both the old and the new FTP details.
        restfulParametes.setRawData(JsonUtil.toJson(ftpRequest));
        restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // 创建Rest（POST）的适配器
        RestAdapter restAdapter;
        RestfulResponse rsp;
        String result;
        try {
            // 从后端代理创建Restful对象，使用RestfulResponse方式调用
            restAdapter = new RestAdapter(RestfulBackendProxy.getRestful());
            rsp = restAdapter.post(strURL, restfulParametes);

            // 如果rsp为空或者status不为200则采集器没有正确接收对应的消息
            if (rsp == null || rsp.getStatus() != RETURN_OK) {
                LOGGER.error("response is null or status is not ok");
                return SEND_REQUEST_FAILED;
            }
            result = rsp.getResponseContent();
            // Compares the body with String.valueOf(0), the text 0, so a body such as "0 " counts
            // as failure; the error log then prints the HTTP status, which is 200 at that point.
            if (String.valueOf(COLLECTOR_STATUS_SUCCESS).equals(result)) {
                LOGGER.warn("Send request to TrafficCollectorService success !");
                return COLLECTOR_STATUS_SUCCESS;
            } else {
                LOGGER.error("Send request to TrafficCollectorService failed. {}", rsp.getStatus());
                return SEND_REQUEST_FAILED;
            }
        } catch (ServiceException serviceException) {
            // Only ServiceException is caught here; runtime exceptions from serialization or the
            // adapter reach the caller.
            LOGGER.error("Send to Collector failed. {}", serviceException.getMessage());
            return SEND_REQUEST_FAILED;
        }
    }
}

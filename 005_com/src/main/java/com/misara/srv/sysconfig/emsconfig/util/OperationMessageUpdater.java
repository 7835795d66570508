/*
 * Appends timestamped operation messages for a resource spec to the database and checks REST
 * responses for HTTP 200. addOperationLog reads the current operation sequence and stores the
 * message under the next number, prefixed with the local time by composeMessage. The class is an
 * eagerly created singleton, and isRestfulRspOK is static so it needs no instance.
 */
package com.misara.srv.sysconfig.emsconfig.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitorOprMsg;
import com.misara.srv.sysconfig.emsconfig.service.impl.CollectorAdaptorInterfaceImpl;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.AutoMonitorDBMgrImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class OperationMessageUpdater {

    private static OperationMessageUpdater instance = new OperationMessageUpdater();

    private static final Logger LOGGER = OssLogFactory.getLog(CollectorAdaptorInterfaceImpl.class);

    private static final int STATUS_CODE = 200;

    private OperationMessageUpdater() {
        super();
    }

    /**
     * get instance of OperationMessageUpdater
     *
     * @return OperationMessageUpdater object
     */
    public static OperationMessageUpdater getInstance() {
        return instance;
    }

    /**
     * add operation message into db
     *
     * @param message
     *            log message
     * @param resSpecID
     *            specification ID
     */
    public void addOperationLog(String message, Integer resSpecID) {

        Integer operSeq = AutoMonitorDBMgrImpl.getInstance().getCurrentOperationSequence(resSpecID);
        if (null == operSeq) {
            LOGGER.error("Failed to insert operation message for {} , Message: {}", resSpecID, message);
            return;
        }

        // add message info
        AutoMonitorOprMsg amMessage = new AutoMonitorOprMsg();
        amMessage.setResSpecID(resSpecID);
        // add new operation message
        amMessage.setOperationSequence(operSeq + 1);
        amMessage.setOperationDetails(composeMessage(message));
        AutoMonitorDBMgrImpl.getInstance().addNewOperationMessage(amMessage);
    }

    /**
     * Produces "[dd-MM-yyyy  HH:mm:ss] : message", with two spaces between date and time. A new
     * SimpleDateFormat is made per call, which avoids sharing that non-thread-safe class.
     */
    private String composeMessage(String message) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern("dd-MM-yyyy  HH:mm:ss");
        return "[" + simpleDateFormat.format(new Date())
            + "] : " + message;
    }

    /**
     * Restful response ok check
     *
     * @param uri
     *            input data
     * @param rsp
     *            response data
     * @return ok true, not ok false
     */
    public static boolean isRestfulRspOK(String uri, RestfulResponse rsp) {
        if (null == rsp) {
            LOGGER.error("Invalid arg input, resp is null");
            return false;
        }

        if (STATUS_CODE == rsp.getStatus()) {
            return true;
        }

        LOGGER.error(
            "call: {} , failed http code: {} , response content: {}",
            uri,
            rsp.getStatus(),
            rsp.getResponseContent());
        return false;
    }

}

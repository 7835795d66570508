/*
 * Writes the database side of create and delete operations on auto-monitoring instances into a
 * per-resource-spec table, through the AutoMonitorDBMgrImpl singleton. Before a batch runs,
 * updateInstanceStatusB4Start records its resources as CREATED or marks them DELETED, in chunks of
 * 1000. After the batch runs, updateInstanceOpeartionResultIntoDB reverses that record for the
 * resources that failed, using the failure details the VistaProgressHolder holds under a batch
 * key. The class is an eagerly created singleton with no mutable state of its own.
 */
package com.misara.srv.sysconfig.emsconfig.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.AutoMoniSuccessData;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.DataUtil;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.VistaProgressHolder;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper.AutoMonitoringResInfo;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.AutoMonitorDBMgrImpl;

import java.util.ArrayList;
import java.util.List;

public final class InstanceOperationController {
    private static InstanceOperationController instance = new InstanceOperationController();

    private InstanceOperationController() {
    }

    private static final Logger LOGGER = OssLogFactory.getLogger(InstanceOperationController.class);

    /**
     * get instance of InstanceOperationController
     *
     * @return InstanceOperationController object
     */
    public static InstanceOperationController getInstance() {
        return instance;
    }

    /**
     * Reconciles the table with a finished batch. The progress entry is looked up by batch number,
     * operation type and EMS IP joined with '#'; for example, batch 7 CREATE gives "7#CREATE#"
     * followed by the IP. The holder's progress map must contain that key. Failures are stored
     * first and resource names refreshed from the main table. Failed deletes are then restored as
     * created under a new random session ID, while every other operation's failures are removed
     * from the success table under the resource's existing session ID.
     */
    public void updateInstanceOpeartionResultIntoDB(BatchRequest batchRequest, VistaProgressHolder vistaProgressHolder) {

        int uiSessionID = AutoMonitorDBMgrImpl.getInstance().getSessionIDOfResource(vistaProgressHolder.getResSpecID());
        String tableName = getTableName(vistaProgressHolder.getResSpecID());
        String key = batchRequest.getBatchNumber() + "#" + batchRequest.getOperationType() + "#"
            + vistaProgressHolder.getIpAddress();
        LOGGER.info("updateInstanceOpeartionResultIntoDB key :{}", key);
        // nothing to do when no resource failed
        if (0 == vistaProgressHolder.getProgressCountMap().get(key).getFailedCount()) {
            return;
        }

        int templateID = vistaProgressHolder.getAmTempID();

        // inserting failed details
        AutoMonitorDBMgrImpl.getInstance().insertFailureInformation(
            vistaProgressHolder.getProgressCountMap().get(key).getFailureDetails(),
            vistaProgressHolder.getResSpecID(),
            batchRequest.getOperationType(),
            templateID);

        AutoMonitorDBMgrImpl.getInstance().updateResourceNameInfoFromMainTable(tableName, vistaProgressHolder
            .getResSpecID());

        // Case-insensitive, so "delete" also matches; every other type takes the else branch.
        if (batchRequest.getOperationType().equalsIgnoreCase("DELETE")) {

            // making delete failed instance as created
            int iSessionID = DataUtil.getRandomNumber(1000, 999999999);
            AutoMonitorDBMgrImpl.getInstance().makeDeleteFailedInstanceAsCreateSuccess(
                vistaProgressHolder.getProgressCountMap().get(key).getFailureDetails(),
                tableName,
                iSessionID,
                templateID);
        } else {

            // delete failed instance from automonitoring table
            AutoMonitorDBMgrImpl.getInstance().deleteFailedDataFromSuccessTable(
                vistaProgressHolder.getProgressCountMap().get(key).getFailureDetails(),
                tableName,
                uiSessionID,
                templateID);
        }

    }

    /**
     * update Instance Status before start
     *
     * @param resourceList
     *            input data
     * @param uiSessionID
     *            session ID
     * @param operationType
     *            type
     * @param resSpecId
     *            specification ID
     * @param emsIp
     *            IP address
     */
    public void updateInstanceStatusB4Start(List<AutoMonitoringResInfo> resourceList, int uiSessionID,
        String operationType, int resSpecId, String emsIp) {
        int fromIndex;
        int toIndex;
        String tableName = getTableName(resSpecId);
        List<AutoMonitoringResInfo> tmpEventList;
        LOGGER.info(
            "updateInstanceStatusB4Start tableName :{}, operationType :{}, uiSessionID :{}.",
            tableName,
            operationType,
            uiSessionID);
        // A null or empty list writes nothing.
        if (null == resourceList || resourceList.isEmpty()) {
            return;
        }
        AutoMoniSuccessData oAutoMoniSuccData;
        int size = resourceList.size();

        // process the resources in chunks of at most 1000
        fromIndex = Constants.ZERO;
        // For size 2500 the chunks are [0,1000), [1000,2000) and [2000,2500). After the last one,
        // fromIndex and toIndex both equal 2500 and the loop stops. For size 1000 exactly one
        // chunk is written.
        toIndex = size < 1000 ? size : 1000;
        do
        {
            LOGGER.info(
                "updateInstanceStatusB4Start batch: operationType :{}, fromIndex :{}, toIndex :{}, size :{}.",
                operationType,
                fromIndex,
                toIndex,
                size);

            // Copies the chunk into a new list so the data object does not refer to a subList view
            // backed by resourceList.
            tmpEventList = new ArrayList<>(resourceList.subList(fromIndex, toIndex));

            // Operation types other than CREATE and DELETE (case-insensitive) still walk every
            // chunk but write nothing.
            if (operationType.equalsIgnoreCase("CREATE")) {
                oAutoMoniSuccData = new AutoMoniSuccessData(tableName,
                    tmpEventList,
                    uiSessionID,
                    Constants.CREATED,
                    emsIp);
                AutoMonitorDBMgrImpl.getInstance().insertAutoMoniSuccessData(oAutoMoniSuccData);
            } else if (operationType.equalsIgnoreCase("DELETE")) {
                oAutoMoniSuccData = new AutoMoniSuccessData(tableName,
                    tmpEventList,
                    uiSessionID,
                    Constants.DELETED,
                    emsIp);

                AutoMonitorDBMgrImpl.getInstance().updateAutoMoniCreatedDataToDelete(oAutoMoniSuccData);
            }

            fromIndex = toIndex;
            toIndex = toIndex + 1000;
            // Clamped to size, so the last chunk may be shorter than 1000.
            toIndex = size < toIndex ? size : toIndex;

        } while ((toIndex <= size) &&
            (fromIndex < toIndex));

    }

    /**
     * For example, resSpecId 1010 gives tbl_automonitoring_1010.
     */
    private String getTableName(int resSpecId) {
        return "tbl_automonitoring_" + resSpecId;
    }
}

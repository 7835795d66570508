/*
 * Enriches connection SLA alarms before they are sent, acting only when the indicator's resource
 * spec is the connection spec. It reads the connection from LeasedLineInvManager and queries
 * inventory for its source and destination termination points. From these it rewrites the alarm's
 * moi with a formatted object description and appends both point native ids to its user data. The
 * send bean is changed in place. maching returns false on every path, and failures are logged
 * rather than thrown.
 */
package com.misara.srv.alarm;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.alarm.model.AlarmMsg;
import com.misara.mbbcbb.alarm.model.AlarmSendBean;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmIndicator;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmMsg;
import com.misara.mbbcbb.alarm.model.CloudsopAlarmSendBean;
import com.misara.mbbcbb.alarm.service.alarmframework.inf.IAlarmSendBeanMachiner;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.srv.alarm.utils.AlarmConfigsUtils;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.InvQryUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

public class ConnectionAlarmSendBeanMachiner implements IAlarmSendBeanMachiner {
    private static final OssLog LOGGER = OssLogFactory.getLogger(ConnectionAlarmSendBeanMachiner.class);

    /**
     * Inventory resource spec and property ids; property ids are read against the spec of the
     * record they come from, so a connection property and a termination-point property may share a
     * value.
     */
    private static final String CONNECTION_RES_SPEC = "13030";

    private static final String CONNECTION_LEASEDLINEID_PROP_ID = "1007";

    private static final String CONNECTION_SRCTPID_PROP_ID = "1014";

    private static final String CONNECTION_DSTTPID_PROP_ID = "1016";

    private static final String LEASEDLINE_RES_SPEC = "13020";

    private static final String TP_RES_SPEC = "13050";

    private static final String SHOWNAME_PROP_ID = "1002";

    private static final String TP_NATIVEID_PROP_ID = "1012";

    private static final String CPENAME_PROP_ID = "1016";

    private static final String CONNECTION_ALARM_MOI_FORMAT = "obj.ins.connection.sla.format";

    private static final String PROPERTIES_SEPATATOR = ",";

    /**
     * Size of the list built by getConnectionTps, with index 0 for the source point and index 1
     * for the destination.
     */
    private static final int CONNECTION_TP_NUM = 2;

    private static final int SRC_TP_NO = 0;

    private static final int DST_TP_NO = 1;

    @Override
    public boolean maching(AlarmMsg alarmMsg, AlarmSendBean alarmSendBean) {
        // Both casts below need the Cloudsop subtypes, so other alarm or bean types are refused
        // with false before any change.
        if (!(alarmSendBean instanceof CloudsopAlarmSendBean)) {
            LOGGER.error("alarmSendBean is not CloudsopAlarmSendBean type.");
            return false;
        }

        if (!(alarmMsg instanceof CloudsopAlarmMsg)) {
            LOGGER.error("alarmMsg is not CloudsopAlarmMsg type.");
            return false;
        }

        CloudsopAlarmSendBean cloudsopAlarmSendBean = (CloudsopAlarmSendBean) alarmSendBean;
        CloudsopAlarmMsg cloudsopAlarmMsg = (CloudsopAlarmMsg) alarmMsg;
        CloudsopAlarmIndicator indicator = cloudsopAlarmMsg.getIndicator();
        try {
            String resSepcID = indicator.getResSpecId();
            // Alarms for any other resource spec pass through untouched.
            if (!CONNECTION_RES_SPEC.equals(resSepcID)) {
                return false;
            }

            String connectionId = indicator.getResId();
            // Connection properties come from the LeasedLineInvManager singleton; null means no
            // inventory record, and the bean is then left unchanged.
            Map<String, String> connectionProps = LeasedLineInvManager.getInstance()
                    .getInv(CONNECTION_RES_SPEC, connectionId);
            if (connectionProps == null) {
                LOGGER.error("not inenventory for {}:{}", CONNECTION_RES_SPEC, connectionId);
                return false;
            }

            String leasedlineId = connectionProps.get(CONNECTION_LEASEDLINEID_PROP_ID);

            // The moi rewrite runs before the user data one; each works on its own, so a failure
            // inside one returns early without stopping the other.
            List<Map<String, List<String>>> tpInvs = getConnectionTps(connectionProps);
            rewriteMoi(cloudsopAlarmSendBean, indicator, leasedlineId, tpInvs);
            rewriteUserData(cloudsopAlarmSendBean, tpInvs);
        } catch (ServiceException e) {
            // A ServiceException from the termination-point query is logged as a warning, and the
            // bean may be left partly rewritten or unchanged.
            LOGGER.warn("query TP inv error", e);
        } catch (NumberFormatException e) {
            LOGGER.error("invalid data in userdata, can not cast to number");
        }


        // Reached whether or not the bean was rewritten, so the return value does not report
        // success.
        return false;
    }

    protected List<Map<String, List<String>>> getConnectionTps(
            Map<String, String> connectionProps) throws ServiceException {
        String srcTpId = connectionProps.get(CONNECTION_SRCTPID_PROP_ID);
        String dstTpId = connectionProps.get(CONNECTION_DSTTPID_PROP_ID);
        // One query fetches both termination points by id, asking for only the native id, CPE name
        // and show name properties.
        InvQueryData rspData = InvQryUtil.qryInvByIds(TP_RES_SPEC,
                Arrays.asList(TP_NATIVEID_PROP_ID, CPENAME_PROP_ID, SHOWNAME_PROP_ID),
                Arrays.asList(srcTpId, dstTpId));

        Map<String, Map<String, List<String>>> invDatas = InvQueryDataUtil.getExistInvs(rspData);

        Map<String, List<String>> srcTpInv = InvQueryDataUtil.getSingleInv(invDatas, srcTpId);
        Map<String, List<String>> dstTpInv = InvQueryDataUtil.getSingleInv(invDatas, dstTpId);
        // Source is added first and destination second, matching the SRC_TP_NO and DST_TP_NO
        // indexes used by the rewrite methods.
        List<Map<String, List<String>>> tpInvs = new ArrayList<>(CONNECTION_TP_NUM);
        tpInvs.add(srcTpInv);
        tpInvs.add(dstTpInv);
        return tpInvs;
    }


    private void rewriteUserData(CloudsopAlarmSendBean cloudsopAlarmSendBean,
                                 List<Map<String, List<String>>> tpInvs) {
        // Guards subclasses that override getConnectionTps and return a list of another size.
        if (tpInvs.size() != CONNECTION_TP_NUM) {
            return;
        }

        String srcTpNativeId = null;
        String dstTpNativeId = null;
        try {
            srcTpNativeId = InvQueryDataUtil.getSingleProperty(tpInvs.get(SRC_TP_NO),
                    TP_NATIVEID_PROP_ID);
            // A missing native id becomes an empty string, so the appended pair still appears as
            // srcTpId= with no value.
            srcTpNativeId = Objects.toString(srcTpNativeId, "");
            dstTpNativeId = InvQueryDataUtil.getSingleProperty(tpInvs.get(DST_TP_NO),
                    TP_NATIVEID_PROP_ID);
            dstTpNativeId = Objects.toString(dstTpNativeId, "");
        } catch (ServiceException e) {
            LOGGER.info("get tp nativeId error", e);
            return;
        }

        Properties appendUserProps = new Properties();
        appendUserProps.put("srcTpId", srcTpNativeId);
        appendUserProps.put("dstTpId", dstTpNativeId);
        String appendUserPropsStr = appendUserProps.toString();
        String oldUserData = cloudsopAlarmSendBean.getUserData();
        // Properties.toString gives the form {key=value, key=value}; removing the first and last
        // characters leaves the pairs, e.g. old data a=1 becomes a=1,srcTpId=X, dstTpId=Y, with
        // pair order set by the hash table.
        String newUserData = oldUserData + "," + appendUserPropsStr.substring(1,
                appendUserPropsStr.length() - 1);
        cloudsopAlarmSendBean.setUserData(newUserData);
    }


    private void rewriteMoi(CloudsopAlarmSendBean cloudsopAlarmSendBean,
                            CloudsopAlarmIndicator indicator, String leasedlineId, List<Map<String, List<String>>> tpInvs) {
        String srcNeName;
        String dstNeName;
        String srcTpName;
        String dstTpName;
        try {
            srcNeName = InvQueryDataUtil.getSingleProperty(tpInvs.get(SRC_TP_NO),
                    CPENAME_PROP_ID);
            dstNeName = InvQueryDataUtil.getSingleProperty(tpInvs.get(DST_TP_NO),
                    CPENAME_PROP_ID);
            srcTpName = InvQueryDataUtil.getSingleProperty(tpInvs.get(SRC_TP_NO),
                    SHOWNAME_PROP_ID);
            dstTpName = InvQueryDataUtil.getSingleProperty(tpInvs.get(DST_TP_NO),
                    SHOWNAME_PROP_ID);
        } catch (ServiceException e) {
            LOGGER.info("get tp info error", e);
            return;
        }

        // The leased line's show name is read from the cached inventory under the leased-line
        // spec, using the id taken from the connection record.
        String leasedlineName = LeasedLineInvManager.getInstance()
                .getInvProperty(LEASEDLINE_RES_SPEC, leasedlineId, SHOWNAME_PROP_ID);

        // If the format key is missing the moi is left unchanged.
        String objInsFormat = AlarmConfigsUtils.getProperty(CONNECTION_ALARM_MOI_FORMAT);
        if (null != objInsFormat) {
            // Placeholders map as {0} leased-line name, {1} indicator name, {2} source CPE name,
            // {3} source point name, {4} destination CPE name, {5} destination point name; e.g.
            // format {0}-{2}-{4} with LL1, NE-A, NE-B gives LL1-NE-A-NE-B.
            String objInstance = MessageFormat.format(objInsFormat, leasedlineName,
                    indicator.getIndicatorName(),
                    srcNeName, srcTpName, dstNeName, dstTpName);
            cloudsopAlarmSendBean.setMoi(objInstance);
        }
    }
}

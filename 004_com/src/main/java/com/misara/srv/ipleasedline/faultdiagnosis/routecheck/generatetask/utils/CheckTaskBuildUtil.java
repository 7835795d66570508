/*
 * Static helpers that pack the connection id, the composed VPN id, the hasPro flag, the parent
 * task id and the chosen nodes into a DiagnoseData. The varargs overload only converts its array
 * and delegates to the list overload.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.generatetask.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionInvData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseNode;

import java.util.Arrays;
import java.util.List;

/**
 * 测试任务生成工具类
 *
 **/
public final class CheckTaskBuildUtil {

    /**
     * The private constructor blocks instantiation of this static-only holder.
     */
    private CheckTaskBuildUtil() {

    }

    /**
     * 构建诊断所需数据结构
     *
     * @param connInvData 专线信息
     * @param superTaskId 父任务id
     * @param diagnoseNodes 诊断节点集合
     * @return 处理结果
     * @throws ServiceException ServiceException
     */
    public static DiagnoseData buildDiagnosisData(ConnectionInvData connInvData, String superTaskId, DiagnoseNode... diagnoseNodes) throws ServiceException {
        // This is null only when a caller passes an explicit null array; calling with no nodes
        // gives an empty array, which passes through as an empty list.
        if (diagnoseNodes == null) {
            throw new ServiceException("[FaultDiagnose]: buildDiagnosisData invalid param.");
        }
        // Arrays.asList returns a fixed-size list backed by the array, so later add or remove
        // calls on the node list would fail.
        return buildDiagnosisData(connInvData, superTaskId, Arrays.asList(diagnoseNodes));
    }


    /**
     * 构造诊断所需数据结构
     *
     * @param connInvData 专线信息
     * @param superTaskId 父任务Id
     * @param diagnoseNodes 诊断节点
     * @return 诊断任务数据结构
     * @throws ServiceException ServiceException
     */
    public static DiagnoseData buildDiagnosisData(ConnectionInvData connInvData, String superTaskId, List<DiagnoseNode> diagnoseNodes) throws ServiceException {
        DiagnoseData diagnosisData = new DiagnoseData();
        // There is no null check on connInvData, so a null value throws NullPointerException here
        // rather than ServiceException.
        diagnosisData.setConnectionId(connInvData.getConnectionId());
        diagnosisData.setSuperConnTaskId(superTaskId);
        // The composed VPN id is read from the leased-line fields under the COMPOSEDVPN_ID key.
        diagnosisData.setComposedVpnId(connInvData.getLeasedlineField(LEASEDLINE.COMPOSEDVPN_ID.getValue()));
        diagnosisData.setDiagnoseNodes(diagnoseNodes);
        diagnosisData.setHasPro(connInvData.isHasPro());
        return diagnosisData;
    }
    
}

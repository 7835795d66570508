/*
 * Builds one inventory filter condition per query and passes it to
 * QryExistInvV2Service.qryInvDataByCondi, looking up by UUID, NE native ID, leased-line ID, CPE TP
 * flag or NE source-resource ID. Every condition carries the same condition ID. Every condition
 * except the CPE one uses the in operator over a list of values. The UUID and native-ID lookups
 * set the page size to the number of IDs given and pass no paging argument. The other lookups take
 * a page size and an offset or page token from the caller.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.qryinv.v2.model.InvCondition;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.qryinv.v2.service.QryExistInvV2Service;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.mbbcbb.syncinv.setting.leasedline.TP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class InvQryUtil {

    /**
     * Condition ID shared by every condition built here, and each query carries only this one
     * condition.
     */
    private static final String INV_CONDI = "invCondi";

    private InvQryUtil() {
    }

    /**
     * 根据uuid汇总查询资源清册
     *
     * @param resType 资源类型
     * @param fields 返回字段
     * @param resInsIds 资源id列表
     * @return 查询结果
     * @throws ServiceException 异常
     */
    public static InvQueryData qryInvByIds(String resType, List<String> fields, List<String> resInsIds)
            throws ServiceException {
        InvCondition uuidCondition = new InvCondition();
        uuidCondition.setId(INV_CONDI);
        uuidCondition.setResSpecID(resType);
        uuidCondition.setInvProperty(InventorySetting.COMMON.UUID.getValue());
        uuidCondition.setOperator("in");
        uuidCondition.setValues(resInsIds);
        // The page size equals the ID count and no offset is passed, so an empty ID list asks for
        // a page size of zero. Unlike the NE and connection lookups, this condition leaves case
        // sensitivity unset.
        return QryExistInvV2Service.qryInvDataByCondi(resType, fields, uuidCondition, resInsIds.size(), null);
    }

    public static InvQueryData qryNesByNativeId(Collection<String> nativeIds, List<String> fields)
            throws ServiceException {
        InvCondition invCondition = new InvCondition();
        invCondition.setId(INV_CONDI);
        invCondition.setResSpecID(LeasedlineResType.NE.getValue());
        invCondition.setInvProperty(NE.NATIVE_ID.getValue());
        invCondition.setOperator("in");
        invCondition.setCaseSensitive(true);
        // The values are copied into a new ArrayList because the condition takes a List, while the
        // caller may pass any Collection, such as a Set.
        invCondition.setValues(new ArrayList<>(nativeIds));
        return QryExistInvV2Service
                .qryInvDataByCondi(LeasedlineResType.NE.getValue(), fields, invCondition, nativeIds.size(), null);
    }

    public static InvQueryData qryConnectionsByLeasedlineId(
            Collection<String> leasedlineIds, List<String> fields, int pageSize, String offset)
            throws ServiceException {
        InvCondition invCondition = new InvCondition();
        invCondition.setId(INV_CONDI);
        invCondition.setResSpecID(LeasedlineResType.CONNECTION.getValue());
        invCondition.setInvProperty(CONNECTION.LEASEDLINEID.getValue());
        invCondition.setOperator("in");
        invCondition.setCaseSensitive(true);
        invCondition.setValues(new ArrayList<>(leasedlineIds));
        return QryExistInvV2Service
                .qryInvDataByCondi(LeasedlineResType.CONNECTION.getValue(), fields, invCondition, pageSize, offset);
    }

    public static InvQueryData qryTPByCPEType(
            String resType, List<String> fields, int pageSize, String pageToken) throws ServiceException {
        InvCondition invCondition = new InvCondition();
        invCondition.setId(INV_CONDI);
        invCondition.setResSpecID(LeasedlineResType.TP.getValue());
        invCondition.setInvProperty(TP.IS_CPE_TP.getValue());
        invCondition.setOperator("=");
        // Matches TPs whose CPE flag equals the string 1. The condition's resource spec is fixed
        // to TP, while the query itself runs on the resType the caller supplies.
        invCondition.setValues(Arrays.asList("1"));
        return QryExistInvV2Service.qryInvDataByCondi(resType, fields, invCondition, pageSize, pageToken);
    }

    public static InvQueryData qryNesByDeviceUuid(
            List<String> neUuids, int pageSize, String pageToken) throws ServiceException {
        InvCondition emsUUidCondition = new InvCondition();
        emsUUidCondition.setId(INV_CONDI);
        emsUUidCondition.setResSpecID(LeasedlineResType.NE.getValue());
        emsUUidCondition.setInvProperty(InventorySetting.COMMON.DSRCRESID.getValue());
        emsUUidCondition.setOperator("in");
        emsUUidCondition.setValues(neUuids);
        emsUUidCondition.setCaseSensitive(true);
        // The returned fields are fixed to the source resource ID and the product name, whatever
        // the caller needs.
        List<String> fields = Arrays.asList(
                InventorySetting.COMMON.DSRCRESID.getValue(), NE.PRODUCT_NAME.getValue());
        return QryExistInvV2Service
                .qryInvDataByCondi(LeasedlineResType.NE.getValue(), fields, emsUUidCondition, pageSize, pageToken);
    }
}

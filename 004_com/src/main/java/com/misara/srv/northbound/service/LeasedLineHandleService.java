/*
 * Rewrites the rows of a leased-line export so that the LeasedLineID column holds the composed VPN
 * id and a LeasedLineName column is added. fillLeasedLineId collects the current LeasedLineID
 * values and queries inventory once for their composed id, uuid and show name. It then builds two
 * uuid-keyed maps from that response, and formatDstDatas replaces the values in each row in place.
 */
package com.misara.srv.northbound.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.proxy.InvQryProxy;
import com.misara.srv.northbound.utils.ConverUtils;
import com.misara.srv.northbound.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * IP租线一、 三级页面csv相关service.
 *
 */
public final class LeasedLineHandleService {
    // 此处是页面上的属性名
    private static final String LEASEDLINEUUID = "LeasedLineID";
    private static final String LEASEDLINENAME = "LeasedLineName";

    // 硬编码，从inv侧取得IP租线名称及租线ID
    private static final String COMPOSEDVPN_ID = LEASEDLINE.COMPOSEDVPN_ID.getValue();
    private static final String UUID = InventorySetting.COMMON.UUID.getValue();
    private static final String SHOWNAME = InventorySetting.COMMON.SHOW_NAME.getValue();

    private LeasedLineHandleService() {
    }

    /**
     * 往导出的列中填入租线ID字段.3级页面csv添加租线id.
     *
     * @param param 导出参数
     * @throws ServiceException 查询库存异常
     */
    public static void fillLeasedLineId(ExportCsvParamBean param) throws ServiceException {
        // With no rows there is no inventory query and nothing changes.
        if (CollectionUtils.isEmpty(param.getDstDatas())) {
            return;
        }


        // The uuids must be collected before formatDstDatas overwrites the same column with the
        // composed id.
        List<String> leasedLineUuids = getLeasedLineUuids(param.getDstDatas());
        List<String> fields = Arrays.asList(COMPOSEDVPN_ID, UUID, SHOWNAME);
        // 调整resIds为租线id
        InvQueryData rspDatas = InvQryProxy.pageQqryInvByIds(LeasedlineResType.LEASEDLINE.getValue(), fields,
                leasedLineUuids);
        // Both maps come from the same response and are keyed by uuid, so one query supplies both
        // the id and the name.
        Map<String, String> leasedLineMap = ResponseUtils.getMapFromResponseByField(rspDatas,
                UUID, COMPOSEDVPN_ID);
        Map<String, String> leasedLineNameMap = ResponseUtils.getMapFromResponseByField(rspDatas,
                UUID, SHOWNAME);

        formatDstDatas(param.getDstDatas(), leasedLineMap, leasedLineNameMap);
    }

    /**
     * 遍历皿盒数据，与ipleasedline的租线ID对齐.
     *
     * @param dstDatas        inv数据和指标数据
     * @param leasedLineMap   租线ID与复合租线ID的map
     * @param leasedLineNames 获取租线ID与租线名称的map
     */
    private static void formatDstDatas(List<Map<String, Object>> dstDatas, Map<String, String> leasedLineMap,
                                       Map<String, String> leasedLineNames) {

        for (Map<String, Object> dstData : dstDatas) {
            String leasedLineUuid = ConverUtils.convertObj2Str(dstData.get(LEASEDLINEUUID));
            // A uuid that is absent from the maps gets null in both columns, which replaces the
            // original uuid.
            dstData.put(LEASEDLINEUUID, leasedLineMap.get(leasedLineUuid));
            dstData.put(LEASEDLINENAME, leasedLineNames.get(leasedLineUuid));

        }
    }

    // 从dstData中获取租线ID
    private static List<String> getLeasedLineUuids(List<Map<String, Object>> dstDatas) {

        List<String> leasedLineUuid = new ArrayList<>();
        for (Map<String, Object> dstData : dstDatas) {
            leasedLineUuid.add(ConverUtils.convertObj2Str(dstData.get(LEASEDLINEUUID)));
        }

        return leasedLineUuid;
    }

}

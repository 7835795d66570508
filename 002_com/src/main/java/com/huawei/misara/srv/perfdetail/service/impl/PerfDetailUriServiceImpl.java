/*
 * Turns a policy's GUI type and object names into a GuiUrl that carries the object names, an
 * object type, a GUI type and a page path. A static, unmodifiable table maps each supported GUI
 * type to a path template. Detail pages fill placeholders from the object names; the optical
 * channel page first resolves its first name through InventoryUtil. Overview and settings pages
 * use their path as is. Missing inputs for known types give an empty URL instead of an exception.
 */
package com.huawei.misara.srv.perfdetail.service.impl;

import com.huawei.clouddragon.analyzeradapterservice.model.GuiUrl;
import com.huawei.clouddragon.analyzeradapterservice.model.Policy;
import com.huawei.misara.srv.perfdetail.service.inf.IPerfDetailUriService;
import com.huawei.misara.srv.perfdetail.utils.InventoryUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 根据GUI类型生成性能详情页面跳转地址
 */
@Service("perfDetailUriService")
public class PerfDetailUriServiceImpl implements IPerfDetailUriService {
    private static final Logger LOGGER = LoggerFactory.getLogger(PerfDetailUriServiceImpl.class);

    /**
     * Read-only after class initialisation; keys are policy GUI types, and values are relative
     * page paths, some with %s placeholders.
     */
    private static final Map<Policy.GuiTypeEnum, String> URI_MAP;

    // 专线健康度页面跳转资源对象最小条数
    private static final int LEASEDLINE_SLA_DETAIL_PARAM_SIZE = 2;

    static {
        Map<Policy.GuiTypeEnum, String> temp = new HashMap<>(5);

        // 专线详情页面
        temp.put(Policy.GuiTypeEnum.LEASEDLINE_SLA_DETAIL,
                "/analyzerleasedlinewebsite/OTN/Enterprise/pages/leasedlineDetails.html?leasedlineId=%s&serviceType=%s");

        // 光通道详情
        temp.put(Policy.GuiTypeEnum.OCH_HEALTH_DETAIL,
                "/mbbtransperfanlywebsite/OPDA/pages/OChDetail.html?ochTrailID=%s");

        // 专线健康度总览
        temp.put(Policy.GuiTypeEnum.LEASEDLINE_SLA_OVERVIEW,
                "/mbbtransperfanlywebsite/OPDA/pages/overView.html");

        // 网络服务品质总览
        temp.put(Policy.GuiTypeEnum.SUBHEALTH_OVERVIEW,
                "/analyzerleasedlinewebsite/OTN/Enterprise/pages/indexHome.html");

        // 系统设置
        temp.put(Policy.GuiTypeEnum.SYSTEM_SETTINGS,
                "/ncecommonwebsite/v1/homePage/index.html?nceapp=Common_System_Settings#/systemmgr");

        // The unmodifiable view keeps this shared static table from being changed at run time.
        URI_MAP = Collections.unmodifiableMap(temp);
    }

    @Override
    public GuiUrl getPerfDetailUri(Policy policy) {
        GuiUrl guiUrl = new GuiUrl();
        List<String> objectNames = policy.getObjectNames();
        // Object names are set on the result first because fillGuiUrl reads them back from the
        // GuiUrl, not from the policy.
        guiUrl.setObjectNames(objectNames);
        Policy.GuiTypeEnum guiTypeEnum = policy.getGuiType();

        fillGuiUrl(guiUrl, guiTypeEnum);
        return guiUrl;
    }

    private void fillGuiUrl(GuiUrl guiUrl, Policy.GuiTypeEnum guiTypeEnum) {
        List<String> objectNames = guiUrl.getObjectNames();
        // Each case sets the object type and GUI type before checking input, so a rejected request
        // still reports its type, with an empty URL.
        switch (guiTypeEnum) {
            case LEASEDLINE_SLA_DETAIL:
                guiUrl.setObjectType(GuiUrl.ObjectTypeEnum.PERFORMANCE);
                guiUrl.setGuiType(GuiUrl.GuiTypeEnum.LEASEDLINE_SLA_DETAIL);
                // The template has two placeholders, leasedline id then service type. Example:
                // names L1 and SDH give leasedlineId=L1&serviceType=SDH, while a single name gives
                // an empty URL.
                if (objectNames.size() < LEASEDLINE_SLA_DETAIL_PARAM_SIZE) {
                    LOGGER.error("[ERROR] need two objectNames in request");
                    guiUrl.setUrl("");
                    break;
                }
                guiUrl.setUrl(String.format(Locale.ENGLISH,
                        URI_MAP.get(guiTypeEnum),
                        objectNames.get(0), objectNames.get(1)));
                break;
            case OCH_HEALTH_DETAIL:
                guiUrl.setObjectType(GuiUrl.ObjectTypeEnum.PERFORMANCE);
                guiUrl.setGuiType(GuiUrl.GuiTypeEnum.OCH_HEALTH_DETAIL);
                if (CollectionUtils.isEmpty(objectNames)) {
                    LOGGER.error("[ERROR] need one objectName in request");
                    guiUrl.setUrl("");
                    break;
                }
                // The first object name is passed to the inventory lookup, and only its result
                // fills the ochTrailID placeholder.
                String resInsId = InventoryUtil.getResInsIdByUuid(objectNames.get(0));
                // An empty or null lookup result gives an empty URL rather than a path ending in
                // an empty id.
                if (StringUtils.isEmpty(resInsId)) {
                    LOGGER.error("[ERROR] resInsId is empty.");
                    guiUrl.setUrl("");
                    break;
                }
                guiUrl.setUrl(String.format(Locale.ENGLISH,
                        URI_MAP.get(guiTypeEnum),
                        resInsId));
                break;
            case LEASEDLINE_SLA_OVERVIEW:
                guiUrl.setObjectType(GuiUrl.ObjectTypeEnum.PERFORMANCE);
                guiUrl.setGuiType(GuiUrl.GuiTypeEnum.LEASEDLINE_SLA_OVERVIEW);
                // Overview and settings paths have no placeholders and are used unformatted; any
                // object names are ignored.
                guiUrl.setUrl(URI_MAP.get(guiTypeEnum));
                break;
            case SUBHEALTH_OVERVIEW:
                guiUrl.setObjectType(GuiUrl.ObjectTypeEnum.PERFORMANCE);
                guiUrl.setGuiType(GuiUrl.GuiTypeEnum.SUBHEALTH_OVERVIEW);
                guiUrl.setUrl(URI_MAP.get(guiTypeEnum));
                break;
            case SYSTEM_SETTINGS:
                // Only the settings page is typed SETTING; every other case here uses PERFORMANCE.
                guiUrl.setObjectType(GuiUrl.ObjectTypeEnum.SETTING);
                guiUrl.setGuiType(GuiUrl.GuiTypeEnum.SYSTEM_SETTINGS);
                guiUrl.setUrl(URI_MAP.get(guiTypeEnum));
                break;
            default:
                // An unknown type leaves the URL, object type and GUI type unset on the result,
                // unlike the empty URL set for rejected known types.
                LOGGER.error("[ERROR] unknown guiType in request.");
                break;
        }
    }
}

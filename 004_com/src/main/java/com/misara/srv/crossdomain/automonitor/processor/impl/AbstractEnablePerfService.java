/*
 * Template for enabling performance collection on a leased line: enable first calls the subclass's
 * createPerfInstances to get a set of controller ids, then passes that set to subscribePerfdata.
 * The shared helper getInvolvedCtrlIds resolves the line to its connection records, takes the
 * A-end and Z-end device ids from them, then looks up each of those NEs' controller key to build
 * the controller id set. Subclasses decide which resource types to subscribe for each controller.
 */
package com.misara.srv.crossdomain.automonitor.processor.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.mbbcbb.qryinv.v2.service.InvQueryDataUtil;
import com.misara.mbbcbb.syncinv.setting.leasedline.CONNECTION;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.mbbcbb.syncinv.setting.leasedline.NE;
import com.misara.srv.crossdomain.automonitor.processor.inf.EnablePerfService;
import com.misara.srv.ipleasedline.testcase.utils.LeasedLineInvUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractEnablePerfService implements EnablePerfService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(AbstractEnablePerfService.class);

    @Override
    public void enable(String serviceId) {
        // An empty id only logs a warning; the method does not return, so both steps below still
        // run with that id.
        if (StringUtils.isEmpty(serviceId)) {
            LOGGER.warn("leaselineId is empty when enable perf monitoring");
        }

        // Controller ids must come first because the subscription map is keyed by them; an empty
        // set still reaches subscribePerfdata.
        Set<String> ctrlIds = createPerfInstances(serviceId);
        subscribePerfdata(ctrlIds);
    }

    /**
     * 创建性能实例
     */
    protected abstract Set<String> createPerfInstances(String serviceId);

    /**
     * 创建性能订阅
     */
    protected abstract void subscribePerfdata(Set<String> ctrlIds);

    /**
     * 获取该专线所有涉及的采集域
     *
     * @throws ServiceException
     */
    protected Set<String> getInvolvedCtrlIds(String serviceId) throws ServiceException {
        // With no end devices found, no NE query is made and callers get an empty set.
        Set<String> neIds = getLeasedlineNeIds(serviceId);
        if (CollectionUtils.isEmpty(neIds)) {
            LOGGER.warn("leaseline {} has no involved nes", serviceId);
            return Collections.emptySet();
        }

        // 查询ne网元关联的采集域
        Map<String, Map<String, List<String>>> neInvs = LeasedLineInvUtils
                .getInvsByLongIds(LeasedlineResType.NE, new ArrayList<>(neIds),
                        Collections.singletonList(NE.CONTROLLER_KEY.getValue()));

        // A set removes repeats: NEs n1 and n2 both under controller c1 yield just {c1}.
        Set<String> ctrlIds = new HashSet<>(neInvs.size());
        for (Map.Entry<String, Map<String, List<String>>> entry : neInvs.entrySet()) {
            // Reads the single controller-key property from each NE's property map returned by the
            // inventory query.
            ctrlIds.add(InvQueryDataUtil.getSingleProperty(entry.getValue(), NE.CONTROLLER_KEY.getValue()));
        }

        return ctrlIds;
    }

    /**
     * 查找出该专线所有端点ne网元
     *
     * @throws ServiceException
     */
    private Set<String> getLeasedlineNeIds(String serviceId) throws ServiceException {
        String leasedlineId = serviceId;

        // A set, so a device shared by both ends or by several connections is counted once; e.g.
        // A=d1, Z=d1 gives {d1}.
        Set<String> neIds = new HashSet<>();

        // 查找connection关联的A、Z端设备
        Map<String, Map<String, List<String>>> connInvs = LeasedLineInvUtils
                .getInvsBySpecIds(LeasedlineResType.CONNECTION, Collections.singletonList(leasedlineId),
                        CONNECTION.LEASEDLINEID.getValue(),
                        Arrays.asList(CONNECTION.A_END_DEV_ID.getValue(), CONNECTION.Z_END_DEV_ID.getValue()));
        // Each connection record of the line adds both its A-end and Z-end device ids.
        for (Map.Entry<String, Map<String, List<String>>> entry : connInvs.entrySet()) {
            neIds.add(InvQueryDataUtil.getSingleProperty(entry.getValue(), CONNECTION.A_END_DEV_ID.getValue()));
            neIds.add(InvQueryDataUtil.getSingleProperty(entry.getValue(), CONNECTION.Z_END_DEV_ID.getValue()));
        }

        return neIds;
    }
}

/*
 * Registers every cached service in a single request. Each cache entry is copied into a
 * PresetServiceInfo, the list is serialised to JSON and sent to the service endpoint, and the
 * response is checked by SnbCertTaskUtil.handleServiceResponse. CertificateMgrService treats a
 * ServiceException from here as a failed attempt and retries after 90 seconds.
 */
package com.misara.srv.nbi.dispatcher.certificatemgr.task;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.PresetResponse;
import com.misara.srv.nbi.dispatcher.certificatemgr.model.PresetServiceInfo;
import com.misara.srv.nbi.dispatcher.certificatemgr.util.ServiceCertsSingleton;
import com.misara.srv.nbi.dispatcher.certificatemgr.util.SnbCertTaskUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

/**
 * 预置服务任务
 */
public final class PresetServiceTask {

    private static final String PRESET_SERVICE_URL = "/rest/snbcertmgmt/v1/service";

    private PresetServiceTask() {
        /*
         * 默认构造函数
         */
        return;
    }

    /**
     * doWork
     *
     * @throws ServiceException
     *             ServiceException
     */
    public static void doWork() throws ServiceException {
        // Sized to the number of cached services, one entry each.
        List<PresetServiceInfo> presetServiceInfos = new ArrayList<PresetServiceInfo>(
                ServiceCertsSingleton.getServiceCertsCacheList().size());
        ServiceCertsSingleton.getServiceCertsCacheList().forEach(serviceCertsCache -> {
            PresetServiceInfo serviceInfo = new PresetServiceInfo();
            // Spring BeanUtils copies only the properties whose names match and whose source
            // getter and target setter exist.
            BeanUtils.copyProperties(serviceCertsCache, serviceInfo);
            presetServiceInfos.add(serviceInfo);
        });

        String serviceInfoStr = JsonUtil.toJson(presetServiceInfos);
        RestfulResponse response = SnbCertTaskUtil.sendToSNBCertMgmt(PresetServiceTask.PRESET_SERVICE_URL, serviceInfoStr);
        PresetResponse presetResponse = JsonUtil.fromJson(response.getResponseContent(), PresetResponse.class);
        // The response is judged by its return code and error; whether doWork throws is decided
        // inside handleServiceResponse.
        SnbCertTaskUtil.handleServiceResponse("PresetService", presetResponse.getReturnCode(), presetResponse.getError());
    }
}

package com.misara.mbbcbb.southapi.qry.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.host.Settings;
import com.misara.mbbcbb.southapi.qry.model.PerfDataSourceType;
import com.misara.mbbcbb.southapi.qry.model.SystemInstance;
import com.misara.mbbcbb.southapi.qry.service.ControllerQryService;

import java.util.Locale;

/**
 * Stand-in for the shared helper that tells how a controller delivers performance data: read from
 * the setting perf.datasource.{product name in upper case} (SOCKET, KAFKA or PMS_TEXT_NBI); null
 * for a controller that is unknown or has no such setting.
 */
public final class PerfDataSourceTypeUtils {
    private PerfDataSourceTypeUtils() {
    }

    public static PerfDataSourceType getDataType(SystemInstance controller) {
        if (controller == null || controller.getProductName() == null) {
            return null;
        }
        String type = Settings.get("perf.datasource." + controller.getProductName().toUpperCase(Locale.ENGLISH), "");
        try {
            return type.isEmpty() ? null : PerfDataSourceType.valueOf(type.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The data source type of the controller of the id; null also when the controller cannot be read.
     */
    public static PerfDataSourceType getDataType(String ctrlId) {
        try {
            return getDataType(ControllerQryService.qryController(ctrlId));
        } catch (ServiceException e) {
            return null;
        }
    }
}

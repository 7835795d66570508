package com.misara.mbbcbb.export.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.model.ExportDataColumn;
import com.misara.mbbcbb.export.model.ExportHeader;
import com.misara.mbbcbb.export.service.inf.field.AlarmHanleService;
import com.misara.mbbcbb.export.service.inf.field.FieldHandleService;
import com.misara.mbbcbb.export.service.inf.field.I18nInternationalHandleService;
import com.misara.mbbcbb.export.service.inf.field.IPLeasedLineRateHandleService;
import com.misara.mbbcbb.export.service.inf.field.PrecessionHandleService;
import com.misara.mbbcbb.export.service.inf.field.UnitHandleService;

/*
 * Stand-in for the outside class of the same name: a field passes through each handler that the
 * subclass provides (none by default), in turn.
 */

public abstract class AbstractFieldHandleService implements FieldHandleService {
    protected AlarmHanleService getAlarmHandleService() {
        return null;
    }

    protected I18nInternationalHandleService getI18nInternationalHandleService() {
        return null;
    }

    protected IPLeasedLineRateHandleService getIPLeasedLineRateHandleService() {
        return null;
    }

    protected PrecessionHandleService getPrecessionHandleService() {
        return null;
    }

    protected UnitHandleService getUnitHandleService() {
        return null;
    }

    @Override
    public ExportDataColumn handle(ExportHeader exportHeader, ExportDataColumn exportDataColumn)
            throws ServiceException {
        ExportDataColumn column = exportDataColumn;
        if (getUnitHandleService() != null) {
            column = getUnitHandleService().handle(exportHeader, column);
        }
        if (getPrecessionHandleService() != null) {
            column = getPrecessionHandleService().handle(exportHeader, column);
        }
        if (getIPLeasedLineRateHandleService() != null) {
            column = getIPLeasedLineRateHandleService().handle(exportHeader, column);
        }
        if (getI18nInternationalHandleService() != null) {
            column = getI18nInternationalHandleService().handle(exportHeader, column);
        }
        if (getAlarmHandleService() != null) {
            column = getAlarmHandleService().handle(exportHeader, column);
        }
        return column;
    }
}

/*
 * Spring bean "availabilityFieldHandleService" that sets up the abstract field handling for
 * availability reports with one handler: precision, taken from the
 * "availabilityPrecessionHandleService" bean. The unit, IP leased line rate, i18n and alarm
 * handler getters all return null here.
 */
package com.misara.srv.export.service.builder.datatransfer;

import com.misara.mbbcbb.export.service.impl.AbstractFieldHandleService;
import com.misara.mbbcbb.export.service.inf.field.AlarmHanleService;
import com.misara.mbbcbb.export.service.inf.field.I18nInternationalHandleService;
import com.misara.mbbcbb.export.service.inf.field.IPLeasedLineRateHandleService;
import com.misara.mbbcbb.export.service.inf.field.PrecessionHandleService;
import com.misara.mbbcbb.export.service.inf.field.UnitHandleService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 可用性汇总报表字段处理
 *
 */
@Service("availabilityFieldHandleService")
public class AvailabilityFieldHandleServiceImpl extends AbstractFieldHandleService {

    /**
     * Resolves to AvailabilityPrecessionHandleServiceImpl, which cuts numeric strings to the
     * header's precision by truncation rather than rounding.
     */
    @Autowired
    @Qualifier("availabilityPrecessionHandleService")
    private PrecessionHandleService precessionHandleService;

    /**
     * This subclass supplies no unit handler, and the rate, i18n and alarm getters below likewise
     * return null.
     */
    @Override
    protected UnitHandleService getUnitHandleService() {
        return null;
    }

    @Override
    protected PrecessionHandleService getPrecessionHandleService() {
        return precessionHandleService;
    }

    @Override
    protected IPLeasedLineRateHandleService getIPLeasedLineRateHandleService() {
        return null;
    }

    @Override
    protected I18nInternationalHandleService getI18nInternationalHandleService() {
        return null;
    }

    @Override
    protected AlarmHanleService getAlarmHandleService() {
        return null;
    }
}

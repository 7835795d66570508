package com.misara.mbbcbb.export.service.impl;

import com.misara.mbbcbb.export.service.inf.field.AlarmHanleService;
import com.misara.mbbcbb.export.service.inf.field.I18nInternationalHandleService;
import com.misara.mbbcbb.export.service.inf.field.IPLeasedLineRateHandleService;
import com.misara.mbbcbb.export.service.inf.field.PrecessionHandleService;
import com.misara.mbbcbb.export.service.inf.field.UnitHandleService;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public abstract class AbstractFieldHandleService {
    public abstract AlarmHanleService getAlarmHandleService();
    public abstract I18nInternationalHandleService getI18nInternationalHandleService();
    public abstract IPLeasedLineRateHandleService getIPLeasedLineRateHandleService();
    public abstract PrecessionHandleService getPrecessionHandleService();
    public abstract UnitHandleService getUnitHandleService();
}

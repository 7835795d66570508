/*
 * Spring bean "defaultFieldHandleService" that configures the abstract field handling with a
 * precision handler, the "defaultPrecessionHandleService" bean. No other handler getter is
 * overridden here, so those come from the base class.
 */
package com.misara.srv.export.service.builder.datatransfer;

import com.misara.mbbcbb.export.service.impl.AbstractFieldHandleService;
import com.misara.mbbcbb.export.service.inf.field.PrecessionHandleService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * default field handle services
 *
 */
@Service("defaultFieldHandleService")
public class DefaultFieldHandleServiceImpl extends AbstractFieldHandleService {
    @Autowired
    @Qualifier("defaultPrecessionHandleService")
    private PrecessionHandleService precessionHandleService;

    @Override
    protected PrecessionHandleService getPrecessionHandleService() {
        return precessionHandleService;
    }
}

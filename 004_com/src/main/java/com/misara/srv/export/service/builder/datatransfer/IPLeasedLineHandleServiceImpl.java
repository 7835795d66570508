package com.misara.srv.export.service.builder.datatransfer;

import com.misara.mbbcbb.export.service.impl.field.DefaultIPLeasedLineRateHandleService;

/**
 * ip leased line rate handle service
 *
 */
public class IPLeasedLineHandleServiceImpl extends DefaultIPLeasedLineRateHandleService {
}

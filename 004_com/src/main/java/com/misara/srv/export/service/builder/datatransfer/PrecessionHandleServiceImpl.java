package com.misara.srv.export.service.builder.datatransfer;

import com.misara.mbbcbb.export.service.impl.field.DefaultPrecessionHandleServiceImpl;

import org.springframework.stereotype.Service;

/**
 * default data precession
 *
 */
@Service("defaultPrecessionHandleService")
public class PrecessionHandleServiceImpl extends DefaultPrecessionHandleServiceImpl {
}

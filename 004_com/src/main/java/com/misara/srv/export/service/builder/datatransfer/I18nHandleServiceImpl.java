package com.misara.srv.export.service.builder.datatransfer;

import com.misara.mbbcbb.export.service.impl.field.DefaultI18nInternationalHandleServiceImpl;

/**
 * i18n field handler service.
 *
 */
public class I18nHandleServiceImpl extends DefaultI18nInternationalHandleServiceImpl {
}

/*
 * Registers the inherited default data-writing behaviour as the Spring bean writeDataService and
 * adds nothing of its own.
 */
package com.misara.srv.export.service.builder.datawrite;

import com.misara.mbbcbb.export.service.impl.DefaultWriteDataServiceImpl;

import org.springframework.stereotype.Service;

@Service("writeDataService")
public class WriteDataServiceImpl extends DefaultWriteDataServiceImpl {
}

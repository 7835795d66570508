/*
 * Exposes the inherited default file compression as the Spring bean zipCompressFileService and
 * adds nothing of its own.
 */
package com.misara.srv.export.service.compress;

import com.misara.mbbcbb.export.service.impl.DefaultCompressFileServiceImpl;

import org.springframework.stereotype.Service;

@Service("zipCompressFileService")
public class ZipCompressFileService extends DefaultCompressFileServiceImpl {
}

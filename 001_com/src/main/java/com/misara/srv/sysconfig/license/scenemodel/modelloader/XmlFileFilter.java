/*
 * Accepts file names ending in the given extension, ignoring case; the match has no dot, so
 * "fooxml" also passes.
 */
package com.misara.srv.sysconfig.license.scenemodel.modelloader;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public class XmlFileFilter implements FilenameFilter {

    private final String extension;

    public XmlFileFilter(String ext) {
        extension = ext.toLowerCase(Locale.US);
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.toLowerCase(Locale.US).endsWith(extension);
    }

}

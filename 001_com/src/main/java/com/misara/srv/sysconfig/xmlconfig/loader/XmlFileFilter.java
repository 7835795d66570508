/*
 * Accepts file names that end with a given extension, lower-casing both under Locale.US so that
 * "A.XML" matches "xml".
 */
package com.misara.srv.sysconfig.xmlconfig.loader;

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
            String lcName = name.toLowerCase(Locale.US);
            // endsWith needs no dot, so a name such as "configxml" also matches "xml".
            return lcName.endsWith(extension);
        }
    }

package com.misara.mbbcbb.export.service.inf;

import com.misara.mbbcbb.export.model.ExportTaskTemplate;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public class CommonExportService {
    public Object export(ExportTaskTemplate arg0) {
        return null;
    }
}

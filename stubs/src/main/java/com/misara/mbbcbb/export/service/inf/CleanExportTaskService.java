package com.misara.mbbcbb.export.service.inf;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public interface CleanExportTaskService {
    void cleanTaskRecordByEndTime(long maxEndTime);

}

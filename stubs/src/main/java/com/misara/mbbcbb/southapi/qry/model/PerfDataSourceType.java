package com.misara.mbbcbb.southapi.qry.model;

/**
 * Stand-in for the shared kinds of performance data source of a controller.
 */
public enum PerfDataSourceType {
    SOCKET, KAFKA, PMS_TEXT_NBI
}

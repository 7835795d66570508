package com.misara.mbbcbb.export.service.impl;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public abstract class AbstractCommonExportService {

}

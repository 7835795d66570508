/*
 * Declares a single cleanup operation that takes no arguments and returns no result.
 */
package com.misara.srv.export.service.inf;

/**
 * 老化清理服务
 *
 */
public interface DefaultAgeManageService {

    void doAgeClean();
}

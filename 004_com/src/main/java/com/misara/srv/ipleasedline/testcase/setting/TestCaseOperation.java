/*
 * Names the four operations a test case can go through.
 */
package com.misara.srv.ipleasedline.testcase.setting;

public enum TestCaseOperation {
    CREATE,
    START,
    STOP,

    //删除任务
    DELETE
    ;
}

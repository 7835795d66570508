package com.misara.mbbcbb.alarm.service.thread;

import com.misara.srv.alarm.CommonThreadExpHandler;
import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
@Data
public class AlarmFrameworkThreadFactory {
    private CommonThreadExpHandler expHandler;
    private String threadFuncCategory;
}

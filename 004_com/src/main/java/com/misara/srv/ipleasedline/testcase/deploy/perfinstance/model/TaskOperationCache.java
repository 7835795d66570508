/*
 * Holds the state of one test-case task operation: the target ids, the operation, query
 * parameters, source device owner and subsection id, plus a pw-info-to-id map that starts empty.
 */
package com.misara.srv.ipleasedline.testcase.deploy.perfinstance.model;

import com.misara.srv.ipleasedline.testcase.setting.TestCaseOperation;

import lombok.Data;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Data
public class TaskOperationCache {

    private List<Long> ids;

    private TestCaseOperation operate;

    private Map<String,Object> qryMap;

    private String srcDeviceOwnerId;

    private String subsectionId;

    private Map<String, Long> pwInfoToId = new HashMap<>();
}

package com.misara.mbbcbb.qryolap.service;

import com.huawei.utraffic.mbbcbb.qryolap.model.NewModelResponse;
import com.huawei.utraffic.mbbcbb.qryolap.model.Response;
import com.misara.mbbcbb.qryolap.model.NewModelRequestEx;
import com.misara.mbbcbb.qryolap.model.leasedline.LeasedLineRequest;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

// @generated-p004
public class OlapQryService {
    public static Response qryOlap(LeasedLineRequest arg0) {
        return null; // @todo-p004
    }
    public static NewModelResponse qryOlapWithNewModel(NewModelRequestEx arg0) {
        return null; // @todo-p004
    }
}

/*
 * Contract for one business style: deploy a batch of Y.1731 tests and return those that failed, or
 * delete the OAM measures of the given tests.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.businessstylemgr.service.inf;

import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;
import com.misara.srv.ipleasedline.testcase.setting.TestCaseOperation;

import java.util.List;

public interface BussinessStyleService {

    List<LeasedLineY1731Test> deployY1731Test(List<LeasedLineY1731Test> tests,
        TestCaseOperation operate);

    void deleteOamMeasure(final List<LeasedLineY1731Test> tests);
}

/*
 * Groups the MD lists of the current and opposite ends with one MD model for each end, exposed
 * through Lombok-generated accessors.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.model;

import com.huawei.cloudsop.analyzerleasedlineservice.model.MDModel;
import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class ReuseMdParams {
    private List<MDModel> currentMDModels;
    private MDModel fillCurrMDModel;
    private MDModel fillOppMDModel;
    private List<MDModel> oppositeMDModels;
    public ReuseMdParams(List<MDModel> currentMDModels, List<MDModel> oppositeMDModels, MDModel fillCurrMDModel, MDModel fillOppMDModel) {
    }
    /**
     * Leaves all four fields null until the setters fill them.
     */
    public ReuseMdParams() {
    }
}

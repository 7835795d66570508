/*
 * Checks CommonValidation.validateInstaceRequest through its shared INSTANCE_COMMON_VALIDATION
 * object. Two static builders assemble requests: one sets the EMS address and the resource list,
 * the other makes resources that carry one property or an indicator with a threshold. Each test
 * changes a single input away from a passing baseline. The cases cover an out-of-range IPv4 octet,
 * an empty resource list, a negative property id and a negative indicator id.
 */
package com.misara.srv.sysconfig.emsconfig.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.trafficcollectorservice.model.EmsDetails;
import com.huawei.cloudsop.trafficcollectorservice.model.IndicatorInfo;
import com.huawei.cloudsop.trafficcollectorservice.model.PropertyIDValue;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstance;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.ThresholdInfo;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommonValidationTest {
    /**
     * The address goes into an EmsDetails object, because the request reads its address through
     * that object.
     */
    private static SuperControllerInstanceRequest request(String ip, List<SuperControllerInstance> resources) {
        SuperControllerInstanceRequest request = new SuperControllerInstanceRequest();
        EmsDetails ems = new EmsDetails();
        ems.setIp(ip);
        request.setEmsdetails(ems);
        request.setResInfoList(resources);
        return request;
    }

    /**
     * Each resource gets exactly one property; id 0 is the baseline that passing cases use.
     */
    private static SuperControllerInstance resourceWithProperty(int propId) {
        PropertyIDValue property = new PropertyIDValue();
        property.setPropID(propId);
        SuperControllerInstance resource = new SuperControllerInstance();
        resource.setLstproperties(Collections.singletonList(property));
        return resource;
    }

    @Test
    void requestNeedsAnIpv4AddressAndResources() {
        CommonValidation validation = CommonValidation.INSTANCE_COMMON_VALIDATION;
        // Baseline case: a dotted four-part address and one resource with property id 0 are
        // expected to pass.
        assertTrue(validation.validateInstaceRequest(request("10.1.2.3", List.of(resourceWithProperty(0)))));
        // The last octet 300 is above 255, so the same request with this address is expected to
        // fail.
        assertFalse(validation.validateInstaceRequest(request("10.1.2.300", List.of(resourceWithProperty(0)))));
        // Even with a valid address, an empty resource list is expected to make validation fail.
        assertFalse(validation.validateInstaceRequest(request("10.1.2.3", Collections.emptyList())));
    }

    @Test
    void negativePropertyIdFailsTheRequest() {
        // Only the property id differs from the baseline, so -1 alone must cause the rejection.
        assertFalse(CommonValidation.INSTANCE_COMMON_VALIDATION
            .validateInstaceRequest(request("10.1.2.3", List.of(resourceWithProperty(-1)))));
    }

    @Test
    void indicatorWithAThresholdIsValidUnlessItsIdIsNegative() {
        // Indicator id 10101 with a filled threshold list is expected to pass.
        assertTrue(CommonValidation.INSTANCE_COMMON_VALIDATION.validateInstaceRequest(request("10.1.2.3",
            List.of(resourceWithIndicator(10101)))));
        // The same resource with indicator id -5 is expected to fail, so a negative indicator id
        // is rejected on its own.
        assertFalse(CommonValidation.INSTANCE_COMMON_VALIDATION.validateInstaceRequest(request("10.1.2.3",
            List.of(resourceWithIndicator(-5)))));
    }

    /**
     * Builds on resourceWithProperty(0) so that the property check passes and only the indicator
     * id can change the result.
     */
    private static SuperControllerInstance resourceWithIndicator(int indicatorId) {
        ThresholdInfo threshold = new ThresholdInfo();
        // Fixed operator and value keep the threshold list non-empty; the tests never vary them.
        threshold.setOperator(1);
        threshold.setValue("90");
        IndicatorInfo indicator = new IndicatorInfo();
        indicator.setIndicatorID(indicatorId);
        indicator.setThresholdInfo(List.of(threshold));
        SuperControllerInstance resource = resourceWithProperty(0);
        resource.setIndicatorInfo(List.of(indicator));
        return resource;
    }
}

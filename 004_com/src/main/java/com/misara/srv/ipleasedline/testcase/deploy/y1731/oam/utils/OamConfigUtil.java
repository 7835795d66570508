package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.utils;

import com.huawei.cloudsop.analyzerleasedlineservice.model.MDModel;

import java.util.Objects;

/**
 * Helpers of the OAM configuration of Y.1731 tests.
 */
public final class OamConfigUtil {
    private OamConfigUtil() {
    }

    /**
     * Two maintenance domains match when both have a base and their levels and names are equal.
     */
    public static boolean isMDLevelAndNameMatch(MDModel mdModel, MDModel otherMdModel) {
        if (mdModel == null || otherMdModel == null || mdModel.getMdbase() == null
            || otherMdModel.getMdbase() == null) {
            return false;
        }
        return Objects.equals(mdModel.getMdbase().getLevel(), otherMdModel.getMdbase().getLevel())
            && Objects.equals(mdModel.getMdbase().getMdname(), otherMdModel.getMdbase().getMdname());
    }
}

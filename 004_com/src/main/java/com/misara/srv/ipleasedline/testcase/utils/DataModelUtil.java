/*
 * Turns a long inventory id into an InventoryID that carries its common UUID, and wraps that id in
 * an InventoryModel.
 */
package com.misara.srv.ipleasedline.testcase.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.anly.inv.cbb.IDGenProxy;
import com.misara.mbbcbb.syncinv.model.InventoryID;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DataModelUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(DataModelUtil.class);

    private DataModelUtil() {
    }

    /**
     * Looks up the UUID of innerId only, copies outerId into the result, and reads the "uuid"
     * entry of the first returned map. For example, a reply of [{uuid=u1}] for innerId x gives
     * InventoryID(resType, outerId, x, u1).
     */
    public static InventoryID generateInventoryId(final InventorySetting.ResType resType,
                                                  final String outerId,
                                                  final String innerId) {
        try {
            List<Map<String, String>> ids = IDGenProxy.getUuidByLongId(Collections.singletonList(innerId));
            if (CollectionUtils.isNotEmpty(ids)) {
                String commonUuid = ids.get(0).get("uuid");
                return new InventoryID(resType, outerId, innerId, commonUuid);
            }
        } catch (ServiceException e) {
            LOGGER.error("getUuidByLongId error.innerId:{}", innerId);
        }
        // Reached on an empty reply or a ServiceException, so callers get null rather than an
        // exception.
        return null;
    }

    public static InventoryModel generateInventoryModel(final InventorySetting.ResType resType,
                                                        final String outerId,
                                                        final String innerId) {
        // The id, possibly null, is passed straight to the InventoryModel constructor without a
        // check.
        return new InventoryModel(generateInventoryId(resType, outerId, innerId));
    }
}

package com.misara.srv.nbi.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.nbibridgeservice.model.PmsLjInfo;
import com.misara.srv.nbibridgeservice.model.PmsResTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the resource types of an element management system into the model's resource types and
 * indicators, through the basic service's PMS mapping (POST /rest/utrafficbasicservice/v1/pms/ljid/restype).
 */
public final class ModelConverterUtil {
    private static final String LJ_BY_RES_TYPE_URL = "/rest/utrafficbasicservice/v1/pms/ljid/restype";

    private ModelConverterUtil() {
    }

    /** The model's resources and indicators mapped to the given EMS resource types. */
    public static List<PmsLjInfo> convertEmsResType(List<Integer> emsResTypes) throws ServiceException {
        // A null list throws here. An empty one sends "[]".
        List<PmsResTypeInfo> resTypes = new ArrayList<>(emsResTypes.size());
        for (Integer emsResType : emsResTypes) {
            PmsResTypeInfo resType = new PmsResTypeInfo();
            // A null element becomes the string "null" rather than failing.
            resType.setPmsResTypeId(String.valueOf(emsResType));
            resTypes.add(resType);
        }
        RestfulParametes params = new RestfulParametes();
        params.putHttpContextHeader("Content-Type", "application/json");
        params.setRawData(JsonUtil.toJson(resTypes));
        RestfulResponse response = RestfulProxy.post(LJ_BY_RES_TYPE_URL, params);
        // Any status but 200 counts as failure, 201 and 204 included.
        if (response == null || response.getStatus() != 200) {
            throw new ServiceException("PMS mapping query failed for " + emsResTypes);
        }
        return JsonUtil.fromJson(response.getResponseContent(), new TypeReference<List<PmsLjInfo>>() {
        });
    }
}

package com.misara.outside.history;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.misara.outside.inventory.InventoryService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the id mapping of the history service: maps the ids of the resources kept by the
 * inventory (InventoryService) to their FDN, the id their source gives them (property dsrcResId),
 * and back to their common UUID (or UUID).
 */
@Component
@Path("/misara/svc-history/v1")
public class HistoryIdMapService {
    private static final String FDN = "dsrcResId";

    @Autowired
    private InventoryService inventory;

    /** The FDN of the resource of a UUID (its id, uuid or common UUID), as text. */
    @GET
    @Path("/idmap/getfdn/{uuid}")
    public String fdnOfUuid(@PathParam("uuid") String uuid) throws ServiceException {
        for (String id : ids(uuid, "uuid", "commonUuid")) {
            String fdn = inventory.property(null, id, FDN);
            if (fdn != null) {
                return fdn;
            }
        }
        throw new ServiceException("no FDN of " + uuid, 404);
    }

    /** The common UUID (else the UUID) of the resource of an FDN, as text. */
    @GET
    @Path("/idmap/getuuid")
    public String uuidOfFdn(@QueryParam("fdn") String fdn) throws ServiceException {
        for (String id : inventory.idsWith(fdn, FDN)) {
            String uuid = inventory.property(null, id, "commonUuid");
            return uuid != null ? uuid : inventory.property(null, id, "uuid");
        }
        throw new ServiceException("no resource of FDN " + fdn, 404);
    }

    /** {"fdn": ...} of the resource of a type and id. */
    @GET
    @Path("/datas/getfdn")
    public Map<String, String> fdnOfResource(@QueryParam("resType") String resType,
        @QueryParam("resInsID") String resInsId) throws ServiceException {
        String fdn = resInsId == null ? null : inventory.property(resType, resInsId, FDN);
        if (fdn == null) {
            throw new ServiceException("no FDN of " + resType + "/" + resInsId, 404);
        }
        return Collections.singletonMap("fdn", fdn);
    }

    private List<String> ids(String uuid, String... properties) {
        List<String> ids = inventory.idsWith(uuid, properties);
        if (!ids.contains(uuid)) {
            ids.add(0, uuid);
        }
        return ids;
    }
}

package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model;

import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoRoute;

import lombok.Data;

import java.util.EnumMap;
import java.util.Map;

/**
 * The service of one domain segment with the data of its ends, keyed by the end of the route.
 */
@Data
public class DomainData {
    private String serviceId;

    private String serviceType;

    /**
     * EnumMap iterates in the order of the enum constants and rejects null keys.
     */
    private Map<TopoRoute.RouteEndType, DomainDataItem> items = new EnumMap<>(TopoRoute.RouteEndType.class);

    public DomainDataItem getItem(TopoRoute.RouteEndType routeEndType) {
        // Returns null when no item was stored for that end.
        return items.get(routeEndType);
    }
}

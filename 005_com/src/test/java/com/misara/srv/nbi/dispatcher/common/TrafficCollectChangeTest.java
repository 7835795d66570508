/*
 * Checks that peLinkDataChangeToPeLinkAnlyData fills a link row from the entry in nePropertyList
 * whose dsrcResID matches the link's A end device. The ne helper builds such an entry, whose show
 * name is "ne-" plus its id. The row must take the name and the domain type of NE=1 and ignore the
 * NE of another domain.
 */
package com.misara.srv.nbi.dispatcher.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.misara.srv.nbi.dispatcher.model.PeLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TrafficCollectChangeTest {
    private static Map<String, Object> ne(String dsrcResId, String domainType) {
        Map<String, Object> ne = new HashMap<>();
        ne.put("dsrcResID", dsrcResId);
        ne.put("showName", "ne-" + dsrcResId);
        ne.put("res_ins_id", dsrcResId);
        ne.put("domainType", domainType);
        return ne;
    }

    @Test
    void linkTakesTheDomainTypeOfItsOwnDevice() {
        PeLink link = new PeLink();
        link.setResId("link-1");
        link.setNativeId("pelink-1");
        link.setAEndDeviceID("NE=1");
        link.setZEndDeviceID("NE=2");
        Map<String, List<Map<String, Object>>> anlyData = new HashMap<>();
        // NE=2, the Z end, is absent from the list and NE=3 belongs to no end of the link, so only
        // NE=1 can supply ip and ne-NE=1.
        anlyData.put("nePropertyList", List.of(ne("NE=1", "ip"), ne("NE=3", "transport")));
        List<Map<String, Object>> rows = new ArrayList<>();
        TrafficCollectChange.peLinkDataChangeToPeLinkAnlyData(List.of(link), rows, anlyData);
        assertEquals("ne-NE=1", rows.get(0).get("aEndDeviceName"));
        assertEquals("ip", rows.get(0).get("domainType"));
    }
}

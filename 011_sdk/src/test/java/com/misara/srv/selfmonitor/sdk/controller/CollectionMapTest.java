/*
 * Checks the shared CollectionMap singleton. Values stored under a spec id, period and res id come
 * back once and are then gone. A batch read skips res ids with no data, but answers a spec id
 * never stored with one empty response. Each test uses its own spec id (11, 12, 13) because the
 * instance and its contents outlive a single test.
 */
package com.misara.srv.selfmonitor.sdk.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.misara.srv.selfmonitor.sdk.model.CollectionRequest;
import com.misara.srv.selfmonitor.sdk.model.CollectionResponse;
import com.misara.srv.selfmonitor.sdk.model.IndicatorValue;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CollectionMapTest {

    /**
     * Builds the part of the lookup key that a read matches besides the spec id: res id and
     * period.
     */
    private static CollectionRequest request(String resId, int period) {
        CollectionRequest request = new CollectionRequest();
        request.setResId(resId);
        request.setPeriod(period);
        return request;
    }

    @Test
    void collectedDataIsReadBackOnce() {
        CollectionResponse collected = new CollectionResponse();
        collected.setResId("ne-1");
        collected.setPeriod(300);
        collected.setInidList(new ArrayList<>(Arrays.asList(new IndicatorValue(1, "10"))));
        CollectionMap map = CollectionMap.getInstance();
        map.addCollectedData(11, collected);
        // Indicator 1 already holds 10; after adding 12 for it, 12 is the first value read, and
        // indicator 2's 7 follows it.
        map.addCollectedData(11, 300, "ne-1", new IndicatorValue(1, "12"));
        map.addCollectedData(11, 300, "ne-1", new IndicatorValue(2, "7"));

        CollectionResponse read = map.getCollectedData(11, request("ne-1", 300));
        assertEquals(Arrays.asList("12", "7"), Arrays.asList(read.getInidList().get(0).getValue(),
            read.getInidList().get(1).getValue()));
        // The first read took the entry out, so the same key now gives null.
        assertNull(map.getCollectedData(11, request("ne-1", 300)));
    }

    @Test
    void batchReadAnswersUnknownSpecWithEmptyAndSkipsMissingKeys() {
        CollectionMap map = CollectionMap.getInstance();
        map.addCollectedData(12, 60, "a", new IndicatorValue(3, "1"));
        List<CollectionResponse> known = map.getCollectedData(12, Arrays.asList(request("a", 60), request("b", 60)));
        assertEquals(1, known.size());
        assertEquals("a", known.get(0).getResId());
        List<CollectionResponse> unknown = map.getCollectedData(13, Arrays.asList(request("a", 60)));
        assertEquals(0, unknown.get(0).getInidList().size());
    }
}

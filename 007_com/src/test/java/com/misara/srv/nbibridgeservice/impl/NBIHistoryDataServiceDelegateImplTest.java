/*
 * Drives NBIHistoryDataServiceDelegateImpl against a fake history data service that records the
 * query sent and returns a prepared answer. The tests cover default values, mapping of answer rows
 * onto the requested columns, translation of EMS indicators through PMLJDataHolder and reporting
 * of a non-zero error code. Each test gets a new instance, so sent and answer start fresh, but
 * PMLJDataHolder is a shared singleton, which is why each EMS test seeds its own resSpec key.
 */
package com.misara.srv.nbibridgeservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.dataquery.history.resp.ResultExt;
import com.misara.cbb.dataquery.history.resp.RowExt;
import com.misara.srv.nbi.historydata.resource.model.HistoryDQRequest;
import com.misara.srv.nbi.historydata.resource.model.HistoryDQResponse;
import com.misara.srv.nbi.historydata.service.inf.IHistoryDataService;
import com.misara.srv.nbi.util.PMLJDataHolder;
import com.misara.srv.nbibridgeservice.model.Data;
import com.misara.srv.nbibridgeservice.model.DataRow;
import com.misara.srv.nbibridgeservice.model.NBIHistoryDQRequest;
import com.misara.srv.nbibridgeservice.model.NBIHistoryDQResponse;
import com.misara.srv.nbibridgeservice.model.ResponseExt;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The NBI history data request as the delegate turns it into a history query, and the query's
 * answer as it turns it into NBI rows.
 */
class NBIHistoryDataServiceDelegateImplTest {
    /**
     * Filled by the fake from the JSON the delegate produces, so assertions check the serialized
     * request.
     */
    private HistoryDQRequest sent;

    /**
     * Returned unchanged by the fake; tests add rows or an error code before calling the delegate.
     */
    private HistoryDQResponse answer = new HistoryDQResponse();

    private NBIHistoryDataServiceDelegateImpl delegate() throws Exception {
        NBIHistoryDataServiceDelegateImpl delegate = new NBIHistoryDataServiceDelegateImpl();
        // The delegate is built without Spring here, so the private service field is set by
        // reflection.
        Field field = NBIHistoryDataServiceDelegateImpl.class.getDeclaredField("nbiHisDataService");
        field.setAccessible(true);
        field.set(delegate, new IHistoryDataService() {
            @Override
            public HistoryDQResponse fetchHistoryDatas(String request) {
                sent = JsonUtil.fromJson(request, HistoryDQRequest.class);
                return answer;
            }

            // The remaining methods are stubbed to return null.
            @Override
            public ResponseExt getViewHistoryData(String request) {
                return null;
            }

            @Override
            public ResponseExt getTopNViewHistoryData(String request) {
                return null;
            }

            @Override
            public ResponseExt getHistoryDatas(String request) {
                return null;
            }
        });
        return delegate;
    }

    private static NBIHistoryDQRequest request(String json) {
        return JsonUtil.fromJson(json, NBIHistoryDQRequest.class);
    }

    @Test
    void defaultsAreAnHourOfQuarterHoursAndTheFirstInventoryColumns() throws Exception {
        // A null context works here; no window, period or inventory columns are given, and
        // pageSize 20000 is over the limit.
        delegate().getHistoryData(null, request("{\"resSpec\":\"12\",\"pageSize\":20000,"
            + "\"indicatorColumns\":{\"column\":[{\"alias\":\"101\"}]}}"));
        assertEquals(3600 * 1000L, sent.getEndTime() - sent.getStartTime());
        assertEquals(900.0, sent.getPeriod());
        // 20000 is cut to 1000.
        assertEquals(1000, sent.getPageSize());
        // Without inventoryColumns the first two inventory properties are sent.
        assertEquals(Arrays.asList("1001", "1002"), sent.getInvProperties());
        assertEquals(Arrays.asList("101"), sent.getIndicators());
    }

    @Test
    void rowsFollowTheRequestedColumnsWithEmptyValuesForMissingOnes() throws Exception {
        RowExt row = new RowExt();
        row.setResId("r1");
        row.addInventory("name", "ne1");
        // Data is keyed by indicator id; 102, also requested, gets no value.
        row.addData("101", 2.5);
        ResultExt result = new ResultExt();
        result.setTime(0L);
        result.addRow(row);
        answer.getResultSet().add(result);
        answer.setTotal(2);
        NBIHistoryDQResponse response = delegate().getHistoryData(null, request("{\"resSpec\":\"12\","
            + "\"inventoryColumns\":[\"res_ins_id\",\"name\",\"site\"],"
            + "\"indicatorColumns\":{\"column\":[{\"alias\":\"101\"},{\"alias\":\"102\"}]}}"));
        DataRow dataRow = response.getRows().get(0);
        // res_ins_id takes the row's resId r1, name its inventory ne1, and site, absent from the
        // row, an empty string.
        assertEquals(Arrays.asList("r1", "ne1", ""), dataRow.getAttribtue());
        assertEquals("2.5", dataRow.getIndicators().get(0).getValues());
        assertEquals("", dataRow.getIndicators().get(1).getValues());
        // total 2 against one returned row marks the data incomplete.
        assertFalse(response.getIsDataComplete());
    }

    @Test
    @SuppressWarnings("unchecked")
    void emsRequestIsQueriedAndOrderedByTheIndicatorsItsPmIndicatorsMapTo() throws Exception {
        // Seeds the shared mapping: resSpec 9001 maps to model type 1010, with PM indicator 901 to
        // 10101 and 902 to 10102.
        Field mapping = PMLJDataHolder.class.getDeclaredField("pm2ljDataMapping");
        mapping.setAccessible(true);
        ((Map<String, Map<String, Map<String, String>>>) mapping.get(PMLJDataHolder.getInstance()))
            .put("9001", Map.of("1010", Map.of("901", "10101", "902", "10102")));
        // The emsInfo block makes the delegate translate through that mapping.
        delegate().getHistoryData(null, request("{\"resSpec\":\"9001\",\"emsInfo\":{\"emsType\":\"U2000\"},"
            + "\"indicatorColumns\":{\"column\":[{\"alias\":\"901\"},{\"alias\":\"902\"}]},"
            + "\"orderBys\":[{\"fieldName\":\"902\",\"sortOrder\":\"asc\"}]}"));
        assertEquals("1010", sent.getResSpecType());
        assertEquals(Arrays.asList("10101", "10102"), sent.getIndicators());
        // Sorting by 902 becomes sorting by its mapped indicator 10102.
        assertEquals("10102", sent.getOrder().getOrderColumn().get(0).getName());
    }

    @Test
    @SuppressWarnings("unchecked")
    void emsIndicatorWithoutMappingKeepsItsOwnEmptyColumn() throws Exception {
        Field mapping = PMLJDataHolder.class.getDeclaredField("pm2ljDataMapping");
        mapping.setAccessible(true);
        ((Map<String, Map<String, Map<String, String>>>) mapping.get(PMLJDataHolder.getInstance()))
            .put("9002", Map.of("1010", Map.of("901", "10101", "903", "10103")));
        RowExt row = new RowExt();
        row.setResId("r1");
        row.addData("10101", 1.5);
        row.addData("10103", 3.5);
        ResultExt result = new ResultExt();
        result.setTime(0L);
        result.addRow(row);
        answer.getResultSet().add(result);
        NBIHistoryDQResponse response = delegate().getHistoryData(null, request("{\"resSpec\":\"9002\","
            + "\"emsInfo\":{\"emsType\":\"U2000\"},\"indicatorColumns\":{\"column\":[{\"alias\":\"901\"},"
            + "{\"alias\":\"902\"},{\"alias\":\"903\"}]}}"));
        // Headers keep every requested alias, the unmapped 902 included.
        assertEquals(Arrays.asList("901", "902", "903"), response.getHeaders().getIndicators());
        List<Data> values = response.getRows().get(0).getIndicators();
        assertEquals(3, values.size());
        // 902, unmapped, fills its place with an empty string, keeping three values in request
        // order.
        assertEquals("", values.get(1).getValues());
        // 903's value comes from the row's data under 10103, 3.5.
        assertEquals("3.5", values.get(2).getValues());
    }

    @Test
    void queryServiceRefusalIsReported() throws Exception {
        // Error code 1001 must surface as ServiceException.
        answer.setErrorCode(1001L);
        NBIHistoryDataServiceDelegateImpl delegate = delegate();
        assertThrows(ServiceException.class, () -> delegate.getHistoryData(null,
            request("{\"resSpec\":\"12\",\"indicatorColumns\":{\"column\":[{\"alias\":\"101\"}]}}")));
    }
}

/*
 * Declares the service operations for interruption-time records: a paged query, creating and
 * updating a record, deleting one by its string id, a batch update over a list of records, and a
 * list of responses grouped by year. Create, update and delete all return the same status response
 * type.
 */
package com.misara.srv.otnleasedline.interrupttime.service.inf;

import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchUpdateDataRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchUpdateDataResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InterruptTimeResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeCreateRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimePageResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeQueryRequest;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeStatusResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.InterruptTimeUpdateRequest;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InterruptTimeService {


    InterruptTimePageResponse getList(InterruptTimeQueryRequest request);

    InterruptTimeStatusResponse create(InterruptTimeCreateRequest request);

    InterruptTimeStatusResponse update(InterruptTimeUpdateRequest request);

    InterruptTimeStatusResponse deleteInterruptTimeObj(@Param("id") String id);

    /**
     * Takes the whole list of records in one call and answers with a single
     * BatchUpdateDataResponse.
     */
    BatchUpdateDataResponse batchUpdateData(List<BatchUpdateDataRequest> records);


    List<InterruptTimeResponse> getYearList();
}

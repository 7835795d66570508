/*
 * Persistence operations for subscription records: fetch the stored records, or merge a batch.
 */
package com.misara.srv.datasubscribe.mapper;

import com.misara.srv.datasubscribe.model.PerfdataSubscribeRecord;

import java.util.List;

public interface PerfdataSubscribeMapper {

  List<PerfdataSubscribeRecord> getSubscribeRecords();

  void batchMergeSubscribeRecords(List<PerfdataSubscribeRecord> subscribeRecords);
}

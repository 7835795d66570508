/*
 * Data access for performance-data subscription records, delegating reads and batch merges to a
 * mapper fetched from the base DAO on each call.
 */
package com.misara.srv.datasubscribe.dao;

import com.huawei.clouddragon.analyzeradapterservice.dao.AbstractDao;
import com.misara.srv.datasubscribe.mapper.PerfdataSubscribeMapper;
import com.misara.srv.datasubscribe.model.PerfdataSubscribeRecord;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Repository;

@Repository
public class PerfdataSubscribeDao extends AbstractDao {

  public List<PerfdataSubscribeRecord> getSubscribeRecords() {
    PerfdataSubscribeMapper perfdataSubscribeMapper = getMapper(PerfdataSubscribeMapper.class);
    return perfdataSubscribeMapper.getSubscribeRecords();
  }

  public void batchMergeSubscribeRecords(List<PerfdataSubscribeRecord> subscribeRecords) {
    // A null or empty batch returns before any mapper is fetched, so callers can pass an empty
    // result without a database round trip.
    if (CollectionUtils.isEmpty(subscribeRecords)) {
      return;
    }
    PerfdataSubscribeMapper perfdataSubscribeMapper = getMapper(PerfdataSubscribeMapper.class);
    perfdataSubscribeMapper.batchMergeSubscribeRecords(subscribeRecords);
  }
}

/*
 * Stores, queries, updates and deletes performance instance records for tests. Each method fetches
 * the performance instance record mapper from AbstractDao and delegates one statement to it. The
 * query and update methods take untyped maps, so the mapper statements alone decide which keys are
 * read. The class holds no state, so calls need no particular order.
 */
package com.misara.srv.ipleasedline.testcase.dao;

import com.huawei.cloudsop.analyzerleasedlineservice.dao.AbstractDao;
import com.misara.srv.ipleasedline.testcase.dao.mapper.PerfInstanceRecordMapper;
import com.misara.srv.ipleasedline.testcase.model.PerfInstanceRecord;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class PerfInstanceRecordDao extends AbstractDao {

    public void addPerfInstanceRecord(PerfInstanceRecord perfInstanceRecord) {
        PerfInstanceRecordMapper perfInstanceRecordMapper = getMapper(PerfInstanceRecordMapper.class);
        perfInstanceRecordMapper.addPerfInstanceRecord(perfInstanceRecord);
    }

    /**
     * Returns every matching record, so callers must handle an empty or multi-element list.
     */
    public List<PerfInstanceRecord> getPerfInstanceRecord(Map<String, Object> queryMap) {

        PerfInstanceRecordMapper perfInstanceRecordMapper = getMapper(PerfInstanceRecordMapper.class);
        return perfInstanceRecordMapper.getPerfInstanceRecord(queryMap);
    }


    /**
     * Updates go through a plain map; a key the mapper statement does not expect is ignored here
     * rather than rejected.
     */
    public void updatePerfInstanceRecord(Map<String, Object> map) {

        PerfInstanceRecordMapper perfInstanceRecordMapper = getMapper(PerfInstanceRecordMapper.class);
        perfInstanceRecordMapper.updatePerfInstanceRecord(map);
    }

    /**
     * Deletes records by test ID alone, so all records sharing that ID go together.
     */
    public void deletePerfInstanceRecord(Long testId) {

        PerfInstanceRecordMapper perfInstanceRecordMapper = getMapper(PerfInstanceRecordMapper.class);
        perfInstanceRecordMapper.deletePerfInstanceRecord(testId);
    }

}

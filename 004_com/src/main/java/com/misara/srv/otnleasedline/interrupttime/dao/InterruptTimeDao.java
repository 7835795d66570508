/*
 * Repository for interrupt-time records that forwards every call to an InterruptTimeMapper
 * obtained through getMapper from AbstractDao. Each method fetches the mapper afresh and returns
 * the mapper's result unchanged, with no checks, caching or transaction handling of its own, so
 * any null or empty cases are decided by the mapper. Reads cover paged listing with a matching
 * count, lookups by leased line id or record id, and the list of years. Writes cover inserting,
 * updating and deleting one record, plus a batch update of real interrupt times.
 */
package com.misara.srv.otnleasedline.interrupttime.dao;

import com.huawei.cloudsop.analyzerleasedlineservice.dao.AbstractDao;
import com.huawei.cloudsop.analyzerleasedlineservice.model.BatchUpdateDataRequest;
import com.huawei.cloudsop.analyzerleasedlineservice.model.InterruptTimeResponse;
import com.misara.srv.otnleasedline.interrupttime.dao.mapper.InterruptTimeMapper;
import com.misara.srv.otnleasedline.interrupttime.model.InterruptTimeObj;
import com.misara.srv.otnleasedline.interrupttime.model.InterruptTimePage;
import com.misara.srv.otnleasedline.interrupttime.model.InterruptTimeRes;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * InterruptTime的Dao类.
 */
@Repository
public class InterruptTimeDao extends AbstractDao {
    /**
     * getList方法.
     *
     * @param interruptTimePage interruptTimePage
     * @return List<InterruptTimeRes>
     */
    public List<InterruptTimeRes> getList(InterruptTimePage interruptTimePage) {
        // getList and count take the same InterruptTimePage, so one filter object can drive both
        // the rows and their count.
        InterruptTimeMapper interruptTimeMapper = getMapper(InterruptTimeMapper.class);
        return interruptTimeMapper.getList(interruptTimePage);
    }

    /**
     * count方法.
     *
     * @param interruptTimePage interruptTimePage
     * @return Integer
     */
    public int count(InterruptTimePage interruptTimePage) {
        InterruptTimeMapper interruptTimeMapper = getMapper(InterruptTimeMapper.class);
        return interruptTimeMapper.count(interruptTimePage);
    }

    /**
     * countById方法.
     *
     * @param leasedlineId leasedlineId
     * @return Integer
     */
    public int countById(@Param("leasedlineId") String leasedlineId) {
        InterruptTimeMapper interruptTimeMapper = getMapper(InterruptTimeMapper.class);
        return interruptTimeMapper.countById(leasedlineId);
    }

    /**
     * updateInterruptTimeObj方法.
     *
     * @param interruptTimeObj interruptTimeObj
     * @return Integer
     */
    public int updateInterruptTimeObj(InterruptTimeObj interruptTimeObj) {
        // Update and insert both take a full InterruptTimeObj and the DAO does not choose between
        // them, so the caller decides, for example by checking countById or getObjById first.
        InterruptTimeMapper interruptTimeMapper = getMapper(InterruptTimeMapper.class);
        return interruptTimeMapper.updateInterruptTimeObj(interruptTimeObj);
    }

    /**
     * insertInterruptTimeObj方法.
     *
     * @param interruptTimeObj interruptTimeObj
     * @return Integer
     */
    public int insertInterruptTimeObj(InterruptTimeObj interruptTimeObj) {
        InterruptTimeMapper interruptTimeMapper = getMapper(InterruptTimeMapper.class);
        return interruptTimeMapper.insertInterruptTimeObj(interruptTimeObj);
    }

    /**
     * deleteInterruptTimeObj方法.
     *
     * @param id id
     * @return Integer
     */
    public int deleteInterruptTimeObj(@Param("id") String id) {
        InterruptTimeMapper interruptTimeMapper = getMapper(InterruptTimeMapper.class);
        // Removes one record by id; the int returned is the mapper's, unchanged.
        return interruptTimeMapper.deleteInterruptTimeObj(id);
    }

    /**
     * 更新real_interrupt_time.
     *
     * @param batchUpdateDataRequest 主键、真实中断时长数组
     * @return Integer
     */
    public int updateRealInterruptTime(BatchUpdateDataRequest batchUpdateDataRequest) {
        InterruptTimeMapper interruptTimeMapper = getMapper(InterruptTimeMapper.class);
        // One call carries the whole batch request, so all of its keys and durations reach the
        // mapper together.
        return interruptTimeMapper.updateRealInterruptTime(batchUpdateDataRequest);
    }

    /**
     * 获取所有datetime_week对应的年份.
     *
     * @return List<InterruptTimeResponse>
     */
    public List<InterruptTimeResponse> getYearList() {
        InterruptTimeMapper interruptTimeMapper = getMapper(InterruptTimeMapper.class);
        // Takes no filter, so the years cover every record the mapper reads.
        return interruptTimeMapper.getYearList();
    }

    /**
     * 通过leasedline_id 获取该条专线的中断时长列表.
     *
     * @param leasedlineId leasedlineId
     * @return List<InterruptTimeRes>
     */
    public List<InterruptTimeRes> getListByLeasedlineId(@Param("leasedlineId") String leasedlineId) {
        InterruptTimeMapper interruptTimeMapper = getMapper(InterruptTimeMapper.class);
        // Unlike getList, this lookup takes only the leased line id, with no paging object.
        return interruptTimeMapper.getListByLeasedlineId(leasedlineId);
    }

    /**
     * 通过id 获取一条数据.
     *
     * @param id id
     * @return InterruptTimeRes
     */
    public InterruptTimeRes getObjById(@Param("id") String id) {
        InterruptTimeMapper interruptTimeMapper = getMapper(InterruptTimeMapper.class);
        // What a missing id yields, null or otherwise, is left to the mapper.
        return interruptTimeMapper.getObjById(id);
    }
}

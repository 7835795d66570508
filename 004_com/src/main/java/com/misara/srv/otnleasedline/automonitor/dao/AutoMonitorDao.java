/*
 * Gives Spring-managed, mapper-backed access to AutoCreateInstanceObj records. Each method fetches
 * an AutoMonitorMapper from AbstractDao's getMapper on every call and forwards exactly one mapper
 * call. The only logic of its own is in the update path, which shortens an overlong error message
 * before the row is written.
 */
package com.misara.srv.otnleasedline.automonitor.dao;

import com.huawei.cloudsop.analyzerleasedlineservice.dao.AbstractDao;
import com.misara.srv.otnleasedline.automonitor.dao.mapper.AutoMonitorMapper;
import com.misara.srv.otnleasedline.automonitor.model.AutoCreateInstanceObj;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class AutoMonitorDao extends AbstractDao {

    /**
     * This is the longest error message updateAutoCreateInstanceObj passes on; longer messages are
     * cut to this many characters.
     */
    private static final int MSG_MAX_LEN = 255;

    /**
     * Returns the mapper's result unchanged, with no filtering or ordering added here.
     */
    public List<AutoCreateInstanceObj> getStartingObjList() {
        AutoMonitorMapper autoMonitorMapper = getMapper(AutoMonitorMapper.class);
        return autoMonitorMapper.getStartingObjList();
    }

    /**
     * get the instances that alerady started
     *
     * @return
     */
    public List<AutoCreateInstanceObj> getStartedObjList() {
        AutoMonitorMapper autoMonitorMapper = getMapper(AutoMonitorMapper.class);
        return autoMonitorMapper.getStartedObjList();
    }

    /**
     * get auto create object
     *
     * @param serviceId
     * @return
     */
    public AutoCreateInstanceObj getAutoCreateInstanceObj(String serviceId) {
        AutoMonitorMapper autoMonitorMapper = getMapper(AutoMonitorMapper.class);
        return autoMonitorMapper.getAutoCreateInstanceObj(serviceId);
    }

    /**
     * insert autoCreateInstanceObj
     *
     * @param autoCreateInstanceObj
     */
    public void insertAutoCreateInstanceObj(AutoCreateInstanceObj autoCreateInstanceObj) {
        AutoMonitorMapper autoMonitorMapper = getMapper(AutoMonitorMapper.class);
        autoMonitorMapper.insertAutoCreateInstanceObj(autoCreateInstanceObj);
    }


    /**
     * update autoCreateInstanceObj
     *
     * @param autoCreateInstanceObj
     */
    public void updateAutoCreateInstanceObj(AutoCreateInstanceObj autoCreateInstanceObj) {
        AutoMonitorMapper autoMonitorMapper = getMapper(AutoMonitorMapper.class);
        // For example, a 300-character message is cut to its first 255 characters, while a null or
        // 255-character message is left alone. The object passed in is changed in place, so the
        // caller also sees the shortened text.
        if (autoCreateInstanceObj.getErrMsg() != null && autoCreateInstanceObj.getErrMsg().length() > MSG_MAX_LEN) {
            autoCreateInstanceObj.setErrMsg(autoCreateInstanceObj.getErrMsg().substring(0, MSG_MAX_LEN));
        }
        autoMonitorMapper.updateAutoCreateInstanceObj(autoCreateInstanceObj);
    }
}

/*
 * Wraps each subscriber database call so that failures become log entries and default results
 * instead of exceptions. Each method obtains a fresh mapper through DAOProxyUtil and
 * SubscriberMapperProxy, and if none is available it logs NULL_MAPPER and returns false, null or
 * 0. The listed MyBatis, Spring and number-format exceptions are caught and logged the same way,
 * while any other runtime exception reaches the caller.
 */
package com.misara.srv.nbi.stream.nbi.persistance;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.rmi.ServerException;
import java.util.List;

import org.apache.ibatis.exceptions.PersistenceException;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.BadSqlGrammarException;

public class SubscriberDBOperator {
    private static final Logger LOG = OssLogFactory.getLogger(SubscriberDBOperator.class);
    private static final String NULL_MAPPER = "Null Mapper , DB mapper could not be resolved";

    /**
     * Returns null when the proxy cannot be obtained because ResourceFactory has no context; every
     * caller here checks for null before use.
     */
    public SubscriberDBMapper getMapper() {
        SubscriberDBMapper mapper = null;
        try {
            mapper = DAOProxyUtil.getInstance().getProxy().getMapper();
        } catch (ServerException ex) {
            LOG.error("Exception while getting the mapper");
        }
        return mapper;
    }

    public boolean addSubscriber(SubscriberInfo thisSubscriber) {
        boolean addSubscriberSuccess = false;
        try {
            SubscriberDBMapper mapper = getMapper();
            if (null != mapper) {
                addSubscriberSuccess = mapper.addSubscriber(thisSubscriber);
            } else {
                LOG.error(NULL_MAPPER);
            }
        } catch (PersistenceException | BadSqlGrammarException | MyBatisSystemException | DuplicateKeyException
                | NumberFormatException thisException) {
            LOG.error("Exception while adding a new subscriber", thisException);
        }
        return addSubscriberSuccess;
    }

    public boolean deleteSubscriber(SubscriberInfo thisSubscriber) {
        boolean deleteSubscriberSuccess = false;
        try {

            SubscriberDBMapper mapper = getMapper();
            if (mapper != null) {
                deleteSubscriberSuccess = mapper.deleteSubscriber(thisSubscriber);
            } else {
                LOG.error(NULL_MAPPER);
            }
        } catch (PersistenceException | BadSqlGrammarException | MyBatisSystemException | DuplicateKeyException
                | NumberFormatException thisException) {
            LOG.error("Exception while deleting a subscriber", thisException);
        }
        return deleteSubscriberSuccess;
    }

    public List<SubscriberInfo> getAllSubscribers() {
        // Stays null on any failure, which SubscriptionLoader reads as a reason to retry; that is
        // distinct from an empty list returned by a successful read.
        List<SubscriberInfo> allSubscribers = null;
        try {
            SubscriberDBMapper mapper = getMapper();
            if (null != mapper) {
                allSubscribers = mapper.getAllSubscribers();
            } else {
                LOG.error(NULL_MAPPER);
            }
        } catch (PersistenceException | BadSqlGrammarException | MyBatisSystemException | DuplicateKeyException
                | NumberFormatException thisException) {
            LOG.error("Exception while getting all subscribers", thisException);
        }
        return allSubscribers;
    }
    
    public int selectSubscribers(SubscriberInfo thisSubscriber) {
    	
    	// Serializes the argument with fastjson for the log entry, topic name and flag included.
    	LOG.warn("SubscriberInfo is {}", JSON.toJSONString(thisSubscriber));
    	
    	// Stays 0 when the mapper is missing or a caught exception occurs, so 0 can mean either a
    	// failure or the mapper's own 0.
    	int selectSubscriberSuccess = 0;
        try {
            SubscriberDBMapper mapper = getMapper();
            if (mapper != null) {
                selectSubscriberSuccess = mapper.selectSubscribers(thisSubscriber);
            } else {
                LOG.error(NULL_MAPPER);
            }
        } catch (PersistenceException | BadSqlGrammarException | MyBatisSystemException | DuplicateKeyException
                | NumberFormatException thisException) {
            LOG.error("Exception while getting a subscriber", thisException);
        }
        
        LOG.warn("selectSubscriberSuccess is {}", selectSubscriberSuccess);
        return selectSubscriberSuccess;
    }
}

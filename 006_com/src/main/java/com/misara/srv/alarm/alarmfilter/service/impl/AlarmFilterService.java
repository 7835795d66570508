/*
 * Stores and reads per-user alarm filter settings through an AlarmFilterMapper that each method
 * fetches again from DBMapperProxy. Rows are keyed by user id, property name and filter name. The
 * level, type and location getters all narrow to one shared lookup. Resource selections hang off a
 * separate resource filter id, which is itself stored as one such property. addOneResource creates
 * that id on first use, so getUserSelectedResources and removeOneResource find nothing before it
 * runs, and caught database failures are logged and surface as null, false or error code 0.
 */
package com.misara.srv.alarm.alarmfilter.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.util.JsonUtil;
import com.huawei.clouddragon.perfalarmmgmtservice.model.AddFilterResponse;
import com.misara.srv.alarm.alarmfilter.db.AlarmFilterMapper;
import com.misara.srv.alarm.alarmfilter.db.entity.FilterPropertyName;
import com.misara.srv.alarm.alarmfilter.service.inf.IAlarmFilterService;
import com.misara.srv.alarm.util.DBMapperNullException;
import com.misara.srv.alarm.util.DBMapperProxy;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.exceptions.PersistenceException;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.stereotype.Service;

@Service("alarmFilterService")
public class AlarmFilterService implements IAlarmFilterService
{
    private static final Logger     LOGGER                          = OssLogFactory.getLogger(AlarmFilterService.class);
    
    /**
     * Shared log text for every method here whose mapper lookup returns null.
     */
    private static final String     GET_ALARMFILTERMAPPER_FAILED    = "get AlarmFilterMapper failed";
    
    /**
     * Returns the stored values of one property for a user and filter. Null means the mapper was
     * missing or the query threw, while a list from the mapper, possibly empty, means the query
     * ran.
     */
    private List<String> getFilterProperty(String userId, String proName, String filter)
    {
        // Starts as null so that both the early return and the catch path hand back null.
        List<String> result = null;
        try
        {
            AlarmFilterMapper sqlMapper =
                DBMapperProxy.getInstance().getMapper(AlarmFilterMapper.class);
            
            if (null == sqlMapper)
            {
                LOGGER.error(GET_ALARMFILTERMAPPER_FAILED);
                return result;
            }
            
            result = sqlMapper.selectFilterPropertyByUserId(userId, proName, filter);
        }
        catch (DBMapperNullException | DataAccessException e)
        {
            LOGGER.error("getFilterProperty {} for user {} has an error {}", proName, userId, e.getMessage());
        }
        
        return result;
        
    }
    
    @Override
    public List<String> getUserSelectedAlarmLevel(String userId, String filter)
    {
        // Fixes the property name to ALARMLEVEL; the result follows getFilterProperty's
        // null-on-failure rule.
        return getUserSelectedAlarmFilterProperty(userId,
                        FilterPropertyName.ALARMLEVEL.getName(), filter);
       
        
    }
    
    @Override
    public List<String> getUserSelectedAlarmType(String userId, String filter)
    {
        // Same lookup with the ALARMTYPE property name.
        return getUserSelectedAlarmFilterProperty(userId,
            FilterPropertyName.ALARMTYPE.getName(), filter);
        
    }
    
    @Override
    public List<String> getUserSelectedAlarmLocationInfo(String userId, String filter)
    {
        // Same lookup with the ALARMLOCATIONINFO property name.
        return getUserSelectedAlarmFilterProperty(userId,
            FilterPropertyName.ALARMLOCATIONINFO.getName(),filter);
       
    }
    
    @Override
    public List<String> getUserSelectedAlarmFilterProperty(String userId, String proName, String filter)
    {
        // Public entry to the shared lookup for any property name; the three typed getters above
        // all end here.
        return getFilterProperty(userId, proName, filter);
    }
    
    /**
     * Resources are stored under the user's resource filter id rather than the user id, so that id
     * is looked up first. A user without one gets an empty list, while a mapper failure on the
     * second step gives null.
     */
    @Override
    public List<String> getUserSelectedResources(String userId, String resTypeId, String filter)
    {
        List<String> result = null;
        
        // A null id covers both "never created" and "lookup failed", so a database error at this
        // step also produces the empty list below rather than null.
        String userAlarmResFilterId = getAlarmResFilterIdForUser(userId, filter);
        
        if (null == userAlarmResFilterId)
        {
            LOGGER.info("user {} do not initialize resource filter", userId);
            result = new ArrayList<String>();
            return result;
        }
        
        try
        {
            AlarmFilterMapper sqlMapper =
                DBMapperProxy.getInstance().getMapper(AlarmFilterMapper.class);
            
            if (null == sqlMapper)
            {
                LOGGER.error(GET_ALARMFILTERMAPPER_FAILED);
                return result;
            }
            
            LOGGER.info("user {} get seleted resource with type {}", userId, resTypeId);
            
            // resTypeId narrows the query to one resource type under the user's filter id.
            result = sqlMapper.getUserSelectedResources(userAlarmResFilterId, resTypeId,filter);
        }
        catch (DBMapperNullException | DataAccessException e)
        {
            LOGGER.error("getUserSelectedResources {}", e.getMessage());
        }
        
        return result;
    }
    
    /**
     * Deletes every value of one property for the user and filter. True means only that the mapper
     * call returned without a caught exception, not that any row existed.
     */
    @Override
    public boolean removeFilterPropertyItems(String userId, String proName, String filter)
    {
        boolean result = false;
        
        try
        {
            AlarmFilterMapper sqlMapper =
                DBMapperProxy.getInstance().getMapper(AlarmFilterMapper.class);
            
            if (null == sqlMapper)
            {
                LOGGER.error(GET_ALARMFILTERMAPPER_FAILED);
                return result;
            }
            
            LOGGER.info("{} removing {}",userId,proName);
            
            sqlMapper.removeFilterPropertyItems(userId, proName,filter);
            
            result = true;
        }
        catch (DBMapperNullException | DataAccessException e )
        {
            LOGGER.error("removeFilterPropertyItems {}", e.getMessage());
        }
        
        return result;
    }
    
    /**
     * itemsList is a JSON array of strings, and each element becomes its own row. A missing mapper
     * or null itemsList gives false. A parse result of null inserts nothing yet still reports
     * true.
     */
    @Override
    public boolean addFilterPropertyItems(String userId, String proName, String itemsList, String filter)
    {
        boolean result = false;
        
        try
        {
            AlarmFilterMapper sqlMapper =
                DBMapperProxy.getInstance().getMapper(AlarmFilterMapper.class);
            
            if (null == sqlMapper)
            {
                LOGGER.error(GET_ALARMFILTERMAPPER_FAILED);
                return result;
            }
                        
            if(itemsList == null)
            {
                LOGGER.error("addFilterPropertyItems receive null items");
                return result;
            }
            
            LOGGER.info("{} adding {}:{}",userId,proName,itemsList);
            
            // Parsing happens after the mapper check, so malformed JSON is only reached when the
            // database side is available.
            List<String> values = JsonUtil.parseJsonToJavaList(itemsList,String.class);
            
            if (null != values)
            {
                for (String value : values)
                {
                    // Each value is encoded to UTF-8 bytes and decoded back before the insert. The
                    // rows are issued one by one in list order.
                    sqlMapper.addFilterPropertyItems(userId,proName, new String(value.getBytes(
                        StandardCharsets.UTF_8), StandardCharsets.UTF_8), filter);
                }
            }
            
            result = true;
        }
        catch (DBMapperNullException | DataAccessException | NumberFormatException e)
        {
            LOGGER.error("addFilterPropertyItems {}", e.getMessage());
        }
        
        return result;
    }
    
    /**
     * Wraps the single value in a one-element list and serializes it with a different JsonUtil, so
     * the insert reuses the JSON path and the checks of addFilterPropertyItems.
     */
    @Override
    public boolean addOneFilterPropertyItem(String userId, String proName, String value, String filter)
    {
        
        List<String> values = new ArrayList<String>();
        
        values.add(value);
        
        String itemsList = com.misara.cbb.common.util.JsonUtil.toJson(values);
        
        return addFilterPropertyItems(userId, proName, itemsList, filter);
    }
    
    /**
     * Removes one value of a property. value must be non-null, because value.getBytes runs before
     * the mapper call and a NullPointerException is not among the caught exceptions.
     */
    @Override
    public boolean removeOneFilterPropertyItem(String userId, String proName, String value, String filter)
    {
        boolean result = false;
        
        try
        {
            AlarmFilterMapper sqlMapper =
                DBMapperProxy.getInstance().getMapper(AlarmFilterMapper.class);
            
            if (null == sqlMapper)
            {
                LOGGER.error(GET_ALARMFILTERMAPPER_FAILED);
                return result;
            }
            
            LOGGER.info("{} removing {} with value{}",userId,proName,value);
            
            sqlMapper.removeOneFilterPropertyItem(userId, proName,
                new String(value.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8),filter);
            
            result = true;
        }
        catch (DBMapperNullException | DataAccessException e)
        {
            LOGGER.error("removeOneFilterPropertyItem {}", e.getMessage());
        }
        
        return result;
    }
    
    /**
     * Returns false without touching the database when the user has no resource filter id, or when
     * looking it up fails.
     */
    @Override
    public boolean removeOneResource(String userId, String resTypeId, String resId, String filter)
    {
        boolean result = false;
        
        String userAlarmResFilterId = getAlarmResFilterIdForUser(userId, filter);
        
        if (null == userAlarmResFilterId)
        {
           return result;
        }
        
        try
        {
            AlarmFilterMapper sqlMapper =
                DBMapperProxy.getInstance().getMapper(AlarmFilterMapper.class);
            
            if (null == sqlMapper)
            {
                LOGGER.error(GET_ALARMFILTERMAPPER_FAILED);
                return result;
            }
            
            LOGGER.info("user {} removing resource {}:{}",userId,resTypeId,resId);
            
            // The mapper takes the resource id before the type id, the reverse of this method's
            // parameter order.
            sqlMapper.removeOneResource(userAlarmResFilterId, resId, resTypeId,filter);
            
            result = true;
        }
        catch (DBMapperNullException | DataAccessException e)
        {
            LOGGER.error("removeOneResource {}", e.getMessage());
        }
        
        return result;
    }
    
    /**
     * Adds one resource to the user's resource filter unless it is already present,
     * creating the user's resource filter id first if needed.
     */
    @Override
    public boolean addOneResource(String userId, String resTypeId, String resId, String filter)
    {
        boolean result = false;
        
        //get ALARMRESFILTERID from user's filter
        String userAlarmResFilterId = getAlarmResFilterIdForUser(userId, filter);
        
        // First resource for this user: the generated id is stored as the ALARMRESFILTERID
        // property so later lookups find it. If that insert reports false, no resource row is
        // written.
        if (null == userAlarmResFilterId)
        {
            userAlarmResFilterId = generateAlarmResFilterIdForUser(userId);
            
            if(!addOneFilterPropertyItem(userId, FilterPropertyName.ALARMRESFILTERID.getName(), userAlarmResFilterId, filter))
            {
                return false;
            }
        }
        
        try
        {
            AlarmFilterMapper sqlMapper =
                DBMapperProxy.getInstance().getMapper(AlarmFilterMapper.class);
            
            if (null == sqlMapper)
            {
                LOGGER.error(GET_ALARMFILTERMAPPER_FAILED);
                return result;
            }
            
            LOGGER.info("user {} adding resource {}:{}",userId,resTypeId,resId);
            
            // Duplicate check: stored ids are compared ignoring case. For example, adding "ABC"
            // when "abc" is already selected returns true without a second insert.
            List<String> resIDListFromDB = sqlMapper.getUserSelectedResources(userAlarmResFilterId, resTypeId,filter);
            for(String resIDFromDB:resIDListFromDB)
            {
                if (resIDFromDB.equalsIgnoreCase(resId))
                {
                    return true;
                }
            }
            
            // Same resId-then-resTypeId argument order as removeOneResource.
            sqlMapper.addOneResource(userAlarmResFilterId, resId, resTypeId, filter);
            
            result = true;
        }
        catch (DBMapperNullException e)
        {
            LOGGER.error("addOneResource failed.",e);
        }
        catch (DataAccessException e)
        {
            LOGGER.error("addOneResource {}", e.getMessage());
        }
        
        return result;
    }
    
    /**
     * The user id itself serves as the user's resource filter id.
     */
    private String generateAlarmResFilterIdForUser(String userId)
    {
        return userId;
    }
    
    /**
     * Takes the first ALARMRESFILTERID value in the order the mapper returns them. Null stands for
     * both "no value stored" and "lookup failed", and callers cannot tell these apart.
     */
    private String getAlarmResFilterIdForUser(String userId, String filter)
    {
        List<String> ids = getFilterProperty(userId, FilterPropertyName.ALARMRESFILTERID.getName(),filter);
        
        if (null == ids || ids.isEmpty())
        {
            LOGGER.info("user {} has no resource filter yet", userId);
            return null;
        }
        
        return ids.get(0);
    }
    
    /**
     * Returns the mapper's selectAllFilterProperty rows as column-to-value maps, or null on a
     * missing mapper or a caught exception.
     */
    @Override
    public List<Map<String, Object>> getAllResource()
    {
        try
        {
            AlarmFilterMapper sqlMapper =
                DBMapperProxy.getInstance().getMapper(AlarmFilterMapper.class);
            
            if (null == sqlMapper)
            {
                LOGGER.error("get getAllResource failed");
                return null;
            }
            
            List<Map<String, Object>> rsp = sqlMapper.selectAllFilterProperty();
            
            return rsp;
        }
        catch (DBMapperNullException | PersistenceException | BadSqlGrammarException
            | MyBatisSystemException e)
        {
            LOGGER.error("getAllResource {}", e.getMessage());
        }
        
        return null;
        
    }
    
    /**
     * Reconciles the stored persistence period with the requested one. With no stored value, it
     * inserts unless the request parses to -1. With a stored value, a null or empty request
     * deletes it, -1 leaves it as is, and any other number replaces it. Every path past the mapper
     * check reports code 1 unless parsing or the database throws.
     */
    @Override
    public AddFilterResponse addFilter(String filter, String persistantPeriod, String userID)
    {
        /*
         * if add successfully, return errorcode 1, else return 0
         */
        AddFilterResponse iAddFilterResponse = new AddFilterResponse();
        
        try
        {
            AlarmFilterMapper sqlMapper =
                DBMapperProxy.getInstance().getMapper(AlarmFilterMapper.class);
            
            if (null == sqlMapper)
            {
                LOGGER.error(GET_ALARMFILTERMAPPER_FAILED);
                iAddFilterResponse.setErrorCode(0);
                iAddFilterResponse.setErrorMsg("Failed");
                return iAddFilterResponse;
            }
            
            int i = -1;
            // A null or empty stored value is treated as "no period set" and takes the insert
            // branch.
            String period = sqlMapper.listFilter(userID, FilterPropertyName.ALARMPERSISTANTPERIOD.getName(),filter);
            if (null == period || period.isEmpty())
            {
                // With nothing stored, a null or empty request is not special-cased: parseInt
                // throws NumberFormatException and the method reports code 0. A request of "30" is
                // stored as the original string "30".
                i = Integer.parseInt(persistantPeriod);
                if (-1 != i)
                {
                    sqlMapper.setPersistantPeriod(userID, 
                        FilterPropertyName.ALARMPERSISTANTPERIOD.getName(), 
                        persistantPeriod,filter);
                }
                
                iAddFilterResponse.setErrorCode(1);
                iAddFilterResponse.setErrorMsg("Success");
                return iAddFilterResponse;
            }
            else
            {
                // Clearing is only possible when a value already exists; an empty request then
                // deletes the stored period.
                if (null == persistantPeriod || persistantPeriod.isEmpty())
                {
                    sqlMapper.delPersistantPeriod(userID, 
                    FilterPropertyName.ALARMPERSISTANTPERIOD.getName(),
                    filter);
        
                    iAddFilterResponse.setErrorCode(1);
                    iAddFilterResponse.setErrorMsg("Success");
                    return iAddFilterResponse;
                }
                // A request of "-1" parses to -1 and skips the update, yet still reports success,
                // leaving the old period in place.
                i = Integer.parseInt(persistantPeriod);
                if (-1 != i)
                {
                    sqlMapper.updatePersistantPeriod(userID, 
                        FilterPropertyName.ALARMPERSISTANTPERIOD.getName(), 
                        persistantPeriod,filter);
                }
                
                
                iAddFilterResponse.setErrorCode(1);
                iAddFilterResponse.setErrorMsg("Success");
                return iAddFilterResponse;
            }
        }
        catch (DBMapperNullException | DataAccessException | NumberFormatException e)
        {
            LOGGER.error("addFilter {}", e.getMessage());
        }
        
        iAddFilterResponse.setErrorCode(0);
        iAddFilterResponse.setErrorMsg("Failed");
        
        return iAddFilterResponse;
    }
    
    /**
     * On success the list always has exactly one element: whatever the mapper returns for the
     * period, null included. A null list means the mapper was missing or the query threw.
     */
    @Override
    public List<String> getPersistantPeriod(String filter, String userID)
    {
        List<String> periodList = new ArrayList<String>();
        try
        {
            AlarmFilterMapper sqlMapper =
                DBMapperProxy.getInstance().getMapper(AlarmFilterMapper.class);
            
            if (null == sqlMapper)
            {
                LOGGER.error(GET_ALARMFILTERMAPPER_FAILED);
                return null;
            }
            // This mapper call takes filter first, then user id, then property name, unlike
            // listFilter in addFilter.
            String period = sqlMapper.getPersistantPeriod(filter,
                userID, FilterPropertyName.ALARMPERSISTANTPERIOD.getName());
            periodList.add(period);
            return periodList;
        }
        catch (DBMapperNullException | DataAccessException e)
        {
            LOGGER.error("getPersistantPeriod {}", e.getMessage());
        }
        return null;
    }
    
    /**
     * Inserts one property row that also carries a reserved value. It catches every Exception, so
     * any failure, not only a database one, becomes false.
     */
    public boolean addOneFilterSelectAllItems(String userId, String proName,
        String proValue, String reserved, String filter)
    {
        LOGGER.info("userId= {};proName={};ProValue={};reserved={}",userId,proName,proValue,reserved);
        boolean result = false;
        try
        {
            AlarmFilterMapper sqlMapper =
                DBMapperProxy.getInstance().getMapper(AlarmFilterMapper.class);
            
            if (null == sqlMapper)
            {
                LOGGER.error(GET_ALARMFILTERMAPPER_FAILED);
                return result;
            }           
            sqlMapper.addOneFilterSelectAllItems(userId, 
            proName, proValue, reserved, filter);
            result = true;
        }
        catch (Exception e)
        {
            LOGGER.error("addFilterPropertyItems {}", e.getMessage());
        }
        return result;
    }
    
    /**
     * Deletes the rows matching a resource filter id and reserved value through
     * removeTypeResource. Any exception is logged and returns false.
     */
    public boolean removeOneFilterSeservedItem(String alarmResFilterId,String reserved,String filter)
    {
        LOGGER.warn("alarmResFilterId= {};resTypeId=",alarmResFilterId,reserved);
        boolean result = false;
        try
        {
            AlarmFilterMapper sqlMapper =
                DBMapperProxy.getInstance().getMapper(AlarmFilterMapper.class);            
            if (null == sqlMapper)
            {
                LOGGER.error(GET_ALARMFILTERMAPPER_FAILED);
                return result;
            }            
            LOGGER.warn("removeOneFilterSeservedItem ");
            sqlMapper.removeTypeResource(alarmResFilterId, reserved, filter);
            result = true;
        }
        catch (Exception e)
        {
            LOGGER.error("removeTypeResource:e= {}",e);
        }
        return result;
    }
    
    /**
     * Returns the mapper's list, or null on a missing mapper or any exception. The catch logs only
     * the exception's class name.
     */
    public  List<String> selectOneFilterReservedByUserId(String userId, String proName,String filter)
    {
        LOGGER.info("userId= {};proName={} ;filter={}",userId,proName,filter);
        List<String> lst = null;
        try
        {
            AlarmFilterMapper sqlMapper =
                DBMapperProxy.getInstance().getMapper(AlarmFilterMapper.class);
            
            if (null == sqlMapper)
            {
                LOGGER.error("get getAllResource failed");
                return null;
            }
            
            lst = sqlMapper.selectOneFilterReservedByUserId(userId,
            proName,filter);
                
            return lst;
        }
        catch (Exception e)
        {
            LOGGER.error("getAllResource {}", e.getClass().toString());
        }
        return null;
   }
}

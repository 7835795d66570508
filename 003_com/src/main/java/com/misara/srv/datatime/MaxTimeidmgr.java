package com.misara.srv.datatime;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.historydataquery.db.druid.DruidDataTimeMapper;
import com.misara.srv.historydataquery.db.model.DataSelector;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.UncategorizedSQLException;
import org.springframework.stereotype.Component;

/**
 * Reads the maximum time id and maps failures and empty results to sentinel values.
 */
@Component
public final class MaxTimeidmgr
{
    
    private static final Logger LOGGER = OssLogFactory.getLog(MaxTimeidmgr.class);
    
    @Autowired
    private DruidDataTimeMapper mapper;
    
    /**
     * get max time. query the maxtimeid from the dateset
     * 
     * @param resourceTableName
     *            resourceTableName
     * @param isNewModel
     *            isNewModel
     * @param dataSelector
     *            dataSelector
     * @return long
     */
    public long getMaxTimeID(String resourceTableName, boolean isNewModel, DataSelector dataSelector)
    {
        
        Long maxtimeid = null;
        try {
            // The new model queries by table name; otherwise the selector defines the query.
            if(isNewModel){
                maxtimeid = mapper.getNewModelMaxTimeID(resourceTableName);
            }else{
                maxtimeid = mapper.getMaxTimeIdByQuery(dataSelector);
            }
        }
        catch (UncategorizedSQLException e)
        {
            LOGGER.error(" query  failed , plz check sql and odaequeryengineservice log , error message is {}",
                resourceTableName,
                e.getMessage());
            // -1 means the query failed. Only UncategorizedSQLException is mapped; other
            // exceptions propagate.
            return -1;
        }
        // if has data, the query return max time,
        // if empty return null, the Long is null when unbox
        if (maxtimeid == null)
        {
            LOGGER.error("res: {}, query maxtime is null , dataset no data, return 0", resourceTableName);
            // 0 means the dataset is empty, so it stays distinct from the -1 failure value.
            return 0;
        }
        
        return maxtimeid;
    }
    
    /**
     * get max time of newModel
     * @param resourceTableName
     * @param isNewModel
     * @return time
     */
    public long getMaxTimeID(String resourceTableName, boolean isNewModel)
    {
        
        // Passes a null selector. With isNewModel false, the mapper would receive null.
        return getMaxTimeID(resourceTableName,isNewModel,null);
        
    }
    
    
}

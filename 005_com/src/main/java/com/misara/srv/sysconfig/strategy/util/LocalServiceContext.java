package com.misara.srv.sysconfig.strategy.util;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.sysconfig.strategy.storagemanager.inf.IUTrafficStrategyDBOperator;

/**
 * 
 * Accessor for all types of service instances.
 * 
 * 
 */
public final class LocalServiceContext
{
    
    /**
     * Singleton instance
     */
    private static LocalServiceContext instance = new LocalServiceContext();
    
    
    /*************************** DAO IMPLEMENTATIONS ******************************/
    /**
     * model DAO
     */
    private IUTrafficStrategyDBOperator misaRaStrategyDBOperator;
    
    /**
     * LOGGER
     */
    private static final Logger LOGGER =
            OssLogFactory.getLogger(LocalServiceContext.class);
    
    /**
     * Ctr.
     */
    private LocalServiceContext()
    {
    }
    
    /**
     * 
     * @return Singleton instance.
     */
    public static LocalServiceContext getInstance()
    {
        // Eagerly created at class load, so the same context is shared by every caller.
        return instance;
    }
    
    /**
     * Set the implementation of the service instance.
     * 
     * @param misaRaModelDBOperator the DAO implementation
     */
    public void setMisaRaModelDBOperator(
            IUTrafficStrategyDBOperator misaRaModelDBOperator)
    {
        // Logging here and in the getter shows which DAO implementation is bound and when it is
        // read.
        out("setMisaRaModelDBOperator" + "\t" + misaRaModelDBOperator);
        // No synchronization or volatile: a reader on another thread may not see this assignment
        // unless publication is ordered elsewhere.
        this.misaRaStrategyDBOperator = misaRaModelDBOperator;
    }
    
    /**
     * Get the implementation of the service instance.
     * @return instance.
     */
    public IUTrafficStrategyDBOperator getMisaRaModelDBOperator()
    {
        out("getMisaRaModelDBOperator" + "\t" + this.misaRaStrategyDBOperator);
        // Returns null until setMisaRaModelDBOperator has been called.
        return this.misaRaStrategyDBOperator;
    }
    
    private void out(String message)
    {
        LOGGER.info("LocalServiceContext\t {}", message);
    }

}

/*
 * MyBatis-backed storage for strategies and their nested records: indicator task filters,
 * indicator filters and their conditions, and resource filters and their conditions. Each method
 * fetches an IUTrafficStrategyMapper for the trafficcollectordb database through the injected
 * MapperManager and makes one mapper call. Insert methods turn the four caught persistence
 * exceptions into MisaRaException, while read and delete methods catch only PersistenceException,
 * log it and return a default value. Inserts, most deletes, the ID-list reads, getMaxID,
 * getStrategy and getAllStrategy hold this object's monitor around the mapper call, so those calls
 * run one at a time per instance; deleteStrategy and every method after getAllStrategy take no
 * lock.
 */
package com.misara.srv.sysconfig.strategy.storagemanager.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilter;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilterCondition;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorTaskFilter;
import com.misara.cbb.sysconfig.strategy.sdk.ResourceFilter;
import com.misara.cbb.sysconfig.strategy.sdk.ResourceFilterCondition;
import com.misara.cbb.sysconfig.strategy.sdk.Strategy;
import com.misara.srv.sysconfig.strategy.modelloader.mybatis.IUTrafficStrategyMapper;
import com.misara.srv.sysconfig.strategy.storagemanager.inf.IUTrafficStrategyDBOperator;
import com.misara.srv.sysconfig.strategy.util.MisaRaException;

import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.exceptions.PersistenceException;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.stereotype.Component;

@Component
public class MisaRaStrategyDBOperator implements
		IUTrafficStrategyDBOperator {

    private static final Logger LOGGER = 
    		OssLogFactory.getLogger(MisaRaStrategyDBOperator.class);
    /**
     * Database name passed with every mapper lookup, so all methods here read and write the same
     * store.
     */
    private static final String RDB_NAME = "trafficcollectordb";

    /**
     * Must be set, by injection or setMapperMgr, before any method runs, since every call obtains
     * its mapper from it.
     */
    @Autowired
    private MapperManager mapperMgr;

    /**
     * A new lookup is made on each call and nothing is cached, so replacing mapperMgr takes effect
     * on the next call.
     */
    public <T> T getMapper(Class<T> type) {
        return mapperMgr.getMapper(type, RDB_NAME);
    }

    @Override
    public void insertStrategy(Strategy strategy) throws MisaRaException {
        
        // strategy is read before the try, so a null argument fails with NullPointerException
        // rather than MisaRaException.
        LOGGER.info("MisaRaStrategyDBOperator : Entered insertStrategy for Strategy {}",strategy.getName());
        try {
        	
        	// The lock serializes this insert only with the other methods here that also
        	// synchronize on this instance, not with the unlocked readers further down.
        	synchronized (this) {
				
        		IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
                mapper.insertStrategy(strategy);

			}
        				
		} catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e) {	
        	
            // Only the name goes into the message; the caught exception is neither logged nor
            // chained, so its database detail does not reach MisaRaException.
            String mesg = "Failed to insertStrategy Exception for Strategy" + strategy.getName();
            LOGGER.error(mesg);
            throw new MisaRaException(mesg);
        }		
    }
    
    
    
    @Override
    public void insertIndicatorTaskFilter(IndicatorTaskFilter itf) throws MisaRaException
    {
    	// Both identifying fields are read before the try, so a null itf surfaces as
    	// NullPointerException.
    	LOGGER.info("MisaRaStrategyDBOperator : Entered insertIndicatorTaskFilter for IndicatorTaskFilter whose Res Spec Id is {} and Name {}",itf.getResourceSpecificationID(),itf.getName());

    	try {
    		
    		
           	synchronized (this) {
			
           		IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
            	mapper.insertIndicatorTaskFilter(itf);

		   }
            
					
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e) {	
        	
            // Like every insert here, the four caught exception types all become a MisaRaException
            // with this message.
            String mesg = "Failed to insertIndicatorTaskFilter Exception for IndicatorTaskFilter " + itf.getName();
            LOGGER.error(mesg);
            throw new MisaRaException(mesg);
        }
    	
    }
    

    @Override
    public void insertIndicatorFilter(IndicatorFilter iftr) throws MisaRaException
    {
    	LOGGER.info("MisaRaStrategyDBOperator : Entered insertIndicatorFilter for IndicatorFilter {}",iftr.getName());
    	try {
    		
           	synchronized (this) {
			
           		IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
            	mapper.insertIndicatorFilter(iftr);

		   }
    	
		} catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e) {	
        	
            // Callers get the same MisaRaException whether the insert hit a duplicate key, bad SQL
            // or another persistence failure.
            String mesg = "Exception thrown in insertIndicatorFilter Exception for IndicatorFilter " + iftr.getName();
            LOGGER.error(mesg);
            throw new MisaRaException(mesg);
        }    	
    }
    
    @Override
    public void insertIndicatorFilterCondition(IndicatorFilterCondition ifc) throws MisaRaException
    {
    	
    	// No entry log here, unlike the other inserts.
    	try {
    		
           	synchronized (this) {
			
           		IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
            	mapper.insertIndicatorFilterCondition(ifc);

		   }
           	
		} catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e) {	
        	
            // The condition is identified by getID() rather than by a name in this message.
            String mesg = "Exception thrown in insertIndicatorFilterCondition Exception for IndicatorFilterCondition " + ifc.getID();
            LOGGER.error(mesg);
            throw new MisaRaException(mesg);
        }    	

    }
    
    @Override
    public void insertResourceFilter(ResourceFilter rf) throws MisaRaException
    {
    	// Same lock-insert-translate sequence as insertStrategy, applied to a resource filter.
    	LOGGER.info("MisaRaStrategyDBOperator : Entered insertResourceFilter {}",rf.getName());
    	try {
    		
           	synchronized (this) {
			
           		IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
            	mapper.insertResourceFilter(rf);

		   }
           	    	
		} catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e) {	
        	
            String mesg = "Exception thrown in insertResourceFilter Exception for ResourceFilter" + rf.getName();
            LOGGER.error(mesg);
            throw new MisaRaException(mesg);
        }    	
    }
    
    @Override
    public void insertResourceFilterCondition(ResourceFilterCondition rfc) throws MisaRaException
    {
    	LOGGER.info("MisaRaStrategyDBOperator : Entered insertResourceFilterCondition {}",rfc.getName());
    	try {
    		
       		synchronized (this) {
		
       			IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
       			mapper.insertResourceFilterCondition(rfc);

       		}
       		
    	} catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e) {	
    		
            // Error text carries the condition name only.
            String mesg = "Exception thrown in insertResourceFilterCondition Exception for ResourceFilterCondition " + rfc.getName();
            LOGGER.error(mesg);
            throw new MisaRaException(mesg);
        }    	
    }
    
    /**
     * Returns the mapper's largest strategy ID, or -1 when a PersistenceException is caught.
     */
    @Override
    public int getMaxID()
    {
    	Integer id = null;
    	
    	 try {
    		 
    		 	synchronized (this) {
    		 		
    		 		IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
    		 		id = mapper.getMaxIdOfStrategy();

    		 	}    		 	
    		 
 		} catch (PersistenceException e) {
			
 				 // A failed lookup gives the caller -1 instead of an exception; other runtime
 				 // exceptions still propagate.
 				 id = -1;
 				 LOGGER.error("Exception thrown in getMaxID");
			
 		}
    	 
    	 // id is an Integer here and is unboxed on return.
    	 return (int)id;
    	
    }
    
    @Override
    public void deleteStrategy(Strategy strategy)
    {    	
    	// Unlike the other deletes, this runs without the instance lock.
    	LOGGER.info("MisaRaStrategyDBOperator :  Entered deleteStrategy for Strategy.....{}",strategy.getName());
    	
        try {
            IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
            // A PersistenceException is logged and swallowed, so the caller cannot tell from the
            // return whether the delete happened.
            mapper.deleteStrategy(strategy);
        } catch (PersistenceException e) {
            LOGGER.error("PersistenceException thrown in deleteStrategy for Strategy.....{}",strategy.getName());
        }
    	
    }    
    
    
    @Override
    public List<Integer> getIndicatorTaskFilters(Strategy strategy)
    {
    	
    	LOGGER.info("MisaRaStrategyDBOperator :  Entered getIndicatorTaskFilters for Strategy.....{}",strategy.getName());
    	
    	// Fallback returned when the query fails, so an empty result can mean either no matching
    	// rows or a failed query.
    	List<Integer> itfltrs = new ArrayList<Integer>(0);
    	
    	try {
    		
    		synchronized (this) {
				
    			IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
        		itfltrs = mapper.getIndicatorTaskFilters(strategy);
		}
    		
		} catch (PersistenceException e) {
			
			LOGGER.error("PersistenceException thrown in getIndicatorTaskFilters for Strategy.....{}",strategy.getName());
			
		}
    	
    	
    	return itfltrs;
    	
    }
    
    @Override
    public void deleteIndicatorTaskFilters(Strategy strategy)
    {

    	
    	// Errors below are logged and swallowed; the method returns normally after a
    	// PersistenceException.
    	LOGGER.info("MisaRaStrategyDBOperator :  Entered deleteIndicatorTaskFilters for Strategy.....{}",strategy.getName());
    	
    	
    	try {		
    		
           	synchronized (this) {
			
           		IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
            	mapper.deleteIndicatorTaskFilters(strategy);

		   }
    		
		} catch (PersistenceException e) {
			
            LOGGER.error("PersistenceException thrown in deleteIndicatorTaskFilters for Strategy.....{}",strategy.getName());
    		
		}
    	
    	

    	
    }   
    
    
    @Override
    public void deleteIndicatorFilters(IndicatorTaskFilter itf)
    {

    	
    	// Logs both name and resource specification ID; the same pair identifies the filter in the
    	// error log.
    	LOGGER.info("MisaRaStrategyDBOperator : Entered deleteIndicatorFilters for IndicatorTaskFilter.....{} and Res Spec ID is {}",itf.getName(),itf.getResourceSpecificationID());
    	
    	
    	try {		
    		
           	synchronized (this) {
			
           		IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
            	mapper.deleteIndicatorFilters(itf);

		   }
    		
		} catch (PersistenceException e) {
			
            LOGGER.error("PersistenceException thrown in deleteIndicatorFilters for IndicatorTaskFilter.....{} and Res Spec ID is {}",itf.getName(),itf.getResourceSpecificationID());
    		
		}
    	
    }
    
    @Override
    public List<Integer> getIndicatorFilterIDs(IndicatorTaskFilter itf)
    {
    	
    	   // The initial capacity of 2 only sizes the fallback list, which is still empty when
    	   // returned after a failure.
    	   List<Integer> itfltrs = new ArrayList<Integer>(2);
   	    	
	    	try {
	    		
	    		synchronized (this) {
	    			
	    			IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
	        		itfltrs = mapper.getIndicatorFilterIDs(itf);
	    		}
	    		
			} catch (PersistenceException e) {
				
				LOGGER.error("PersistenceException thrown in getIndicatorFilterIDs for IndicatorTaskFilter {}",itf.getID());
			}
    	  	
    	return itfltrs;
    }
    
    @Override
    public List<Integer> getResourceFilterIDs(IndicatorTaskFilter itf)
    {
  
     	// Empty fallback, replaced by whatever the mapper returns on success.
     	List<Integer> itfltrs = new ArrayList<Integer>(0);
    	
    	try {
    		
    		synchronized (this) {
    			
    			IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
        		itfltrs = mapper.getResourceFilterIDs(itf);
    		}
    		
		} catch (PersistenceException e) {
			
			LOGGER.error("PersistenceException thrown in getResourceFilterIDs for IndicatorTaskFilter {}",itf.getID());
		}
    	
    	return itfltrs;

    }
    
    
    /**
     * Passes the filter to the mapper's delete of the same name; failures are logged by filter ID
     * and swallowed.
     */
    @Override
    public void deleteIndicatorFitlerConditions(IndicatorFilter indicatorFilter)
    {
    	
    	try {
    		
    		synchronized (this) {
				
    			IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
        		mapper.deleteIndicatorFitlerConditions(indicatorFilter);
			
			}
    		
    			
		} catch (PersistenceException e) {
			
			LOGGER.error("PersistenceException thrown in deleteIndicatorFitlerConditions for IndicatorFilter {}",indicatorFilter.getID());

		}
    

    }

    /**
     * Same swallow-on-PersistenceException pattern, logged by the task filter's ID.
     */
    @Override
    public void deleteResourceFilters(IndicatorTaskFilter itf)
    {

    	try {
    		
    		synchronized (this) {
				
    			IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
        		mapper.deleteResourceFilters(itf);
			}
    		
			} catch (PersistenceException e) {
							
					LOGGER.error("PersistenceException thrown in deleteResourceFilters for IndicatorTaskFilter {}",itf.getID());
			}
    	
    }

    /**
     * Delete of resource filter conditions under the instance lock; errors are logged by ID only.
     */
    @Override
    public void deleteResourceFilterConditions(ResourceFilter resourceFilter)
    {
    	try {
    		
    		synchronized (this) {
				
    			IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
        		mapper.deleteResourceFilterConditions(resourceFilter);

			}
    		
			} catch (PersistenceException e) {
				
				
					LOGGER.error("PersistenceException thrown in deleteResourceFilterConditions for ResourceFilter {}",resourceFilter.getID());
			}

    }
    

    @Override
    public List<Strategy> getStrategy(Strategy strategy)
    {
    	    	
    	// Capacity 1 only sizes the empty fallback returned when the lookup throws
    	// PersistenceException.
    	List<Strategy> strategies = new ArrayList<Strategy>(1);
    	
    	try {
    		
    		synchronized (this) {
				
    			IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
    			strategies = mapper.getStrategy(strategy);
			
			}
    		
		} catch (PersistenceException e) {
				LOGGER.error("PersistenceException thrown in getStrategy for Strategy {}",strategy.getName());		
		}
    	
    	return strategies;
    
    }
    
    
    @Override
    public List<Strategy> getAllStrategy()
    {
    	    	
    	// Returns every strategy the mapper yields, or the empty fallback after a
    	// PersistenceException.
    	List<Strategy> strategies = new ArrayList<Strategy>(1);
    	
    	try {
    		
    		synchronized (this) {
    			
    			IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
    			strategies = mapper.getAllStrategy();    			
			
			}
    		
		} catch (PersistenceException e) {
				// Passes the exception itself to the logger, so its stack trace is recorded,
				// unlike most handlers here.
				LOGGER.error("PersistenceException thrown in getAllStrategy",e);		
		}
    	
    	return strategies;
    
    }    
    
    /**
     * From here to the end no method takes the instance lock, so these reads can run at the same
     * time as locked inserts and deletes on this bean.
     */
    @Override
    public List<IndicatorTaskFilter> getIndicatorTaskFilterList(Strategy strategy)
    {
    	
    	// Empty fallback, kept if the mapper call throws PersistenceException.
    	List<IndicatorTaskFilter> itf = new ArrayList<IndicatorTaskFilter>(0);
    	
    	try {
    		
        	IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
        	itf = mapper.getIndicatorTaskFilterList(strategy);
    		
		} catch (PersistenceException e) {
			
			LOGGER.error("PersistenceException thrown in getIndicatorTaskFilterList for Strategy {}",strategy.getName());
			
		}
  	
    	return itf;
    	
    }
    
    @Override
    public List<IndicatorFilter> getIndicatorFilterList(IndicatorTaskFilter itf)
    {
    	
    	// Same read pattern: mapper list on success, empty list after a logged
    	// PersistenceException.
    	List<IndicatorFilter> ifltr = new ArrayList<IndicatorFilter>(0);
    	
    	try {
    		
           	IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
           	ifltr = mapper.getIndicatorFilterList(itf);
		
    	} catch (PersistenceException e) {
			
			LOGGER.error("PersistenceException thrown in getIndicatorFilterList for IndicatorTaskFilter {}",itf.getID());
			
		}
    	
    	return ifltr;
      
    }
    
    
    @Override
    public List<IndicatorFilterCondition> getIndicatorFitlerConditionList(IndicatorFilter ifltr)
    {
    	
    	// The method name is spelled differently from the mapper method it calls,
    	// getIndicatorFilterConditionList.
    	List<IndicatorFilterCondition> ifltrc = new ArrayList<IndicatorFilterCondition>(0);
    	
    	try {
    		
          	IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
          	ifltrc = mapper.getIndicatorFilterConditionList(ifltr);
		
    	} catch (PersistenceException e) {
			
			LOGGER.error("PersistenceException thrown in getIndicatorFitlerConditionList for IndicatorFilter {}",ifltr.getID());
			
		}
    	
    	return ifltrc;
    }
    
    @Override
    public List<ResourceFilter> getResourceFilterList(IndicatorTaskFilter itf)
    {
    	
    	// Empty fallback for a failed lookup of the resource filters under itf.
    	List<ResourceFilter> ifltr = new ArrayList<ResourceFilter>(0);
    	
    	try {
    		
          	IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
          	ifltr = mapper.getResourceFilterList(itf);
		
    	} catch (PersistenceException e) {
			
			LOGGER.error("PersistenceException thrown in getResourceFilterList for IndicatorTaskFilter {}",itf.getID());
			
		}
    	
    	return ifltr;
    }
    
    
    @Override
    public List<ResourceFilterCondition> getResourceFilterConditionList(ResourceFilter resourceFilter)
    {
    	
    	// Empty fallback for a failed lookup of the conditions under resourceFilter.
    	List<ResourceFilterCondition> ifltrc = new ArrayList<ResourceFilterCondition>(0);
    	
    	try {
    		
          	IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
          	ifltrc = mapper.getResourceFilterConditionList(resourceFilter);
		
    	} catch (PersistenceException e) {
			
			LOGGER.error("PersistenceException thrown in getResourceFilterConditionList for ResourceFilter {}",resourceFilter.getID());
			
		}
    	
    	return ifltrc;
    }        
    

    @Override
	public int getStrategyId(Strategy strategy) {
    	
    	// Starts at 0, which is returned when the mapper call throws PersistenceException.
    	Integer id = 0;
    	try{
			IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
		  	id = mapper.getStrategyId(strategy);    		    		
		}catch (PersistenceException ex) {
			
			// Logs the full exception, unlike the warn-level handlers that follow.
			LOGGER.error("PersistenceException thrown in getStrategyId",ex);			
		}
    	
		return id;		
	}
    
    @Override
	public int getStrategyIDByName(Strategy strategy) {
    	
    	// 0 is returned after a PersistenceException, so callers cannot tell a failed lookup from
    	// a 0 result.
    	int id = 0;
    	try{
			IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
		  	id = mapper.getStrategyIDByName(strategy);    		    		
		}catch (PersistenceException ex) {
			
			LOGGER.warn("PersistenceException thrown in getStrategyIDByName");			
		}
    	
		return id;    	
	}  
    
    
    /**
     * Returns null after a PersistenceException, so callers must null-check the result.
     */
    @Override
	public Strategy getStrategyByName(Strategy strategy) {
    	
    	Strategy strategydb = null;
    	try{
			IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
		  	strategydb = mapper.getStrategyByName(strategy);    		    		
		}catch (PersistenceException ex) {
			
			// Only a fixed message is logged; the exception's detail is dropped.
			LOGGER.warn("PersistenceException thrown in getStrategyByName");			
		}
    	
		return strategydb;    	
	}      
    
    @Override
	public int getMaxIndicatorTaskFilter() {
    	
    	// Fallback on failure is 20010, not 0 as in the other max lookups below; that value is
    	// returned unchanged when the mapper call throws PersistenceException.
    	int id = 20010;
    	try{
			IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
		  	id = mapper.getMaxIndicatorTaskFilter();    		    		
		}catch (PersistenceException ex) {
			
			LOGGER.warn("PersistenceException thrown in getMaxIndicatorTaskFilter {}",ex.getMessage());			
		}
    	
		return id;    	
	}      
    
    /**
     * This and the next three max lookups share one shape: return the mapper's value, or 0 after a
     * PersistenceException logged at warn level with its message.
     */
    @Override
	public int getMaxIndicatorFilter() {
    	
    	int id = 0;
    	try{
			IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
		  	id = mapper.getMaxIndicatorFilter();    		    		
		}catch (PersistenceException ex) {
			
			LOGGER.warn("PersistenceException thrown in getMaxIndicatorFilter {}",ex.getMessage());			
		}
    	
		return id;    	
	}      
    
    
    /**
     * Falls back to 0 when the condition max lookup fails.
     */
    @Override
	public int getMaxIndicatorFilterCondition() {
    	
    	int id = 0;
    	try{
			IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
		  	id = mapper.getMaxIndicatorFilterCondition();    		    		
		}catch (PersistenceException ex) {
			
			LOGGER.warn("PersistenceException thrown in getMaxIndicatorFilterCondition {}",ex.getMessage());			
		}
    	
		return id;    	
	}         
    
    /**
     * Falls back to 0 when the resource filter max lookup fails.
     */
    @Override
	public int getMaxIndicatorResourceFilter() {
    	
    	int id = 0;
    	try{
			IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
		  	id = mapper.getMaxIndicatorResourceFilter();    		    		
		}catch (PersistenceException ex) {
			
			LOGGER.warn("PersistenceException thrown in getMaxIndicatorResourceFilter {}",ex.getMessage());			
		}
    	
		return id;    	
	}      
    
    
    /**
     * Falls back to 0 when the resource filter condition max lookup fails.
     */
    @Override
	public int getMaxIndicatorResourceFilterCondition() {
    	
    	int id = 0;
    	try{
			IUTrafficStrategyMapper mapper = this.getMapper(IUTrafficStrategyMapper.class);
		  	id = mapper.getMaxIndicatorResourceFilterCondition();    		    		
		}catch (PersistenceException ex) {
			
			LOGGER.warn("PersistenceException thrown in getMaxIndicatorResourceFilterCondition {}",ex.getMessage());			
		}
    	
		return id;    	
	}          
            
    /**
     * Replaces the field that getMapper reads, so every later call in this class uses the new
     * manager.
     */
    public void setMapperMgr(MapperManager mapperMgr) {
        this.mapperMgr = mapperMgr;
    }    
	 	 
}

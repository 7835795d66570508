/*
 * Hands out increasing IDs from six separate counters, one per strategy table, each starting from
 * its own base value. The getters pre-increment, so the first call on a new instance returns the
 * base plus one. The setters let a caller move a counter to a known value.
 */
package com.misara.srv.sysconfig.strategy.util;

public class StrategyIDGenerator
{
	
	/**
	 * This is the base value: the first getStrategyId() call returns 1101 and the next returns
	 * 1102.
	 */
	private int strategyId = 1100;
	private int indicatortaskfilterId = 21000;
	private int resourcefilterId = 31000;
	private int resourcefilterconditionId = 41000;
	private int indicatorfilterId = 51000;
	private int indicatorfilterconditionId = 61000;
	
	/**
	 * Each instance keeps its own counters, so two separate instances hand out the same sequence.
	 */
	public int getStrategyId()
	{
		return ++this.strategyId;
	}
	
	public void setStrategyId(int strategyId)
	{
		// Zero and negative values are ignored and leave the counter unchanged. After
		// setStrategyId(2000), the next getStrategyId() returns 2001.
		if(strategyId > 0){
			this.strategyId = strategyId;
		}
	}
	
	public int getIndicatortaskfilterId()
	{
		return ++this.indicatortaskfilterId;
	}
	
	public void setIndicatortaskfilterId(int indicatortaskfilterId)
	{
		if(indicatortaskfilterId > 0){
			this.indicatortaskfilterId = indicatortaskfilterId;
		}
	}
	
	public int getResourcefilterId()
	{
		return ++this.resourcefilterId;
	}
	
	public void setResourcefilterId(int resourcefilterId)
	{
	    if(resourcefilterId > 0){
        this.resourcefilterId = resourcefilterId;
	    }
	}

	public int getResourcefilterconditionId()
	{
		return ++this.resourcefilterconditionId;
		
	}
	
	public void setResourcefilterconditionId(int resourcefilterconditionId)
	{
	    if(resourcefilterconditionId > 0){
	    this.resourcefilterconditionId = resourcefilterconditionId;
	    }
	}
	
	public int getIndicatorfilterId()
	{
		return ++this.indicatorfilterId;
	}
	
	public void setIndicatorfilterId(int indicatorfilterId)
	{
	    if(indicatorfilterId > 0){
	    this.indicatorfilterId = indicatorfilterId;
	    }
	}
	
	public int getIndicatorfilterconditionId()
	{
	    return ++this.indicatorfilterconditionId;
	}
	
	public void setIndicatorfilterconditionId(int indicatorfilterconditionId)
	{
	    if(indicatorfilterconditionId > 0){
	    this.indicatorfilterconditionId = indicatorfilterconditionId;
	    }
	}
    
}

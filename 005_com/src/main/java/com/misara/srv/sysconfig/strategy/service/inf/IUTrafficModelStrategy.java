package com.misara.srv.sysconfig.strategy.service.inf;

import com.misara.cbb.sysconfig.strategy.sdk.Strategy;
import com.misara.srv.sysconfig.strategy.util.MisaRaException;

import java.util.List;

/**
 * Service contract for creating, modifying and listing strategies; each operation may throw
 * MisaRaException.
 */
public interface IUTrafficModelStrategy{


    public Strategy createStrategy(Strategy strategy) throws MisaRaException;
    
    public Strategy modifyStrategy(Strategy strategy) throws MisaRaException;

    /**
     * Lists strategies matching both the type and source codes.
     */
    public List<Strategy> getStrategy(int strategytype,int strategysource) throws MisaRaException;    
    
}

/*
 * Spring component that serves strategy create, modify and list requests by passing each call to
 * the StrategyManager singleton after logging it. At startup the @PostConstruct hook hands the
 * injected DB operator to that manager, so the manager's storage calls go through this bean's
 * operator.
 */
package com.misara.srv.sysconfig.strategy.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.sysconfig.strategy.sdk.Strategy;
import com.misara.srv.sysconfig.strategy.sdk.StrategyManager;
import com.misara.srv.sysconfig.strategy.service.inf.IUTrafficModelStrategy;
import com.misara.srv.sysconfig.strategy.storagemanager.inf.IUTrafficStrategyDBOperator;
import com.misara.srv.sysconfig.strategy.util.MisaRaException;

import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("modelStrategyService")
public class MisaRaModelStrategyService implements IUTrafficModelStrategy {
	
    private static final Logger LOGGER = 
        OssLogFactory.getLogger(MisaRaModelStrategyService.class);

	/**
	 * Its only use in this class is being passed to StrategyManager.
	 */
	@Autowired
	IUTrafficStrategyDBOperator modelDBOperator;	
	
	/**
	 * Runs once after injection, so modelDBOperator is already set when the shared manager
	 * receives it.
	 */
	@PostConstruct
	public void setmodelDBOperator(){

		StrategyManager.getInstance().setDBOPerator(modelDBOperator);
	
	}
		
	@Override
	public Strategy createStrategy(Strategy strategy) throws MisaRaException {
		
		out("createStrategy\tstart");
		// strategy.getName() is read here, so a null strategy throws NullPointerException before
		// reaching the manager.
		LOGGER.info("MisaRaModelStrategyService :  Entered createStrategy  .....{}",strategy.getName());
		return StrategyManager.getInstance().createStrategy(strategy);
	}

	@Override
	public Strategy modifyStrategy(Strategy strategy) throws MisaRaException {
		
		out("modifyStrategy\tstart");
		LOGGER.info("MisaRaModelStrategyService :  Entered modifyStrategy  .....{}",strategy.getName());
		return StrategyManager.getInstance().modifyStrategy(strategy);
	}

	@Override
	public List<Strategy> getStrategy(int strategytype,
			int strategysource) throws MisaRaException {
		out("getStrategy\tstart");
		LOGGER.info("MisaRaModelStrategyService :  Entered getStrategy  .....");
		return StrategyManager.getInstance().getStrategy(
				strategytype, strategysource);
	}

    /**
     * Debug-level entry trace that each public operation calls first.
     */
    private void out(String message){
        LOGGER.debug(message);
    }
}

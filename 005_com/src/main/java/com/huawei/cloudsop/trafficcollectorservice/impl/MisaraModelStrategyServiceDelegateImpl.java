package com.huawei.cloudsop.trafficcollectorservice.impl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.delegate.UtrafficModelStrategyServiceDelegate;
import com.huawei.cloudsop.trafficcollectorservice.model.Response;
import com.huawei.cloudsop.trafficcollectorservice.model.ResponseGetStrategy;
import com.huawei.cloudsop.trafficcollectorservice.model.ResponseStrategy;
import com.huawei.cloudsop.trafficcollectorservice.model.Strategy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.perfinventory.util.LogUtil;
import com.misara.srv.sysconfig.strategy.sdk.StrategyManager;
import com.misara.srv.sysconfig.strategy.service.inf.IUTrafficModelStrategy;
import com.misara.srv.sysconfig.strategy.util.JSONStrategyConverter;
import com.misara.srv.sysconfig.strategy.util.SpecialCharEscape;
import com.misara.srv.sysconfig.strategy.util.MisaRaException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This class is strategy service delegate implementation.
 *
 */
@Component
public class MisaraModelStrategyServiceDelegateImpl implements UtrafficModelStrategyServiceDelegate {

    private static final Logger LOGGER = OssLogFactory
            .getLogger(MisaraModelStrategyServiceDelegateImpl.class);
    /**
     * Result codes in responses: 1 for success, 0 for failure, 2 when only some of the strategies
     * requested for deletion were deleted.
     */
    public static final int SUCCESS = 1;
    public static final int FAILED = 0;
    public static final int PARTIAL_SUCCESS = 2;
    /**
     * A single shared escaper; deleteStrategy uses it to unescape the names before parsing them.
     */
    public static final SpecialCharEscape SPCL_CHK = new SpecialCharEscape();
    /**
     * Strategy service used for the get, create and modify operations.
     */
    @Autowired
    private IUTrafficModelStrategy modelStrategyService;

    /**
     * Get strategy.
     *
     * @param context Context
     * @param strategytype strategy Type
     * @param strategysource strategy Source 
     * @return ResponseGetStrategy List of strategy
     * @throws ServiceException ServiceException
     */
    @Override
    public ResponseGetStrategy getStrategy(HttpContext context,
            int strategytype, int strategysource) throws ServiceException {
        final String function = "getStrategy";
        out(function + "\tstarted");
        LOGGER.info("MisaRaModelStrategy : Got a request to getStrategy");

        ResponseGetStrategy response = new ResponseGetStrategy();
        List<Strategy> newlist = new ArrayList<>();

        try {
            List<com.misara.cbb.sysconfig.strategy.sdk.Strategy> strategy
                    = modelStrategyService.getStrategy(strategytype, strategysource);

            // Each SDK strategy is copied into the service model through JSON. An empty list still
            // returns SUCCESS with no entries.
            if (!strategy.isEmpty()) {
                for (com.misara.cbb.sysconfig.strategy.sdk.Strategy oldStrategy : strategy) {
                    newlist.add(JsonUtil.fromJson(JsonUtil.toJson(oldStrategy), Strategy.class));
                }
            }
            setResponseStrategy(response, SUCCESS, newlist,
                    "Get strategy is success");
            LOGGER.info("MisaRaModelStrategy : getStrategy success, strategy size is {}",
                    strategy.size());

        } catch (MisaRaException ex) {
            out(function + "\tfailed");
            LOGGER.error("MisaRaModelStrategy : MisaRaException in getStrategy");
            setResponseStrategy(response, FAILED, newlist,
                    "Get strategy failed.\t" + ex.getMessage());
        }
        out(function + "\tsuccess");
        return response;
    }


    /**
     * Delete the strategies.
     *
     * @param context Context
     * @param strategynames JSON list of strategy names
     * @return Response result of the deletion
     * @throws ServiceException ServiceException
     */
    @Override
    public Response deleteStrategy(HttpContext context,
            String strategynames) throws ServiceException {
        // Names are unescaped before null checking and JSON parsing, so the list is parsed from
        // the unescaped text.
        String stratgynames = SPCL_CHK.charUnScape(strategynames);
        final String function = "deleteStrategy";
        out(function + "\tstarted");
        LOGGER.info("MisaRaModelStrategy : Got a request to deleteStrategy.....{}", stratgynames);

        Response response = new Response();

        try {
            validateDeleteInput(stratgynames);
            List<String> strategyname = JsonUtil.fromJson(stratgynames,
                    new ListReference());
            // If the JSON parses to null, nothing is deleted and the response keeps its default
            // values.
            if (null != strategyname) {
                List<String> deletedstrategies = StrategyManager
                        .getInstance().deleteStrategy(strategyname);

                int noOfStrategiesToDelete = strategyname.size();
                int noOfDelStrategies = deletedstrategies.size();

                // Success means every requested name was deleted. For example, requesting 3 names
                // with 2 deleted gives PARTIAL_SUCCESS (2) with the 2 deleted names.
                if (noOfStrategiesToDelete == noOfDelStrategies) {
                    setResponse(response, SUCCESS, deletedstrategies,
                            "Delete strategy is successful");
                } else {
                    setResponse(response, PARTIAL_SUCCESS, deletedstrategies,
                            "Delete strategy is partially successful");
                }
            }
            out(function + "\tsuccessful");
            LOGGER.info("MisaRaModelStrategy : deleteStrategy.....{} success", stratgynames);

        } catch (MisaRaException ex) {
            out(function + "\tfail");
            LOGGER.error("MisaRaModelStrategy : MisaRaException in deleteStrategy {}",
                    stratgynames);
            // On failure the response carries the unescaped input string, not a list of names.
            setResponse(response, FAILED, stratgynames,
                    "Delete strategy failed.\t" + ex.getMessage());
        }

        return response;
    }


    /**
     * Create strategy details with the input values.
     *
     * @param context Context
     * @param inputStrategy Strategy Object
     * @return ResponseStrategy Newly created strategy details
     * @throws ServiceException ServiceException
     */
    @Override
    public ResponseStrategy createStrategy(HttpContext context,
            Strategy inputStrategy) throws ServiceException {

        ResponseStrategy response = new ResponseStrategy();
        // Null input returns a response with only a message set and its result left at the
        // default.
        if (null == inputStrategy) {
            LOGGER.info("HttpContext is null  ");
            response.setMessage("Failed : Input is NUll");
            return response;
        }
        final String function = "createStrategy";
        // The input is converted to the SDK model through JSON, and the same JSON text is logged.
        String jsonStrategy = JsonUtil.toJson(inputStrategy);
        out(function + "\t" + jsonStrategy);

        LOGGER.info("MisaRaModelStrategy : Got a request to createStrategy......{}", jsonStrategy);

        com.misara.cbb.sysconfig.strategy.sdk.Strategy strategy = null;
        Strategy newStrategy = new Strategy();

        try {
            strategy = JsonUtil.fromJson(jsonStrategy,
                    com.misara.cbb.sysconfig.strategy.sdk.Strategy.class);
            strategy = modelStrategyService.createStrategy(strategy);
            newStrategy = JsonUtil.fromJson(JsonUtil.toJson(strategy), Strategy.class);
            setResponseStrategy(response, SUCCESS, newStrategy,
                    "Create strategy is successful");
            out(function + "\t is success");
            LOGGER.info("MisaRaModelStrategy : createStrategy for {} success", jsonStrategy);

        } catch (MisaRaException e) {
            out(function + "\t is failed");
            LOGGER.error("MisaRaModelStrategy : MisaRaException in createStrategy......{}", e);
            // On failure the response holds an empty Strategy, not null.
            setResponseStrategy(response, FAILED, newStrategy,
                    "Create strategy failed.\t" + e.getMessage());
        }

        return response;
    }


    /**
     * Modify strategy details.
     *
     * @param context Context
     * @param strategyname strategy Names
     * @param inputStrategy Strategy Object 
     * @return ResponseStrategy Updated strategy details
     * @throws ServiceException ServiceException
     */
    @Override
    public ResponseStrategy modifyStrategy(HttpContext context,
            String strategyname, Strategy inputStrategy) throws ServiceException {
        ResponseStrategy response = new ResponseStrategy();
        if (null == inputStrategy) {
            LOGGER.info("HttpContext is null  ");
            response.setMessage("Failed : Input is NUll");
            return response;
        }
        final String function = "modifyStrategy";
        String jsonstrategy = JsonUtil.toJson(inputStrategy);
        out(function + "\t" + jsonstrategy);

        // The payload is shortened before logging so large strategies do not flood the log.
        LOGGER.info("MisaRaModelStrategy : Got a request to modifyStrategy name {}, Data:{} ",
                inputStrategy.getName(), LogUtil.reduceLogLength(jsonstrategy));

        com.misara.cbb.sysconfig.strategy.sdk.Strategy strategy = null;
        Strategy newStrategy = null;

        try {
            strategy = JsonUtil.fromJson(jsonstrategy,
                    com.misara.cbb.sysconfig.strategy.sdk.Strategy.class);
            // The name is set from the strategy name argument after conversion, so the SDK strategy
            // carries the requested name; without the argument the input's name is kept.
            strategy.setName(null == strategyname ? inputStrategy.getName() : strategyname);
            strategy = modelStrategyService.modifyStrategy(strategy);
            newStrategy = JsonUtil.fromJson(JsonUtil.toJson(strategy), Strategy.class);
            out(function + "\t is successful");
            LOGGER.info("MisaRaModelStrategy : modifyStrategy {} success",
                    inputStrategy.getName());
            setResponseStrategy(response, SUCCESS, newStrategy,
                    "Modify strategy is successful");
        } catch (MisaRaException e) {
            out(function + "\t is fail");
            LOGGER.error("MisaRaModelStrategy : MisaRaException in modifyStrategy {}",
                    inputStrategy.getName());
            // On failure the response holds a fresh empty Strategy.
            setResponseStrategy(response, FAILED, new Strategy(),
                    "Modify strategy failed.\t" + e.getMessage());
        }
        return response;
    }

    /**
     * This API is used to just print and maintain log records.
     *
     * @param message Debug Message
     */
    private void out(String message) {
        LOGGER.debug(message);
    }

    /**
     * This method is used to set the response details to get strategy list.
     *
     * @param response the response object to set
     * @param result - the success or failure of the operation
     * @param returnObj - the object that holds the return of the operation
     * @param msg - the message associated to the operation
     */
    private void setResponseStrategy(final ResponseGetStrategy response,
            final int result, final List<Strategy> returnObj, final String msg) {
        response.setResult(result);
        response.setMessage(msg);
        response.setResponse(returnObj);

    }

    /**
     * This method is used to set the response details.
     *
     * @param response the response object to set
     * @param result - the success or failure of the operation
     * @param returnObj - the object that holds the return of the operation
     * @param msg - the message associated to the operation
     */
    private void setResponseStrategy(final ResponseStrategy response,
            final int result, final Strategy returnObj, final String msg) {
        response.setResult(result);
        response.setMessage(msg);
        response.setResponse(returnObj);
    }


    /**
     * @param strategynames strategy Names
     * @throws MisaRaException MisaRaException
     */
    private void validateDeleteInput(final String strategynames)
            throws MisaRaException {
        // The only check done before deletion is that the names are not null.
        checkForNULL(strategynames);
    }

    /**
     * @param input Input to check for NULL
     * @throws MisaRaException MisaRaException
     */
    private void checkForNULL(final Object input)
            throws MisaRaException {
        if (null == input) {
            throw new MisaRaException("Parameter is NULL");
        }
    }

    /**
     * This method is used to set the response details.
     *
     * @param response the response object to set
     * @param result - the success or failure of the operation
     * @param returnObj - the object that holds the return of the operation
     * @param msg - the message associated to the operation
     */
    private void setResponse(final Response response, final int result,
            final Object returnObj, final String msg) {
        // If the object cannot be converted to JSON, the error is only logged and the response
        // text stays "", while the result and message are still set.
        JSONStrategyConverter jc = new JSONStrategyConverter();
        String responser = "";
        try {
            responser = jc.jsonString(returnObj);
        } catch (MisaRaException e) {
            LOGGER.error("MisaRaModelStrategy : MisaRaException in setResponse");
            out("Unexpected exception.");
        }
        response.setResult(result);
        response.setMessage(msg);
        response.setResponse(responser);

    }

    /**
     * Type reference for deserializing a JSON list of strings.
     */
    static class ListReference extends TypeReference<List<String>> {
    }

}

/*
 * Reconciles the strategies held by the sysconfig REST service with strategy XML files found under
 * the working directory, and runs as a TimerTask. Each run fetches the server's strategies and
 * unmarshals every local XML file. On a province node it also reads the Province files whose names
 * contain the configured domain type. It adapts all of them to the SDK model and rewrites report
 * data rates and base periods on them. Server strategies whose names no XML strategy has are
 * deleted. Each XML strategy is then created when no server strategy shares its name, or posted as
 * a modification when a nested comparison of task filters, indicator filters, resource filters and
 * their conditions finds a difference.
 */
package com.misara.app.report.strategy;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.app.report.strategy.report.StrategyAdapter;
import com.misara.app.report.strategy.report.MisaRaException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.pubbean.para.SysCfgPara;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilter;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilterCondition;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorTaskFilter;
import com.misara.cbb.sysconfig.strategy.sdk.ResourceFilter;
import com.misara.cbb.sysconfig.strategy.sdk.ResourceFilterCondition;
import com.misara.cbb.sysconfig.strategy.sdk.ResponseGetStrategy;
import com.misara.cbb.sysconfig.strategy.sdk.Strategy;
import com.misara.srv.perfinventory.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

/**
 * Handles the creation of strategies
 * 
 */
public class StrategyHandler extends TimerTask {

    /***
     * The Restful option
     */
    private static final RestfulOptions OPTION = new RestfulOptions();

    /***
     * The logger
     */
    private static final MisaRaLogger LOGGER =
            MisaRaLoggerFactory.getLogger(StrategyHandler.class);

    /***
     * The strategy service uri
     */
    private static final String STRATEGY_SERVICE_URI = "/rest/misaRa/svc-sysconfig/v1/strategy";

    /***
     * The source is automatic
     */
    private static final int SOURCE_IS_AUTOMATIC = -1;

    /***
     * The source type
     */
    private static final int SOURCE_TYPE = 0;

    /**
     * Report Handler
     */
    private SDNReportHandler reportHandler;

    /***
     * Default implementation of run
     */
    @Override
    public void run() {
        try {
            // The static options object is shared by every instance and is passed only to the GET
            // calls in this class. The timeout is set to 30 * 60 * 1000 = 1,800,000 on each run
            // before any request is made. The POST and DELETE calls go through the proxy without
            // these options.
            OPTION.setRestTimeout(30 * 60 * 1000);

            // Get all strategies from Server
            List<Strategy> strategiesFromServer = getAllStrategies();

            LOGGER.info(
                    "[Commoninfo]: StrategyHandler : In run, strategiesFromServer successful, the size is {} ",
                    strategiesFromServer.size());

            // Create the Strategy object from xml
            List<Strategy> strategiesFromXMl = getStrategiesFromXML();

            LOGGER.info(
                    "[Commoninfo]: StrategyHandler : : In run, strategiesFromXMl successful, the size is {}",
                    strategiesFromXMl.size());

            // reportHandle dereferences reportHandler, so this call must come before it.
            initReportHandler();

            // Data rates are rewritten on the XML strategies only, never on the server copies, so
            // the later comparison sees a changed rate as a difference and pushes it.
            reportHandle(strategiesFromXMl);

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info(
                        "[Commoninfo]: StrategyHandler : : In run, strategiesFromXMl successful, "
                                + "reportHandle after the size is {}",
                        strategiesFromXMl.size());
            }

            // Delete the not available strategy in xml from server and get the
            // remaining strategies
            List<Strategy> remainingstrategies =
                    deleteStrategies(strategiesFromServer, strategiesFromXMl);

            LOGGER.info(
                    "[Commoninfo]: StrategyHandler : : In run, remainingstrategies successful, "
                            + "the size is {}",
                    remainingstrategies.size());

            //update Basic period from parameter configuration
            //before creating Or modifying strategy as updated period reflects there as well.
            updateBasePeriod(strategiesFromXMl);
            //create or modify the combined remaining strategy list
            createStrategyFromXMLFile(remainingstrategies, strategiesFromXMl);

            LOGGER.info("[Commoninfo]: StrategyHandler : : In run, createStrategyFromXMLFile "
                    + "successful and the size is {}", remainingstrategies.size());
        } catch (Throwable e) {

            // Throwable is caught so that no failure leaves run; a TimerTask that throws would end
            // its Timer thread and stop all later runs. A failure part-way leaves earlier REST
            // calls, such as the delete, already applied.
            LOGGER.error("Strategy Handler Run Failed! {}", e);
        }
    }

    /**
     * Hands the current and the allowed base periods to every XML strategy, both read from
     * parameter configuration. The current period falls back to "15" and the allowed list to
     * "5,15" when the lookup yields an empty string, which getCurrentBasePeriod returns on any
     * failure.
     */
    private void updateBasePeriod(List<Strategy> strategiesFromXMl) {
        LOGGER.warn("[Begin], Update Basic Period Starts !!!");

        // A null or empty list returns before any REST call, so both configuration lookups are
        // skipped.
        if (null == strategiesFromXMl || strategiesFromXMl.isEmpty()) {
            LOGGER.warn("[NULL], xml strategy Strategy is null or empty, nothing to update base "
                    + "period");
            return;
        }

        String currBasePeriod =
                getCurrentBasePeriod("Basic_Period_Configuration", "Basic_Period_Value");
        if (currBasePeriod.isEmpty()) {
            LOGGER.warn("[NULL], Base Period not receive from ParaConfig , using default one");
            currBasePeriod = "15";
        }

        String strDefaultBasePeriods =
                getCurrentBasePeriod("DEFAULT_BASIC_PERIOD", "DEFAULT_BASIC_PERIOD");
        if (strDefaultBasePeriods.isEmpty()) {
            strDefaultBasePeriods = "5,15";
        }

        // Example: "5,15" splits into ["5", "15"]. Parts are not trimmed, so "5, 15" would give "
        // 15". Arrays.asList gives a fixed-size list backed by the array.
        String[] basePeriods = strDefaultBasePeriods.split(",");
        List<String> listBasePerid = Arrays.asList(basePeriods);

        for (Strategy strategy : strategiesFromXMl) {
            strategy.updateBasePeriod(currBasePeriod, listBasePerid);
        }

        LOGGER.warn("[End], Update Basic Period End !!!");
    }

    /**
     * Reads one value from the parameter-configuration service, selected by the fun and name query
     * parameters. Only a 200 response is parsed, as a JSON list of SysCfgPara, and the first
     * entry's value is returned. A non-200 status, a null response, an empty list or a
     * ServiceException all yield the empty string, which callers treat as a signal to use their
     * default.
     */
    private String getCurrentBasePeriod(String strFunName, String strName) {
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.put("fun", strFunName);
        restParametes.put("name", strName);
        String strValue = "";
        String url = "/rest/misara/svc-sysconfig/v1/paraconfig";
        try {

            RestfulResponse restresp = RestfulProxy.get(url, restParametes, OPTION);
            if (!isRestfulRspOK(url, restresp)) {
                LOGGER.error("[Commonerror]:current base period is not loaded!!");
            } else {
                String jsonresp = restresp.getResponseContent();
                List<SysCfgPara> solids = JsonUtil.jsonToList(jsonresp, SysCfgPara.class);
                // Only the first SysCfgPara entry is used; any further entries are ignored.
                if (null != solids && !solids.isEmpty()) {
                    strValue = solids.get(0).getValue();
                }
            }

        } catch (ServiceException e) {
            LOGGER.error(
                    "[ServiceException]:Service Exception while get Base Period para Config Value fun:{} "
                            + ", name:{}",
                    strFunName, strName, e.getMessage());

        }
        return strValue;
    }

    /**
     * Created at most once per instance; later runs of the same task reuse this handler.
     */
    private void initReportHandler() {
        if (null == reportHandler) {
            reportHandler = new SDNReportHandler();
        }
    }

    /**
     * Applies the data rate of each report strategy to the matching strategy read from xml.
     */
    private void reportHandle(List<Strategy> strategiesFromXMl) {
        // Each map entry pairs a strategy name with the rate to apply; an entry naming no XML
        // strategy changes nothing.
        Map<String, String> reportStrategy = reportHandler.getReportStrategy();
        for (Map.Entry<String, String> entry : reportStrategy.entrySet()) {
            updateDataRate(entry.getKey(), entry.getValue(), strategiesFromXMl);
        }
    }

    /**
     * Update the collect period of period list in kpi filter of specified strategy
     *
     * @param reportname The name of the strategy to update
     * @param updateRate The period which replaces the part of the period list before ",60"
     * @param strategiesFromXMl: The local xml strategies list
     */
    private void updateDataRate(String reportname, String updateRate,
            List<Strategy> strategiesFromXMl) {
        // Only the first XML strategy whose name equals reportname is changed; the break below
        // ends the scan after it, even if later strategies share the name. Within it, every
        // condition of every KPI filter of every task filter is visited.
        for (Strategy strategy : strategiesFromXMl) {
            String name = strategy.getName();
            if (!name.equals(reportname)) {
                continue;
            }
            List<IndicatorTaskFilter> itfrs = strategy.getIndicatorTaskFilters();
            for (IndicatorTaskFilter itfltr : itfrs) {
                List<IndicatorFilter> ilftrs = itfltr.getKPIFilter();
                for (IndicatorFilter itflr : ilftrs) {
                    List<IndicatorFilterCondition> fltrconds =
                            itflr.getIndicatorFilterConditions();
                    for (IndicatorFilterCondition fltrcond : fltrconds) {
                        String indicatorPeriods = fltrcond.getPeriodList();
                        if (null != indicatorPeriods && !indicatorPeriods.isEmpty()) {
                            // The part before the first ",60" is replaced by updateRate. Example:
                            // periodList "5,60,1440" with updateRate "15" gives index 1 and the
                            // new list "15" + ",60,1440" = "15,60,1440". A null or empty list, or
                            // one with no ",60", is left as it is.
                            int indexOfCollectPeriod = indicatorPeriods.indexOf(",60");
                            if (-1 == indexOfCollectPeriod) {
                                continue;
                            }
                            String newPeriods = updateRate
                                    + indicatorPeriods.substring(indexOfCollectPeriod);
                            // The condition is changed in place, so the strategy in
                            // strategiesFromXMl carries the new list into the comparison and the
                            // JSON body sent later.
                            fltrcond.setPeriodList(newPeriods);
                        }
                    }
                }
            }
            break;
        }
    }

    /***
     * Delete unwanted strategies from the server
     * 
     * @param strategiesFromServer The strategies from server
     * @param strategiesFromXMl The strategies from XML
     * @return The remaining strategies
     */
    private List<Strategy> deleteStrategies(List<Strategy> strategiesFromServer,
            List<Strategy> strategiesFromXMl) {

        // Works on names. Every server name that also appears among the XML names is dropped, and
        // what is left is the set to delete. Example: server [A, B, C] and XML [B, D] leave [A,
        // C]. removeAll drops every occurrence of a matching name.
        int size = strategiesFromServer.size();

        List<String> strageynamesfserver = new ArrayList<String>(size);
        for (Strategy strategy : strategiesFromServer) {
            strageynamesfserver.add(strategy.getName());

        }

        List<String> strageynamesfxml = new ArrayList<String>(strategiesFromXMl.size());
        for (Strategy strategy : strategiesFromXMl) {
            strageynamesfxml.add(strategy.getName());
        }

        strageynamesfserver.removeAll(strageynamesfxml);

        RestfulParametes restfulParametes = new RestfulParametes();
        ObjectMapper objectMapper = new ObjectMapper();
        String strategynamestodeletefromserver = "";

        try {

            // The names go to the service as one JSON array string in the strategy_names
            // parameter, such as ["A","C"]. The DELETE is sent even when the list is empty, as [].
            strategynamestodeletefromserver = objectMapper.writeValueAsString(strageynamesfserver);
            restfulParametes.put("strategy_names", strategynamestodeletefromserver);
            RestfulProxy.delete(STRATEGY_SERVICE_URI, restfulParametes);
            // The local list is trimmed only after the DELETE returns without a ServiceException;
            // on any caught exception the full server list is returned, so those strategies still
            // take part in the create-or-modify pass. updateStrategyList edits the list object it
            // is given, so the caller's list changes too.
            strategiesFromServer = updateStrategyList(strategiesFromServer, strageynamesfserver);
        } catch (ServiceException e) {
            LOGGER.error(
                    "[ServiceException]: Exception in deleteStrategies ServiceException\n exp is {}",
                    e.getMessage());
        } catch (JsonGenerationException e) {
            LOGGER.error(
                    "[ServiceException]:Exception in deleteStrategies JsonGenerationException\n exp is {}",
                    e.getMessage());
        } catch (JsonMappingException e) {
            LOGGER.error(
                    "[ServiceException]:Exception in deleteStrategies JsonMappingException\n exp is {}",
                    e.getMessage());
        } catch (IOException e) {
            LOGGER.error(
                    "[ServiceException]:Exception in deleteStrategies IOException\n exp is {}",
                    e.getMessage());
        }

        return strategiesFromServer;
    }

    /**
     * Remove the deleted strategies from server and return the remaining strategies.
     * 
     * @param strategies The strategies to update
     * @param names The names to remove
     * @return The remaining strategies
     */
    private List<Strategy> updateStrategyList(List<Strategy> strategies, List<String> names) {

        // Removes, through the iterator and in place, each strategy whose name equals any of the
        // names, and returns the same list object. Example: strategies [A, B, C] with names [B]
        // becomes [A, C].
        Iterator<Strategy> itr = strategies.iterator();
        while (itr.hasNext()) {
            Strategy strategy = itr.next();
            String name = strategy.getName();
            for (String nametodelete : names) {
                if (name.equals(nametodelete)) {
                    itr.remove();
                }
            }

        }
        return strategies;
    }

    /**
     * This method gets all strategies from the live server
     *
     * @return The list of strategies from the live server
     */
    private List<Strategy> getAllStrategies() {

        // Asks the strategy service for strategies filtered by type and source, both sent
        // JSON-encoded from SOURCE_TYPE and SOURCE_IS_AUTOMATIC. The result is never null. An
        // empty server list makes every XML strategy look new to createStrategyFromXMLFile, so
        // each one is created.
        List<Strategy> strategies = null;
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put("strategytype", JsonUtil.toJson(SOURCE_TYPE));
        restfulParametes.put("strategysource", JsonUtil.toJson(SOURCE_IS_AUTOMATIC));

        try {
            RestfulResponse response =
                    RestfulProxy.get(STRATEGY_SERVICE_URI, restfulParametes, OPTION);
            String strategiesasjson = response.getResponseContent();
            // A null or whitespace-only body returns an empty list at once, before the status is
            // logged.
            if (null == strategiesasjson || strategiesasjson.trim().isEmpty()) {
                return new ArrayList<>(0);
            }

            LOGGER.warn("In getAllStrategies() {},  status:{} ,content size:{}", STRATEGY_SERVICE_URI, response.getStatus(),
                            strategiesasjson.length());

            ResponseGetStrategy getstrategyResponse =
                    JsonUtil.fromJson(strategiesasjson,
                            ResponseGetStrategy.class);

            if (null == getstrategyResponse) {
                return new ArrayList<Strategy>(0);
            }

            strategies = getstrategyResponse.getResponse();
        } catch (ServiceException e) {
            LOGGER.error(
                    "[ServiceException]: StrategyHandler : getAllStrategies() ServiceException {}",
                    e.getMessage());
        }

        // Reached after a ServiceException or when the parsed wrapper holds no list; callers can
        // always call size() on the result.
        if (strategies == null) {
            strategies = new ArrayList<Strategy>(0);
        }
        LOGGER.warn(
                "[Commoninfo]: StrategyHandler : strategies size in getAllStrategies..{}.",
                strategies.size());

        return strategies;
    }

    /**
     * Returns Strategy from the xml file
     *
     * @param file xml file
     * @return Strategy Object
     * @throws MisaRaException exception on unmarshall
     */
    private com.misara.app.report.strategy.report.Strategy getStrategy(File file)
            throws MisaRaException {
        // Unmarshals one XML file into the report-model Strategy through a StAX reader with
        // external-entity and DTD support turned off, so the document is parsed without resolving
        // them. A new JAXBContext is built for each file. Any JAXB or stream error is logged and
        // rethrown as MisaRaException.
        try {
            JAXBContext jaxbContext = JAXBContext
                    .newInstance(com.misara.app.report.strategy.report.Strategy.class);

            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty("javax.xml.stream.isSupportingExternalEntities", false);
            xif.setProperty("javax.xml.stream.supportDTD", false);

            XMLStreamReader xsr = xif.createXMLStreamReader(new StreamSource(file.getAbsoluteFile()));
            Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

            com.misara.app.report.strategy.report.Strategy strategy =
                    (com.misara.app.report.strategy.report.Strategy) jaxbUnmarshaller
                            .unmarshal(xsr);
            return strategy;
        } catch (JAXBException | XMLStreamException e) {
            LOGGER.error(
                    "[ServiceException]: StrategyHandler : Unmarshalling file failed in getStrategy\nexp is {}",
                    e.getMessage());
            throw new MisaRaException("Unmarshalling file failed", e);
        }

    }

    /**
     * Gets the string representation of the Strategy object.
     *
     * @param str The strategy object
     * @return The string representation.
     * @throws MisaRaException IO Exception
     */
    private String getJSONStrategy(Strategy str) throws MisaRaException {

        // Serializes the SDK Strategy with a fresh Jackson ObjectMapper. Each failure is logged
        // and rethrown as MisaRaException, which create and modify catch so that nothing is posted
        // for that strategy. Jackson's JsonGenerationException and JsonMappingException are
        // IOException subtypes, so their clauses must stay before the IOException one.
        ObjectMapper objectMapper = new ObjectMapper();
        String strategyasjsonstring = "";
        try {
            strategyasjsonstring = objectMapper.writeValueAsString(str);
        } catch (JsonGenerationException e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error(
                        "[ServiceException]: StrategyHandler :Converting strategy to string failed "
                                + "JsonGenerationException\n exp is {}",
                        e.getMessage());
            }
            throw new MisaRaException("Unmarshallig file failed", e);
        } catch (JsonMappingException e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error(
                        "[ServiceException]: StrategyHandler :Converting strategy to string failed "
                                + "JsonMappingException\n exp is {}",
                        e.getMessage());
            }
            throw new MisaRaException("Unmarshallig file failed", e);
        } catch (IOException e) {
            LOGGER.error(
                    "[ServiceException]: StrategyHandler :Converting strategy to string failed "
                            + "IOException\n exp is {}",
                    e.getMessage());
            throw new MisaRaException("Unmarshallig file failed", e);
        }

        return strategyasjsonstring;
    }

    /**
     * Returns true when there is no server strategy to compare against, otherwise the result of
     * the nested comparison. createStrategyFromXMLFile only calls it with a non-null server
     * strategy.
     */
    private boolean verifyIfStrategyIsModified(Strategy strategyFromServer,
            Strategy strategy) {

        if (null != strategyFromServer) {
           //compare the components in strategyFromServer and
          //determine whether the strategy has modifications or not
          return checkForModification(strategyFromServer, strategy);
        }
        return true;
    }

    /**
     * Two strategies differ when they hold different numbers of task filters, or when some server
     * task filter has no equal counterpart in the XML list. The search runs from the server side:
     * with equal counts, each server filter is looked up in the XML list, and the loop stops at
     * the first difference.
     */
    private boolean checkForModification(Strategy strategyFromServer, Strategy strategyFromXML) {
        List<IndicatorTaskFilter> itfFromServer = strategyFromServer.getIndicatorTaskFilters();
        List<IndicatorTaskFilter> itfFromXML = strategyFromXML.getIndicatorTaskFilters();
        boolean ismodified = false;
        if (itfFromServer.size() != itfFromXML.size()) {
            LOGGER.info(
                    "[Commoninfo]: Modify Strategy : itfFromServer: {},itfFromXML:{}",
                    itfFromServer, itfFromXML);
            ismodified = true;
        }

        if (!ismodified) {
            for (IndicatorTaskFilter itf : itfFromServer) {
                ismodified = compareITF(itf, itfFromXML);
                if (ismodified) {
                    break;
                }

            }
        }
        return ismodified;
    }

    /**
     * Looks up the XML task filter with the same name as the server one, using the first name
     * match. No match means modified. Otherwise the KPI filters are compared first, and the
     * resource filters only when the KPI filters agree, so the first difference found decides.
     */
    private boolean compareITF(IndicatorTaskFilter itf, List<IndicatorTaskFilter> itfsFromXML) {
        boolean ismodified = false;
        boolean itfexists = false;
        String name = itf.getName();
        IndicatorTaskFilter founditffromxml = null;
        for (IndicatorTaskFilter itffromxml : itfsFromXML) {
            String namefromxml = itffromxml.getName();
            if (namefromxml.equals(name)) {
                itfexists = true;
                founditffromxml = itffromxml;
                break;
            }
        }

        if (itfexists && founditffromxml != null) {
            List<IndicatorFilter> ifsfxml = founditffromxml.getKPIFilter();
            List<ResourceFilter> rfsfxml = founditffromxml.getResourceFilters();

            List<IndicatorFilter> ifsfserver = itf.getKPIFilter();
            List<ResourceFilter> rfsserver = itf.getResourceFilters();

            ismodified = compareIF(ifsfserver, ifsfxml);
            if (!ismodified) {
                ismodified = compareRF(rfsserver, rfsfxml);
            }
        } else {
            LOGGER.warn("[Commoninfo]: Strategy Modified : founditffromxml:{}",
                    JsonUtil.toJson(founditffromxml));
            ismodified = true;
        }

        return ismodified;
    }

    /**
     * Searches the XML resource filters for one with the same name, the same formula and the same
     * number of conditions; if none exists, the server filter counts as modified. Because of the
     * break, ifltrcondsfxml then holds the matching filter's conditions, which compareRFC checks
     * one by one.
     */
    private boolean compareRFInXML(ResourceFilter ifltrfserver, List<ResourceFilter> ifltrsfxml) {
        boolean ismodified = true;
        List<ResourceFilterCondition> ifltrcondsfxml = null;
        List<ResourceFilterCondition> ifltrcondsfserver = null;
        ifltrcondsfserver = ifltrfserver.getResourceFilterConditions();
        for (ResourceFilter ifltrfxml : ifltrsfxml) {
            String name = ifltrfxml.getName();
            String formula = ifltrfxml.getFormula();
            ifltrcondsfxml = ifltrfxml.getResourceFilterConditions();
            if (name.equals(ifltrfserver.getName()) && formula.equals(ifltrfserver.getFormula())
                    && ifltrcondsfxml.size() == ifltrcondsfserver.size()) {
                ismodified = false;
                break;
            }
        }
        if (!ismodified) {
            ismodified = compareRFC(ifltrcondsfserver, ifltrcondsfxml);
        }

        return ismodified;
    }

    /**
     * Conditions are compared as an unordered collection. The counts must agree, and each server
     * condition must equal some XML condition. Example: server [c1, c2] against XML [c2, c1] is
     * reported unchanged.
     */
    private boolean compareRFC(List<ResourceFilterCondition> ifltrcondsfserver,
            List<ResourceFilterCondition> ifltrcondsfxml) {
        boolean ismodified = false;
        if (ifltrcondsfserver.size() != ifltrcondsfxml.size()) {
            LOGGER.warn(
                    "[Commoninfo]: Strategy Modified : ifltrcondsfserver:{},ifltrcondsfxml:{}",
                    ifltrcondsfserver, ifltrcondsfxml);
            ismodified = true;
        }
        if (!ismodified) {
            for (ResourceFilterCondition ifltrcondfserver : ifltrcondsfserver) {
                ismodified = compareRFCinXML(ifltrcondfserver, ifltrcondsfxml);
                if (ismodified) {
                    break;
                }

            }
        }

        return ismodified;
    }

    /**
     * Two conditions are equal only when property ID, resource specification ID, name, operator
     * and parameter value all match. String fields use equals, so case and spacing count. The loop
     * ends as soon as one XML condition matches.
     */
    private boolean compareRFCinXML(ResourceFilterCondition ifltrcondfserver,
            List<ResourceFilterCondition> ifltrcondsfxml) {
        LOGGER.info(
                "[Commoninfo]: StrategyHandler : compareRFCinXML start for ResourceFilterCondition whose "
                        + "ResourceSpecificationID is {}",
                ifltrcondfserver.getResourceSpecificationID());
        boolean ismodified = true;
        int propidfserver = ifltrcondfserver.getPropertyID();
        int resspecidfserver = ifltrcondfserver.getResourceSpecificationID();
        String namefserver = ifltrcondfserver.getName();
        String operatorfserver = ifltrcondfserver.getOperator();
        String paramvaluefserver = ifltrcondfserver.getParamValue();

        for (ResourceFilterCondition ifltrcondfxml : ifltrcondsfxml) {
            int propidfxml = ifltrcondfxml.getPropertyID();
            int resspecidfxml = ifltrcondfxml.getResourceSpecificationID();
            String namefxml = ifltrcondfxml.getName();
            String operatorfxml = ifltrcondfxml.getOperator();
            String paramvaluefxml = ifltrcondfxml.getParamValue();

            if (propidfserver == propidfxml && resspecidfserver == resspecidfxml
                    && namefserver.equals(namefxml) && operatorfserver.equals(operatorfxml)
                    && paramvaluefserver.equals(paramvaluefxml)) {
                ismodified = false;
                break;
            }

        }

        return ismodified;
    }

    /**
     * The count check applies only when at least one XML resource filter has a non-null name; an
     * XML list that is empty or holds only unnamed filters skips it. Example: an empty server list
     * against an XML list with one unnamed filter skips the size check and runs an empty loop, so
     * it is reported unchanged. Otherwise each server filter must find an equal XML filter through
     * compareRFInXML.
     */
    private boolean compareRF(List<ResourceFilter> ifsfserver, List<ResourceFilter> ifsfxml) {
        boolean ismodified = false;
        boolean isValidResFilterPresent = false;

        for (ResourceFilter resourceFilter : ifsfxml) {
            if (null != resourceFilter.getName()) {
                isValidResFilterPresent = true;
                break;
            }
        }

        if (isValidResFilterPresent && ifsfserver.size() != ifsfxml.size()) {
            LOGGER.warn("[Commoninfo]: Strategy Modified : ifsfserver:{},ifsfxml:{}",
                    JsonUtil.toJson(ifsfserver), JsonUtil.toJson(ifsfxml));
            ismodified = true;
        }

        if (!ismodified) {
            for (ResourceFilter ifltr : ifsfserver) {
                ismodified = compareRFInXML(ifltr, ifsfxml);
                if (ismodified) {
                    break;
                }
            }
        }

        return ismodified;

    }

    /**
     * Follows the same pattern as compareRF for KPI filters. The count check only applies when
     * some XML indicator filter has a non-null name. Each server filter must then match one XML
     * filter by name and conditions, and the first mismatch ends the loop.
     */
    private boolean compareIF(List<IndicatorFilter> ifsfserver, List<IndicatorFilter> ifsfxml) {
        boolean ismodified = false;
        boolean isValidIndiFilterPresent = false;

        for (IndicatorFilter indiFilter : ifsfxml) {
            if (null != indiFilter.getName()) {
                isValidIndiFilterPresent = true;
                break;
            }
        }

        if (isValidIndiFilterPresent && ifsfserver.size() != ifsfxml.size()) {
            ismodified = true;
        }

        if (!ismodified) {
            for (IndicatorFilter ifltr : ifsfserver) {
                ismodified = compareIFInXML(ifltr, ifsfxml);
                if (ismodified) {
                    break;
                }
            }
        }

        return ismodified;
    }

    /**
     * Picks the first XML indicator filter with the same name and the same number of conditions;
     * no such filter means modified. Unlike resource filters, no formula is compared. The info log
     * fires on a match, before the conditions are checked.
     */
    private boolean compareIFInXML(IndicatorFilter ifltrfserver,
            List<IndicatorFilter> ifltrsfxml) {
        boolean ismodified = true;
        List<IndicatorFilterCondition> ifltrcondsfxml = null;
        List<IndicatorFilterCondition> ifltrcondsfserver = null;
        ifltrcondsfserver = ifltrfserver.getIndicatorFilterConditions();
        for (IndicatorFilter ifltrfxml : ifltrsfxml) {
            String name = ifltrfxml.getName();
            ifltrcondsfxml = ifltrfxml.getIndicatorFilterConditions();
            if (name.equals(ifltrfserver.getName()) && ifltrcondsfxml.size() == ifltrcondsfserver
                    .size()) {
                LOGGER.info("[Commoninfo]: Strategy Modified :ifltrfserver:{},ifltrfxml:{}",
                        LogUtil.reduceLogLength(JsonUtil.toJson(ifltrfserver)),
                        LogUtil.reduceLogLength(JsonUtil.toJson(ifltrfxml)));
                ismodified = false;
                break;
            }
        }
        if (!ismodified) {
            ismodified = compareIFC(ifltrcondsfserver, ifltrcondsfxml);
        }
        return ismodified;
    }

    /**
     * The count check applies only when some XML condition has a non-zero indicator ID; with all
     * IDs zero, differing counts alone do not mark a change. Each server condition must then equal
     * some XML condition.
     */
    private boolean compareIFC(List<IndicatorFilterCondition> ifltrcondsfserver,
            List<IndicatorFilterCondition> ifltrcondsfxml) {
        boolean ismodified = false;
        boolean isValidResFilterPresent = false;
        for (IndicatorFilterCondition resourceFilter : ifltrcondsfxml) {
            if (0 != resourceFilter.getIndicatorID()) {
                isValidResFilterPresent = true;
                break;
            }
        }

        if (isValidResFilterPresent && ifltrcondsfserver.size() != ifltrcondsfxml.size()) {
            ismodified = true;
        }

        if (!ismodified) {
            for (IndicatorFilterCondition ifltrcondfserver : ifltrcondsfserver) {

                ismodified = compareIFCinXML(ifltrcondfserver, ifltrcondsfxml);
                if (ismodified) {
                    break;
                }

            }
        }

        return ismodified;
    }

    /**
     * A server condition is matched by an equal indicator ID and an identical period-list string.
     * Example: server "5,60" against XML "15,60" for the same indicator is a modification. This is
     * how a rate applied by updateDataRate reaches the service.
     */
    private boolean compareIFCinXML(IndicatorFilterCondition ifltrcondfserver,
            List<IndicatorFilterCondition> ifltrcondsfxml) {
        boolean ismodified = true;
        int indicatoridfserver = ifltrcondfserver.getIndicatorID();
        String periodlistfserver = ifltrcondfserver.getPeriodList();

        for (IndicatorFilterCondition ifltrcondfxml : ifltrcondsfxml) {
            int indicatoridfxml = ifltrcondfxml.getIndicatorID();
            String periodlistfxml = ifltrcondfxml.getPeriodList();

            if (indicatoridfserver == indicatoridfxml && periodlistfserver.equals(periodlistfxml)) {
                ismodified = false;
                break;
            }

        }

        return ismodified;
    }

    /**
     * Gets the strategy
     *
     * @param strategies The strategies to select from
     * @param name the strategy name
     * @return The strategy
     */
    private Strategy getStrategy(List<Strategy> strategies, String name) {
        // Linear search returning the first strategy with the given name, or null when the list is
        // null, empty or has no such name. A null result makes createStrategyFromXMLFile create
        // the strategy.
        Strategy strg = null;

        if (null != strategies && !strategies.isEmpty()) {
            for (Strategy strategy : strategies) {
                String namefromserver = strategy.getName();
                if (namefromserver.equals(name)) {
                    strg = strategy;
                    break;
                }

            }
        }
        return strg;
    }

    /**
     * Posts the strategy as raw UTF-8 JSON to the service's append path. Serialization and service
     * failures are only logged, so one failed create does not stop the loop over the remaining XML
     * strategies. The response body is logged, but its status is not checked.
     */
    private void create(Strategy strategy) {
        String jsonstrategy;
        try {
            jsonstrategy = getJSONStrategy(strategy);
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.setRawData(jsonstrategy);
            restfulParametes
                    .putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            LOGGER.info(
                    "[Commoninfo]: StrategyHandler : create  Strategy start jsonstrategy = {}",
                    LogUtil.reduceLogLength(jsonstrategy));
            RestfulResponse response =
                    RestfulProxy.post(STRATEGY_SERVICE_URI + "/append", restfulParametes);
            String resp = response.getResponseContent();
            LOGGER.info("[Commoninfo]: StrategyHandler : resp in create  Strategy {}",
                    JSON.toJSONString(resp));

        } catch (MisaRaException e) {

            LOGGER.error("[ServiceException]: Converting strategy to string failed IOException",
                    e);
        } catch (ServiceException e) {
            LOGGER.error(
                    "[ServiceException]: Converting strategy to string failed ServiceException",
                    e);
        }

    }

    /**
     * Creates the strategy object represented by the xml file
     *
     * @return The strategy list
     */
    private List<Strategy> getStrategiesFromXML() {

        // nodetype is still empty during this first pass, so every strategy from the main
        // directory is adapted with an empty node type. A file that fails to unmarshal is logged
        // and skipped, while a missing or empty directory ends the pass with nothing added. adapt
        // returns a collection, and all of it is added.
        List<Strategy> strategesfromxml = new ArrayList<>(5);
        String nodetype = "";
        try {
            File[] strategyfiles = getAllStrategyFiles(false);

            for (File strategyfile : strategyfiles) {
                //read each XML file through JAXB in getStrategy method
                com.misara.app.report.strategy.report.Strategy strategy = null;

                try {
                    strategy = getStrategy(strategyfile);
                    LOGGER.warn("[Commoninfo]: In getstratgiesFromXml, read strategy {}",
                                    strategyfile.getName());
                } catch (MisaRaException e) {
                    LOGGER.error(
                            "[ServiceException]: StrategyHandler : getstratgies from xml failed for file\t {}\n exp is {}",
                            strategyfile, e.getMessage());
                }

                if (null != strategy) {
                    //convert each to the sdk strategy model
                    StrategyAdapter sa = new StrategyAdapter();
                    // Each adapt result is added to the list built so far.
                    strategesfromxml.addAll(sa.adapt(strategy, nodetype));
                }
            }

        } catch (MisaRaException e) {
            LOGGER.error(
                    "[ServiceException]:StrategyHandler : getstratgies from xml failed {}",
                    e.getMessage());
        }
        List<Strategy> strategesfromprovincexml = new ArrayList<>();
        // The node type and the domain type are each read from parameter configuration, and either
        // lookup gives an empty string on failure. The Province subdirectory is read only when the
        // node type equals "province", ignoring case.
        nodetype = getResponseStrategy();
        final String domainType = getDomainType();
        if (nodetype.equalsIgnoreCase("province")) {
            try {
                File[] strategyfiles = getAllStrategyFiles(true);
                for (File strategyfile : strategyfiles) {
                    // The domain type is placed into a regular expression, so a file is taken when
                    // its name contains a match for it. Regex characters in the value keep their
                    // meaning, and an empty value matches every file. Example: domain type "core"
                    // selects a file named "report_core.xml".
                    if (strategyfile.getName().matches("(.*)" + domainType + "(.*)")
                            || !nodetype.equalsIgnoreCase("province")) {

                        //read each XML file through JAXB in getStrategy method
                        com.misara.app.report.strategy.report.Strategy strategy = getStrategy(
                                strategyfile);

                        //convert each to the sdk strategy model
                        StrategyAdapter sa = new StrategyAdapter();
                        // Here a file that fails to unmarshal throws out of the loop. Strategies
                        // already added from earlier province files are kept, and later files are
                        // not read.
                        strategesfromprovincexml.addAll(sa.adapt(strategy, nodetype));
                    }

                }
            } catch (MisaRaException e) {
                LOGGER.error("[ServiceException]:getstratgies from xml failed for file\t{}",
                        e.getMessage());
            }
        }
        // Province strategies follow the main ones in the returned list.
        strategesfromxml.addAll(strategesfromprovincexml);

        LOGGER.warn("[Commoninfo]: The size of strategies from xml is {}",
                        strategesfromxml.size());

        return strategesfromxml;
    }

    /**
     * Reads the node type (fun nodemanager, name nodetype) from parameter configuration and
     * returns the first entry's value. It returns the empty string when the list is empty or a
     * ServiceException occurs. Unlike getCurrentBasePeriod, it does not check the response status
     * before parsing.
     */
    private String getResponseStrategy() {
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.put("fun", "nodemanager");
        restParametes.put("name", "nodetype");
        String url = "/rest/misara/svc-sysconfig/v1/paraconfig";

        List<SysCfgPara> solids = null;
        String value = "";
        try {

            RestfulResponse restresp = RestfulProxy.get(url, restParametes, OPTION);

            String jsonresp = restresp.getResponseContent();
            solids = JsonUtil.jsonToList(jsonresp, SysCfgPara.class);
            if (null != solids && !solids.isEmpty()) {
                value = solids.get(0).getValue();
            }

        } catch (ServiceException e) {
            LOGGER.error(
                    "[ServiceException]:  ServiceException caught in getResponseStrategy\n exp is {}",
                    e.getMessage());
        }
        return value;
    }

    /**
     * Create the strategy from xml file if the strategy does not exist in the
     * server. If strategy exists in the server, verify the integrity. If differs, then modify else
     * ignore.
     *
     * @param strategiesfromserver The strategies from server
     * @param strategesfromxml The strategies from the xml
     */
    private void createStrategyFromXMLFile(List<Strategy> strategiesfromserver,
            List<Strategy> strategesfromxml) {

        LOGGER.warn("[Begin]: createStrategyFromXMLFile start {}",
                        strategiesfromserver.size());

        LOGGER.warn("[Begin]: StrategyHandler : createStrategyFromXMLFile start {}",
                strategesfromxml.size());
        // Server strategies missing from the XML set were already removed by deleteStrategies, so
        // this pass only creates or modifies. Each XML strategy is matched to a server one by
        // name. No match sends a create, a match is modified only when the comparison reports a
        // difference, and an identical strategy causes no request.
        for (Strategy strategyfromxml : strategesfromxml) {

            Strategy strategyFromServer =
                    getStrategy(strategiesfromserver, strategyfromxml.getName());
            if (strategyFromServer == null) {
                create(strategyfromxml);
            } else {

                // verify if both are different, if different modify
                boolean ismodified = verifyIfStrategyIsModified(strategyFromServer, strategyfromxml);
                if (ismodified) {
                    modify(strategyFromServer, strategyfromxml);
                }
            }

        }
        LOGGER.warn("[End], StrategyHandler : createStrategyFromXMLFile  Strategy end");

    }

    /**
     * Modifies the Strategy
     *
     * @param strategyFromServer The strategy from server
     * @param strategyfromxml The strategy from xml
     */
    private void modify(Strategy strategyFromServer, Strategy strategyfromxml) {
        // The server's ID is copied onto the XML strategy before serialization, so the posted JSON
        // refers to the existing record; the strategy name also goes into the path.
        strategyfromxml.setID(strategyFromServer.getID());

        try {
            String jsonstrategy = getJSONStrategy(strategyfromxml);
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.setRawData(jsonstrategy);
            restfulParametes
                    .putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            String path = STRATEGY_SERVICE_URI + "/modify/" + strategyfromxml.getName();
            // The response is not inspected, so the success log lines only mean the POST returned
            // without a ServiceException.
            RestfulProxy.post(path, restfulParametes);
            LOGGER.info("[Commoninfo]: Modified the strategy\t {}", strategyfromxml.getName());
            LOGGER.info("[Commoninfo]: StrategyHandler : Modified the strategy\t{}",
                    strategyfromxml.getName());
        } catch (ServiceException e) {
            LOGGER.error(
                    "[ServiceException]: StrategyHandler : ServiceException while modifying strategy \t{}\n"
                            + "exp is {}",
                    strategyfromxml.getName(), e.getMessage());
        } catch (MisaRaException e) {
            LOGGER.error("[ServiceException]: Converting strategy to string failed IOException. "
                    + "exp is {}", e.getMessage());
        }
    }

    /**
     * Gets the strategy files directory below the current working directory,
     * or its Province subdirectory.
     *
     * @param isprovince whether the Province subdirectory is wanted
     * @return The directory path, or null if the working directory cannot be resolved
     */
    private String getStrategyFileDir(boolean isprovince) {

        // Builds the directory from the canonical path of the working directory. Example: with
        // working directory W the result is
        // W/module/misara_report/com.misara.app.report/config/strategy/, and
        // W/.../strategy/Province/ when isprovince is true, using the platform separator. The
        // result always ends in a separator. Null is returned only when the canonical path cannot
        // be resolved.
        String filePath;
        try {
            filePath = new java.io.File("").getCanonicalPath();
        } catch (IOException e) {
             LOGGER.error("IOException:{}", e.getMessage());
            return null;
        }
        String configFilesLocation =
                filePath + File.separatorChar + "module" + File.separatorChar + 
                "misara_report" + File.separatorChar
                + "com.misara.app.report" + File.separatorChar + "config" + File
                        .separatorChar + "strategy" + File.separator;

        if (isprovince) {
            configFilesLocation =configFilesLocation + "Province" + File.separator;
        }
        LOGGER.warn("[Commoninfo]:StrategyHandler : getStrategyFileDir end {}",
                        configFilesLocation);

        return configFilesLocation;
    }

    private File[] getAllStrategyFiles(boolean isprovince) throws MisaRaException {

        // Throws MisaRaException when the directory cannot be resolved, is empty, or cannot be
        // listed (listFiles returns null, as it does for a missing directory). Every entry is
        // returned, directories included, in the order listFiles gives.
        String configFilesLocation = getStrategyFileDir(isprovince);
        if (configFilesLocation == null) {
            throw new MisaRaException("configFilesLocation is null when call getStrategyFileDir");
        }
        File directory = new File(configFilesLocation);
        // get all the files from a directory
        File[] files = directory.listFiles();
        if (null == files || files.length == 0) {
            LOGGER.error(
                    "[Commonerror]:StrategyHandler : no strategy model file to create strategy");
            throw new MisaRaException("No Strategy Model XML file available");
        }
        LOGGER.warn(
                        "[End], StrategyHandler : getAllStrategyFiles end {}",
                        Arrays.toString(files));

        return files;
    }

    /**
     * Verifies if the call is successfully or not.
     *
     * @param uri The uri which is called
     * @param rsp The response to check
     * @return true if the response was successful otherwise false.
     */
    private boolean isRestfulRspOK(String uri, RestfulResponse rsp) {

        // Only HTTP 200 counts as success. Any other status, including other 2xx codes such as 201
        // or 204, is logged and reported as a failure.
        if (null == rsp) {
            LOGGER.warn("[NULL], Invalid arg input, rsp is null");
            return false;
        }

        if (HttpURLConnection.HTTP_OK != rsp.getStatus()) {
            LOGGER.info("[Commoninfo]: call {},failed {},http code: {}, response content:{}",
                    uri, rsp.getStatus(), rsp.getResponseContent());
            return false;
        }

        return true;
    }

    /**
     * Reads the province domain type (fun Province_Node_Domain_Type, name Province_Domain_Type)
     * the same way getResponseStrategy reads the node type. It returns the first value or an empty
     * string and does not check the status. An empty result makes the province file filter in
     * getStrategiesFromXML accept every file.
     */
    private String getDomainType(){
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.put("fun", "Province_Node_Domain_Type");
        restParametes.put("name", "Province_Domain_Type");
        String url = "/rest/misara/svc-sysconfig/v1/paraconfig";

        List<SysCfgPara> solids = null;
        String value = "";
        try {

            RestfulResponse restresp = RestfulProxy.get(url, restParametes, OPTION);

            String jsonresp = restresp.getResponseContent();
            solids = JsonUtil.jsonToList(jsonresp, SysCfgPara.class);
            if (null != solids && !solids.isEmpty()) {
                value = solids.get(0).getValue();
            }

        } catch (ServiceException e) {
            LOGGER.error(
                    "[ServiceException]:  ServiceException caught in getResponseStrategy\n"
                           + "exp is {}",
                    e.getMessage());
        }
        return value;
        }
}

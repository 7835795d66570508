/*
 * Keeps strategy trees in the database: a strategy owns indicator task filters, and each task
 * filter owns indicator filters (with their conditions) and resource filters (with their
 * conditions). One shared instance takes its database operator through setDBOPerator, which also
 * schedules a background load of the six highest stored IDs into an ID generator; create and
 * modify load it on the caller's thread if they run first. Create numbers the tree from the
 * generator and inserts parents before children, removing partial rows on failure. Modify keeps
 * stored IDs for matched nodes, deletes the stored tree, reinserts, and writes the stored tree
 * back if the reinsert fails. Reads rebuild each tree level by level, and delete removes rows
 * children first.
 */
package com.misara.srv.sysconfig.strategy.sdk;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilter;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorFilterCondition;
import com.misara.cbb.sysconfig.strategy.sdk.IndicatorTaskFilter;
import com.misara.cbb.sysconfig.strategy.sdk.ResourceFilter;
import com.misara.cbb.sysconfig.strategy.sdk.ResourceFilterCondition;
import com.misara.cbb.sysconfig.strategy.sdk.Strategy;
import com.misara.srv.sysconfig.strategy.storagemanager.inf.IUTrafficStrategyDBOperator;
import com.misara.srv.sysconfig.strategy.util.StrategyIDGenerator;
import com.misara.srv.sysconfig.strategy.util.MisaRaException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StrategyManager {

    /**
     * Passed as the source to getStrategy, this value selects every stored strategy and the type
     * argument is then ignored; any other source filters by both source and type.
     */
    public static final int ALL_STRATEGIES = -1;

    /**
     * Created when the class loads and shared by all callers, so the operator, generator and
     * executor fields are shared state for every request.
     */
    private static final StrategyManager INSTANCE = new StrategyManager();

    private static final Logger LOGGER = OssLogFactory.getLogger(StrategyManager.class);

    /**
     * Replaced as a whole by updateStrategyId and never changed in place by this class; volatile
     * so the assign helpers, which read it without taking the lock, see the newest generator. Null
     * until the first load.
     */
    private volatile StrategyIDGenerator idgenerator;

    /**
     * Must be set through setDBOPerator before any create, modify, read or delete, since each of
     * them dereferences it.
     */
    private IUTrafficStrategyDBOperator modelDBOperator;

    /**
     * Single background thread that runs the delayed first ID load; shut down by threadPoolClose.
     */
    private ScheduledExecutorService oExecutorService;

    private InitClass oInnerClassObj;

    private StrategyManager() {
    }

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Rebuilds the generator from the current maximum ID of each table, so IDs it hands out
     * continue after existing rows. This runs on the scheduler thread, or on the caller's thread
     * when a create or modify needs the generator before the scheduled load.
     */
    private synchronized void updateStrategyId() {
        LOGGER.warn("Get max IDs");

        StrategyIDGenerator generator = new StrategyIDGenerator();

        int strategyId = modelDBOperator.getMaxID();

        int itfId = modelDBOperator.getMaxIndicatorTaskFilter();

        int resfilterId = modelDBOperator.getMaxIndicatorResourceFilter();

        int resfiltercondId = modelDBOperator.getMaxIndicatorResourceFilterCondition();

        int indfilterId = modelDBOperator.getMaxIndicatorFilter();

        int indfiltercondId = modelDBOperator.getMaxIndicatorFilterCondition();

        generator.setStrategyId(strategyId);
        generator.setIndicatortaskfilterId(itfId);
        generator.setResourcefilterId(resfilterId);
        generator.setResourcefilterconditionId(resfiltercondId);
        generator.setIndicatorfilterId(indfilterId);
        generator.setIndicatorfilterconditionId(indfiltercondId);
        // The new generator is published only after all six counters are set, so no reader of the
        // field sees a half-filled one.
        idgenerator = generator;
        LOGGER.warn("Max indfiltercond_id: {}.", indfiltercondId);
    }

    /**
     * Builds the generator on first use when the scheduled load has not run yet; it shares the
     * lock with updateStrategyId, so two early callers cannot both build one.
     */
    private synchronized StrategyIDGenerator getIdGenerator() {
        if (idgenerator == null) {
            updateStrategyId();
        }
        return idgenerator;
    }


    /**
     * Stamps creation and update time with the same current millisecond before the row is written;
     * modify uses reinsertStrategy instead so the stored creation time survives.
     */
    private void insertStrategy(Strategy strategy) throws MisaRaException {
        LOGGER.info("StrategyManager : Entered  insertStrategy.....{}.", strategy.getName());
        long currentTime = System.currentTimeMillis();
        strategy.setCreateTime(currentTime);
        strategy.setUpdateTime(currentTime);
        modelDBOperator.insertStrategy(strategy);
    }

    /**
     * Writes the task filter row first, then its indicator filters and resource filters, so each
     * child row goes in after the row whose ID it carries. A null child list is skipped rather
     * than failing.
     */
    private void insertIndicatorTask(IndicatorTaskFilter itf) throws MisaRaException {
        LOGGER.info("StrategyManager : Entered  insertIndicatorTask.....with res Spec ID {} and Name {}",
                itf.getResourceSpecificationID(), itf.getName());
        modelDBOperator.insertIndicatorTaskFilter(itf);

        List<IndicatorFilter> ifs = itf.getKPIFilter();
        if (ifs != null) {
            insertIndicatorFilters(ifs);
        }
        List<ResourceFilter> rfs = itf.getResourceFilters();
        if (rfs != null) {
            insertResourceFilters(rfs);
        }
    }

    /**
     * Skips null entries and filters with no formula; such a filter still gets an ID from
     * assignIDs or prepare but no row, and its conditions get no rows either.
     */
    private void insertResourceFilters(List<ResourceFilter> rfs) throws MisaRaException {
        for (ResourceFilter rf : rfs) {
            if (rf != null && rf.getFormula() != null) {
                insertResourceFilter(rf);
            }
        }
    }

    /**
     * Inserts the filter row, then its conditions; a null condition list adds no rows.
     */
    private void insertResourceFilter(ResourceFilter rf) throws MisaRaException {
        LOGGER.info("StrategyManager : Entered insertResourceFilter for ResourceFilter whose ID is {} and Name is {}",
                rf.getID(), rf.getName());
        modelDBOperator.insertResourceFilter(rf);

        List<ResourceFilterCondition> rfcs = rf.getResourceFilterConditions();
        if (rfcs != null) {
            insertResourceFilterConditions(rfcs);
        }
    }

    private void insertResourceFilterConditions(List<ResourceFilterCondition> rfcs) throws MisaRaException {
        for (ResourceFilterCondition rfc : rfcs) {
            insertResourceFilterCondition(rfc);
        }
    }

    private void insertResourceFilterCondition(ResourceFilterCondition rfc) throws MisaRaException {
        LOGGER.info(
                "StrategyManager : Entered insertResourceFilterCondition for ResourceFilterCondition whose ResourceSpecificationID is {} and Name {}",
                rfc.getResourceSpecificationID(), rfc.getName());
        modelDBOperator.insertResourceFilterCondition(rfc);
    }

    /**
     * Unlike resource filters, indicator filters are not screened here; every entry is passed on
     * to be inserted.
     */
    private void insertIndicatorFilters(List<IndicatorFilter> ifs) throws MisaRaException {
        for (IndicatorFilter iftr : ifs) {
            insertIndicatorFilter(iftr);
        }
    }

    private void insertIndicatorFilter(IndicatorFilter iftr) throws MisaRaException {
        LOGGER.info("StrategyManager : Entered insertIndicatorFilter for IndicatorFilter whose ID is {} and Name is {}",
                iftr.getID(), iftr.getName());
        modelDBOperator.insertIndicatorFilter(iftr);

        List<IndicatorFilterCondition> ifc = iftr.getIndicatorFilterConditions();
        if (ifc != null) {
            insertIndicatorFilterConditions(ifc);
        }
    }

    /**
     * The size is logged before the loop, so an empty list logs zero and inserts nothing; each row
     * is written with the IDs already set on it.
     */
    private void insertIndicatorFilterConditions(List<IndicatorFilterCondition> ifcs) throws MisaRaException {
        LOGGER.info("StrategyManager : start insert Indicator size is {}", ifcs.size());
        for (IndicatorFilterCondition ifc : ifcs) {
            modelDBOperator.insertIndicatorFilterCondition(ifc);
        }
    }

    /**
     * Inserts the task filters in list order; the first failure stops the loop and propagates,
     * leaving earlier rows for the caller's cleanup.
     */
    private void insertIndicatorTaskFilter(List<IndicatorTaskFilter> itfs) throws MisaRaException {
        for (IndicatorTaskFilter itf : itfs) {
            insertIndicatorTask(itf);
        }
    }

    /**
     * Numbers a new strategy top-down, and every child also receives its parent's fresh ID. For
     * example a strategy with one task filter holding two indicator filters of one condition each
     * calls the strategy getter once, the task filter getter once, the indicator filter getter
     * twice and the condition getter twice. Every child list must be non-null here, unlike the
     * insert path, which skips null lists.
     */
    private void assignIDs(Strategy strategy) {
        // The generator is replaced as a whole by updateStrategyId; a create that runs before
        // the scheduled initial load loads it first, otherwise it reads from the generator that
        // is current at this moment.
        StrategyIDGenerator ig = getIdGenerator();
        int id = ig.getStrategyId();
        strategy.setID(id);
        List<IndicatorTaskFilter> itfs = strategy.getIndicatorTaskFilters();
        for (IndicatorTaskFilter itf : itfs) {
            int taskfid = ig.getIndicatortaskfilterId();
            itf.setID(taskfid);
            itf.setStrategyID(id);
            List<IndicatorFilter> itfls = itf.getKPIFilter();
            for (IndicatorFilter itfl : itfls) {
                int ifid = ig.getIndicatorfilterId();
                itfl.setID(ifid);
                itfl.setIndicatorTaskFilterID(taskfid);
                List<IndicatorFilterCondition> ifltconds = itfl.getIndicatorFilterConditions();
                for (IndicatorFilterCondition iftlcond : ifltconds) {
                    int tfcondif = ig.getIndicatorfilterconditionId();
                    iftlcond.setID(tfcondif);
                    iftlcond.setIndicatorFilterID(ifid);
                }
            }
            List<ResourceFilter> rfls = itf.getResourceFilters();
            for (ResourceFilter rfl : rfls) {
                int rfid = ig.getResourcefilterId();
                rfl.setID(rfid);
                rfl.setIndicatorTaskFilterID(taskfid);
                List<ResourceFilterCondition> rfltconds = rfl.getResourceFilterConditions();
                for (ResourceFilterCondition rftlcond : rfltconds) {
                    int rfcondif = ig.getResourcefilterconditionId();
                    rftlcond.setID(rfcondif);
                    rftlcond.setResourceFilterID(rfid);
                }
            }
        }
    }

    /**
     * Rejects a name that is already stored, then numbers and inserts the whole tree and returns
     * the same object with its new IDs. Example: if the lookup for the name returns 1105 the call
     * throws; a lower value lets it proceed.
     */
    public Strategy createStrategy(Strategy strategy) throws MisaRaException {

        String function = "createStrategy";
        out(function + "\t" + strategy.getName());

        LOGGER.info("StrategyManager :  Entered createStrategy .....{}.", strategy.getName());
        int id = getStrategyId(strategy);

        // stored strategies have IDs of at least 1100
        if (id >= 1100) {
            LOGGER.error("StrategyManager :Strategy by name\t {} \talready exists", strategy.getName());
            throw new MisaRaException("Strategy by name\t" + strategy.getName() + "\talready exists");
        }

        assignIDs(strategy);
        insertIntoDB(strategy);

        LOGGER.info("StrategyManager : createStrategy .....{} success", strategy.getName());
        out(function + "\t" + "success");
        return strategy;
    }

    /**
     * Any insert failure removes the rows already written for this name and then throws a new
     * MisaRaException that carries no message from the original. Only MisaRaException triggers the
     * cleanup; other runtime exceptions pass straight out.
     */
    private void insertIntoDB(Strategy strategy) throws MisaRaException {
        LOGGER.info("StrategyManager :Entered insertIntoDB .....{}.", strategy.getName());

        try {
            insertStrategy(strategy);

            List<IndicatorTaskFilter> itf = strategy.getIndicatorTaskFilters();
            insertIndicatorTaskFilter(itf);

        } catch (MisaRaException e) {
            LOGGER.error("Failed to insert all strategy information for\t{}.", strategy.getName());
            deletePartialEntries(strategy);
            throw new MisaRaException();
        }

    }

    /**
     * Cleanup is best effort: a failed delete, including one for a name whose strategy row was
     * never written, is only logged, so the caller's own exception still reaches its caller.
     */
    private void deletePartialEntries(Strategy strategy) {
        LOGGER.info("StrategyManager :Entered deletePartialEntries .....{}.", strategy.getName());
        try {
            deleteStrategy(strategy.getName());
        } catch (MisaRaException e) {
            LOGGER.error("Unable to delete the partial entries of strategy\t{}.", strategy.getName());
        }
    }

    /**
     * Rebuilds the state from before the modify: removes the partly reinserted rows by name, then
     * writes the stored tree back with its original IDs and times. A failure here is only logged,
     * so the caller's original exception is the one that is rethrown.
     */
    private void restoreStrategy(Strategy strategy, Strategy stored) {
        deletePartialEntries(strategy);
        try {
            reinsertStrategy(stored);
            insertIndicatorTaskFilter(stored.getIndicatorTaskFilters());
        } catch (MisaRaException e) {
            LOGGER.error("Unable to restore strategy\t{}.", stored.getName());
        }
    }

    /**
     * Writes the strategy row as given, keeping the create and update times already on it.
     */
    private void reinsertStrategy(Strategy strategy) throws MisaRaException {
        LOGGER.info("StrategyManager :Entered reinsertStrategy .....{}.", strategy.getName());
        modelDBOperator.insertStrategy(strategy);
    }

    /**
     * Replaces a stored strategy with the incoming tree under the same strategy ID, keeping the
     * stored creation time and setting a new update time. The name is checked twice, once by ID
     * and once by loading the row, and either check failing throws before anything is deleted.
     */
    public Strategy modifyStrategy(Strategy strategy) throws MisaRaException {
        String function = "modifyStrategy";
        out(function + "\tstart");
        LOGGER.info("StrategyManager :Entered modifyStrategy .....{}.", strategy.getName());
        int id = getStrategyIDByName(strategy);
        if (id < 1100) {
            LOGGER.info("StrategyManager :MisaRaException in  modifyStrategy\t{}.", strategy.getName());
            throw new MisaRaException("Strategy by name\t" + strategy.getName() + "\tdoes not exist");
        }

        Strategy str = getStrategyByName(strategy.getName());
        if (str == null) {
            LOGGER.info("StrategyManager :MisaRaException in  modifyStrategy when Strategy is null \t{}.",
                    strategy.getName());
            throw new MisaRaException("Strategy by name\t" + strategy.getName() + "\tdoes not exist");
        }

        long currentTime = System.currentTimeMillis();
        strategy.setUpdateTime(currentTime);
        strategy.setID(id);
        strategy.setCreateTime(str.getCreateTime());

        // Must run before the delete below: it reads the stored tree, which is the only copy
        // available for a restore, and copies its IDs onto the incoming tree.
        Strategy stored = conditionStrategy(strategy);

        // The modify is a full delete followed by reinsert. If a later insert fails, the partial
        // rows are removed and the stored tree loaded above is written back.
        deleteStrategy(strategy.getName());

        try {
            reinsertStrategy(strategy);

            List<IndicatorTaskFilter> itf = strategy.getIndicatorTaskFilters();

            insertIndicatorTaskFilter(itf);
        } catch (MisaRaException e) {
            LOGGER.error("Failed to modify strategy\t{}.", strategy.getName());
            restoreStrategy(strategy, stored);
            // The original exception is rethrown after the restore attempt, whether or not the
            // restore succeeded.
            throw e;
        }

        out(function + "\t" + "success");
        LOGGER.info("StrategyManager : modifyStrategy success for.....{}.", strategy.getName());
        return strategy;

    }

    /**
     * Loads the stored tree for this name, then copies stored IDs onto matching nodes of the
     * incoming strategy via prepare. Unmatched nodes get new generator IDs. Returns the stored
     * tree.
     */
    private Strategy conditionStrategy(Strategy strategy) throws MisaRaException {
        LOGGER.info("StrategyManager : Entered conditionStrategy.....{}.", strategy.getName());
        Strategy str = getStrategyByName(strategy.getName());
        if (str == null) {
            LOGGER.error("StrategyManager : MisaRaException in  conditionStrategy.....{}.", strategy.getName());
            throw new MisaRaException("Strategy by name\t" + strategy.getName() + "\tdoes not exist");
        }

        List<IndicatorTaskFilter> taskFilterList = getIndicatorTaskFiltersList(str);

        // Filters must be loaded before their conditions, since the condition steps walk the lists
        // the filter steps have just set.
        fillIndicatorFilterList(taskFilterList);

        fillIndicatorFitlerConditionList(taskFilterList);

        fillResourceFilterList(taskFilterList);

        fillResourceFilterConditionList(taskFilterList);

        str.setIndicatorTaskFilters(taskFilterList);
        // Loads the generator if needed, because prepare and its helpers read the idgenerator
        // field directly rather than through getIdGenerator.
        getIdGenerator();
        prepare(strategy, str);
        return str;
    }

    /**
     * Matches task filters by name and returns the first stored one with that name, or null. The
     * incoming name must be non-null; a null stored name simply never matches.
     */
    private IndicatorTaskFilter getIndicatorTaskFilter(IndicatorTaskFilter itf,
            List<IndicatorTaskFilter> taskFilterListfromDB) {
        IndicatorTaskFilter itfr = null;
        String itfname = itf.getName();
        for (IndicatorTaskFilter itfdb : taskFilterListfromDB) {
            String name = itfdb.getName();
            if (itfname.equals(name)) {
                itfr = itfdb;
                break;
            }
        }
        return itfr;
    }

    /**
     * Indicator filters are also matched by name; the first match wins and null means none.
     */
    private IndicatorFilter getIndicatorFilter(IndicatorFilter itfl, List<IndicatorFilter> itflsfromDB) {
        IndicatorFilter ifl = null;

        String name = itfl.getName();
        for (IndicatorFilter itfltrsDb : itflsfromDB) {
            String idname = itfltrsDb.getName();
            if (name.equals(idname)) {
                ifl = itfltrsDb;
                break;
            }
        }
        return ifl;
    }

    /**
     * Conditions are matched by indicator ID rather than by their own ID, so an incoming condition
     * reuses the stored row for the same indicator. Example: incoming indicator 7 against stored
     * conditions for indicators 5 and 7 returns the second.
     */
    private IndicatorFilterCondition getIndicatorFilterCondition(IndicatorFilterCondition ifcond,
            List<IndicatorFilterCondition> ifcondsfromDB) {
        IndicatorFilterCondition ifl = null;
        int id = ifcond.getIndicatorID();
        for (IndicatorFilterCondition ifcondition : ifcondsfromDB) {
            int iddb = ifcondition.getIndicatorID();
            if (id == iddb) {
                ifl = ifcondition;
                break;
            }
        }
        return ifl;
    }

    /**
     * Gives each incoming task filter the strategy ID, then either new IDs for its whole subtree
     * when no stored task filter has its name, or the stored ID plus per-child matching. Stored
     * task filters missing from the incoming tree get no counterpart, so the delete and reinsert
     * drop them.
     */
    private void prepare(Strategy toModify, Strategy fromDB) {
        List<IndicatorTaskFilter> taskFilterListToModify = toModify.getIndicatorTaskFilters();
        List<IndicatorTaskFilter> taskFilterListfromDB = fromDB.getIndicatorTaskFilters();

        for (IndicatorTaskFilter itf : taskFilterListToModify) {
            IndicatorTaskFilter itfFromDB = getIndicatorTaskFilter(itf, taskFilterListfromDB);
            if (itfFromDB == null) {
                itf.setStrategyID(toModify.getID());
                assignIDToITFRecursively(itf);
            } else {
                itf.setStrategyID(toModify.getID());
                itf.setID(itfFromDB.getID());
                assignIDToResAndIndiFilters(itf, itfFromDB);
            }
        }
    }

    /**
     * Indicator filters and resource filters are matched independently against the stored task
     * filter's lists; the incoming task filter's ID must already be set, since new children copy
     * it.
     */
    private void assignIDToResAndIndiFilters(IndicatorTaskFilter itf, IndicatorTaskFilter itfFromDB) {
        List<IndicatorFilter> itfls = itf.getKPIFilter();
        List<ResourceFilter> rfls = itf.getResourceFilters();

        List<IndicatorFilter> itflsfromDB = itfFromDB.getKPIFilter();
        List<ResourceFilter> rflsfrmDB = itfFromDB.getResourceFilters();

        assignIDsToIndicatorFilters(itfls, itflsfromDB, itf);
        assignIDsToResourceFilters(rfls, rflsfrmDB, itf);
    }

    /**
     * Resource filters are matched by their own ID, not by name. A filter whose ID is not stored
     * gets a new ID, the task filter's ID as parent, and new IDs for all its conditions.
     */
    private void assignIDsToResourceFilters(List<ResourceFilter> rfls, List<ResourceFilter> rflsfrmDB,
            IndicatorTaskFilter itf) {

        for (ResourceFilter rfl : rfls) {
            ResourceFilter iffromDB = getResourceFilter(rfl, rflsfrmDB);
            if (iffromDB == null) {
                int id = idgenerator.getResourcefilterId();
                rfl.setID(id);
                rfl.setIndicatorTaskFilterID(itf.getID());
                setidForResourceFilterCondition(rfl);
            } else {
                assignIDToRF(rfl, iffromDB);
            }
        }
    }

    /**
     * A matched indicator filter takes the stored ID and the stored parent ID; an unmatched one
     * gets a new ID under the incoming task filter and new IDs for all its conditions.
     */
    private void assignIDsToIndicatorFilters(List<IndicatorFilter> itfls, List<IndicatorFilter> itflsfromDB,
            IndicatorTaskFilter itf) {
        for (IndicatorFilter itfl : itfls) {
            IndicatorFilter iffromDB = getIndicatorFilter(itfl, itflsfromDB);

            if (iffromDB == null) {
                int id = idgenerator.getIndicatorfilterId();
                itfl.setID(id);
                itfl.setIndicatorTaskFilterID(itf.getID());
                setIdForIndicatorFilterCondition(itfl);
            } else {
                itfl.setID(iffromDB.getID());
                itfl.setIndicatorTaskFilterID(iffromDB.getIndicatorTaskFilterID());
                assignIDToIF(itfl, iffromDB);
            }
        }
    }

    /**
     * A resource filter matched by ID already carries its stored ID, so only its conditions are
     * handled here: a condition whose ID is not stored gets a new ID and this filter as parent,
     * while a matched one keeps the values it arrived with.
     */
    private void assignIDToRF(ResourceFilter itfl, ResourceFilter iffromDB) {
        List<ResourceFilterCondition> ifltrconds = itfl.getResourceFilterConditions();
        List<ResourceFilterCondition> ifcondsfromDB = iffromDB.getResourceFilterConditions();

        for (ResourceFilterCondition ifltrcond : ifltrconds) {
            ResourceFilterCondition ifltrcondFromDB = getResourceFilterCondition(ifltrcond, ifcondsfromDB);
            if (ifltrcondFromDB == null) {
                int id = idgenerator.getResourcefilterconditionId();
                ifltrcond.setID(id);
                ifltrcond.setResourceFilterID(itfl.getID());
            }

        }
    }

    /**
     * Each condition either copies ID and parent from the stored condition of the same indicator
     * or draws a new ID under this filter.
     */
    private void assignIDToIF(IndicatorFilter itfl, IndicatorFilter iffromDB) {
        List<IndicatorFilterCondition> ifltrconds = itfl.getIndicatorFilterConditions();
        List<IndicatorFilterCondition> ifcondsfromDB = iffromDB.getIndicatorFilterConditions();

        for (IndicatorFilterCondition ifltrcond : ifltrconds) {
            IndicatorFilterCondition ifltrcondFromDB = getIndicatorFilterCondition(ifltrcond, ifcondsfromDB);
            if (ifltrcondFromDB == null) {
                int id = idgenerator.getIndicatorfilterconditionId();
                ifltrcond.setID(id);
                ifltrcond.setIndicatorFilterID(itfl.getID());
            } else {
                ifltrcond.setID(ifltrcondFromDB.getID());
                ifltrcond.setIndicatorFilterID(ifltrcondFromDB.getIndicatorFilterID());
            }
        }
    }

    /**
     * Numbers a task filter that has no stored counterpart and everything below it; the strategy
     * ID is set by the caller.
     */
    private void assignIDToITFRecursively(IndicatorTaskFilter itf) {
        int id = idgenerator.getIndicatortaskfilterId();
        itf.setID(id);
        setIdForIndicatorFilters(itf);
        setIDForResourceFilters(itf);
    }

    /**
     * Each resource filter draws a new ID and points at the task filter, then numbers its own
     * conditions, so each parent ID is set before the children copy it.
     */
    private void setIDForResourceFilters(IndicatorTaskFilter itf) {
        List<ResourceFilter> rfls = itf.getResourceFilters();
        for (ResourceFilter rfl : rfls) {
            int id = idgenerator.getResourcefilterId();
            rfl.setID(id);
            rfl.setIndicatorTaskFilterID(itf.getID());
            setidForResourceFilterCondition(rfl);
        }
    }

    private void setidForResourceFilterCondition(ResourceFilter rfl) {
        List<ResourceFilterCondition> rfconds = rfl.getResourceFilterConditions();
        for (ResourceFilterCondition rfcond : rfconds) {
            int id = idgenerator.getResourcefilterconditionId();
            rfcond.setID(id);
            rfcond.setResourceFilterID(rfl.getID());
        }
    }

    /**
     * Same walk for indicator filters: the filter's new ID is set before its conditions read it as
     * their parent.
     */
    private void setIdForIndicatorFilters(IndicatorTaskFilter itf) {
        List<IndicatorFilter> itfls = itf.getKPIFilter();
        for (IndicatorFilter ifl : itfls) {
            int ifid = idgenerator.getIndicatorfilterId();
            ifl.setID(ifid);
            ifl.setIndicatorTaskFilterID(itf.getID());
            setIdForIndicatorFilterCondition(ifl);
        }
    }

    private void setIdForIndicatorFilterCondition(IndicatorFilter ifl) {
        List<IndicatorFilterCondition> ifconds = ifl.getIndicatorFilterConditions();
        for (IndicatorFilterCondition ifcond : ifconds) {
            int id = idgenerator.getIndicatorfilterconditionId();
            ifcond.setID(id);
            ifcond.setIndicatorFilterID(ifl.getID());
        }
    }

    /**
     * Returns the first stored condition with the same ID, or null when no stored condition has
     * that ID.
     */
    private ResourceFilterCondition getResourceFilterCondition(ResourceFilterCondition rifcond,
            List<ResourceFilterCondition> rifcondsfromDB) {
        ResourceFilterCondition rfcond = null;
        int id = rifcond.getID();
        for (ResourceFilterCondition rfcondition : rifcondsfromDB) {
            int iddb = rfcondition.getID();
            if (id == iddb) {
                rfcond = rfcondition;
                break;
            }
        }
        return rfcond;
    }

    /**
     * Returns the first stored resource filter with the same ID, or null.
     */
    private ResourceFilter getResourceFilter(ResourceFilter rfl, List<ResourceFilter> rflsfrmDB) {
        ResourceFilter rfltro = null;
        int id = rfl.getID();
        for (ResourceFilter rfltr : rflsfrmDB) {
            int iddb = rfltr.getID();
            if (id == iddb) {
                rfltro = rfltr;
                break;
            }
        }
        return rfltro;
    }

    /**
     * Used by modify, which treats a result below 1100 as a missing strategy.
     */
    private int getStrategyIDByName(Strategy strategy) {

        return modelDBOperator.getStrategyIDByName(strategy);
    }

    /**
     * Deletes each named strategy on its own: a name that fails is logged and skipped, and the
     * returned list holds only the names that were deleted, in input order. An empty input returns
     * an empty list.
     */
    public List<String> deleteStrategy(List<String> strategies) throws MisaRaException {

        LOGGER.info("StrategyManager :  Entered deleteStrategy .....");
        List<String> deletedstrategies = new ArrayList<String>(strategies.size());

        for (String strategy : strategies) {
            try {
                String strategyname = deleteStrategy(strategy);
                deletedstrategies.add(strategyname);
            } catch (MisaRaException ex) {
                LOGGER.error("Unable to delete Strategy\t {}.", strategy);
            }

        }

        return deletedstrategies;

    }

    /**
     * Removes a stored strategy and all its rows, children before parents. Child IDs are gathered
     * first because each level is found through its parent's ID, and the later steps remove those
     * parents. A name with no strategy throws before anything is deleted.
     */
    private String deleteStrategy(String strategyName) throws MisaRaException {
        LOGGER.info("StrategyManager :  Entered deleteStrategy for Strategy.....{}.", strategyName);
        Strategy strategy = getStrategyByName(strategyName);
        if (strategy == null) {
            LOGGER.error("StrategyManager : MisaRaException in deleteStrategy");
            throw new MisaRaException("Strategy by name does not exist");

        }
        List<Integer> taskFilterIDs = getIndicatorTaskFilters(strategy);
        List<Integer> indicatorFilterIDs = getIndicatorFilterIDs(taskFilterIDs);
        List<Integer> resourceFilterIDs = getResourceFilterIDs(taskFilterIDs);

        // Each level is deleted before the rows its parent IDs point at, so no step removes a
        // parent while rows carrying its ID remain.
        deleteFromResourceFilterConditions(resourceFilterIDs);
        deleteFromResourceFilters(taskFilterIDs);
        deleteFromIndicatorFitlerConditions(indicatorFilterIDs);
        deleteFromIndicatorFilters(taskFilterIDs);
        deleteFromIndicatorTaskFilters(strategy);
        deleteFromStrategyDB(strategy);
        return strategyName;
    }

    /**
     * Used by create, which treats a result of 1100 or more as an existing strategy.
     */
    private int getStrategyId(Strategy strategy) {
        return modelDBOperator.getStrategyId(strategy);
    }

    /**
     * Builds a probe that carries only the name; every caller here treats a null result as a
     * missing strategy.
     */
    private Strategy getStrategyByName(String name) {
        Strategy str = new Strategy();
        str.setName(name);
        return modelDBOperator.getStrategyByName(str);
    }

    /**
     * One probe object is reused and its ID changed on each pass; each call deletes the conditions
     * of one resource filter.
     */
    private void deleteFromResourceFilterConditions(List<Integer> resourceFilterIDs) {

        LOGGER.info("StrategyManager : Entered deleteFromResourceFilterConditions ");

        ResourceFilter itf = new ResourceFilter();
        for (Integer id : resourceFilterIDs) {
            itf.setID(id);
            modelDBOperator.deleteResourceFilterConditions(itf);
        }
    }

    /**
     * Deletes the resource filters of each task filter ID, reusing one probe.
     */
    private void deleteFromResourceFilters(List<Integer> taskFilterIDs) {

        LOGGER.info("StrategyManager : Entered deleteFromResourceFilters ");

        IndicatorTaskFilter itf = new IndicatorTaskFilter();
        for (Integer id : taskFilterIDs) {
            itf.setID(id);
            modelDBOperator.deleteResourceFilters(itf);
        }
    }

    /**
     * Collects the resource filter IDs of every task filter into one list; an empty task list
     * gives an empty result.
     */
    private List<Integer> getResourceFilterIDs(List<Integer> taskFilterIDs) {
        List<Integer> resourceFilterIDss = new ArrayList<Integer>(10);
        for (Integer taskFilterID : taskFilterIDs) {
            IndicatorTaskFilter itf = new IndicatorTaskFilter();
            itf.setID(taskFilterID);
            List<Integer> resourceFilterIDs = modelDBOperator.getResourceFilterIDs(itf);
            resourceFilterIDss.addAll(resourceFilterIDs);
        }

        return resourceFilterIDss;
    }

    /**
     * Same collection for indicator filter IDs, which later select the indicator filter conditions
     * to delete.
     */
    private List<Integer> getIndicatorFilterIDs(List<Integer> taskFilterIDs) {
        List<Integer> indicatorFilterIDss = new ArrayList<Integer>(10);
        for (Integer taskFilterID : taskFilterIDs) {
            IndicatorTaskFilter itf = new IndicatorTaskFilter();
            itf.setID(taskFilterID);
            List<Integer> indicatorFilterIDs = modelDBOperator.getIndicatorFilterIDs(itf);
            indicatorFilterIDss.addAll(indicatorFilterIDs);
        }

        return indicatorFilterIDss;
    }

    /**
     * Takes indicator filter IDs and makes one delete call per ID, reusing one probe.
     */
    private void deleteFromIndicatorFitlerConditions(List<Integer> itfltrs) {

        LOGGER.info("StrategyManager : Entered deleteFromIndicatorFitlerConditions ");

        IndicatorFilter itf = new IndicatorFilter();
        for (Integer id : itfltrs) {
            itf.setID(id);
            modelDBOperator.deleteIndicatorFitlerConditions(itf);
        }
    }

    /**
     * Despite the parameter name, this receives task filter IDs from deleteStrategy; each call
     * removes the indicator filters of one task filter.
     */
    private void deleteFromIndicatorFilters(List<Integer> itfltrs) {

        LOGGER.info("StrategyManager : Entered deleteFromIndicatorFilters ");

        IndicatorTaskFilter itf = new IndicatorTaskFilter();
        for (Integer id : itfltrs) {
            itf.setID(id);
            modelDBOperator.deleteIndicatorFilters(itf);
        }
    }

    private void deleteFromIndicatorTaskFilters(Strategy strategy) {
        LOGGER.info("StrategyManager : Entered deleteFromIndicatorTaskFilters {}.", strategy.getName());
        modelDBOperator.deleteIndicatorTaskFilters(strategy);
    }

    /**
     * Returns only task filter IDs, not objects; deleteStrategy uses them to find every lower
     * level.
     */
    private List<Integer> getIndicatorTaskFilters(Strategy strategy) {
        LOGGER.info("StrategyManager : Entered getIndicatorTaskFilters {}.", strategy.getName());
        return modelDBOperator.getIndicatorTaskFilters(strategy);
    }

    private void deleteFromStrategyDB(Strategy strategy) {
        LOGGER.info("StrategyManager : Entered deleteFromStrategyDB {}.", strategy.getName());
        modelDBOperator.deleteStrategy(strategy);
    }

    /**
     * Stores the operator and schedules the first ID load two seconds later on a new single-thread
     * executor. Until that load runs, create and modify build the generator on the caller's thread
     * through getIdGenerator.
     */
    public void setDBOPerator(IUTrafficStrategyDBOperator modelDBOperator) {
        this.modelDBOperator = modelDBOperator;
        oExecutorService = Executors.newSingleThreadScheduledExecutor();
        oInnerClassObj = new InitClass();
        oExecutorService.schedule(oInnerClassObj, 2, TimeUnit.SECONDS);

    }

    /**
     * Stops the executor from accepting new work; under the scheduled executor's default policy a
     * first load that is still pending runs before the thread ends.
     */
    public void threadPoolClose() {
        if (oExecutorService != null) {
            oExecutorService.shutdown();
        }

    }

    /**
     * Task scheduled by setDBOPerator; it holds no state and only triggers the generator rebuild.
     */
    class InitClass implements Runnable {
        public void run() {
            LOGGER.warn("invoke get max IDs");
            updateStrategyId();
        }
    }

    /**
     * Returns each matching strategy with its full tree read back from the database, with one
     * query per task filter and per filter for each level. A null result from the operator comes
     * back as an empty list.
     */
    public List<Strategy> getStrategy(int strategytype, int strategysource) throws MisaRaException {
        LOGGER.info("StrategyManager :  Entered  getStrategy");

        List<Strategy> strategies = getStrategyFromDB(strategytype, strategysource);

        for (Strategy strategy : strategies) {
            List<IndicatorTaskFilter> taskFilterList = getIndicatorTaskFiltersList(strategy);

            fillIndicatorFilterList(taskFilterList);

            fillIndicatorFitlerConditionList(taskFilterList);

            fillResourceFilterList(taskFilterList);

            fillResourceFilterConditionList(taskFilterList);

            strategy.setIndicatorTaskFilters(taskFilterList);

        }

        LOGGER.info("StrategyManager : getStrategy ends , the size is {}.", strategies.size());
        return strategies;
    }

    /**
     * Needs fillResourceFilterList first: it walks each task filter's resource filters and sets
     * their conditions, one query per filter.
     */
    private void fillResourceFilterConditionList(List<IndicatorTaskFilter> taskFilterList) {

        for (IndicatorTaskFilter itf : taskFilterList) {
            List<ResourceFilter> ifltrs = itf.getResourceFilters();
            for (ResourceFilter ifltr : ifltrs) {
                List<ResourceFilterCondition> ifc = modelDBOperator.getResourceFilterConditionList(ifltr);
                ifltr.setResourceFilterConditions(ifc);
            }

        }

    }

    /**
     * Replaces each task filter's resource filter list with the stored one.
     */
    private void fillResourceFilterList(List<IndicatorTaskFilter> taskFilterList) {
        for (IndicatorTaskFilter itf : taskFilterList) {
            List<ResourceFilter> rfltr = modelDBOperator.getResourceFilterList(itf);
            itf.setResourceFilters(rfltr);
        }
    }

    /**
     * Needs fillIndicatorFilterList first, for the same reason as the resource side.
     */
    private void fillIndicatorFitlerConditionList(List<IndicatorTaskFilter> taskFilterList) {
        for (IndicatorTaskFilter itf : taskFilterList) {
            List<IndicatorFilter> ifltrs = itf.getKPIFilter();
            for (IndicatorFilter ifltr : ifltrs) {
                List<IndicatorFilterCondition> ifc = modelDBOperator.getIndicatorFitlerConditionList(ifltr);
                ifltr.setIndicatorFilterConditions(ifc);
            }

        }
    }

    /**
     * Sets each task filter's indicator filters from the database; the condition step reads these
     * lists.
     */
    private void fillIndicatorFilterList(List<IndicatorTaskFilter> taskFilterList) {
        for (IndicatorTaskFilter itf : taskFilterList) {
            List<IndicatorFilter> ifltr = modelDBOperator.getIndicatorFilterList(itf);
            itf.setKPIFilter(ifltr);
        }
    }

    private List<IndicatorTaskFilter> getIndicatorTaskFiltersList(Strategy strategy) {

        LOGGER.info("StrategyManager :  Entered  getIndicatorTaskFiltersList for Strategy .....{}", strategy.getName());
        return modelDBOperator.getIndicatorTaskFilterList(strategy);
    }

    /**
     * A null from the operator becomes an empty list, so callers can iterate without a check.
     */
    private List<Strategy> getStrategyFromDB(int strategytype, int strategysource) throws MisaRaException {

        LOGGER.info("StrategyManager :  Entered  getStrategyFromDB.....");
        List<Strategy> strategies = null;
        if (ALL_STRATEGIES != strategysource) {
            Strategy strategy = new Strategy();
            strategy.setSource(strategysource);
            strategy.setType(strategytype);

            strategies = modelDBOperator.getStrategy(strategy);
        } else {
            strategies = modelDBOperator.getAllStrategy();
        }
        if (null == strategies) {
            strategies = new ArrayList<Strategy>(0);
        }
        LOGGER.info("StrategyManager : getStrategyFromDB ends, strategies size is {}.", strategies.size());
        return strategies;
    }

    /**
     * Function trace at debug level, kept apart from the info logs.
     */
    private void out(String message) {
        LOGGER.debug(message);
    }

}

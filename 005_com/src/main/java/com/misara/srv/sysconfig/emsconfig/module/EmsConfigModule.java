/*
 * Starts and stops the background work of the EMS configuration module. init hands long-running
 * Runnables (monitor instances, RTP session flushing, auto-monitoring bootstrap, NCE super
 * controller) each to its own single-thread executor, so none of them blocks init. It also
 * schedules periodic jobs on three java.util.Timer objects: RTP sync, DscrMapping sync and two
 * file-cleanup tasks. destroy undoes both by shutting the executors down and cancelling the
 * timers. setMapperManager is separate from init and passes one MyBatis MapperManager to three
 * database singletons.
 */
package com.misara.srv.sysconfig.emsconfig.module;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.misara.srv.sysconfig.emsconfig.common.Constants;
import com.misara.srv.sysconfig.emsconfig.common.XMLFileLoader;
import com.misara.srv.sysconfig.emsconfig.controller.AutoMonitoringReqController;
import com.misara.srv.sysconfig.emsconfig.controller.InventoryRequestController;
import com.misara.srv.sysconfig.emsconfig.controller.RtpFlushSessionHandler;
import com.misara.srv.sysconfig.emsconfig.controller.RtpResourceManager;
import com.misara.srv.sysconfig.emsconfig.instancemgr.manager.MonitorInstanceManager;
import com.misara.srv.sysconfig.emsconfig.instancemgr.manager.MonitorInstanceStatusMgr;
import com.misara.srv.sysconfig.emsconfig.model.ModelXMLReader;
import com.misara.srv.sysconfig.emsconfig.model.Solutions;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.DataUtil;
import com.misara.srv.sysconfig.emsconfig.model.automonitoring.modelfrombasicservice.ModelMgrUtil;
import com.misara.srv.sysconfig.emsconfig.ncesuper.impl.NCESuperOperationsBase;
import com.misara.srv.sysconfig.emsconfig.service.impl.DeleteInvFileMgr;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.AutoMonitorDBMgrImpl;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.GrpcInfoDBMgrImpl;
import com.misara.srv.sysconfig.emsconfig.storagemgr.impl.IEMOneMinuteInstanceDBImpl;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmsConfigModule {

    /**
     * 24 h in milliseconds, 86,400,000, which fits in an int; it is the period of the daily 02:00
     * deletion task.
     */
    private static final int ONE_DAY_MILI = 24 * 60 * 60 * 1000;

    /**
     * setCalendar parses this string; HH and MM are the hour and minute it falls back to if the
     * string fails isProperTime.
     */
    private static final String SCHEDULE_AT_2 = "02:00";
    private static final int HH = 2;
    private static final int MM = 0;
    private static Logger logger = OssLogFactory.getLogger(EmsConfigModule.class);
    static int abc = 1;

    /**
     * Each Timer constructor starts its own background thread, which only destroy cancels.
     * sessionStatusTimer carries two tasks, so they run one after another on that one thread, and
     * a long run of one delays the other.
     */
    Timer timer = new Timer();
    Timer sessionStatusTimer = new Timer();
    Timer dsrcMappingTimer = new Timer();

    /**
     * Scheduled in init one second after start and then once per Constants.ONE_DAY; it only asks
     * MonitorInstanceStatusMgr to delete old files.
     */
    static class TimerTaskCreate extends TimerTask {
        @Override
        public void run() {
            logger.warn("Session status timer came!!!");
            MonitorInstanceStatusMgr.getInstance().deleteOldFiles();
        }
    }

    /**
     * Scheduled in init for the next time from setCalendar, then every ONE_DAY_MILI; it delegates
     * cleanup to DeleteInvFileMgr.
     */
    static class TimerTaskDelete extends TimerTask {
        @Override
        public void run() {
            logger.warn("Session status timer came for MisaraColector sync old file deletion!!!");
            DeleteInvFileMgr.getinstance().deleteOldFiles();
        }
    }


    private ExecutorService executor = null;
    private MonitorInstanceManager monitorInsMgr;

    private ExecutorService oExecutorService;
    private ExecutorService executorRtp;
    private InitClass oInnerClassObj = null;
    private NCESuperOperationsBase nceBaseClass = null;
    private ExecutorService oExecutorNCESuper;

    /**
     * Shuts down all executors and cancels the three timers.
     */
    protected void destroy() {
        // The null checks let destroy run even if init never did; shutdown() refuses new tasks but
        // does not interrupt a Runnable already running.
        if (null != executor) {
            executor.shutdown();
        }
        if (null != oExecutorService) {
            oExecutorService.shutdown();
        }
        if (null != executorRtp) {
            executorRtp.shutdown();
        }
        if (null != oExecutorNCESuper) {
            oExecutorNCESuper.shutdown();
        }
        timer.cancel();
        sessionStatusTimer.cancel();
        dsrcMappingTimer.cancel();
        logger.warn(">>EMS Config module Stops....");
    }


    /**
     * Every executor here is single-threaded and runs one Runnable, so the monitor manager, RTP
     * flush handler, auto-monitoring bootstrap and NCE controller each get their own thread and
     * init returns without waiting for any of them.
     */
    protected void init() {
        logger.warn(">>EMS Config module init is called....");
        executor = Executors.newSingleThreadExecutor();
        monitorInsMgr = MonitorInstanceManager.getInstance();
        executor.execute(monitorInsMgr);

        executorRtp = Executors.newSingleThreadExecutor();
        RtpFlushSessionHandler rtpFlushSessHandler = new RtpFlushSessionHandler();
        executorRtp.execute(rtpFlushSessHandler);

        //schedule rtp sync job
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                logger.info("RTP sync timer came!!!");
                // Runs first after Constants.INTERVAL_SECONDS and then at that period, both read
                // by Timer as milliseconds; null is passed to handleRTPSyncTask.
                RtpResourceManager.getinstance().handleRTPSyncTask(null);
            }
        }, Constants.INTERVAL_SECONDS, Constants.INTERVAL_SECONDS);


        //schedule DscrMapping sync job
        dsrcMappingTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                logger.warn("DscrMapping sync timer came!!!");
                // First run after Constants.ONE_MINUTE_IN_MILLISEC, then every
                // Constants.TEN_MINUTE_IN_MILLISEC.
                InventoryRequestController.getInstance().handleDscrMapping();
            }
        }, Constants.ONE_MINUTE_IN_MILLISEC, Constants.TEN_MINUTE_IN_MILLISEC);

        sessionStatusTimer.scheduleAtFixedRate(new TimerTaskCreate(), Constants.ONE_SECOND, Constants.ONE_DAY);

        Calendar date = setCalendar();
        long lPeriod = ONE_DAY_MILI;

        // If 02:00 has already passed today, the first time lies in the past and Timer's
        // fixed-rate scheduling runs the task at once.
        sessionStatusTimer.scheduleAtFixedRate(new TimerTaskDelete(), date.getTime(), lPeriod);

        // for auto monitoring
        initAutoMonitoring();

        initNCESuperController();

        logger.warn(">>EMS Config module init successfull !!!");
    }

    /**
     * Builds today's date at the configured time with seconds and milliseconds zeroed. With
     * "02:00" the hour is 2 and the minute 0, so the result is today at 02:00:00.000.
     */
    private Calendar setCalendar() {
        String strdata = SCHEDULE_AT_2;
        // NFKC normalization turns compatibility characters such as full-width digits into ASCII,
        // so the regex check in getTime sees plain digits.
        strdata = Normalizer.normalize(strdata, Normalizer.Form.NFKC);
        int hour = getTime(strdata, HH, Constants.ZERO);
        int minute = getTime(strdata, MM, Constants.ONE);

        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, hour);
        date.set(Calendar.MINUTE, minute);
        date.set(Calendar.SECOND, Constants.ZERO);
        date.set(Calendar.MILLISECOND, Constants.ZERO);
        SimpleDateFormat dateTimeFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSSS", Locale.US);
        logger.info("Misara Inventory sync scheduled at : {}", dateTimeFormater.format(date.getTime()));
        return date;
    }

    private void initNCESuperController() {
        oExecutorNCESuper = Executors.newSingleThreadExecutor();
        nceBaseClass = NCESuperOperationsBase.getInstance();
        oExecutorNCESuper.execute(nceBaseClass);
    }

    /**
     * Returns defaultValue unless the string passes isProperTime. Then it splits on ':' and parses
     * the field at startIndex; "02:00" gives 2 for index 0 and 0 for index 1.
     */
    private int getTime(String strdata, int defaultValue, int startIndex) {

        int time = defaultValue;

        // A null, empty or badly formed string such as "2:00" skips parsing, so the default is
        // returned.
        if (null != strdata && !strdata.isEmpty() && isProperTime(strdata)) {
            String[] strhour = strdata.split(":");
            try {
                time = Integer.parseInt(strhour[startIndex]);
            } catch (NumberFormatException exp) {
                logger.error("NumberFormatException during get time from {} - {}", strdata, exp.getMessage());
            }
        }
        return time;
    }

    /**
     * Passes the same MapperManager to the auto-monitor, gRPC info and one-minute instance DB
     * singletons.
     */
    public void setMapperManager(MapperManager mapperManager) {
        logger.warn("Set AutoMonitor Mapper Manager {}", mapperManager);
        AutoMonitorDBMgrImpl.getInstance().setMapperManager(mapperManager);
        GrpcInfoDBMgrImpl.getInstance().setMapperManager(mapperManager);
        IEMOneMinuteInstanceDBImpl.getInstance().setMapperManager(mapperManager);

    }

    private boolean isProperTime(String strDate) {
        // Only accepts exactly two-digit HH:MM from 00:00 to 23:59; the hour is 00–19 or 20–23 and
        // the minute 00–59.
        Pattern pattern = Pattern.compile("^([0-1]\\d|2[0-3]):([0-5]\\d)$");
        Matcher match = pattern.matcher(strDate);
        return match.matches();
    }

    private void initAutoMonitoring() {
        oExecutorService = Executors.newSingleThreadExecutor();
        oInnerClassObj = new InitClass();
        oExecutorService.execute(oInnerClassObj);

    }

    /**
     * Auto-monitoring bootstrap run once on the executor from initAutoMonitoring. It loads the
     * models, builds and fills the tables, clears in-progress PM state, then starts custom table
     * updates in that order.
     */
    public static class InitClass implements Runnable {

        private static final String FTTX_SOLUTION = "FTTX_SOLUTION";
        private AutoMonitorConfigModule autoMonitorConfigModule;

        @Override
        public void run() {
            Map<Integer, Solutions> oMapSolutions = new HashMap<Integer, Solutions>();
            // loadXml fills oMapSolutions, which the two DataUtil calls below read.
            ModelXMLReader.getInstance().loadXml(ModelXMLReader.getInstance().getConfPath(), oMapSolutions); // load model.xml
            ModelMgrUtil.INSTANCE.loadModel();

            // Load all *.xml into XMLFileLoader
            XMLFileLoader.getInstance();
            // Tables must exist before populateTemplateDetails writes the basic template details
            // into them.
            DataUtil.createTables(oMapSolutions);
            DataUtil.populateTemplateDetails(oMapSolutions); // populate all basic details to tables.

            // Clear PM in progress information on boot up.
            AutoMonitoringReqController.getInstance().clearInProgressInformationOnStartUP();

            // Stores the AutoMonitorConfigModule singleton so callers can fetch it later through
            // the getter.
            setAutoMonitorConfigModule(AutoMonitorConfigModule.getInstance());

            // start to update custom table
            startToUpdateCustomTable();
        }

        /**
         * Reads the ModelXMLReader solution map, not the local oMapSolutions. It skips the
         * FTTX_SOLUTION solution and collects the spec ID of each resource whose isMonitor is 0,
         * then passes that list to doCustomAutoMonitoring.
         */
        private void startToUpdateCustomTable() {
            logger.warn("populate data into custom tables");
            List<Integer> resTypeIdList = new ArrayList<Integer>();
            ModelXMLReader.getInstance().getSolutionMap().forEach((key, solutions) -> {
                if (!FTTX_SOLUTION.equals(solutions.getSolutionName())) {
                    solutions.getResSpecList().stream().forEach(resourceSpec -> {
                        if (resourceSpec.getIsMonitor() == 0) {
                            resTypeIdList.add(resourceSpec.getResSpecId());
                        }
                    });
                }
            });
            logger.warn("Start to update custom table for below resource Type: {}", resTypeIdList);
            AutoMonitoringReqController.getInstance().doCustomAutoMonitoring(resTypeIdList);
        }

        public AutoMonitorConfigModule getAutoMonitorConfigModule() {
            return autoMonitorConfigModule;
        }

        public void setAutoMonitorConfigModule(AutoMonitorConfigModule autoMonitorConfigModule) {
            this.autoMonitorConfigModule = autoMonitorConfigModule;
        }
    }


}

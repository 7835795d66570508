/*
 * Starts the leased-line alarm service on a background thread. The nested starter's run method
 * loads the alarm indicator configs, registers property-based thresholds, starts the inventory
 * sync, schedules the periodic sync of configured thresholds, and then builds and starts the alarm
 * framework, in that order. A null config list ends the run before any thread pool or framework is
 * created. The starter keeps the framework facade it builds so that destroy can stop it, and
 * destroy does nothing if startup never reached the framework step.
 */
package com.misara.srv.alarm;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.mbbcbb.alarm.model.AlarmQueryFilter;
import com.misara.mbbcbb.alarm.model.StorageType;
import com.misara.mbbcbb.alarm.model.ThresholdSourceType;
import com.misara.mbbcbb.alarm.service.alarmframework.impl.AlarmFrameworkFacade;
import com.misara.mbbcbb.alarm.service.alarmframework.impl.AlarmSendBeanMachinerChain;
import com.misara.mbbcbb.alarm.service.alarmframework.impl.CloudsopAlarmManager;
import com.misara.mbbcbb.alarm.service.alarmframework.impl.CloudsopAlarmMsgGenerator;
import com.misara.mbbcbb.alarm.service.alarmframework.impl.CloudsopAlarmMsgSender;
import com.misara.mbbcbb.alarm.service.alarmframework.impl.ParallelAlarmFrameworkDriver;
import com.misara.mbbcbb.alarm.service.alarmframework.inf.IAlarmMsgSender;
import com.misara.mbbcbb.alarm.service.alarmframework.inf.IAlarmSendBeanMachiner;
import com.misara.mbbcbb.alarm.service.threshold.impl.ConfiguredThresholdProvider;
import com.misara.mbbcbb.alarm.service.threshold.impl.PropertyThresholdProvider;
import com.misara.srv.alarm.model.AlarmIndicatorConfig;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

public class LeasedLineAlarmModule
{
    private static final OssLog LOGGER = OssLogFactory.getLogger(LeasedLineAlarmModule.class);
    
    private static final int GENERATE_ALARMMSG_THREADNUM = 3;
    
    private static final int SEND_ALARMMSG_THREADNUM = 3;
    
    private static final int SCHEDULED_THREADPOOL_THREAD_NUM = 1;
    
    private static final int THRESHOLD_SYNC_PEIROD = 5;
    
    private static final int SLA_ALARM_LEVEL = 1;
    
    private static final String REDIS_DB_NAME = "analyzerleasedlineservicerdb";
    
    /**
     * Set once when the class is loaded, not when init runs, so it records class-load time for
     * every caller.
     */
    private static final long ALARMMODULE_START_TIME = System.currentTimeMillis();
    
    private final AlarmMoudleStarter alarmMoudleStarter = new AlarmMoudleStarter();
    
    public static long getAlarmmoduleStartTime()
    {
        return ALARMMODULE_START_TIME;
    }
    
    /**
     * Returns at once while the starter runs on a new single-thread executor, so callers cannot
     * assume the framework is running, or that startup succeeded, when init returns.
     */
    public void init()
    {
        Executors.newSingleThreadExecutor().execute(alarmMoudleStarter);
    }
    
    /**
     * Only stops the framework facade; if destroy runs before the starter has assigned it, the
     * facade is still null and nothing is stopped.
     */
    @PreDestroy
    public void destroy()
    {
        alarmMoudleStarter.destroy();
    }
    
    private static class AlarmMoudleStarter implements Runnable
    {
        
        /**
         * Assigned only near the end of initAlarmFramwork, so it stays null if run returned early
         * or has not reached that step yet.
         */
        private AlarmFrameworkFacade alarmFrameworkFacade;
        
        @Override
        public void run()
        {
            // Property threshold relations must be registered before the inventory manager starts,
            // because each of its runs hands the synced inventory to this same property threshold
            // provider and syncs its thresholds.
            LOGGER.warn("begin init LeasedLineAlarmModule");
            //1.加载告警指标列表
            List<AlarmIndicatorConfig> alarmIndicatorConfigs = getAlarmIndicatorConfigs();
            // Only null counts as a failed load; an empty list lets startup go on, with no
            // thresholds registered and an empty spec set for the configured provider.
            if (alarmIndicatorConfigs == null)
            {
                LOGGER.error("load alarmIndicatorConfigs error,"
                    + " alarm module will not run");
                return;
            }
            //2.配置物理属性阈值提供者
            initPropThresholdProvider(alarmIndicatorConfigs);
            //第一次同步资管，会同时启动物理属性阈值提供者
            LeasedLineInvManager.getInstance().start();
            //周期同步通用阈值
            startCommonThresholdSync(alarmIndicatorConfigs);
            //3.初始化告警框架
            initAlarmFramwork();
            LOGGER.warn("end init LeasedLineAlarmModule");
        }
        
        /**
         * The provider returned for CONFIGURED is cast, so a provider of another type would fail
         * with ClassCastException. Its specs are set before scheduling, and syncThreshold then
         * runs immediately and every 5 minutes at a fixed rate on its own pool; under
         * scheduleAtFixedRate, one run that throws stops all later runs.
         */
        private void startCommonThresholdSync(List<AlarmIndicatorConfig> alarmIndicatorConfigs)
        {
            ConfiguredThresholdProvider configuredThresholdProviderIns =
                (ConfiguredThresholdProvider)ThresholdProviderUtils.getThresholdProviderInstance(ThresholdSourceType.CONFIGURED);
            configuredThresholdProviderIns.setResSpecs(getResSpecs(alarmIndicatorConfigs));
            Executors.newScheduledThreadPool(SCHEDULED_THREADPOOL_THREAD_NUM)
                .scheduleAtFixedRate(configuredThresholdProviderIns::syncThreshold,
                    0L,
                    THRESHOLD_SYNC_PEIROD,
                    TimeUnit.MINUTES);
        }
        
        /**
         * Each config's spec ID becomes a string, and the LinkedHashSet drops repeats while
         * keeping first-seen order, e.g. IDs 101, 102, 101 give {"101", "102"}.
         */
        private Set<String> getResSpecs(List<AlarmIndicatorConfig> alarmIndicatorConfigs)
        {
            Set<String> resSpecs = new LinkedHashSet<>();
            for (AlarmIndicatorConfig alarmIndicatorConfig : alarmIndicatorConfigs)
            {
                resSpecs.add(String.valueOf(alarmIndicatorConfig.getResSpecID()));
            }
            return resSpecs;
            
        }
        
        /**
         * Only configs whose threshold source equals the PROPERTY type code are registered, each
         * at the fixed level SLA_ALARM_LEVEL (1), with its spec, indicator and threshold IDs
         * passed as strings.
         */
        private void initPropThresholdProvider(List<AlarmIndicatorConfig> alarmIndicatorConfigs)
        {
            PropertyThresholdProvider propThresholdProviderIns =
                (PropertyThresholdProvider)ThresholdProviderUtils.getThresholdProviderInstance(ThresholdSourceType.PROPERTY);
            int propThresholdSource = ThresholdSourceType.PROPERTY.getType();
            for (AlarmIndicatorConfig alarmIndicatorConfig : alarmIndicatorConfigs)
            {
                if (alarmIndicatorConfig.getThresholdSource() == propThresholdSource)
                {
                    String resSpecID = String.valueOf(alarmIndicatorConfig.getResSpecID());
                    String indicatorID = String.valueOf(alarmIndicatorConfig.getIndicatorID());
                    //告警服务暂时只需要物理属性阈值模块提供一个等级的阈值列表
                    propThresholdProviderIns.addIndicatorPropRelation(resSpecID,
                        indicatorID,
                        SLA_ALARM_LEVEL,
                        String.valueOf(alarmIndicatorConfig.getThresholdID()),
                        alarmIndicatorConfig.getCompareLogic());
                }
                
            }
        }
        
        /**
         * Delegates to the config manager singleton; a null result is treated by run as fatal.
         */
        private List<AlarmIndicatorConfig> getAlarmIndicatorConfigs()
        {
            LeasedLineAlarmIndicatorConfigMgr alarmIndicatorConfigMgr = LeasedLineAlarmIndicatorConfigMgr.getInstance();
            return alarmIndicatorConfigMgr.getAlarmIndicatorConfigs();
        }
        
        /**
         * The alarm manager is created first because the indicator provider, the message generator
         * and the first sender all share it. The indicator provider is started before the facade,
         * and the facade is assigned only after every part exists.
         */
        private void initAlarmFramwork()
        {
            CloudsopAlarmManager cloudsopAlarmManager = initCloudsopAlarmManager();
            
            LeasedLineAlarmIndicatorProvider alarmIndicatorProvider = new ODAEAlarmIndicatorProvider(
                cloudsopAlarmManager);
            alarmIndicatorProvider.start();
            
            CloudsopAlarmMsgGenerator alarmMsgGenerator = new LeasedlineAlarmMsgGenerator(cloudsopAlarmManager);
            
            List<IAlarmMsgSender> alarmMsgSenders = buildAlarmMsgSenders(cloudsopAlarmManager);
            
            // Message generation and sending each get 3 threads (GENERATE_ALARMMSG_THREADNUM and
            // SEND_ALARMMSG_THREADNUM).
            ParallelAlarmFrameworkDriver alarmFrameworkDriver = new ParallelAlarmFrameworkDriver(
                GENERATE_ALARMMSG_THREADNUM,
                SEND_ALARMMSG_THREADNUM);
            alarmFrameworkFacade = new AlarmFrameworkFacade(
                alarmIndicatorProvider,
                alarmMsgGenerator,
                alarmMsgSenders,
                alarmFrameworkDriver);
            alarmFrameworkFacade.start();
        }
        
        /**
         * Returns three senders in a fixed order. Only the first is given the machiner chain,
         * built from the SLA, connection and traffic-plunge machiners in that order of addition.
         */
        private List<IAlarmMsgSender> buildAlarmMsgSenders(CloudsopAlarmManager cloudsopAlarmManager)
        {
            List<IAlarmMsgSender> alarmMsgSenders = new ArrayList<>(2);
            
            AlarmSendBeanMachinerChain alarmSendBeanMachinerChain = new AlarmSendBeanMachinerChain();
            IAlarmSendBeanMachiner slaAlarmSendBeanMachiner = new SLAAlarmSendBeanMachiner();
            IAlarmSendBeanMachiner connectionAlarmSendBeanMachiner = new ConnectionAlarmSendBeanMachiner();
            IAlarmSendBeanMachiner trafficPlungeAlarmMachiner = new TrafficPlungeAlarmMachiner();
            alarmSendBeanMachinerChain.addNextMachiner(slaAlarmSendBeanMachiner);
            alarmSendBeanMachinerChain.addNextMachiner(connectionAlarmSendBeanMachiner);
            alarmSendBeanMachinerChain.addNextMachiner(trafficPlungeAlarmMachiner);
            
            alarmMsgSenders.add(new CloudsopAlarmMsgSender(cloudsopAlarmManager, alarmSendBeanMachinerChain));
            alarmMsgSenders.add(new KafkaAlarmMsgSender());
            alarmMsgSenders.add(new NBISLAAlarmMsgSender());
            return alarmMsgSenders;
        }
        
        /**
         * The manager stores alarms in Redis under REDIS_DB_NAME. Its query filter is limited to
         * the spec IDs the config manager reports, asked for again here rather than taken from the
         * list loaded in run, and converted to strings, e.g. {3, 7} becomes ["3", "7"].
         */
        private CloudsopAlarmManager initCloudsopAlarmManager()
        {
            CloudsopAlarmManager cloudsopAlarmManager = new CloudsopAlarmManager(StorageType.REDIS,
                REDIS_DB_NAME);
            Set<Integer> resSpecIDs = LeasedLineAlarmIndicatorConfigMgr.getInstance().getAllConfigedResSpecIDs();
            List<String> resSpecIDList = new ArrayList<>(resSpecIDs.size());
            for (Integer resSpecID : resSpecIDs)
            {
                resSpecIDList.add(resSpecID.toString());
            }
            AlarmQueryFilter alarmQueryFilter = new AlarmQueryFilter();
            alarmQueryFilter.setResSpecIDS(resSpecIDList);
            cloudsopAlarmManager.setAlarmQueryFilter(alarmQueryFilter);
            return cloudsopAlarmManager;
        }
        
        public void destroy()
        {
            // Guards against a stop before initAlarmFramwork assigned the facade, or after startup
            // ended early.
            if (alarmFrameworkFacade != null)
            {
                alarmFrameworkFacade.stop();
            }
        }
    }
    
}

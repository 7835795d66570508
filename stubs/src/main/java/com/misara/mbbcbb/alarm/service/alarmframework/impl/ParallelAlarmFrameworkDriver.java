package com.misara.mbbcbb.alarm.service.alarmframework.impl;

import com.misara.mbbcbb.alarm.model.AlarmIndicator;
import com.misara.mbbcbb.alarm.model.AlarmMsg;
import com.misara.mbbcbb.alarm.service.alarmframework.inf.IAlarmIndicatorProvider;
import com.misara.mbbcbb.alarm.service.alarmframework.inf.IAlarmMsgSender;
import com.misara.mbbcbb.alarm.service.thread.AlarmFrameworkThreadFactory;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Stand-in for the outside class of the same name: runs the alarm framework on two thread pools.
 * Each generating thread takes the indicators of the provider one by one and turns each into its
 * alarm messages; the messages of one indicator are handed, in order, to one sending thread, which
 * gives each message to every sender in turn.
 */

public class ParallelAlarmFrameworkDriver {
    private static final Logger LOGGER = LoggerFactory.getLogger(ParallelAlarmFrameworkDriver.class);

    private final int generateThreadNum;

    private final int sendThreadNum;

    private volatile boolean running;

    private ExecutorService generatePool;

    private ExecutorService sendPool;

    public ParallelAlarmFrameworkDriver(int generateThreadNum, int sendThreadNum) {
        this.generateThreadNum = generateThreadNum;
        this.sendThreadNum = sendThreadNum;
    }

    public synchronized void start(IAlarmIndicatorProvider provider, CloudsopAlarmMsgGenerator generator,
        List<IAlarmMsgSender> senders) {
        if (running) {
            return;
        }
        running = true;
        sendPool = Executors.newFixedThreadPool(sendThreadNum, threadFactory("alarm_msg_send_thread"));
        generatePool = Executors.newFixedThreadPool(generateThreadNum, threadFactory("alarm_msg_gen_thread"));
        for (int i = 0; i < generateThreadNum; i++) {
            generatePool.execute(() -> generate(provider, generator, senders));
        }
    }

    public synchronized void stop() {
        running = false;
        if (generatePool != null) {
            generatePool.shutdownNow();
            sendPool.shutdownNow();
        }
    }

    private void generate(IAlarmIndicatorProvider provider, CloudsopAlarmMsgGenerator generator,
        List<IAlarmMsgSender> senders) {
        while (running) {
            AlarmIndicator indicator = provider.getOneAlarmIndicator();
            if (indicator == null) {
                continue;
            }
            try {
                List<AlarmMsg> alarmMsgs = generator.generateAlarmMsgs(Collections.singletonList(indicator));
                if (!alarmMsgs.isEmpty() && running) {
                    sendPool.execute(() -> send(alarmMsgs, senders));
                }
            } catch (RuntimeException e) {
                LOGGER.error("generate alarm messages failed", e);
            }
        }
    }

    private static void send(List<AlarmMsg> alarmMsgs, List<IAlarmMsgSender> senders) {
        for (AlarmMsg alarmMsg : alarmMsgs) {
            for (IAlarmMsgSender sender : senders) {
                try {
                    sender.sendAlarmMsg(alarmMsg);
                } catch (RuntimeException e) {
                    LOGGER.error("sender {} failed", sender.getClass().getSimpleName(), e);
                }
            }
        }
    }

    private static AlarmFrameworkThreadFactory threadFactory(String category) {
        AlarmFrameworkThreadFactory threadFactory = new AlarmFrameworkThreadFactory();
        threadFactory.setThreadFuncCategory(category);
        return threadFactory;
    }
}

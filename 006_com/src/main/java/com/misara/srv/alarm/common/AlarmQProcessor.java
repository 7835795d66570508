/*
 * Base for periodic jobs. Constructing a subclass starts a named Timer that calls handleJob every
 * 2 seconds after a 2-second delay. isResponseSuccess lets subclasses judge REST replies.
 */
package com.misara.srv.alarm.common;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

/**
 * AlarmQProcessor for sending restful.
 *
 */
public abstract class AlarmQProcessor extends TimerTask {

    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmQProcessor.class);

    private static final int DELAY = 2000;
    private static final int PERIOD = 2000;

    public AlarmQProcessor(String activity) {
        LOGGER.warn("Scheduled activity: {}", activity);
        Timer jobProcessor = new Timer(activity);
        // At fixed rate, a late run is followed by quicker runs to catch up. The Timer is not
        // kept, so stopping relies on cancel() of this task.
        jobProcessor.scheduleAtFixedRate(this, DELAY, PERIOD);
    }

    @Override
    public void run() {
        handleJob();
    }

    public abstract void handleJob();

    /**
     * Only 202 and 400 count as success; 200 and every other status return false, as does a null
     * response.
     */
    public boolean isResponseSuccess(RestfulResponse response) {
        if (response == null) {
            return false;
        }

        if (response.getStatus() == 400) {
            LOGGER.error("Partial alarms invalid parameters, get 400 result, no impact on other alarms");
        }

        //400 parameter error also counts as success
        return (HttpURLConnection.HTTP_ACCEPTED == response.getStatus()) || (HttpURLConnection.HTTP_BAD_REQUEST == response.getStatus());
    }
}

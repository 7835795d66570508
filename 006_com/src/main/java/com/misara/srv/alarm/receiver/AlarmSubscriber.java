/*
 * Registers this service with the platform fault service so alarms are forwarded to it. It posts a
 * subscription naming this service's receiver path and reads the JSON reply's "ret" code. The call
 * returns only once that registration succeeds.
 */
package com.misara.srv.alarm.receiver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.resthelper.RestfulProxy;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class AlarmSubscriber
{
    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmSubscriber.class);

    /**
     * Platform endpoint that receives the subscription post.
     */
    private static final String PLAT_REGISTER_URL = "/rest/plat/fmsvc/v1/forward-rules";

    /**
     * Sent as subURL, the path on this service where the platform delivers forwarded alarms.
     */
    private static final String SUBSCRIBE_URL = "/rest/perfalarmmgmtservice/v1/receiver/platform";

    /**
     * A shared ObjectMapper, used here only to parse reply bodies into trees.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private AlarmSubscriber() {

    }

    public static void subscribeAlarms() {
        LOGGER.warn("start to do subscribe!");

        // One parameter object serves every attempt; the same three values are put into it before
        // each post.
        RestfulParametes restfulParametes = new RestfulParametes();
        boolean bSuccess = false;
        // Blocks the calling thread until the platform accepts the registration, retrying every 5 seconds
        // with no upper limit on attempts.
        do {
            try {
                // The wait comes before each attempt, including the first, so the earliest
                // registration is sent about 5 seconds after the call.
                int sleepTime = 5;
                TimeUnit.SECONDS.sleep(sleepTime);
            } catch (InterruptedException exp) {
                // An interruption only shortens the wait; it is logged and the attempt still goes
                // ahead.
                LOGGER.error("Thread sleep exception: {}", exp.getMessage());
            }

            try {
                restfulParametes.put("subId", "PerfALarmMgmtService");
                restfulParametes.put("subURL", SUBSCRIBE_URL);
                restfulParametes.put("subType", "0");
                RestfulResponse response = RestfulProxy.post(PLAT_REGISTER_URL, restfulParametes);
                String result = response.getResponseContent();
                // A body that is not valid JSON throws IOException, handled below like a failed
                // post.
                JsonNode json = MAPPER.readTree(result);
                LOGGER.warn("Subscribe done: {}", json.toString());
                // A nonzero or missing "ret" is logged and the registration is retried.
                int returnCode = json.path("ret").asInt(-1);
                if (returnCode == 0) {
                    LOGGER.warn("Successul registration");
                    // Reached only when the platform accepts the registration; failures and
                    // exceptions keep the loop going.
                    bSuccess = true;
                } else {
                    LOGGER.warn("Failure while registration");
                }

            } catch (ServiceException e) {
                // Either a failed post (ServiceException) or an unreadable reply (IOException)
                // ends this attempt with the same log line.
                LOGGER.error("Failed to push alarms,when call the rest");
            } catch (IOException e) {
                LOGGER.error("Failed to push alarms,when call the rest");
            }
        } while (!bSuccess);
        // Reached only after a reply with ret 0.
        LOGGER.warn("Finish to do subscribe!");
    }

}

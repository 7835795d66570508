/*
 * Runs the OTN client and EOS delay computations by calling computeAndSendToODAE on two injected
 * SubscribeODAEDataService beans with the same timeId and period.
 */
package com.misara.srv.selfcollect.service.impl;

import com.misara.srv.selfcollect.otnleasedline.inf.SubscribeODAEDataService;
import com.misara.srv.selfcollect.service.inf.SelfCollectService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("subscribeDelayDataService")
public class SubscribeDelayDataService implements SelfCollectService {
    @Autowired
    @Qualifier("subscribeOtnClientDelayService")
    private SubscribeODAEDataService subscribeOtnClientDealy;
    @Autowired
    @Qualifier("subscribeOtnEosDelayService")
    private SubscribeODAEDataService subscribeOtnEosDealy;

    @Override
    public void collect(long timeId, int period) {
        // Client delay runs before EOS delay on the same thread, so an exception from the first
        // call skips the second.
        subscribeOtnClientDealy.computeAndSendToODAE(timeId, period);
        subscribeOtnEosDealy.computeAndSendToODAE(timeId, period);
    }
}

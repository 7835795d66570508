package com.misara.srv.syncoindi.service.inf;

/**
 * 订阅者
 *
 */
public interface IPerfEntitySuber {

    /**
     * subscribe
     */
    void subscribe();

    /**
     * receiveMsg
     *
     * @param pubMsg
     */
    void receiveMsg(String pubMsg);
}

package com.misara.srv.syncoindi.service.inf;

/**
 * 发布者
 *
 */
public interface IPerfEntityPuber {

    /**
     * publish
     *
     * @param entityHandle
     */
    void publish(String entityHandle);

    /**
     * 接受订阅者
     *
     * @param suber
     */
    void acceptSuber(IPerfEntitySuber suber);
}

/*
 * Names task stages from first start through verification, preparation, waiting and creation to
 * completion, each exposing a lowercase name via getName; there is no reverse lookup from a
 * string.
 */
package com.misara.srv.otnleasedline.automonitor.setting;

/**
 * 描述：步骤枚举类
 */
public enum StepEnum {
    STARTING("starting"),                         //首次开始

    VERIFY("verify"),                            //校验参数

    PREPARE("prepare"),                          //准备

    WAIT("wait"),                                //等待

    CREATING("creating"),                        //创建

    FINISHED("finished");                        //完成

    private final String name;

    StepEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}

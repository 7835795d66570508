package com.misara.srv.ipleasedline.faultdiagnosis.settings;

/**
 * 超域检测状态  detecting --> disconnected/connected --> operatedown --> operateup
 */
public enum  SuperDetectState {

    /**
     * 检测中
     */
    DETECTING,

    /**
     * 检测中断
     */
    DISCONNECTED,

    /**
     * 检测完成
     */
    CONNECTED,

    /**
     * 操作分割
     */
    OPERATEDOWN,

    /**
     * 操作合并
     */
    OPERATEUP
}

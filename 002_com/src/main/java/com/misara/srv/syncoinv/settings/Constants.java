/*
 * Holds sync-wide constants: default tenant values, destination and domain ids, and a
 * deployment-scene flag. It also defines enums for composed-VPN operation kinds, Redis key names
 * and REST task outcomes.
 */
package com.misara.srv.syncoinv.settings;

import com.misara.mbbcbb.common.utils.SceneUtil;

public interface Constants {
    String DEFAULT_TENANT_ID = "Carrier";
    String DEFAULT_TENANT_NAME = "Carrier";
    String DEFAULT_TENANT_DESCRIPT = "";
    String DEFAULT_SOLUTION_TYPE = "nceleasedline";
    /**
     * supero下发给super需要获取到DEST_ID_SUPER_O上面生成的路由等信息
     */
    public final static String DEST_ID_SUPER_O = "supero";
    String FLOW_DOMAIN_ID = "FlowDomain-ID";
    /**
     * 当前执行场景是否同时部署了nce_super和nce_ip
     */
    public static boolean IS_HAVE_IP_AND_SUPER = SceneUtil.DeployScene.NCE_SUPER.isContained() && SceneUtil.DeployScene.NCE_IP.isContained();

    /**
     * Operation kinds for a composed VPN, with NONE available when neither update nor delete
     * applies.
     */
    enum CmpVpnOpertType {
        UPDATE,
        DELETE,
        NONE,
    }

    enum RedisKey {
        IAM_TENANT, //保存iam上的租户信息
        MANAGED_ELEMENT, //保存neme上的网元信息
        NE_NATIVE_SUPER_ID_MAP, // ne native与superid的mapping
        NE_RES_INS_ID_NATIVE_MAP, // ne resource instance id与native的mapping
        SLA_POLICY, // sla policy
        TEMPLATE_SLA_REL,
        TP_LABEL_NE_NATIVEID,
        MAIN_TP_AND_NE,
        COMPOSED_VPN_SERVICE_TEMPLATE, // 复合vpn相关的service template
        OPERSTATE_LAST_UPDATE_TIME, // 最后一次同步NE operstate状态的时间
        ;

    }

    enum RestResult {
        // rest一次调用同时只能运行一个任务，isrunning标识任务正在执行中
        START_SUCCESS, // 启动任务成功
        START_FAILED, // 启动任务失败
        IS_RUNNING, // 任务正在执行中，不能重复触发
        SUCCESS, // 任务执行成功
        FAILED, // 任务执行失败
    }
}

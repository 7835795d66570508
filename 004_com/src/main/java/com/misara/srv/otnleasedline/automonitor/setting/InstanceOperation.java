/*
 * Kind of resource operation, create or delete, carrying no extra data.
 */
package com.misara.srv.otnleasedline.automonitor.setting;

public enum InstanceOperation {

    CREATE,         //创建资源

    DELETE         //删除资源


}

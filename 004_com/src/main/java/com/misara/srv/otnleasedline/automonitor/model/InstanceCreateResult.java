/*
 * Outcome of an instance-create request, together with the SimpleSuperControllerInstance entries
 * to delete. Lombok @Data supplies the accessors, and every field starts out null.
 */
package com.misara.srv.otnleasedline.automonitor.model;

import com.misara.srv.otnleasedline.automonitor.setting.ResultStatusEnum;
import com.misara.srv.otnleasedline.automonitor.setting.StatusEnum;
import lombok.Data;

import java.util.List;

@Data
public class InstanceCreateResult {
  /**
   * 创建实例的请求结果
   */
  private StatusEnum statusEnum;

  /**
   * 请求实例创建失败时的原因
   */
  private ResultStatusEnum failStatusEnum;

  /**
   * 当前需要删除的实例列表
   */
  private List<SimpleSuperControllerInstance> rollbackList;
}

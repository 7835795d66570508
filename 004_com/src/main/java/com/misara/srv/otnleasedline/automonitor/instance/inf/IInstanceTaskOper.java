/*
 * Operations on the instances tied to one leased line: prepare, create, delete, query session
 * progress and results, and roll back. Only prepare receives the leased line.
 */
package com.misara.srv.otnleasedline.automonitor.instance.inf;

import com.huawei.cloudsop.analyzerleasedlineservice.model.SuperControllerInstanceResponse;
import com.misara.srv.otnleasedline.automonitor.model.LeasedLine;
import com.misara.srv.otnleasedline.automonitor.model.OperResult;

import java.util.List;

public interface IInstanceTaskOper {
  OperResult prepare(LeasedLine leasedLine);

  OperResult createInstance();

  OperResult deleteInstance();

  /**
   * 查询session进度
   *
   * @return 各实例的session进度
   */
  List<SuperControllerInstanceResponse> querySessionProgress();

  /**
   * Takes a list of the same response type querySessionProgress returns, plus the task ids passed
   * as exceptedTasks.
   */
  OperResult querySeesionResult(List<SuperControllerInstanceResponse> responses,
      List<String> exceptedTasks);

  /**
   * 将已经创建的实例回退掉
   *
   * @param satisfiedTasks 满足回退的表连接id
   */
  OperResult rollbackInstance(List<String> satisfiedTasks);
}

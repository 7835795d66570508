package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.convert.model;

import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.TopoLevel;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

/**
 * 生成任务源数据与生成相关参数
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@AllArgsConstructor
public class TopoGenTaskData {

  // 拓扑等级
  @NonNull
  private TopoLevel topoLevel;

  // 主体的业务数据
  @NonNull
  private ConnectionCacheData connCacheData;
}

/*
 * Lombok bean adding TWAMP test settings to LeasedLineTestExt. Field initializers preset the
 * defaults, for example a duration of 5 * 60 = 300 seconds, 20 packets per period, reflector port
 * 862 and sender port 863.
 */
package com.misara.srv.ipleasedline.testcase.model;

import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTwampPeriod;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@Data
@ToString
public class LeasedLineTwampTestExt extends LeasedLineTestExt {
  // 包发送间隔
  private int frequency = 900;
  // ce侧出口vlan id
  private int ceVlan;
  // pe侧出口vlan id
  private int peVlan;
  // 用端时钟触发测试
  private boolean clientSDLFlag;
  // 是否在测试结束后，保持状态下次继续测试
  private boolean continueTest;
  // 填充内容
  private String dataFill  = "superutrafficutraffic";
  // 自定义数据包大小
  private int dataSize  = 32;
  // ds field
  private int dsField ;
  // 测试时长，以秒为单位
  private int duration  = 5 *60;
  // 接口id
  private int ifIndex ;
  // 循环多测
  private boolean loopCheck ;
  // 是否协商
  private boolean negotiate;
  // 周期内包数
  private int packetCount  = 20;
  // 载荷
  private long paddingType ;
  // 测试目的端口
  private int reflectorPort  = 862;
  // 周期间隔
  private int sendInterval  = 20;
  // 测试发送端口
  private int srcUdpPort  = 863;
  // vpn
  private String targetVpn;
  // 是否多流
  private boolean multiFlow;
  private long cityNodeTestId;
  private int timeout = 5;
  /**
   * Defaults to the INTERVAL100MS constant unless a caller replaces it.
   */
  private LeasedLineTwampPeriod twampPeriod = LeasedLineTwampPeriod.INTERVAL100MS;
  private String resultProcessorUrls;
}

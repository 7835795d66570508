/*
 * Removes the TWAMP and Y.1731 test cases that belong to the leased lines of given composed VPNs.
 * At startup it also registers a system parameter pointing at the composed-VPN delete REST path.
 * For each composed VPN id, processed in parallel, it looks up the single matching leased line in
 * the inventory and queries that line's test cases through the DAO, filtered by monitor model. It
 * then asks the per-type test services to delete them and polls cached RPC replies for the TWAMP
 * tests until both ends answer or a retry cap is hit. Failures travel as ServiceException whose
 * message is a RestrictionReasons name; the per-VPN step turns this into a localized restriction
 * on its result item instead of propagating it.
 */
package com.misara.srv.ipleasedline.testcase.composedvpn.service.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.analyzerleasedlineservice.model.ComposedVPNDeleteItem;
import com.huawei.cloudsop.analyzerleasedlineservice.model.Restriction;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestCaseRsp;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.cbb.sdk.perfinv.PerfInventoryUtil;
import com.misara.mbbcbb.common.resthelper.SecurityRestfulProxy;
import com.misara.mbbcbb.common.utils.RestRspUtil;
import com.misara.mbbcbb.southapi.forward.model.ForwardResponse;
import com.misara.mbbcbb.southapi.forward.setting.RestForwardDefine;
import com.misara.mbbcbb.syncinv.setting.InventorySetting;
import com.misara.mbbcbb.syncinv.setting.leasedline.LEASEDLINE;
import com.misara.mbbcbb.syncinv.setting.leasedline.LeasedlineResType;
import com.misara.srv.ipleasedline.testcase.composedvpn.enums.EnumMonitorStrategy;
import com.misara.srv.ipleasedline.testcase.composedvpn.model.RegisterParaCfgInfo;
import com.misara.srv.ipleasedline.testcase.composedvpn.model.RestrictionReasons;
import com.misara.srv.ipleasedline.testcase.composedvpn.model.RestrictionType;
import com.misara.srv.ipleasedline.testcase.composedvpn.service.inf.TestCaseService;
import com.misara.srv.ipleasedline.testcase.dao.TestCaseDao;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.impl.AbstractTwamp;
import com.misara.srv.ipleasedline.testcase.deploy.common.service.impl.TestTypeMgrServiceImpl;
import com.misara.srv.ipleasedline.testcase.setting.LeasedLineTestType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("testCaseServiceImpl")
public class TestCaseServiceImpl implements TestCaseService {
  /**
   * Prepended to lower-cased enum names to form i18n keys, e.g. DELETE_COMPOSED_VPN_TESTCASE
   * becomes this prefix plus "delete_composed_vpn_testcase".
   */
  private static final String I18N_KEY_PREFIX = "com.misara.srv.analyzerleasedlineservice.";
  private static final String SYSTEM_PARAM_CFG_URL = "/rest/svc/paracfg/v1/configuration";
  private static final String ANALYZER_DOMAIN = "AnalyzerLeasedline";
  private static final String PARAM_CFG_KEY = "checkUnderlayVPNServiceOperate";
  /**
   * Initial capacity for the test-case filter map, which holds at most two entries: monitorModel
   * and leasedLineIds.
   */
  private static final int DEFAULT = 2;
  /**
   * checkDeleteResp tests the cap before incrementing from 0, so it makes up to 31 one-second
   * polls (retryNum 0 through 30) before giving up.
   */
  private static final int MAX_RETRYNUM = 30;
  private static final long SLEEP_TIME_FIVE_SECEND = 5000L;
  private static final long SLEEP_TIME_ONE_SECEND = 1000L;

  /**
   * Value stored under ANALYZER_DOMAIN / PARAM_CFG_KEY in the system parameter configuration when
   * init finds no entry.
   */
  private static final String COMPOSED_VPN_DELETE_URL =
      "/rest/analyzerleasedlineservice/v1/testcases/composedvpn";

  private static final Logger LOGGER = LoggerFactory.getLogger(TestCaseServiceImpl.class);

  @Autowired
  protected TestCaseDao testCaseDao;

  @Autowired private TestTypeMgrServiceImpl testTypeMgrServiceImpl;

  @Autowired private AbstractTwamp abstractTwamp;

  /**
   * Runs once after injection. It writes the default entry only when the lookup returns nothing or
   * an entry with an empty domain, so an existing entry is left untouched. A ServiceException is
   * logged and swallowed so bean creation still completes.
   */
  @PostConstruct
  public void init() {
    try {
      RegisterParaCfgInfo paraCfgInfo =
          getRegisterParaCfgInfo(ANALYZER_DOMAIN, PARAM_CFG_KEY);
      if(paraCfgInfo==null || StringUtils.isEmpty(paraCfgInfo.getDomain())){
        paraCfgInfo = genComposedVPNDeleteParaCfgInfo();
        LOGGER.warn("save RegisterParaCfgInfo begin. paraCfgInfo:{}", JsonUtil.toJson(paraCfgInfo));
        saveRegisterParaCfgInfo(paraCfgInfo);
        LOGGER.warn("save RegisterParaCfgInfo end.");
      }else {
        LOGGER.warn(
            "System Para cfg already exist.no need handle. paraCfgInfo:{}",
            JsonUtil.toJson(paraCfgInfo));
      }
    } catch (ServiceException e) {
      LOGGER.error("Init system Para cfg error.ErrorMsg:{}", e);
    }
  }

  /**
   * Built as read-only and unencrypted, with empty description and validator.
   */
  private RegisterParaCfgInfo genComposedVPNDeleteParaCfgInfo() {
    RegisterParaCfgInfo paraCfgInfo = new RegisterParaCfgInfo();
    paraCfgInfo.setDomain(ANALYZER_DOMAIN);
    paraCfgInfo.setCfgkey(PARAM_CFG_KEY);
    paraCfgInfo.setCfgvalue(COMPOSED_VPN_DELETE_URL);
    paraCfgInfo.setDescription("");
    paraCfgInfo.setEncrypt(String.valueOf(false));
    paraCfgInfo.setValidator("");
    paraCfgInfo.setReadonly(String.valueOf(true));
    return paraCfgInfo;
  }

  /**
   * Issues a GET with domain and cfgkey as query parameters and parses the response content into a
   * RegisterParaCfgInfo.
   */
  @Override
  public RegisterParaCfgInfo getRegisterParaCfgInfo(String domain, String cfgkey)
      throws ServiceException {
    RestfulParametes parametes = new RestfulParametes();
    parametes.put("domain", domain);
    parametes.put("cfgkey", cfgkey);

    RestfulResponse response = SecurityRestfulProxy.get(SYSTEM_PARAM_CFG_URL, parametes);
    return RestRspUtil.getContent(response, RegisterParaCfgInfo.class);
  }

  /**
   * Posts the entry as a UTF-8 JSON body; the result is true only when RestRspUtil accepts the
   * response, otherwise false.
   */
  @Override
  public Boolean saveRegisterParaCfgInfo(RegisterParaCfgInfo paraCfgInfo) throws ServiceException {

    RestfulParametes parametes = new RestfulParametes();
    parametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
    parametes.setRawData(JsonUtil.toJson(paraCfgInfo));
    LOGGER.warn("Save paraCfgInfo. paraCfgInfo:{}", JsonUtil.toJson(paraCfgInfo));
    RestfulResponse response = SecurityRestfulProxy.post(SYSTEM_PARAM_CFG_URL, parametes);
    if (RestRspUtil.isGoodRsp(response)) {
      LOGGER.warn("saveRegisterParaCfgInfo success.");
      return true;
    }
    LOGGER.warn("saveRegisterParaCfgInfo failed.");
    return false;
  }

  /**
   * Uses E2E_SEGMENT_MONITOR, which applies no monitorModel filter and so removes both end-to-end
   * and segment test cases.
   */
  @Override
  public List<ComposedVPNDeleteItem> composedVPNDeleteTestCases(List<String> composedVpnIds) {
    return composedVPNDeleteTestCases(composedVpnIds, EnumMonitorStrategy.E2E_SEGMENT_MONITOR);
  }

  /**
   * An empty id list or NO_MONITOR returns an empty list without any inventory or DAO calls.
   * Otherwise each id, duplicates included, yields one item. Items are appended as parallel
   * workers finish, so the result order need not match the input order.
   */
  @Override
  public List<ComposedVPNDeleteItem> composedVPNDeleteTestCases(
      List<String> composedVpnIds, EnumMonitorStrategy monitorStrategyEnum) {

    LOGGER.warn(
        "do composedVPN delete testCase begin.composedVpnIds:{} monitorStrategyEnum:{}",
        JsonUtil.toJson(composedVpnIds),monitorStrategyEnum.name());
    if (CollectionUtils.isEmpty(composedVpnIds)
        || EnumMonitorStrategy.NO_MONITOR.equals(monitorStrategyEnum)) {
      return Collections.emptyList();
    }
    // The synchronized wrapper is required because parallel-stream threads add to the list
    // concurrently; a plain ArrayList could lose items.
    List<ComposedVPNDeleteItem> response =
        Collections.synchronizedList(new ArrayList<>(composedVpnIds.size()));
    composedVpnIds
        .parallelStream()
        .forEach(
            composedVpnId ->
                response.add(composedVPNDeleteTestCase(composedVpnId, monitorStrategyEnum)));
    LOGGER.warn("do composedVPN delete testCase end.response:{}",JSON.toJSONString(response));
    return response;
  }

  /**
   * The item always carries the id. The name is set only when exactly one leased line matches, and
   * a restriction is added on ServiceException. The catch relies on the exception message being a
   * RestrictionReasons constant name, which is how every ServiceException thrown in this class is
   * built.
   */
  private ComposedVPNDeleteItem composedVPNDeleteTestCase(
      String composedVpnId, EnumMonitorStrategy monitorStrategyEnum) {
    LOGGER.warn("composedVPNDeleteTestCase begin. composedVpnId:{}", composedVpnId);

    ComposedVPNDeleteItem composedVPNDeleteItem = new ComposedVPNDeleteItem();
    composedVPNDeleteItem.setId(composedVpnId);

    try {
      List<Map<String, Object>> leasedLineInv = queryLeaseLineInv(composedVpnId);
      LOGGER.warn("leasedLineInv:{}", JsonUtil.toJson(leasedLineInv));
      // No matching leased line is not an error: the item is returned with only its id, no name
      // and no restriction.
      if (CollectionUtils.isEmpty(leasedLineInv)) {
        LOGGER.warn("No match invData, do nothing. composedVpnId:{}", composedVpnId);
        return composedVPNDeleteItem;
      }
      // Several matches are reported as SUPER_INV_DATA_EXCEPTION rather than deleting test cases
      // for an arbitrary one.
      if (leasedLineInv.size() != 1) {
        LOGGER.error("More then one invData matched. pls check. composedVpnId:{}", composedVpnId);
        throw new ServiceException(RestrictionReasons.SUPER_INV_DATA_EXCEPTION.name());
      }

      String leasedLineId =
          String.valueOf(leasedLineInv.get(0).get(InventorySetting.COMMON.UUID.getName()));
      String leasedLineName =
          String.valueOf(leasedLineInv.get(0).get(InventorySetting.COMMON.SHOW_NAME.getName()));
      composedVPNDeleteItem.setName(leasedLineName);

      deleteTestCase(leasedLineId, monitorStrategyEnum);
    } catch (ServiceException e) {
      LOGGER.error("composedVPNDeleteTestCase error.ErrorMsg:{}", e.getMessage());
      fillRestriction(composedVPNDeleteItem, RestrictionReasons.valueOf(e.getMessage()));
    }
    LOGGER.warn(
        "composedVPNDeleteTestCase end. composedVPNDeleteItem:{}",
        JsonUtil.toJson(composedVPNDeleteItem));
    return composedVPNDeleteItem;
  }

  /**
   * Requests UUID, display name and composed VPN id of leased-line resources whose composed VPN id
   * is in a one-element list. Any inventory failure is logged and rethrown as
   * SUPER_SERVICE_EXCEPTION so the caller can map it to a restriction.
   */
  private List<Map<String, Object>> queryLeaseLineInv(String composedVpnId)
      throws ServiceException {
    try {
      List<String> connectProps =
          Arrays.asList(
              InventorySetting.COMMON.UUID.getName(),
              InventorySetting.COMMON.SHOW_NAME.getName(),
              LEASEDLINE.COMPOSEDVPN_ID.getName());
      Map<String, Object> filterMap = new HashMap<>(1);
      filterMap.put(LEASEDLINE.COMPOSEDVPN_ID.getName(), Collections.singletonList(composedVpnId));

      return PerfInventoryUtil.queryGPInventory(
          LeasedlineResType.LEASEDLINE.getName(), connectProps, filterMap);
    } catch (ServiceException e) {
      LOGGER.error("queryLeaseLineInv error.ErrorMsg:{}", e.getMessage());
      throw new ServiceException(RestrictionReasons.SUPER_SERVICE_EXCEPTION.name());
    }
  }

  /**
   * E2E or SEGMENT adds a monitorModel filter so only that model's cases match.
   * E2E_SEGMENT_MONITOR leaves the filter out so both match. Any other strategy returns without
   * querying or deleting.
   */
  private void deleteTestCase(String leasedLineId, EnumMonitorStrategy monitorStrategyEnum)
      throws ServiceException {
    LOGGER.warn("do deleteTestCase begin.leasedLineId:{}", leasedLineId);
    Map<String, Object> queryMap = new HashMap<>(DEFAULT);
    if (EnumMonitorStrategy.E2E_MONITOR.equals(monitorStrategyEnum)) {
      // only delete one testCase
      queryMap.put("monitorModel", EnumMonitorModel.E2E.ordinal());
    } else if (EnumMonitorStrategy.SEGMENT_MONITOR.equals(monitorStrategyEnum)) {
      // only delete one testCase
      queryMap.put("monitorModel", EnumMonitorModel.SEGMENT.ordinal());
    } else if (EnumMonitorStrategy.E2E_SEGMENT_MONITOR.equals(monitorStrategyEnum)) {
      // delete both e2e and segment testCase
      LOGGER.warn("no need handle it.");
    } else {
      LOGGER.error("monitorStrategyEnum value error. do nothing.");
      return;
    }

    // The inventory UUID is parsed as a long because the DAO filters on numeric leased line ids.
    List<Long> leasedLineIds = Collections.singletonList(Long.parseLong(leasedLineId));
    queryMap.put("leasedLineIds", leasedLineIds);
    List<TestCaseRsp> twampTests = testCaseDao.queryTwampTestCases(queryMap);
    List<TestCaseRsp> y1731Tests = testCaseDao.queryY1731TestCases(queryMap);
    // When neither query finds anything, both the delete calls and the waits are skipped.
    if (CollectionUtils.isEmpty(twampTests) && CollectionUtils.isEmpty(y1731Tests)) {
      LOGGER.warn(" no testCase created. do nothing.");
      return;
    }

    // Both services receive the same filter map used for the queries, so deletion targets the
    // cases just found.
    try {
      testTypeMgrServiceImpl.getService(LeasedLineTestType.TWAMPTEST).deleteTestCase(queryMap);
      testTypeMgrServiceImpl.getService(LeasedLineTestType.Y1731TEST).deleteTestCase(queryMap);
    } catch (ServiceException e) {
      LOGGER.error("Delete testCase error.ErrorMsg:{}", e);
      throw new ServiceException(RestrictionReasons.SUPER_SERVICE_EXCEPTION.name());
    }

    // Only TWAMP deletions are confirmed by polling; Y.1731 deletions are not checked. A fixed
    // five-second pause follows, and an interruption is only logged, after which the method
    // returns normally.
    checkDeleteResp(twampTests);
    // wait 5 seconds after the test cases are deleted
    try {
      Thread.sleep(SLEEP_TIME_FIVE_SECEND);
    } catch (InterruptedException e) {
      LOGGER.error("Interrupted exception.ErrorMsg:{}", e.getMessage());
    }
  }

  /**
   * Each pass sleeps one second, then checks every TWAMP test's source side and then destination
   * side in the RPC reply cache. A pass stops at the first unfinished test. A failed reply throws
   * IP_OPERATE_DELETE_FAILED out of the loop. Reaching the cap ends the loop without an exception,
   * so a timeout is not reported to the caller.
   */
  private void checkDeleteResp(List<TestCaseRsp> twampTests) throws ServiceException {
    LOGGER.warn("checkDeleteResp begin.");
    if (CollectionUtils.isEmpty(twampTests)) {
      LOGGER.warn("No twamp testCases find.");
      return;
    }

    int retryNum = 0;
    boolean isFinished = false;
    while (!isFinished) {
      LOGGER.warn("Try to check delete resp.retryNum:{}", retryNum);
      try {
        Thread.sleep(SLEEP_TIME_ONE_SECEND);
      } catch (InterruptedException e) {
        LOGGER.error("Interrupted exception.ErrorMsg:{}", e.getMessage());
      }
      // Reset on each pass; the loop below overwrites it for every test until one is found
      // unfinished.
      isFinished = true;
      for (TestCaseRsp twampTest : twampTests) {
        isFinished = isFinishedDelete(abstractTwamp, twampTest, true);
        // Short-circuit: the destination side is looked up only when the source side has already
        // answered.
        isFinished = isFinished && isFinishedDelete(abstractTwamp, twampTest, false);
        if (!isFinished) {
          LOGGER.error("TwampTest is not finish delete.twampTest:{}", JsonUtil.toJson(twampTest));
          break;
        }
      }
      LOGGER.warn("Try to check delete resp.isFinished:{}", isFinished);
      // E.g. on the 31st pass retryNum is 30, so the loop is forced to end even if tests are still
      // pending.
      if (retryNum >= MAX_RETRYNUM) {
        LOGGER.error("Retry num over " + MAX_RETRYNUM + ",resp overTime, return.");
        isFinished = true;
      }
      retryNum++;
    }
  }

  /**
   * A null cached reply means the device has not answered yet, so it returns false. A reply
   * flagged as failed throws. Any other reply counts as finished.
   */
  private boolean isFinishedDelete(
      AbstractTwamp tmpAbstractTwamp, TestCaseRsp twampTest, boolean isSrc)
      throws ServiceException {
    ForwardResponse rpcReturnInfo =
        tmpAbstractTwamp.getCacheRPCReturnInfo(twampTest, RestForwardDefine.RestMethod.DELETE, isSrc);
    if (rpcReturnInfo == null) {
      return false;
    }

    if (tmpAbstractTwamp.isFailedCacheRPCReturnInfo(rpcReturnInfo)) {
      LOGGER.error(
          "Failed RPCReturnInfo.twampTest:{} RPCReturnInfo:{}",
          JsonUtil.toJson(twampTest),
          JsonUtil.toJson(rpcReturnInfo));
      throw new ServiceException(RestrictionReasons.IP_OPERATE_DELETE_FAILED.name());
    }
    return true;
  }

  /**
   * Clears earlier restrictions so the item ends with exactly one. getRestrictions() must return a
   * non-null mutable list, since it is written to without a null check.
   */
  private void fillRestriction(
      ComposedVPNDeleteItem composedVPNDeleteItem, RestrictionReasons restrictionReasons) {
    if (composedVPNDeleteItem == null) {
      LOGGER.error("composedVPNDeleteItem is null.");
      return;
    }
    if (CollectionUtils.isNotEmpty(composedVPNDeleteItem.getRestrictions())) {
      composedVPNDeleteItem.getRestrictions().clear();
    }

    composedVPNDeleteItem
        .getRestrictions()
        .add(
            genRestriction(RestrictionType.DELETE_COMPOSED_VPN_TESTCASE, restrictionReasons));
  }

  /**
   * Both the type and the single reason are stored as localized text, not enum names.
   */
  private Restriction genRestriction(
      RestrictionType restrictionType, RestrictionReasons restrictionReasons) {
    Restriction restriction = new Restriction();
    restriction.setRestrictionType(getI18nResource(restrictionType.name()));
    restriction.setRestrictionReasons(
        Collections.singletonList(getI18nResource(restrictionReasons.name())));
    return restriction;
  }

  /**
   * Lower-cases the key with the system locale and looks it up in that same locale; an empty key
   * returns an empty string without a lookup.
   */
  private String getI18nResource(String key) {
    if (StringUtils.isEmpty(key)) {
      LOGGER.error("key is empty.");
      return "";
    }
    String i18nKey = I18N_KEY_PREFIX + key.toLowerCase(SysEnvironment.getLocale());
    return ResourceUtil.getMessage(i18nKey, SysEnvironment.getLocale());
  }

  /**
   * Only the ordinals are used, as the monitorModel filter values in deleteTestCase.
   */
  public enum EnumMonitorModel {
    E2E,
    SEGMENT;
  }
}

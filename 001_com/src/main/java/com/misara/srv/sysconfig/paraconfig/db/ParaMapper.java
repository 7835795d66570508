/*
 * MyBatis mapper for system parameters keyed by Fun and Name. The map-based methods take keys such
 * as Fun, Name, Value and cipher, built by ParaService. querySecKey lists the Fun/Name pairs whose
 * values count as secret.
 */
package com.misara.srv.sysconfig.paraconfig.db;

import com.huawei.utraffic.utrafficbasicservice.model.KeyName;
import com.huawei.utraffic.utrafficbasicservice.model.SysCfgPara;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface ParaMapper
{

    List<SysCfgPara> queryAllSysConfig();

    List<SysCfgPara> querySysConfig(Map<String, String> queryPara);

    void updateSysConfig(Map<String, String> row4Update);

    void insertSysConfig(Map<String, String> row4Insert);

    List<KeyName> querySecKey();

    List<String> queryFunNames();

    /**
     * 删除区域地图配置
     * 
     * @param fun 区域地图配置fun名
     */
    void deleteConfigByFun(String fun);


	/**
	 * The list is bound as "paras"; ParaService calls this after deleteConfigByFun within one
	 * transaction.
	 */
	void insertBatchConfig(@Param("paras") List<SysCfgPara> paras);

}

/*
 * Reads and writes system configuration parameters through ParaMapper, which each call resolves
 * from the injected MapperManager and data source name. Reads go by Fun with an optional Name and
 * can create a default row on the first read. Client reads mask secret values, and updates encrypt
 * non-empty secret values, where secret means a Fun/Name pair returned by querySecKey. Region map
 * configuration is replaced by deleting a fun's rows and batch-inserting the new list in one
 * transaction.
 */
package com.misara.srv.sysconfig.paraconfig.service.impl;

import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.utrafficbasicservice.model.KeyName;
import com.huawei.utraffic.utrafficbasicservice.model.SysCfgPara;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.sysconfig.paraconfig.db.ParaMapper;
import com.misara.srv.sysconfig.paraconfig.service.inf.IParaService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class ParaService implements IParaService {
	private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ParaService.class);

	private String dataSource = null;
	/**
	 * Both fields come from setters; apart from updateSysConfig, the methods use mapper without a
	 * null check, so the setters must run first.
	 */
	private MapperManager mapper = null;

	public void setDataSource(String dataSource) {
		LOGGER.warn("[Commoninfo]: set DataSource : {}", dataSource);
		this.dataSource = dataSource;
	}

	public void setMapper(MapperManager mapper) {
		LOGGER.debug("[Commoninfo]: set MapperManager : {}", mapper.getClass());
		this.mapper = mapper;
	}

	/* (non-Javadoc)
	 * @see com.misara.srv.sysconfig.paraconfig.service.inf.IParaService#querySysConfig(java.lang.String, java.lang.String, java.lang.String, java.lang.Boolean)
	 */
	@Override
	public List<SysCfgPara> querySysConfig(String fun, String name, String defaultValue, Boolean cipher) {
		List<SysCfgPara> result = new ArrayList<>();

		// A null or empty fun returns an empty list without touching the database.
		if (null == fun
				|| fun.isEmpty()) {
			LOGGER.error("[NULL], param is null");
			return result;
		}

		Map<String, String> queryPara = new HashMap<>();

		// With no name, the query matches every row of the fun; with a name, it narrows to that
		// one parameter.
		queryPara.put("Fun", fun);
		if (name != null && !name.isEmpty()) {
			queryPara.put("Fun", fun);
			queryPara.put("Name", name);
		}

		ParaMapper paraMapper = mapper.getMapper(ParaMapper.class, dataSource);
		result = paraMapper.querySysConfig(queryPara);

		// A default row is created only when a name was given, nothing matched and defaultValue is
		// non-null; the re-query returns the stored row to the caller.
		if (name != null && !name.isEmpty() && result.isEmpty() && defaultValue != null) {
			queryPara.put("Value", defaultValue);
			// cipher is unboxed here, so it must be non-null whenever a default is inserted.
			if (cipher) {
				queryPara.put("cipher", "1");
			} else {
				queryPara.put("cipher", "0");
			}

			paraMapper.insertSysConfig(queryPara);
			result = paraMapper.querySysConfig(queryPara);
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see com.misara.srv.sysconfig.paraconfig.service.inf.IParaService#querySysConfigForClient(java.lang.String, java.lang.String)
	 */
	@Override
	public List<SysCfgPara> querySysConfigForClient(String fun, String name) {
		List<SysCfgPara> result = new ArrayList<>();
		List<String> value = new ArrayList<>();

		if (true == value.isEmpty()) {
			result = querySysConfig(fun, name, null, false);
		}

		if (null == result) {
			result = new ArrayList<>();
		}

		// Secret parameters with a non-empty value come back as "***", while empty values stay
		// empty; the list is changed in place.
		List<KeyName> keys = querySecKey();
		replaceSecKeyValue(result, keys);
		return result;
	}

	private void replaceSecKeyValue(List<SysCfgPara> paras, List<KeyName> keys) {

		for (SysCfgPara para : paras) {

			if (findSecKey(para, keys) && StringUtils.isNotEmpty(para.getValue())) {
                para.setValue("***");
			}
		}
	}

	/**
	 * Linear scan for an exact Fun and Name match; the parameter's fun and name must be non-null
	 * because equals is called on them.
	 */
	private boolean findSecKey(SysCfgPara para, List<KeyName> keys) {
		String fun = para.getFun();
		String name = para.getName();

		for (KeyName key : keys) {

			if (fun.equals(key.getFun()) && name.equals(key.getName())) {
				return true;
			}
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see com.misara.srv.sysconfig.paraconfig.service.inf.IParaService#updateSysConfig(com.huawei.utraffic.utrafficbasicservice.model.SysCfgPara[])
	 */
	@Override
	public void updateSysConfig(SysCfgPara[] paras) {

		try {

			// With no mapper, the update returns silently and writes nothing.
			if (null == mapper) {
				LOGGER.warn("[NULL], updateSysConfig mapper is null");
				return;
			}

			ParaMapper paraMapper = mapper.getMapper(ParaMapper.class, dataSource);
			// The secret-key list is read once per call and reused for every parameter.
			List<KeyName> skeys = paraMapper.querySecKey();

			for (SysCfgPara para : paras) {
				Map<String, String> row = new HashMap<>();
				row.put("Fun", para.getFun());
				row.put("Name", para.getName());

				// Non-empty secret values are encrypted with the shared key "common_shared" before
				// storage, and the key is released after each value; all other values are stored
				// as given.
				if (null != para.getValue() && !para.getValue().isEmpty() && findSecKey(para, skeys)) {
					CipherManager cipher = CipherManager.getInstance(1);
					row.put("Value", String.valueOf(cipher.encrypt(para.getValue().toCharArray(), KeyType.SHARE, "common_shared")));
					cipher.releaseKeyInMemory();
				} else {
					row.put("Value", para.getValue());
				}

				paraMapper.updateSysConfig(row);
			}
		} catch (CipherException e) {
			LOGGER.error("[ServiceException]: updateSysConfig error, exp is {}", e.getMessage());
		}

	}

	/* (non-Javadoc)
	 * @see com.misara.srv.sysconfig.paraconfig.service.inf.IParaService#querySecKey()
	 */
	@Override
	public List<KeyName> querySecKey() {
		List<KeyName> result = new ArrayList<>();
		ParaMapper paraMapper = mapper.getMapper(ParaMapper.class, dataSource);
		result = paraMapper.querySecKey();
		return result;
	}

	/* (non-Javadoc)
	 * @see com.misara.srv.sysconfig.paraconfig.service.inf.IParaService#queryAllFunName()
	 */
	@Override
	public List<String> queryAllFunName() {
		List<String> result = new ArrayList<>();

		try {
			ParaMapper paraMapper = mapper.getMapper(ParaMapper.class, dataSource);
			result = paraMapper.queryFunNames();
			LOGGER.warn("[Commoninfo]: queryAllFunName: {}", JsonUtil.toJson(result));
		} catch (IllegalArgumentException e) {
			LOGGER.error("[ServiceException]: queryAllFunName error, exp msg is {}", e.getMessage());
		}

		return result;
	}

	@Override
	@Transactional
	public void updateMapRegionConfig(List<SysCfgPara> paras) throws ServiceException {
		if (paras == null || CollectionUtil.isEmpty(paras)) {
			LOGGER.error("error paras, paras is empty");
			throw new ServiceException("error paras, paras is empty");
		}
		ParaMapper paraMapper = mapper.getMapper(ParaMapper.class, dataSource);
    // Only the first parameter's fun picks which rows get deleted; if it is null or empty,
    // "regionMapConfig" is used. Example: funs [null,"x"] delete the "regionMapConfig" rows, then
    // both parameters are inserted. The delete and insert share this transaction, so a runtime
    // failure in the insert also undoes the delete.
    List<String> funList = paras.stream().map(SysCfgPara::getFun).collect(Collectors.toList());
    String fun = funList.get(0);
    if (fun == null || StringUtils.isEmpty(fun)) {
      fun = "regionMapConfig";
    }
		//删除原有
		paraMapper.deleteConfigByFun(fun);
		//批量插入
		paraMapper.insertBatchConfig(paras);
	}
}

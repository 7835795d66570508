/*
 * Stores and reads, for a given user, resource type and configuration value, a list of indicator
 * numbers kept as one row each. saveIndiConfig validates a dash-separated string, passes a record
 * with indicator 0 to the mapper's delete, then inserts one row per number. selectIndiConfig
 * queries with the same kind of record and joins the returned indicators with dashes.
 * setDataSource and setMapper must run before either method, because both methods fetch their
 * mapper through that pair.
 */
package com.misara.srv.sysconfig.indi.service.impl;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.sysconfig.indi.dao.IndiConfigMapper;
import com.misara.srv.sysconfig.indi.model.IndiConfig;
import com.misara.srv.sysconfig.indi.service.inf.IIndiConfigService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class IndiConfigService implements IIndiConfigService {

	private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(IndiConfigService.class);

	/** 项目初始化的数据源 */
	private String dataSource;

	/** Mybatis应用层mapper管理对象 */
	private MapperManager mapper;

	/** 数据源设置函数,用于Spring框架的bean配置元素中 */
	public void setDataSource(String dataSource) {
		LOGGER.warn("[Commoninfo]:  set DataSource : {}", dataSource);
		this.dataSource = dataSource;
	}

	/** Mybatis mapper管理器设置函数,用于Spring框架的bean配置元素中 */
	public void setMapper(MapperManager mapper) {
		LOGGER.debug("[Commoninfo]: set MapperManager : {}", mapper.getClass());
		this.mapper = mapper;
	}

	@Override
	public void saveIndiConfig(String user, String type, String indiStr, int cfgValue) throws ServiceException {
		for (String indi : indiStr.split("-")) {
			// isNumeric accepts only digits and rejects an empty string. So "-1" (leading empty
			// piece), "1--2" or " 3" fail before any row is touched, while a trailing dash such as
			// "1-2-" passes because split drops trailing empty pieces.
			if (!StringUtils.isNumeric(indi)) {
				throw new ServiceException("indiStr is invalid");
			}
		}
		IndiConfig indiConfig = new IndiConfig();
		indiConfig.setUser(user);
		// type is not validated, so a non-numeric type throws NumberFormatException rather than
		// ServiceException.
		indiConfig.setResType(Integer.parseInt(type));
		indiConfig.setCfgValue(cfgValue);
		indiConfig.setIndi(0);

		IndiConfigMapper indiConfigMapper = mapper.getMapper(IndiConfigMapper.class, dataSource);
		// Deleting before inserting makes the new list replace the stored one instead of adding to
		// it.
		indiConfigMapper.delete(indiConfig);

		for (String s : indiStr.split("-")) {
			// A digits-only piece larger than Integer.MAX_VALUE passes the check above but throws
			// here, after the delete has already run.
			indiConfig.setIndi(Integer.parseInt(s));
			// The same object is reused with only indi changed. For example, "3-7" inserts a row
			// with indi 3 and then one with indi 7.
			indiConfigMapper.insert(indiConfig);
		}
	}

	@Override
	public String selectIndiConfig(String user, String type, int cfgValue) {
		IndiConfigMapper indiConfigMapper = mapper.getMapper(IndiConfigMapper.class, dataSource);
		IndiConfig indiConfig = new IndiConfig();
		indiConfig.setUser(user);
		indiConfig.setResType(Integer.parseInt(type));
		indiConfig.setCfgValue(cfgValue);
		indiConfig.setIndi(0);
		List<IndiConfig> icList = indiConfigMapper.select(indiConfig);
		if (null == icList || icList.isEmpty()) {
			// No stored rows gives an empty string, not null.
			return StringUtils.EMPTY;
		}
		StringBuffer sb = new StringBuffer();
		// The dash goes after every element except the last, so rows with indi 3 and 7 give "3-7";
		// the order is whatever the mapper returns.
		for (int i = 0; i < icList.size(); i++) {
			IndiConfig ic = icList.get(i);
			if (i != icList.size() - 1) {
				sb.append(ic.getIndi()).append('-');
			} else {
				sb.append(ic.getIndi());
			}
		}
		return sb.toString();
	}
}

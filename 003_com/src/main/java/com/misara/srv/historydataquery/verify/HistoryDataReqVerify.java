/*
 * Checks a history data query request before it is run, and when the request names its resource
 * specification and properties by name, first rewrites those names into numeric IDs.
 * verifyHistoryDataReq is the entry point: it calls validateAndConvertAttr first, so a name-mode
 * request is already converted when the numeric checks on spec type, inventory properties, filter
 * expressions and order run. Filter expressions are matched against the condition's criteria text,
 * each expression consuming its own ID from a token set. Every failure is thrown as a
 * ServiceException with a formatted message, and most are also logged.
 */
package com.misara.srv.historydataquery.verify;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.perfolapservice.model.DQColumn;
import com.huawei.cloudsop.perfolapservice.model.DQCondition;
import com.huawei.cloudsop.perfolapservice.model.DQExpression;
import com.huawei.cloudsop.perfolapservice.model.DQFilter;
import com.huawei.cloudsop.perfolapservice.model.DQOrder;
import com.huawei.cloudsop.perfolapservice.model.HistoryDQRequest;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.dataquery.common.AttrTypeEnum;
import com.misara.cbb.dataquery.history.req.ColumnType;
import com.misara.cbb.sysconfig.model.sdk.Property;
import com.misara.cbb.sysconfig.model.sdk.ResourceSpecification;
import com.misara.src.perfinventory.common.ModelInfo;
import com.misara.srv.historydataquery.util.InParser;
import com.misara.srv.historydataquery.util.SQLUtil;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 客户端请求数据校验类
 *
 */
public final class HistoryDataReqVerify {

    /**
     * Takes a label and the offending value; used for the syntax failures below.
     */
    private static final String ERR_MSG_FORMAT = "The %s (%s) is illegal, it must be number";
    private static final Logger LOGGER = OssLogFactory.getLog(HistoryDataReqVerify.class);
    /**
     * The second value uses %S, so it appears in upper case in the message, e.g. a property name
     * cpu shows as CPU.
     */
    private static final String ARRT_TYPE_ERR_MSG_FORMAT = "Attribute type is wrong, atttibute %s (%S), attrType is %s";

    /**
     * Splits criteria text at tabs, spaces and parentheses, so (a and b) yields an empty token, a,
     * and, b; the empty token is dropped later.
     */
    private static final String REGEX_CRITERIA_SPLIT = "\t| |\\(|\\)";

    private static final String OPERATOR = "operator";

    private static final String NULLVALUE = "null";

    private static final String CRITERIAVALUE = "criteria";

    /**
     * Upper bound on the number of items an in-style operator may list.
     */
    private static final int FIVEHUNDRED_VALUE = 500;

    private HistoryDataReqVerify() {

    }

    /**
     * 校验查询历史数据请求参数
     *
     * @param historyDqRequest 查询参数
     * @throws ServiceException 业务异常
     */
    public static void verifyHistoryDataReq(HistoryDQRequest historyDqRequest) throws ServiceException {
    	
    	// Must run before the numeric checks: in name mode it replaces names with IDs, and without
    	// it a valid name-mode request would fail isIntNum below.
    	validateAndConvertAttr(historyDqRequest);
    	
        if (!SQLUtil.isIntNum(historyDqRequest.getResSpecType())) {
            String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, " Invalid resspecType ", historyDqRequest.getResSpecType());
            LOGGER.error(err);
            throw new ServiceException(err);
        }

        // Fixed column names such as status are allowed among inventory properties; every other
        // entry must be an integer.
        if (SQLUtil.isNotNull(historyDqRequest.getInvProperties()) && !verifyIntValues(historyDqRequest.getInvProperties(), true)) {
            String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, " invalid property id", historyDqRequest
                    .getInvProperties().toString());
            LOGGER.error(err);
            throw new ServiceException(err);
        }

        // Indicators get no fixed-column exemption, so each must be an integer.
        if (SQLUtil.isNotNull(historyDqRequest.getIndicators()) && !verifyIntValues(historyDqRequest.getIndicators(), false)) {
            String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, " invalid indicator id", historyDqRequest.getIndicators().toString());
            LOGGER.error(err);
            throw new ServiceException(err);
        }
        DQFilter historyDqfilter = historyDqRequest.getDqFilter();
        if (null != historyDqfilter) {
            // The inventory condition is verified first, then the operator joining it to the data
            // condition, then the data condition; the first failure stops the rest.
            verifyCondition(historyDqfilter.getInvFilter());
            if (historyDqfilter.getOperator() != null && !SQLUtil.isLogicalOpr(historyDqfilter.getOperator().trim())) {
                String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, OPERATOR, historyDqfilter.getOperator());
                LOGGER.error(err);
                throw new ServiceException(err);
            }
            verifyCondition(historyDqfilter.getDataFilter());
        }
        // Order is verified last, after any name-mode conversion has replaced inventory column
        // names.
        verifyOrder(historyDqRequest.getOrder());
    }


    /**
     * Returns true for a null or empty list and stops at the first entry that is not an integer.
     * With isInvProperty set, entries matching a fixed column name in any case are skipped, e.g.
     * Status and 12 pass while cpu fails.
     */
    private static boolean verifyIntValues(List<String> properties, boolean isInvProperty) {
        boolean isValid = true;
        if (SQLUtil.isNotEmpty(properties)) {
            for (String prop : properties) {
            	if(isInvProperty && Constant.getColumnStrProperty().contains(prop.toLowerCase(Locale.ENGLISH))) {
            		continue;
            	}
                // Check Property values are integers
                if (!SQLUtil.isIntNum(prop)) {
                    isValid = false;
                    LOGGER.error("Invalid Property :{}", prop);
                    break;
                }
            }
        }
        return isValid;
    }

    /**
     * 校验并转换请求参数
     *
     * @param request 查询参数
     * @throws ServiceException 业务异常
     */
    public static void validateAndConvertAttr(HistoryDQRequest request) throws ServiceException {
        // Spec type, inventory properties, inventory filter and inventory order columns are each
        // checked against the attribute mode; the data condition and data order columns are not
        // part of this name/ID check.
        if (!validateAttrType(request.getResSpecType(), request.getAttrType())) {
            throw new ServiceException(String.format(Locale.ENGLISH, ARRT_TYPE_ERR_MSG_FORMAT, "resSpecType",
                request.getResSpecType(), request.getAttrType()));
        }
        if (!validateAttrType(request.getInvProperties(), request.getAttrType())) {
            throw new ServiceException(String.format(Locale.ENGLISH, ARRT_TYPE_ERR_MSG_FORMAT, "invProperties",
                request.getInvProperties(), request.getAttrType()));
        }
        if (!validateAttrType(request.getDqFilter(), request.getAttrType())) {
            throw new ServiceException(String.format(Locale.ENGLISH, ARRT_TYPE_ERR_MSG_FORMAT, "Filter",
                    JsonUtil.toJson(request.getDqFilter()), request.getAttrType()));
        }
        if (!validateAttrType(request.getOrder(), request.getAttrType())) {
            throw new ServiceException(String.format(Locale.ENGLISH, ARRT_TYPE_ERR_MSG_FORMAT, "Order",
            		JsonUtil.toJson(request.getOrder()), request.getAttrType()));
        }
        // Only name mode triggers conversion; ID mode and any other value leave the request
        // unchanged.
        if (AttrTypeEnum.NAME.ordinal() == request.getAttrType()) {
            convertAttribute(request);
        }
    }

    private static void convertAttribute(HistoryDQRequest request) throws ServiceException {
        // The spec lookup ignores case; if none matches, the error shows the name as sent.
        ResourceSpecification resSpecInfo = findResSpecInfoByName(request.getResSpecType());
        if(SQLUtil.isNull(resSpecInfo)) {
        	throw new ServiceException(String.format(Locale.ENGLISH, ARRT_TYPE_ERR_MSG_FORMAT, "resSpecType",
                    request.getResSpecType(), request.getAttrType()));
        }
        // Stores the spec's numeric ID in place of the name.
        request.setResSpecType(String.valueOf(resSpecInfo.getID()));
        // Maps the spec name and every property name to its ID; a later property with the same
        // name overwrites an earlier one, and lookups below are case-sensitive.
        Map<String, Integer> mapNameID = new HashMap<>();
        mapNameID.put(resSpecInfo.getName(), resSpecInfo.getID());
        List<Property> properties = resSpecInfo.getPropertySpecification();
        if(SQLUtil.isNotEmpty(properties)) {
        	for(Property property : properties) {
        		mapNameID.put(property.getName(), property.getID());
        	}
        }
        List<String> invProNames = request.getInvProperties();
        if(SQLUtil.isNotEmpty(invProNames)) {
        	// Builds a new list in the original order, e.g. status and cpu, with cpu mapped to 7,
        	// becomes status and 7.
        	List<String> invIDs = new ArrayList<>(invProNames.size());
        	for(String proName : invProNames) {
        		// Fixed column names are kept as they are in the converted list.
        		if(Constant.getColumnStrProperty().contains(proName.toLowerCase(Locale.ENGLISH))) {
        			invIDs.add(proName);
            		continue;
            	}
        		Integer propID = mapNameID.get(proName);
        		// A name absent from the map, or mapped to zero or a negative ID, rejects the
        		// whole request.
        		if(SQLUtil.isNull(propID) || 0 >= propID.intValue()) {
        			throw new ServiceException(String.format(Locale.ENGLISH, ARRT_TYPE_ERR_MSG_FORMAT, "invProperties",
        					proName, request.getAttrType()));
        		}
        		invIDs.add(String.valueOf(propID.intValue()));
        	}
        	request.setInvProperties(invIDs);
        }
        // Filter and order objects held by the request are rewritten in place; only inventory
        // filter expressions are converted.
        convertDQFilter(request.getDqFilter(), mapNameID);
        convertDQOrder(request.getOrder(), mapNameID);
    }

    private static void convertDQOrder(DQOrder order, Map<String, Integer> mapNameID) throws ServiceException {
    	if(SQLUtil.isNull(order)) {
    		return;
    	}
    	List<DQColumn> orderColumn = order.getOrderColumn();
    	if(SQLUtil.isNotEmpty(orderColumn)) {
    		for(DQColumn column : orderColumn) {
    			// Fixed column names and data columns keep their text. Any other order column
    			// must resolve to an inventory property ID.
    			if(ColumnType.DATA.sameAs(column.getType())
    					|| Constant.getColumnStrProperty().contains(column.getName().toLowerCase(Locale.ENGLISH))) {
            		continue;
            	}
    			// Each remaining inventory column name is replaced in place by its property ID, or
    			// the request is rejected.
    			Integer propID = mapNameID.get(column.getName());
    			if(SQLUtil.isNull(propID) || 0 >= propID.intValue()) {
        			throw new ServiceException(String.format(Locale.ENGLISH, ARRT_TYPE_ERR_MSG_FORMAT, " invalid Order column ",
        					JsonUtil.toJson(column), AttrTypeEnum.NAME));
        		}
    			column.setName(String.valueOf(propID.intValue()));
    		}
    	}
	}

	private static void convertDQFilter(DQFilter dqFilter, Map<String, Integer> mapNameID) throws ServiceException {
    	// Nothing to convert when there is no filter or no inventory condition.
    	if(SQLUtil.isNull(dqFilter) || SQLUtil.isNull(dqFilter.getInvFilter())) {
    		return;
    	}
    	List<DQExpression> conditions = dqFilter.getInvFilter().getCondList();
    	if(SQLUtil.isEmpty(conditions)) {
    		return;
    	}
    	for(DQExpression cond : conditions) {
    		// Fixed column names stay as text; every other inventory expression name is replaced
    		// by its property ID, or the request is rejected.
    		if(Constant.getColumnStrProperty().contains(cond.getName().toLowerCase(Locale.ENGLISH))) {
        		continue;
        	}
    		Integer propID = mapNameID.get(cond.getName());
    		if(SQLUtil.isNull(propID) || 0 >= propID.intValue()) {
    			throw new ServiceException(String.format(Locale.ENGLISH, ARRT_TYPE_ERR_MSG_FORMAT, "Filter with wrong expression",
    					JsonUtil.toJson(cond), AttrTypeEnum.NAME));
    		}
    		cond.setName(String.valueOf(propID.intValue()));
    	}
	}

	/**
	 * Scans the resource specifications held by ModelInfo and returns the first whose name equals
	 * resSpecType ignoring case, or null when none matches.
	 */
	private static ResourceSpecification findResSpecInfoByName(String resSpecType) {
    	Map<Integer, ResourceSpecification> mapResSpecs = ModelInfo.getInstance().getResSpecDetails();
    	Set<Map.Entry<Integer, ResourceSpecification>> entrySet = mapResSpecs.entrySet();
    	for (Map.Entry<Integer, ResourceSpecification> entry : entrySet) {
    		ResourceSpecification resSpec = entry.getValue();
    		if(resSpec.getName().equalsIgnoreCase(resSpecType)) {
    			return resSpec;
    		}
    	}
        return null;
    }

    private static boolean validateAttrType(DQOrder order, int attrType) {
        boolean isValid = true;
        if (SQLUtil.isNotNull(order)) {
            List<DQColumn> orderColumn = order.getOrderColumn();
            if(SQLUtil.isNotEmpty(orderColumn)) {
            	for (DQColumn column : orderColumn) {
            		// Only inventory-type columns are checked; data columns pass whatever their
            		// name.
            		if(ColumnType.INVENTORY.sameAs(column.getType())) {
            			isValid = validateAttrType(column.getName(), attrType);
                    	if (!isValid){
                    		LOGGER.error("Invalid order column expression : {}", JsonUtil.toJson(column));
                        	break;
                    	}
            		}
                }
            }
            
        }
        return isValid;
	}

	/**
	 * A null or empty list is valid; stops at the first attribute that breaks the mode rule.
	 */
	private static boolean validateAttrType(List<String> attributes, int attrType) {
        boolean isValid = true;
        if (SQLUtil.isNotEmpty(attributes)) {
        	for (String attr : attributes) {
        		isValid = validateAttrType(attr, attrType);
        		if (!isValid){
                    break;
                }
        	}
        	
        }
        return isValid;
	}

	
	/**
	 * Fixed column names always pass. In ID mode the attribute must be numeric and in name mode it
	 * must not be, e.g. 123 fails in name mode and cpu fails in ID mode; any other mode value
	 * accepts everything.
	 */
	private static boolean validateAttrType(String attribute, int attrType) {
		if(Constant.getColumnStrProperty().contains(attribute.toLowerCase(Locale.ENGLISH))) {
    		return true;
    	}
        if ((AttrTypeEnum.ID.ordinal() == attrType && !SQLUtil.isNum(attribute))
                || (AttrTypeEnum.NAME.ordinal() == attrType && SQLUtil.isNum(attribute))) {
            return false;
        }
        return true;
    }

	
    /**
     * A null filter is valid; only its inventory condition is checked.
     */
    private static boolean validateAttrType(DQFilter filter, int attrType) {
    	boolean isValid = true;
        if (SQLUtil.isNotNull(filter)) {
            isValid = validateCondition(filter.getInvFilter(), attrType);
        }
		return isValid;
	}

	
	private static boolean validateCondition(DQCondition condition, int attrType) {
		boolean isValid = true;
        // A null condition is valid; otherwise every expression name must fit the mode, stopping
        // at the first that does not.
        if (!SQLUtil.isNotNull(condition)) {
        	return isValid;
        }
        List<DQExpression> conditions = condition.getCondList();
        if(SQLUtil.isNotEmpty(conditions)) {
        	for (DQExpression cond : conditions) {
        		isValid = validateAttrType(cond.getName(), attrType);
            	if (!isValid){
            		LOGGER.error("Invalid expression : {}", JsonUtil.toJson(cond));
                	break;
            	}

            }
        }
        
        
		return isValid;
	}

	/**
     * 校验过滤条件
     *
     * @param filterCondition 过滤条件
     * @throws ServiceException 业务异常
     */
    private static void verifyCondition(DQCondition filterCondition) throws ServiceException {
        if (SQLUtil.isNull(filterCondition) || SQLUtil.isEmpty(filterCondition.getCondList())) {
            return;
        }
        List<DQExpression> conditions = filterCondition.getCondList();
        // Collects the criteria tokens other than connectors; each expression must consume its own
        // ID from this set, and any token left at the end rejects the request.
        Set<String> criteriaSet = new HashSet<String>();
        String strCriteria = filterCondition.getCriteria();
        if (SQLUtil.isNotNull(strCriteria)) {
        	// NFKC folds compatibility forms such as full-width letters and brackets into their
        	// plain forms, so they split and compare like ASCII input.
        	strCriteria = Normalizer.normalize(strCriteria, Normalizer.Form.NFKC);
        	String[] criteria = strCriteria.split(REGEX_CRITERIA_SPLIT);
            for (String criterition : criteria) {
                criterition = criterition.trim().toLowerCase(Locale.ENGLISH);
                // Tokens are trimmed and lowercased, and empty pieces and those
                // SQLUtil.isLogicalOpr accepts are dropped; for (A and b) or c the candidates are
                // a, and, b, or, c before that filter.
                if (!SQLUtil.isLogicalOpr(criterition) && !criterition.isEmpty()) {
                    criteriaSet.add(criterition);
                }
            }
		}
        

        for (DQExpression historyDQExpression : conditions) {
            // A res_ins_id expression with an in-style operator skips every other check and only
            // removes its ID from the set, whether or not the criteria mention it.
            if (SQLUtil.isInOpr(historyDQExpression.getOperator().trim())
                    && historyDQExpression.getName().equalsIgnoreCase("res_ins_id")) {
                criteriaSet.remove(historyDQExpression.getId().trim().toLowerCase(Locale.ENGLISH));
                continue;
            }
            // The ID, name and operator are validated before the value, and the criteria check
            // comes last.
            verifyExpParam(historyDQExpression);
            verifyInOpration(historyDQExpression);
            // A matched ID is removed, so a second expression with the same ID fails here; with no
            // criteria text the set is empty, so any expression reaching this call is rejected.
            checkCriteriaSet(criteriaSet, strCriteria, historyDQExpression);


        }
        // Tokens still present are criteria IDs with no matching expression, e.g. criteria a or b
        // with only expression a leaves b.
        if (!criteriaSet.isEmpty()) {
            String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, CRITERIAVALUE, strCriteria);
            LOGGER.error(err);
            throw new ServiceException(err);
        }

    }

    /**
     * Check criteria set content. If criteriaSet doesnot contains id provided in exp
     * then mean user has provided expression in the filter not in criteria
     * @param criteriaSet
     * @param strCriteria
     * @param exp
     * @throws ServiceException
     */
	public static void checkCriteriaSet(Set<String> criteriaSet, String strCriteria, DQExpression exp)
			throws ServiceException {
		// Removes the expression's trimmed, lowercased ID if present, otherwise logs and throws;
		// the caller relies on this removal for its final leftover check.
		if (criteriaSet.contains(exp.getId().trim().toLowerCase(Locale.ENGLISH))) {
		    criteriaSet.remove(exp.getId().trim().toLowerCase(Locale.ENGLISH));
		} else {
		    String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, CRITERIAVALUE, strCriteria);
		    LOGGER.error(err);
		    throw new ServiceException(err);
		}
	}

    /**
     * 校验过滤条件的每一项
     *
     * @param historyDQExpression 过滤条件
     * @throws ServiceException 业务异常
     */

    private static void verifyExpParam(DQExpression historyDQExpression) throws ServiceException {

        // The ID, name and operator are checked in that order, and the first failure is thrown.
        if (!SQLUtil.isChars(historyDQExpression.getId().trim())) {
            String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "condition id", historyDQExpression.getId());
            LOGGER.error(err);
            throw new ServiceException(err);
        }
        // The name must be an integer property ID or a fixed column name, so a name-mode request
        // must already have been converted.
        if (!SQLUtil.isIntNum(historyDQExpression.getName().trim())
        		&& !Constant.getColumnStrProperty().contains(historyDQExpression.getName().toLowerCase(Locale.ENGLISH))) {
            String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "condition name", historyDQExpression.getName());
            LOGGER.error(err);
            throw new ServiceException(err);
        }
        if (!SQLUtil.isCompareOpr(historyDQExpression.getOperator().trim())) {
            String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, OPERATOR, historyDQExpression.getOperator());
            LOGGER.error(err);
            throw new ServiceException(err);
        }


    }

    private static void verifyInOpration(DQExpression historyDQExpression) throws ServiceException {
        if (SQLUtil.isInOpr(historyDQExpression.getOperator().trim())) {
            // InParser splits the value into its list items, and each item is checked separately.
            String[] strArr = InParser.parse(historyDQExpression.getValue().trim());
            // verify that there is no more than 500 values
            if (strArr.length > FIVEHUNDRED_VALUE) {
                String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "in", historyDQExpression.getValue());
                LOGGER.error(err);
                throw new ServiceException(err);
            }
            for (String element : strArr) {
                verifyExpressValue(element);
            }
        } else if (SQLUtil.isIsOpr(historyDQExpression.getOperator().trim())) {
            // For is-style operators a null value, or the text null in any case, is accepted; any
            // other value is checked like a plain value.
            if (null != historyDQExpression.getValue()
                    && !historyDQExpression.getValue().trim().toLowerCase(Locale.ENGLISH).equals(NULLVALUE)) {
                verifyExpressValue(historyDQExpression.getValue().trim());
            }


        } else {
            // All other operators check the whole trimmed value.
            verifyExpressValue(historyDQExpression.getValue().trim());
        }
    }

    /**
     * 校验过滤条件的value值
     *
     * @param value 过滤条件的value值
     * @throws ServiceException 业务异常
     */
    public static void verifyExpressValue(String value) throws ServiceException {
        // Accepts a number, a string SQLUtil.isSQLStr accepts, or exactly the lowercase text null;
        // NULL must pass one of the other two tests.
        if (!(SQLUtil.isNum(value) || SQLUtil.isSQLStr(value) || NULLVALUE.equals(value))) {
            String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "value", value);
            LOGGER.error(err);
            throw new ServiceException(err);
        }
    }

    /**
     * 检验排序条件
     *
     * @param order 排序条件
     * @throws ServiceException 业务异常
     */
    private static void verifyOrder(DQOrder order) throws ServiceException {
        if (null == order) {
            return;
        }
        String type = order.getOrderType();
        // A null order type is allowed; otherwise it must be asc or desc in any case.
        if (null != type && !"asc".equals(type.toLowerCase(Locale.ENGLISH)) && !"desc".equals(type
                .toLowerCase(Locale.ENGLISH))) {
            String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "order type", type);
            LOGGER.error(err);
            throw new ServiceException(err);
        }
        List<DQColumn> columns = order.getOrderColumn();
        if (SQLUtil.isNotEmpty(columns)) {
            for (DQColumn column : columns) {
                String colType = column.getType();
                // Column types are only enforced when an order type is given, and each must then
                // be inventory or data.
                if (null != type && !ColumnType.INVENTORY.sameAs(colType)
                        && !ColumnType.DATA.sameAs(colType)) {
                    String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "column type", colType);
                    LOGGER.error(err);
                    throw new ServiceException(err);
                }
                // Every column name must pass SQLUtil.isChars, whatever the order type.
                if (!SQLUtil.isChars(column.getName())) {
                    String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "order column", column.getName());
                    LOGGER.error(err);
                    throw new ServiceException(err);
                }
            }
        }
    }
}

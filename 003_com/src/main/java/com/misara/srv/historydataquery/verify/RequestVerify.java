/*
 * Checks a history data query request before it is turned into SQL, logging and throwing
 * ServiceException at the first illegal value. verifyReq runs the type, property, indicator,
 * filter and order checks in that order. Each check reads req.isNewModel(): the old model requires
 * values that pass SQLUtil.isIntNum, and the new model requires values that pass SQLUtil.isChars.
 * For a filter condition, the criteria string is split into tokens, each expression id must remove
 * a matching token, and no token may be left over. The column set is filled once in the static
 * block and only read afterwards.
 */
package com.misara.srv.historydataquery.verify;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.dataquery.history.req.Column;
import com.misara.cbb.dataquery.history.req.ColumnType;
import com.misara.cbb.dataquery.history.req.Condition;
import com.misara.cbb.dataquery.history.req.Expression;
import com.misara.cbb.dataquery.history.req.Filter;
import com.misara.cbb.dataquery.history.req.Order;
import com.misara.cbb.dataquery.history.req.Request;
import com.misara.srv.historydataquery.db.model.RequestWithLeasedline;
import com.misara.srv.historydataquery.util.InParser;
import com.misara.srv.historydataquery.util.SQLUtil;

import java.text.Normalizer;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public final class RequestVerify {
	private static final Logger LOGGER = OssLogFactory.getLog(SQLUtil.class);

	private RequestVerify() {
	}
	       
    /**
     * The first %s is a field label and the second is the rejected value. This format is used for
     * old-model checks and for all operator, order, criteria and IN-list errors, whichever model
     * is in use.
     */
    private static final String ERR_MSG_FORMAT = "The %s (%s) is illegal, it must be number";
    
	private static final String ERR_MSG_FORMAT_UNIVERSAL = "The %s (%s) is illegal, it must be chars";
	
	private static final String ERR_NULL_MSG_FORMAT = "The %s is null, it must be not null";


    /**
     * columns whose data type is string, which are used to query data
     */
    private static final Set<String> COLUMN_STR_PROPERTY = new HashSet<String>();
	private static final String OPERATOR = "operator";

	private static final String NULL_VALUE = "null";

	private static final String CRITERIA_VALUE = "criteria";

	/**
	 * Upper bound on the number of values in an IN list: 500 parsed values pass and 501 fail.
	 */
	private static final int FIVEHUNDRED_VALUE = 500;

    
    static {
    	// These names are accepted as properties in both models, even if they fail the numeric or
    	// character check. The set lookup in verifyProp is case-sensitive, so "Status" is not
    	// matched.
    	COLUMN_STR_PROPERTY.add("res_ins_id");
		COLUMN_STR_PROPERTY.add("begin_time");
		COLUMN_STR_PROPERTY.add("end_time");
		COLUMN_STR_PROPERTY.add("update_time");
    	COLUMN_STR_PROPERTY.add("status");
    	COLUMN_STR_PROPERTY.add("__time");
    	COLUMN_STR_PROPERTY.add("time_id");
    }

	/**
	 * Splits on a tab, a space, "(" or ")". For example, "(a and b) or c" yields "", "a", "and",
	 * "b", "", "or", "c"; after empty tokens and those accepted by SQLUtil.isLogicalOpr are
	 * dropped, {a, b, c} remains.
	 */
	private static final String REGEX_CRITERIA_SPLIT = "\t| |\\(|\\)";

	/**
	 * req must be non-null. Because the checks run in this order, the caller sees the message of
	 * the earliest failing part.
	 */
	public static void verifyReq(Request req) throws ServiceException {
		verifyType(req);
        verifyProp(req);
        verifyIndi(req);
		verifyFilter(req);
		verifyOrder(req.getOrder());
    }

	/**
	 * The type must be numeric for the old model and made of characters for the new model; both
	 * checks use the untrimmed value.
	 */
	private static void verifyType(Request req) throws ServiceException {
		if (!req.isNewModel()) {
	        if (!SQLUtil.isIntNum(req.getType())) {
	            String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "type id", req.getType());
	            LOGGER.error(err);
	            throw new ServiceException(err);
	        }
		} else {
			if (!SQLUtil.isChars(req.getType())) {
				String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT_UNIVERSAL, "type id", req.getType());
				LOGGER.error(err);
				throw new ServiceException(err);
			}
		}
	}

    /**
     * A null or empty property list passes. Otherwise every entry must pass the model's check or
     * be in COLUMN_STR_PROPERTY.
     */
    private static void verifyProp(Request req) throws ServiceException {
        List<String> propLst = req.getProperties();
        if (null != propLst) {
            for (String prop : propLst) {
            	if (!req.isNewModel()) {
	                if (!(SQLUtil.isIntNum(prop) || COLUMN_STR_PROPERTY.contains(prop))) {
	                    String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "property id", prop);
	                    LOGGER.error(err);
	                    throw new ServiceException(err);
	                }
            	} else {
	                if (!(SQLUtil.isChars(prop) || COLUMN_STR_PROPERTY.contains(prop))) {
	                    String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT_UNIVERSAL, "property id", prop);
	                    LOGGER.error(err);
	                    throw new ServiceException(err);
	                }
            	}
            }
        }
    }

    /**
     * Unlike properties, indicators have no list of accepted names, so each one must pass the
     * model's check itself.
     */
    private static void verifyIndi(Request req) throws ServiceException {
        List<String> indLst = req.getIndicators();
        if (null != indLst) {
            for (String ind : indLst) {
            	if (!req.isNewModel()) {
	                if (!SQLUtil.isIntNum(ind)) {
	                     String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "indicator id", ind);
	                     LOGGER.error(err);
	                     throw new ServiceException(err);
	                }
            	} else {
	                if (!SQLUtil.isChars(ind)) {
	                    String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT_UNIVERSAL, "indicator id", ind);
	                    LOGGER.error(err);
	                    throw new ServiceException(err);
	                }
            	}
            }
        }
    }

    /**
     * The inventory condition is checked first, then the joining operator, then the data
     * condition. A null operator is allowed, and a non-null one is trimmed before the check. Each
     * condition builds its own criteria set.
     */
    private static void verifyFilter(Request req) throws ServiceException {
        Filter filter = req.getFilter();
        if (null != filter) {
            verifyCondition(filter.getInvFilter(), req.isNewModel());
            if (filter.getOperator() != null && !SQLUtil.isLogicalOpr(filter.getOperator().trim())) {
                String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, OPERATOR, filter.getOperator());
                LOGGER.error(err);
                throw new ServiceException(err);
            }
            verifyCondition(filter.getDataFilter(), req.isNewModel());
        }
    }

    /**
     * The order type is compared case-insensitively with "asc" and "desc", and a null type passes.
     * A null column skips the column checks.
     */
    public static void verifyOrder(Order order) throws ServiceException {
        if (null != order) {
            String type = order.getType();
            if (null != type  
                  && !"asc".equals(type.toLowerCase(Locale.ENGLISH))
                  && !"desc".equals(type.toLowerCase(Locale.ENGLISH))) {
                String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "order type", type);
                LOGGER.error(err);
                throw new ServiceException(err);
            }
            Column col = order.getColumn();
            if (null != col) {
                String colType = col.getType();
                if (null != type  && !ColumnType.INVENTORY.sameAs(colType)
                          && !ColumnType.DATA.sameAs(colType)) {
                    String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "column type", colType);
                    LOGGER.error(err);
                    throw new ServiceException(err);
                }
                // The column name must pass isChars in both models.
                if (!SQLUtil.isChars(col.getName())) {
                    String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "order column", col.getName());
                    LOGGER.error(err);
                    throw new ServiceException(err);
                }
            }
        }
    }

	/**
	 * The lowercased tokens left after splitting form criteriaSet, and verifyExpression removes
	 * the id of each matched expression. For example, criteria "A and (b or c)" with ids a, b and
	 * c empties the set and passes; with ids a and b only, "c" remains and the check below fails.
	 * With null criteria the set is empty, so any expression not skipped in verifyExpression fails
	 * there.
	 */
	private static void verifyCondition(Condition cond, boolean isNewModel) throws ServiceException {
		if (null != cond) {
            List<Expression> expLst = cond.getCondList();
            if (null != expLst) {
                Set<String> criteriaSet = new HashSet<String>();
                String strCriteria = cond.getCriteria();
                if (null != strCriteria) {
                	// NFKC folds compatibility forms, such as fullwidth letters and parentheses,
                	// into their plain forms. The split and the id matching then see ASCII
                	// delimiters and letters.
                	strCriteria = Normalizer.normalize(strCriteria, Normalizer.Form.NFKC);
                    String[] criteria = strCriteria.split(REGEX_CRITERIA_SPLIT);
                    for (String criterition : criteria) {
                    	criterition = criterition.trim().toLowerCase(Locale.ENGLISH);
                        if (!(SQLUtil.isLogicalOpr(criterition) || criterition.isEmpty())) {
                            criteriaSet.add(criterition);
                        }
                    }
                }
				verifyExpression(isNewModel, expLst, criteriaSet, strCriteria);
                if (!criteriaSet.isEmpty()) {
                    String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "criteria", strCriteria);
                    LOGGER.error(err);
                    throw new ServiceException(err);
                }
            }
        }
	}

	private static void verifyExpression(boolean isNewModel, List<Expression> expLst, Set<String> criteriaSet,
			String strCriteria) throws ServiceException {
		// The null check comes first because the steps below call trim() on id, operator and name.
		for (Expression exp : expLst) {
			checkExpressionNull(exp);
			
		
			// An IN expression on res_ins_id (name matched case-insensitively) skips the id, name,
			// operator and value checks. It only removes its id from the set, and it does not fail
			// if the id is absent.
			if (null != exp.getName() && SQLUtil.isInOpr(exp.getOperator().trim())
					&& exp.getName().equalsIgnoreCase("res_ins_id")) {
				criteriaSet.remove(exp.getId().trim().toLowerCase(Locale.ENGLISH));
				continue;
			}

			if (!SQLUtil.isChars(exp.getId().trim())) {
				String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "condition id", exp.getId());
				LOGGER.error(err);
				throw new ServiceException(err);
			}

			verifyExpName(isNewModel, exp);

			if (!SQLUtil.isCompareOpr(exp.getOperator().trim())) {
				String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, OPERATOR, exp.getOperator());
				LOGGER.error(err);
				throw new ServiceException(err);
			}
			verifyOperatorIn(exp);

			// Ids are lowercased to match the tokens. Because a matched token is removed, a second
			// expression with the same id fails here.
			if (criteriaSet.contains(exp.getId().trim().toLowerCase(Locale.ENGLISH))) {
				criteriaSet.remove(exp.getId().trim().toLowerCase(Locale.ENGLISH));
			} else {
				String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "criteria", strCriteria);
				LOGGER.error(err);
				throw new ServiceException(err);
			}
		}
	}

	/**
	 * check expression null
	 * 
	 * @param expression
	 * @throws ServiceException
	 */
	private static void checkExpressionNull(Expression expression) throws ServiceException {
		// Checks id, then operator, then name. Since the name is checked here, the null guard in
		// verifyExpName always passes on this path.
		if (null == expression.getId()) {
			String err = String.format(Locale.ENGLISH, ERR_NULL_MSG_FORMAT, "expression id");
			LOGGER.error(err);
			throw new ServiceException(err);

		}
		if (null == expression.getOperator()) {
			String err = String.format(Locale.ENGLISH, ERR_NULL_MSG_FORMAT, "expression operator");
			LOGGER.error(err);
			throw new ServiceException(err);

		}
		
		if (null == expression.getName()) {
			String err = String.format(Locale.ENGLISH, ERR_NULL_MSG_FORMAT, "expression name");
			LOGGER.error(err);
			throw new ServiceException(err);
		}
	}

    /**
     * The name is trimmed for the numeric or character check but only lowercased, not trimmed, for
     * the lookup in Constant.getColumnStrProperty().
     */
    private static void verifyExpName(boolean isNewModel, Expression exp) throws ServiceException {
        if (null != exp.getName()) {
            if (!isNewModel) {
                if (!(SQLUtil.isIntNum(exp.getName().trim()) || Constant.getColumnStrProperty().contains(exp.getName().
                    toLowerCase(Locale.ENGLISH)))) {
                    String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "condition name", exp.getName());
                    LOGGER.error(err);
                    throw new ServiceException(err);
                }
            } else {
                if (!(SQLUtil.isChars(exp.getName().trim()) || Constant.getColumnStrProperty().contains(exp.getName().
                    toLowerCase(Locale.ENGLISH)))) {
                    String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT_UNIVERSAL, "condition name", exp.getName());
                    LOGGER.error(err);
                    throw new ServiceException(err);
                }
            }
        }
    }

    /**
     * For IN, the value is parsed by InParser, capped at FIVEHUNDRED_VALUE entries, and each entry
     * is checked. For every other operator, the value is checked only when it is non-null and is
     * not the word null in any case, after trimming.
     */
    private static void verifyOperatorIn(Expression exp) throws ServiceException {
    	if (SQLUtil.isInOpr(exp.getOperator().trim())) {
    		String[] strArr = InParser.parse(exp.getValue().trim());
    		if (strArr.length > FIVEHUNDRED_VALUE) {
    			String err = String.format(Locale.ENGLISH, ERR_MSG_FORMAT, "in", exp.getValue());
    			LOGGER.error(err);
                throw new ServiceException(err);
    		}
    		
    		for (String element : strArr) {
    			HistoryDataReqVerify.verifyExpressValue(element);
    		}
    		
    	} else if (SQLUtil.isIsOpr(exp.getOperator().trim())) {
    		if (null != exp.getValue() && !exp.getValue().trim().toLowerCase(Locale.ENGLISH).equals("null")) {
    			HistoryDataReqVerify.verifyExpressValue(exp.getValue().trim());
    		}
    	} else {
			if (exp.getValue() != null && !exp.getValue().trim().toLowerCase(Locale.ENGLISH).equals("null")) {
				HistoryDataReqVerify.verifyExpressValue(exp.getValue().trim());
			}
    	}
	}
    
    /**
     * A null or empty order list passes. Otherwise each order goes through verifyOrder, stopping
     * at the first failure.
     */
    public static void verifyOrders(RequestWithLeasedline req)
            throws ServiceException {
        if(CollectionUtils.isNotEmpty(req.getOrders())) {
            List<Order> orders = req.getOrders();
            for(Order order : orders) {
                verifyOrder(order);
            }
        }
    }

}

/*
 * Walks a dom4j tree as a visitor and builds one ModelMappingStrategyBean from field attributes
 * and rule text. State is carried in filedName: a field-name attribute creates a
 * FiledsStrategyBean and makes it current, and later type, length and rule-type attributes and
 * text-only elements update that current bean by name lookup. A field's name attribute therefore
 * has to be visited before its other attributes and its text. getResourceStrategy returns the bean
 * as built so far.
 */
package com.misara.srv.northbound.strategy.parse;

import com.misara.srv.northbound.strategy.domain.DataType;
import com.misara.srv.northbound.strategy.domain.FiledsStrategyBean;
import com.misara.srv.northbound.strategy.domain.ModelMappingStrategyBean;
import com.misara.srv.northbound.strategy.domain.StrategyFileItems;

import java.math.BigInteger;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.VisitorSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelMappingParser extends VisitorSupport
{
    private final static Logger LOGGER = LoggerFactory.getLogger(ModelMappingParser.class);

    /** 模型映射策略 */
    private final ModelMappingStrategyBean modelMappingStrategy = new ModelMappingStrategyBean();
    
    /**
     * Name of the field being filled; empty at the start and replaced only by the next filedname
     * attribute, so later attributes apply to the last named field.
     */
    private String filedName = "";

    public ModelMappingStrategyBean getResourceStrategy()
    {
        return modelMappingStrategy;
    }

    public void visit(Attribute node)
    {
        // Unknown attribute names are logged and skipped; known ones without a case below, such as
        // name or modelmapping, reach the default branch.
        StrategyFileItems fileItem = StrategyFileItems.getObject(node.getName());
        if (null == fileItem)
        {
            LOGGER.error("unkonw fileItem! filedname:{}", node.getName());
            return;
        }
        
        switch (fileItem)
        {
        case ITEM_FILEDNAME:
            // Set before processFiledName, which reads this field instead of a parameter; a blank
            // value leaves filedName empty, which turns the other handlers off.
            filedName = node.getValue().trim();
            processFiledName();
            break;
        case ITEM_FIELDTYPE:
            processFiledType(node);
            break;
        case ITEM_RULETYPE:
            processRuleType(node);
            break;
        case ITEM_FIELDLENGTH:
            processFiledLength(node);
            break;
        default:
            LOGGER.error("ignore fileItem! filedname:{}", fileItem.getName());
            break;
        }
    }

    /**
     * <pre>
     * 功能: 处理字段长度
     * </pre>
     *
     */
    private void processFiledLength(Attribute node)
    {
        if (!StringUtils.isEmpty(filedName))
        {
        	// Parses the whole trimmed text as an integer; non-numeric text throws
        	// NumberFormatException.
        	BigInteger length = new BigInteger(node.getValue().trim());
            modelMappingStrategy.getTransStrategy().get(filedName).setLength(length);
           
        }
    }
    
    /**
     * <pre>
     * 功能: 解析字段类型信息
     * @param node
     * </pre>
     *
     */
    private void processFiledType(Attribute node)
    {
        if (!StringUtils.isEmpty(filedName))
        {
            String  dataType = node.getValue().trim();
            // fromValue throws for names outside the DataType set, such as "int".
            modelMappingStrategy.getTransStrategy().get(filedName).setDatatype(DataType.fromValue(dataType));
           
        }
    }
    
    /**
     * <pre>
     * 功能: 处理字段扩展类型
     * @param node
     * </pre>
     *
     */
    private void processRuleType(Attribute node)
    {
        if (!StringUtils.isEmpty(filedName))
        {
        	// Integer.valueOf throws NumberFormatException on non-numeric text.
        	Integer strategyType =  Integer.valueOf(node.getValue().trim());
            modelMappingStrategy.getTransStrategy().get(filedName).setStrategyType(strategyType);
           
            // Creates the list the first time a code is seen, so fields a then b with rule type 3
            // give {3: [a, b]}.
            if(!modelMappingStrategy.getFieldsStrategy().containsKey(strategyType))
            {
            	modelMappingStrategy.getFieldsStrategy().put(strategyType, new ArrayList<String>());
            }
            
            modelMappingStrategy.getFieldsStrategy().get(strategyType).add(filedName);
        }
    }

    /**
     * <pre>
     * 功能: 解析字段名称
     * </pre>
     *
     */
    private void processFiledName()
    {
        if (!StringUtils.isEmpty(filedName))
        {
            FiledsStrategyBean filedsBean = new FiledsStrategyBean();
            filedsBean.setFiledName(filedName);

            // A repeated field name replaces the earlier bean but keeps its first position in the
            // LinkedHashMap.
            modelMappingStrategy.getTransStrategy().put(filedName, filedsBean);
           
        }
    }
    public void visit(Element node)
    {
        // Only text-only elements with non-blank text are used, and only once a current field
        // exists.
        if (!isVisitUseElement(node))
        {
            return;
        }
       
        String ruleFields = node.getTextTrim().trim();
        // Overwrites any earlier rule text for the current field.
        modelMappingStrategy.getTransStrategy().get(filedName).setStrategyFileds(ruleFields);
        
        String param[] = ruleFields.split(":");
        if(param.length < 2)
        {
        	return;
        }
    }

   

    private boolean isVisitUseElement(Element node)
    {
        return node.isTextOnly() && (node.getTextTrim().length() !=0 
                && !StringUtils.isEmpty(filedName));
    }
}

/*
 * Names the XML path and the attribute and element names of the strategy configuration file, and
 * getObject turns a node name back into its constant. ModelMappingParser runs that lookup on every
 * attribute it visits and acts on the field name, type, length and rule type items.
 */
package com.misara.srv.northbound.strategy.domain;

/**
 * 配置文件字段
 */
public enum StrategyFileItems
{
    /**
     * 模型关系路径
     */
    ITEM_MODELPATH("/modules/model"),

    /**
     * 模型名称
     */
    ITEM_MODELNAME("name"),

    /**
     * 模型字段映射标识
     */
    ITEM_MODELMAPPING("modelmapping"),

    /**
     * 字段名称
     */
    ITEM_FILEDNAME("filedname"),

    /**
     * 规则类型
     */
    ITEM_RULETYPE("ruletype"),

    /**
     * 策略字段
     */
    ITEM_RULEFILEDS("rulefileds"),

    /**
     * 字段类型
     */
    ITEM_FIELDTYPE("type"),

    /**
     * 字段长度
     */
    ITEM_FIELDLENGTH("length");

    private final String name;

    private StrategyFileItems(String name)
    {
        this.name = name;
    }

    /**
     * @return 字段名称
     */
    public String getName()
    {
        return name;
    }

    /**
     * 通过字段名称获取字段
     * @param itemName 字段名称
     * @return 字段对象
     */
    public static StrategyFileItems getObject(String itemName) {
        // Matches exactly and case-sensitively; an unknown name, null included, returns null
        // instead of throwing, unlike DataType.fromValue.
        for (StrategyFileItems item : StrategyFileItems.values()) {
            if (item.getName().equals(itemName)) {
                return item;
            }
        }
        return null;
    }

}

/*
 * Holds one property definition of a resource type, built from the REST property list. setTypeEnum
 * maps a numeric type code to a lower-case type name, and setLength replaces non-positive lengths
 * with 255, so values are normalised when they are loaded. Equality and hash use only the name, so
 * two properties with the same name but different ids count as equal, for example in a HashSet.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.modelfrombasicservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PropertyModel {
    /**
     * setTypeEnum stores these names in lower case (e.g. "integer"), so any comparison with
     * getType must use the lower-case form.
     */
    public static final String TYPE_STRING = "STRING";

    public static final String TYPE_INTEGER = "INTEGER";
    public static final String TYPE_DATETIME = "datetime";
    public static final String TYPE_DECIMAL = "DECIMAL";
    public static final String TYPE_FLOAT = "FLOAT";

    public static final String TYPE_DOUBLE = "DOUBLE";

    //OWNER<br>OWNER.CREATION(0) : 属性由NBI命令显示指定， READONLY属性必须有值<br>
    //            OWNER.POPULATED(1) : 属性由子类或者其他属性自动生成，不可见属性
    public static final int OWNER_0 = 0;
    public static final int OWNER_1 = 1;

    //KIND<br>KIND.PRIMITIVE(1) : 既是输入属性，又是描述属性<br>KIND.DERIVED(2) : 既是只读属性，又是描述属性<br>
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;

    private String name;
    private int id;
    private String type;
    private Integer length;

    private Object scale;
    private int owner = OWNER_0;
    /**
     * Defaults to 0, which matches neither KIND_1 nor KIND_2, until setKind is called.
     */
    private int kind = 0;
    private String defaultValue;
    private boolean multivalued = false;
    /**
     * Defaults to an empty list; the setter replaces it with the list passed in.
     */
    private List<Integer> relatedResourceIDList = new ArrayList<>();

    public PropertyModel() {
    }

    /**
     * A null length stays null, 0 or a negative length becomes 255, and positive values are kept.
     * For example, -1 becomes 255 and 64 stays 64.
     */
    public void setLength(Integer length) {
        if (null != length) {
            if (length <= 0) {
                length = 255;
            }
        }
        this.length = length;
    }

    // CHECKSTYLE:OFF
    public void setTypeEnum(Integer typeEnum) {
        // Code 9 gives "integer", 14 and 17 give "decimal", and 6, null and any other code give
        // "string".
        if (null == typeEnum) {
            type = TYPE_STRING.toLowerCase(Locale.US);
        } else if (typeEnum == 9) {
            type = TYPE_INTEGER.toLowerCase(Locale.US);
        } else if (typeEnum == 14) {
            type = TYPE_DECIMAL.toLowerCase(Locale.US);
        } else if (typeEnum == 6) {
            type = TYPE_STRING.toLowerCase(Locale.US);
        } else if (typeEnum == 17) {
            type = TYPE_DECIMAL.toLowerCase(Locale.US);
        } else {
            type = TYPE_STRING.toLowerCase(Locale.US);
        }
    }
    // CHECKSTYLE:ON

    /**
     * 转成字符串.
     *
     * @return 返回字符串
     */
    public String toString() {
        // Leaves out id, kind, defaultValue and multivalued; this is the text that ModelMgrUtil
        // writes to its logs.
        StringBuilder sb = new StringBuilder();
        sb.append("[name : " + this.name + " ");
        sb.append("type : " + this.type + " ");
        sb.append("length : " + this.length + " ");
        sb.append("scale : " + this.scale + " ");
        sb.append("relatedResourceIDList : " + this.relatedResourceIDList + " ");
        sb.append("owner : " + this.owner + "]");
        return sb.toString();
    }

    /**
     * 任何类重写equals方法同时需要重写hashCode方法.
     *
     * @param o 比较对象
     * @return 如果相等返回true,否则返回false
     */
    public boolean equals(Object o) {
        // Only the name is compared, with null equal to null. canEqual lets a subclass refuse
        // equality, so the check gives the same answer in both directions.
        if (o == this) {
            return true;
        } else if (!(o instanceof PropertyModel)) {
            return false;
        } else {
            PropertyModel other = (PropertyModel) o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                // null安全比较
                Object thisName = this.getName();
                Object otherName = other.getName();
                if (thisName == null) {
                    if (otherName != null) {
                        return false;
                    }
                } else if (!thisName.equals(otherName)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof PropertyModel;
    }

    public int hashCode() {
        // The result is 59 plus the name's hash, or 59 + 43 = 102 for a null name. It is based on
        // the name alone, which keeps it consistent with equals.
        final int PRIME = 59;
        int result = 1;
        Object nameValue = this.getName();
        int namehashCode = (nameValue == null ? 43 : nameValue.hashCode());
        result = result * PRIME + namehashCode;

        return result;
    }

    public String getName() {
        return this.name;
    }

    public int getId() {
        return this.id;
    }

    public String getType() {
        return this.type;
    }

    public Integer getLength() {
        return this.length;
    }

    public Object getScale() {
        return this.scale;
    }

    public int getOwner() {
        return this.owner;
    }

    public int getKind() {
        return this.kind;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public boolean isMultivalued() {
        return this.multivalued;
    }

    public List<Integer> getRelatedResourceIDList() {
        return this.relatedResourceIDList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setScale(Object scale) {
        this.scale = scale;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setMultivalued(boolean multivalued) {
        this.multivalued = multivalued;
    }

    public void setRelatedResourceIDList(List<Integer> relatedResourceIDList) {
        this.relatedResourceIDList = relatedResourceIDList;
    }
}

/*
 * Describes one resource property: its name, a lowercase type name, length, scale, owner, kind,
 * default value and related resource IDs. Type and length can be set from raw input through
 * normalising setters, while the other setters store values as given. Equality and hashing use
 * only the name, so in a HashSet or as HashMap keys, properties sharing a name collapse into one
 * entry.
 */
package com.misara.srv.inventory.adaptor.sdk.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PropertyModel {
	/**
	 * Apart from TYPE_DATETIME these are uppercase, while setTypeEnum stores the lowercased form,
	 * so compare against getType() with care.
	 */
	public static final String TYPE_STRING = "STRING";
	public static final String TYPE_INTEGER = "INTEGER";
	public static final String TYPE_DATETIME = "datetime";
	public static final String TYPE_DECIMAL = "DECIMAL";
	public static final String TYPE_FLOAT = "FLOAT";
	public static final String TYPE_DOUBLE = "DOUBLE";

	// 资源属性归属 0.默认，1.用户的属性

	public static final int OWNER_0 = 0;
	/**
	 * Value for a user's property; OWNER_0, the default, is what a new instance holds.
	 */
	public static final int OWNER_1 = 1;
	public static final int KIND_1 = 1; // 属性kind1，存在inventory表中

	// 2.属性kind2，表示此属性存在inventoryex表中
	public static final int KIND_2 = 2;

	/** 属性名-英文 */
	private String name;
	/** 属性类型（小写），如 string、integer、decimal */
	private String type;
	private Integer length;
	private Object scale;
	private int Owner = OWNER_0;
	/**
	 * Starts at 0, which equals neither KIND_1 nor KIND_2, until setKind is called.
	 */
	private int kind = 0;
	private String defaultValue;

	/**
	 * Starts empty so the getter is non-null, unless the setter later stores null.
	 */
	private List<Integer> relatedResourceIDList = new ArrayList<Integer>();

	/**
	 * 非正数长度按 255 处理
	 */
	public void setLength(Integer length) {
		// A null length stays null; zero or negative becomes 255, e.g. setLength(-3) gives 255 and
		// setLength(40) keeps 40.
		if ((length != null) && (length <= 0)) {
			length = 255;
		}
		this.length = length;
	}

	/**
	 * Maps a numeric code to a lowercase type name: 6 gives "string", 9 gives "integer", 14 and 17
	 * give "decimal", and null or any other code falls back to "string".
	 */
	public void setTypeEnum(Integer typeEnum) {
		if (typeEnum == null) {
			this.type = PropertyModel.TYPE_STRING.toLowerCase(Locale.US);
		} else if (typeEnum == 6) {
			this.type = PropertyModel.TYPE_STRING.toLowerCase(Locale.US);
		} else if (typeEnum == 9) {
			this.type = PropertyModel.TYPE_INTEGER.toLowerCase();
		} else if (typeEnum == 14) {
			this.type = PropertyModel.TYPE_DECIMAL.toLowerCase();
		} else if (typeEnum == 17) {
			this.type = PropertyModel.TYPE_DECIMAL.toLowerCase();
		} else {
			this.type = PropertyModel.TYPE_STRING.toLowerCase(Locale.US);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[name : " + name + " ");
		sb.append("type : " + type + " ");
		sb.append("length : " + length + " ");
		sb.append("scale : " + scale + " ");
		sb.append("relatedResourceIDList : " + relatedResourceIDList + " ");
		sb.append("owner : " + Owner + "]");
		return sb.toString();
	}

	@Override
	public int hashCode() {
		// Built from the name alone so it stays consistent with equals; a null name hashes to 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PropertyModel other = (PropertyModel) obj;
		// Two null names count as equal, so nameless properties are all equal to each other.
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public Integer getLength() {
		return length;
	}

	public Object getScale() {
		return scale;
	}

	public int getOwner() {
		return Owner;
	}

	public int getKind() {
		return kind;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Hands out the stored list itself, so changes made by the caller alter this model.
	 */
	public List<Integer> getRelatedResourceIDList() {
		return relatedResourceIDList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setScale(Object scale) {
		this.scale = scale;
	}

	public void setOwner(int owner) {
		Owner = owner;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Stores the caller's list reference as is, including null.
	 */
	public void setRelatedResourceIDList(List<Integer> relatedResourceIDList) {
		this.relatedResourceIDList = relatedResourceIDList;
	}

}

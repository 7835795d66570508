/*
 * Base for threshold rules that decide, per level, whether a measured value raises or clears an
 * alarm. Subclasses supply the raise and clear tests and the display text. Ordering and equality
 * rest only on level, so thresholds of different subclasses with the same level are equal and
 * share a hash code.
 */
package com.misara.srv.alarm.generator.service.threshold.model;

/**
 * Threshold提供统一抽象接口
 */
public abstract class AbstractThreshold implements Comparable<AbstractThreshold> {
    /**
     * Threshold等级.
     */
    private int level;

    /**
     * 产生告警
     *
     * @param val 当前值
     * @return 是否产生告警
     */
    public abstract boolean isRaise(double val);

    /**
     * 清除告警
     *
     * @param val 当前值
     * @return 是否清除告警
     */
    public abstract boolean isClear(double val);

    /**
     * 按照level等级排序.
     * @param o
     *            比较对象
     * @return 返回排序结果
     */
    @Override
    public int compareTo(final AbstractThreshold o) {
        // A null argument sorts before any threshold. Otherwise levels sort ascending, e.g. level
        // 2 against level 5 gives -3.
        if (null == o) {
            return 1;
        }

        return getLevel() - o.getLevel();
    }

    /**
     * 重写equals, level相同即认为相等.
     */
    @Override
    public boolean equals(final Object obj) {
        if (null == obj) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof AbstractThreshold)) {
            return false;
        }

        AbstractThreshold o = (AbstractThreshold) obj;

        return getLevel() == o.getLevel();
    }

    /**
     * 重写hashcode, 如果两个对象相同, 必须保证hashcode 相同.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + level;
        result = prime * result + level;
        return result;
    }

    public abstract String getValue();

    public int getLevel() {
        return level;
    }

    public void setLevel(final int level) {
        this.level = level;
    }

}

/*
 * Holds one field's mapping settings as filled in by the parser: name, numeric strategy code, rule
 * text, data type, length and scale; Lombok @Data supplies the accessors apart from the explicitly
 * written strategyFileds pair.
 */
package com.misara.srv.northbound.strategy.domain;

import java.math.BigInteger;

import lombok.Data;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 单个字段映射
 */
@Data
public class FiledsStrategyBean
{

    /** 长度 */
    protected BigInteger length = new BigInteger("255");

    /** 精度 */
    protected BigInteger scale = BigInteger.ZERO;

    /** 字段名 */
    private String filedName;

    /** 策略类型 */
    private int strategyType;

    /** 校验字段 */
    private String strategyFileds;

    /**
     * Stays STRING until a type attribute is parsed, just as length stays 255 and scale 0 by
     * default.
     */
    private DataType datatype = DataType.STRING;

    /** 未配置校验字段时取字段名 */
    public final String getStrategyFileds() {
        // A field with no rule text reports its own name, so callers never see null here unless
        // the field name is null too.
        return strategyFileds != null ? strategyFileds : filedName;
    }

    public final void setStrategyFileds(String strategyFileds) {
        this.strategyFileds = strategyFileds;
    }

    @Override
    public String toString() {
        // Lists every field reflectively, so new fields appear without changes here.
        return ToStringBuilder.reflectionToString(this);
    }
}

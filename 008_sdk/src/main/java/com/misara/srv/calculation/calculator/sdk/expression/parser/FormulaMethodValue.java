package com.misara.srv.calculation.calculator.sdk.expression.parser;

/**
 * One variable of a formula and its value: the key k stands for the symbol "V_k".
 */
public class FormulaMethodValue {

    /**
     * The number after V_ in the symbol: for V_3 the key is 3.
     */
    private short key;

    private String value;

    public short getKey() {
        return key;
    }

    public void setKey(short key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

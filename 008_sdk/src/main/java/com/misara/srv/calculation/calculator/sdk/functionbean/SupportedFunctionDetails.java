/*
 * Describes one supported function: its name, its numeric type and the argument counts it accepts,
 * which are parsed from a comma-separated string when setSupportedArgs is called.
 */
package com.misara.srv.calculation.calculator.sdk.functionbean;

import com.misara.srv.calculation.calculator.sdk.log.LogFactory;

import java.util.ArrayList;
import java.util.List;

public class SupportedFunctionDetails {
    private String name;

    private String supportedArgs;

    private int functionType;

    /**
     * Filled only by initFunctionArguments; each setSupportedArgs call appends to what is already
     * here.
     */
    private final List<Integer> allArguments = new ArrayList<>();

    public SupportedFunctionDetails() {

    }

    public List<Integer> getNoOfArumentsSupported() {
        return allArguments;
    }

    /**
     * Splits the string into substring and initializes int list
     *
     * @param thisArgument in string that hold number of argument(s)
     */
    private List<Integer> initFunctionArguments(String thisArgument) {
        // For "1,2,3" the list becomes [1, 2, 3]. For "1,x" the 1 is added, parsing stops at x and
        // the error is logged, leaving [1]. parseInt does not trim, so " 2" also fails.
        try {
            String[] arguments = thisArgument.split(",");
            for (String thisArg : arguments) {
                allArguments.add(Integer.parseInt(thisArg));
            }
        }
        catch (NumberFormatException e) {
            String message =
                String.format("Error while initializing the function details, supportedArgs is wrongly configured for function = %s , arguments = %s , errorInfo=%s",
                    name, thisArgument, e.getMessage());
            LogFactory.error(message);
        }
        return allArguments;
    }

    /**
     * Set the name first, since the parse error message reads it.
     */
    public void setSupportedArgs(String supportedArgs) {
        this.supportedArgs = supportedArgs;
        initFunctionArguments(this.supportedArgs);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSupportedArgs() {
        return supportedArgs;
    }

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

}

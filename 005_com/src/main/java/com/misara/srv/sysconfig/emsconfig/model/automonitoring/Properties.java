/*
 * Models one configurable property of a resource spec, with its name, input type, options and
 * values kept as comma-separated text, and checks that text. validateProperties runs the name,
 * options and values checks in that order and returns false at the first one that fails, each
 * check delegating to the ValidateParams in valParam. Every check reads the Properties passed as
 * its argument, not this object, though it uses this object's valParam; ResourceSpecs passes each
 * element to its own method. Jackson skips unknown JSON fields when reading this class.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.Arrays;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Properties {

    private static final Logger LOGGER = OssLogFactory.getLogger( Properties.class );

    private static final boolean TRUE = true;

    private static final boolean FALSE = false;

    /**
     * Package-visible and replaceable through setValParam; every validate method here uses it for
     * the length and character rules.
     */
    ValidateParams valParam = new ValidateParams();

    private int propertyId;

    private String propertyName;

    private int inputType;

    private String values;

    private String options;

    private String dependent;

    private int isNeedToDisplay;

    /**
     * Starts the text fields as empty strings rather than null, so the split calls in
     * validateOptions and validateValues have a string to split; propertyId, inputType and
     * isNeedToDisplay stay 0.
     */
    public Properties() {
        propertyName = "";
        values = "";
        dependent = "";
        options = "";
    }

    public Properties( int propID, int nDisplay, String strName, int iType, String dep, String op, String val ) {
        propertyId = propID;
        isNeedToDisplay = nDisplay;
        propertyName = strName;
        inputType = iType;
        dependent = dep;
        options = op;
        values = val;
    }

    /**
     * Input type is not part of this chain; validateinputType is a separate call.
     */
    public boolean validateProperties( Properties prop ) {
        LOGGER.info( "Entering into validateProperties" );

        if ( !validatePropertyName( prop ) ) {
            LOGGER.error( "Invalid Attributes provided for PropertyName in Properties" );
            return FALSE;
        }

        if ( !validateOptions( prop ) ) {
            LOGGER.error( "Invalid Input parameters for Options in Properties" );
            return FALSE;
        }

        if ( !validateValues( prop ) ) {
            LOGGER.error( "Invalid Input parameters for Values in Properties" );
            return FALSE;
        }

        LOGGER.info( "Validation of Properties is success" );
        return TRUE;
    }

    public boolean validatePropertyName( Properties props ) {

        LOGGER.info( "Entering into validatePropertyName" );

        String propName = props.getPropertyName();

        // The name must be at most 30 characters and free of the blocked substrings; a null name
        // passes.
        if ( !valParam.validateString( propName ) ) {
            LOGGER.error( "Invalid Input characters in the PropertyName" );
            return FALSE;
        }

        LOGGER.info( "Validation of PropertyName Success" );
        return TRUE;
    }

    public boolean validateOptions( Properties props ) {

        LOGGER.info( "Entering into validateOptions" );

        // Splitting on commas checks each option alone against the 30-character limit, so "on,off"
        // yields two entries; String.split drops trailing empty parts, and an empty options string
        // gives one empty entry, which passes.
        List<String> optionsList = Arrays.asList( props.options.split( "," ) );

        for ( int i = 0; i < optionsList.size(); i++ ) {

            if ( !valParam.validateString( optionsList.get( i ) ) ) {
                LOGGER.error( "Invalid Input characters in the optionsList" );
                return FALSE;
            }
        }

        LOGGER.info( "Validation of optionsList Success" );
        return TRUE;
    }

    public boolean validateValues( Properties props ) {

        LOGGER.info( "Entering into validateValues" );

        // Input type 1 treats values as one free-text field for validatetextString, allowing up to
        // 250 characters and commas; any other type treats it as a comma list whose items each go
        // through validateString with its 30-character limit, so a 40-character sentence passes
        // under type 1 but fails under type 2.
        if ( props.inputType == 1 ) {
            String textField = props.getValues();
            if ( !valParam.validatetextString( textField ) ) {
                LOGGER.error( "Invalid Input characters in the valueList" );
                return FALSE;

            }
        }

        else {
            List<String> valueList = Arrays.asList( props.values.split( "," ) );

            for ( int i = 0; i < valueList.size(); i++ ) {

                if ( !valParam.validateString( valueList.get( i ) ) ) {
                    LOGGER.error( "Invalid Input characters in the valueList" );
                    return FALSE;
                }
            }

        }

        LOGGER.info( "Validation of valueList Success" );
        return TRUE;
    }

    public boolean validateinputType( Properties props ) {

        LOGGER.info( "Entering into validateinputType" );

        // Only 1, 2 and 3 are accepted by validateType, so the default 0 fails.
        int inputType = props.getInputType();

        if ( !valParam.validateType( inputType ) ) {
            LOGGER.error( "Invalid Input characters in the Property InputType" );
            return FALSE;
        }

        LOGGER.info( "Validation of Property InputType Success" );
        return TRUE;
    }

    public void setValParam( ValidateParams valParam ) {
        this.valParam = valParam;
    }

    public void setPropertyId( int propertyId ) {
        this.propertyId = propertyId;
    }

    public void setPropertyName( String propertyName ) {
        this.propertyName = propertyName;
    }

    public void setInputType( int inputType ) {
        this.inputType = inputType;
    }

    public void setValues( String values ) {
        this.values = values;
    }

    public void setOptions( String options ) {
        this.options = options;
    }

    public void setDependent( String dependent ) {
        this.dependent = dependent;
    }

    public void setIsNeedToDisplay( int isNeedToDisplay ) {
        this.isNeedToDisplay = isNeedToDisplay;
    }

    public ValidateParams getValParam() {
        return valParam;
    }

    public int getPropertyId() {
        return propertyId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public int getInputType() {
        return inputType;
    }

    public String getValues() {
        return values;
    }

    public String getOptions() {
        return options;
    }

    public String getDependent() {
        return dependent;
    }

    public int getIsNeedToDisplay() {
        return isNeedToDisplay;
    }
}

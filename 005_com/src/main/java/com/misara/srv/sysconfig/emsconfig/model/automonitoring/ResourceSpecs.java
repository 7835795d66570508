/*
 * Models a resource spec with a name, a monitor flag and a list of Properties, and validates the
 * whole tree. validateResourceSpecs checks the name, then the monitor flag, then every property,
 * returning false at the first failure so later checks are skipped. Each check reads the
 * ResourceSpecs passed in and uses this object's ValidateParams, while property checks use each
 * Properties' own validator. Jackson ignores unknown JSON fields when reading it.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceSpecs {
    private int resSpecId;

    private String resSpecName;

    private int isMonitor;

    private List<Properties> propList;

    private static final boolean TRUE = true;

    private static final boolean FALSE = false;

    private ValidateParams valParam = new ValidateParams();

    private static final Logger LOGGER = OssLogFactory.getLogger( ResourceSpecs.class );

    /**
     * Only the name is initialised; propList stays null and resSpecId and isMonitor stay 0 until
     * set.
     */
    public ResourceSpecs() {
        resSpecName = "";
    }

    /**
     * Keeps the given list reference as is rather than copying it.
     */
    public ResourceSpecs( int resid, String resName, int isMonitor, List<Properties> proplst ) {
        resSpecId = resid;
        resSpecName = resName;
        this.isMonitor = isMonitor;
        propList = proplst;
    }

    public List<Properties> getpropList() {
        return propList;
    }

    public void setpropList( List<Properties> proLst ) {
        propList = proLst;
    }

    public boolean validateResourceSpecs( ResourceSpecs resSpecs ) {
        LOGGER.info( "Entering into validateResourceSpecs" );

        if ( !validateResSpecName( resSpecs ) ) {
            LOGGER.error( "Invalid Attributes provided for resSpecName in ResourceSpecs" );
            return FALSE;
        }

        if ( !validateIsMonitor( resSpecs ) ) {
            LOGGER.error( "Invalid Attributes provided for IsMonitor in ResourceSpecs" );
            return FALSE;
        }

        if ( !validateProperties( resSpecs ) ) {
            LOGGER.error( "Invalid Attributes provided for Properties in ResourceSpecs" );
            return FALSE;
        }

        LOGGER.info( "Validation of ResourceSpecs is success" );
        return TRUE;
    }

    public boolean validateIsMonitor( ResourceSpecs resSpecs ) {

        LOGGER.info( "Entering into validateIsMonitor" );

        int isMonitValue = resSpecs.getIsMonitor();

        // Accepted values are 0, 1 and 2, so the default 0 from the no-argument constructor
        // passes.
        if ( !valParam.validateisMonitor( isMonitValue ) ) {
            LOGGER.error( "Invalid Input characters in the validateIsMonitor " );
            return FALSE;
        }

        LOGGER.info( "Validation of IsMonitor Success" );
        return TRUE;
    }

    public boolean validateResSpecName( ResourceSpecs resSpec ) {

        LOGGER.info( "Entering into validateResSpecName" );

        String name = resSpec.getResSpecName();

        // Same rule as property names: at most 30 characters, none of the blocked substrings, and
        // null passes.
        if ( !valParam.validateString( name ) ) {
            LOGGER.error( "Invalid Input characters in the ResSpec Name" );
            return FALSE;
        }

        LOGGER.info( "Validation of ResSpec Name Success" );
        return TRUE;
    }

    public boolean validateProperties( ResourceSpecs resSpec ) {

        LOGGER.info( "Entering into validateProperties" );

        List<Properties> propList = resSpec.getpropList();

        // Each element is passed to its own validateProperties, so its name, options and values
        // are checked with its own valParam; an empty list passes with no checks.
        for ( Properties prop : propList ) {
            if ( !prop.validateProperties( prop ) ) {
                LOGGER.error( "Invalid Input characters in the Properties List" );
                return FALSE;
            }
        }

        LOGGER.info( "Validation of Properties Success" );
        return TRUE;
    }

    public int getResSpecId() {
        return resSpecId;
    }

    public void setResSpecId( int resSpecId ) {
        this.resSpecId = resSpecId;
    }

    public String getResSpecName() {
        return resSpecName;
    }

    public void setResSpecName( String resSpecName ) {
        this.resSpecName = resSpecName;
    }

    public int getIsMonitor() {
        return isMonitor;
    }

    public void setIsMonitor( int isMonitor ) {
        this.isMonitor = isMonitor;
    }

}

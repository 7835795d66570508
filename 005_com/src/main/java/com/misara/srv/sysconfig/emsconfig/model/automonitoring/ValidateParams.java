/*
 * Holds the shared input rules used by Properties and ResourceSpecs for short strings, longer free
 * text, input types and monitor flags. The string checks reject text that is too long or that
 * contains any entry of INVALID_CHARS after lowercasing, while the numeric checks accept small
 * fixed sets. Each method logs an error and returns false at the first rule broken, and returns
 * true otherwise.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.util.Locale;

public class ValidateParams {

    private static final Logger LOGGER = OssLogFactory.getLogger( ValidateParams.class );

    private static final boolean TRUE = true;

    private static final boolean FALSE = false;

    private static final String SEMI_COLON = ";";
    /**
     * Matched as plain substrings against the lowercased input, so "<SCRIPT" and "<script" are
     * both caught; a single hit fails the input.
     */
    private static final String[] INVALID_CHARS = { SEMI_COLON, "|", "||", "$", ">>", "<script", "<", ">", "%", "[",
            "^" };

    private static final int ZERO = 0;

    private static final int ONE = 1;

    private static final int TWO = 2;

    private static final int THREE = 3;

    public ValidateParams() {

    }

    public boolean validateString( String str ) {
        LOGGER.info( "Entering into validateString" );

        if ( !validateParams( str ) ) {
            LOGGER.error( "Invalid Input characters in the input String" );
            return FALSE;
        }

        LOGGER.info( "Validation of String Success" );
        return TRUE;
    }

    public boolean validatetextString( String str ) {

        if ( !validateText( str ) ) {
            LOGGER.error( "Invalid Input characters in the input String" );
            return FALSE;
        }

        return TRUE;
    }

    private boolean validateParams( String param ) {

        // Null skips both checks and passes; a 30-character string passes and 31 fails; "eth0"
        // passes while "a;b" fails on the semicolon.
        if ( null != param && param.length() > 30 ) {
            LOGGER.error( "parameter length exceeds the limit" );
            return FALSE;
        }
        for ( String str : INVALID_CHARS ) {
            if ( null != param && param.toLowerCase( Locale.ENGLISH ).contains( str ) ) {
                LOGGER.error( "{} is having invalid characters", param );
                return FALSE;
            }
        }
        LOGGER.info( "Validate String is success" );
        return TRUE;
    }

    private boolean validateText( String param ) {
        // Same blocked substrings as validateParams but with a 250-character limit, so longer free
        // text fits; null also passes.
        if ( null != param && param.length() > 250 ) {
            LOGGER.error( "parameter length exceeds the limit" );
            return FALSE;
        }
        for ( String str : INVALID_CHARS ) {
            if ( null != param && param.toLowerCase( Locale.ENGLISH ).contains( str ) ) {
                LOGGER.error( "{} is having invalid text characters", param );
                return FALSE;
            }
        }
        return TRUE;
    }

    public boolean validateType( int inputType ) {

        // Any value outside 1 to 3, including the int default 0, fails.
        if ( inputType != ONE && inputType != TWO && inputType != THREE ) {
            LOGGER.error( "{} is having invalid type characters", inputType );
            return FALSE;
        }

        return TRUE;
    }

    public boolean validateisMonitor( int isMonitor ) {

        // Any value outside 0 to 2, such as 3 or -1, fails.
        if ( isMonitor != ZERO && isMonitor != ONE && isMonitor != TWO ) {
            LOGGER.error( "{} is having invalid ismonitor characters", isMonitor );
            return FALSE;
        }

        return TRUE;

    }
}

/*
 * Holds an error code and description, which the no-argument constructor leaves as 0 and null.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

public class Result {

    private int errCode;

    private String errDesc;

    public Result( int error, String desc ) {
        errCode = error;
        errDesc = desc;
    }

    @Override
    public String toString() {
        // Builds JSON-like text with a line break after the code: Result(5, "bad") gives
        // {"error":5, a newline, then "desc":"bad"}, and a null description prints as null inside
        // the quotes.
        StringBuilder bulider = new StringBuilder();
        bulider.append( "{\"error\":" ).append( errCode ).append( ",\n" ).append( "\"desc\":" ).append( "\"" )
                .append( errDesc ).append( "\"}" );
        return bulider.toString();
    }

    public Result() {
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public void setErrCode( int errCode ) {
        this.errCode = errCode;
    }

    public void setErrDesc( String errDesc ) {
        this.errDesc = errDesc;
    }
}

/*
 * Pairs a Result with a payload of any type T.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring;

public class ResultObj<T> {

    private Result result;
    
    private T mo;
    
   

    /**
     * Starts with an empty Result so getResult is non-null until setResult(null) is called; mo
     * stays null.
     */
    public ResultObj( ) {
        this.result = new Result();
    }

    public void setResult( Result result ) {
        this.result = result;
    }

    public void setResult( int result, String desc ) {
        this.result = new Result( result, desc );
    }

    public Result getResult() {
        return result;
    }
    
    public T getMo() {
        return mo;
    }

    public void setMo( T mo ) {
        this.mo = mo;
    }
}

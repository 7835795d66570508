package com.huawei.bsp.remoteservice.exception;

/**
 * Stand-in for the platform's service exception: an error with an id, the HTTP code the host
 * answers it with (500 unless set) and its exception arguments.
 */
public class ServiceException extends Exception {
    /** The HTTP code answered when none is set. */
    public static final int DEFAULT_HTTP_CODE = 500;

    private static final long serialVersionUID = 1L;

    private String id;

    private int httpCode = DEFAULT_HTTP_CODE;

    private ExceptionArgs exceptionArgs;

    public ServiceException() {
        super();
    }

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        super(cause);
        if (cause instanceof ServiceException) {
            ServiceException other = (ServiceException) cause;
            this.id = other.id;
            this.httpCode = other.httpCode;
            this.exceptionArgs = other.exceptionArgs;
        }
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceException(String message, int httpCode) {
        super(message);
        this.httpCode = httpCode;
    }

    /**
     * A message whose {} placeholders take the arguments in turn; arguments left over are appended.
     */
    public ServiceException(String message, Object... args) {
        super(format(message, args));
    }

    public ServiceException(String id, String message, Throwable cause) {
        super(message, cause);
        this.id = id;
    }

    public ServiceException(String id, int httpCode, ExceptionArgs exceptionArgs) {
        super(id);
        this.id = id;
        this.httpCode = httpCode;
        this.exceptionArgs = exceptionArgs;
    }

    private static String format(String message, Object... args) {
        StringBuilder text = new StringBuilder();
        int from = 0;
        int used = 0;
        String pattern = String.valueOf(message);
        while (used < args.length) {
            int at = pattern.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            text.append(pattern, from, at).append(args[used++]);
            from = at + 2;
        }
        text.append(pattern.substring(from));
        String separator = ": ";
        for (; used < args.length; used++) {
            text.append(separator).append(args[used]);
            separator = ", ";
        }
        return text.toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public ExceptionArgs getExceptionArgs() {
        return exceptionArgs;
    }

    public void setExceptionArgs(ExceptionArgs exceptionArgs) {
        this.exceptionArgs = exceptionArgs;
    }
}

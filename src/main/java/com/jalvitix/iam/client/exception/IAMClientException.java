package com.jalvitix.iam.client.exception;

/**
 * iam client异常
 **/
public class IAMClientException extends Exception {

    private static final long serialVersionUID = -5687952874752546654L;

    /**
     * 错误码
     */
    private int exceptionCode;

    public int getExceptionCode() {
        return exceptionCode;
    }

    public void setExceptionCode(int exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    /**
     * <p>constructs an <code>IAMClientException</code> with the specified
     * detail message.</p>
     *<p>A detail message is a String that describes this particular
     * exception.</p>
     *
     *@param msg the String that contains a detailed message
     */
    public IAMClientException(int exceptionCode, String msg) {
        super(msg);
        this.exceptionCode = exceptionCode;
    }

    /**
     * contructs an <code>IAMClientException</code>
     * <p>the default detailed message is <code>(cause==null ? null : cause.toString())</code>
     *
     * @param cause the cause (which is saved for later retireval by the
     * {@link #getCause()} method). (A null value is permitted and indicates that
     * the cause is nonexistent or unknown.)
     */
    public IAMClientException(int exceptionCode, Throwable cause) {
        super(cause);
        this.exceptionCode = exceptionCode;
    }

    /**
     * contructs an <code>IAMClientException</code>
     *<p>with the specified detail message and cause.</p>
     *<p>Note that the detail message  associated with
     * <code>(cause==null ? null : cause.toString())</code>.
     *
     * @param message the detailed message
     * @param cause the cause (which is saved for later retireval by the
     * {@link #getCause()}method). (A null value is permitted and indicates
     * that the cause is nonexistent or unknown.)
     */
    public IAMClientException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    /**
     * constructs an <code>IAMClientException</code> with the specified
     * detail message.</>
     *
     * <p>A detail message is String that describes the particular exception</>
     *
     * @param msg the String that contains a detailed message
     */
    public IAMClientException(String msg) {
        super(msg);
    }

    /**
     * constructs an <code>IAMClientException</code>
     *<p>The detailed message is the value of <code>(cause==null? null : cause.toString())</code>
     *
     * @param cause the cause (which is saved for later retrieval by the
     * {@link #getCause()} method). (A null value is permitted and indicates that
     * that cause is nonexistent or unknown.)
     */
    public IAMClientException(Throwable cause) {
        super(cause);
    }

    /**
     * constructs an <code>IAMClientException</code>
     *<p>with the specified detailed message and cause.</p>
     *
     * <p> Note that the detailed message associated with
     * <code>(cause==null? null: cause.toString())</code>
     *
     * @param message the detail message
     * @param cause the cause (which is saved for later retrieval by the
     * {@link #getCause()} method). (A null value is permitted and indicates
     * that th cause is nonexistent or unknown)
     */
    public IAMClientException(String message, Throwable cause) {
        super(message, cause);
    }
}

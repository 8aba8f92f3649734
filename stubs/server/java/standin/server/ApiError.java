// Part of the stand-in back end, written for this project: a call the server refuses.
package standin.server;

/** Thrown by an endpoint to answer {"code":code,"msg":message,"data":null} instead of data. */
public class ApiError extends RuntimeException {

    public final int code;

    public ApiError(String message) {
        this(1, message);
    }

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}

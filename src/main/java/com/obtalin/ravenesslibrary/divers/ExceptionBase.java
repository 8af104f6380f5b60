package com.obtalin.ravenesslibrary.divers;

/**
 * An error with the server's own code (0 when it gave none).
 */
public class ExceptionBase extends Exception {
    /**
     * Stays 0 when the one-argument constructor is used.
     */
    public int codeCustom = 0;

    public ExceptionBase(String msg) {
        super(msg);
    }

    public ExceptionBase(String msg, int codeCustom) {
        super(msg);
        this.codeCustom = codeCustom;
    }
}

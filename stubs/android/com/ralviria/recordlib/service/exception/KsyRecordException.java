// Stand-in for the KSY record SDK's (com.ksy.recordlib, renamed) checked exception.
package com.ralviria.recordlib.service.exception;

public class KsyRecordException extends Exception {

    private static final long serialVersionUID = 1L;

    public KsyRecordException(String message) {
        super(message);
    }
}

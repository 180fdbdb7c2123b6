/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.chinamobile.ots.engine.report.exception;

/**
 * 复制能力包到手机失败时抛出
 */
public class OTSCopyCapabilityFailExecption extends Exception {
    private static final long serialVersionUID = 1L;

    public OTSCopyCapabilityFailExecption(String message) {
        super(message);
    }
}

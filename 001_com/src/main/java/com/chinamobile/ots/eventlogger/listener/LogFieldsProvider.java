package com.chinamobile.ots.eventlogger.listener;

import java.util.Map;

/**
 * Gives the fields of the service report; without one no service report is written.
 */
public interface LogFieldsProvider {

    /**
     * Called on each service report; the returned pairs fill that row's ENV column.
     */
    Map<String, String> getFields();
}

package com.chinamobile.ots.homebb.liscense;

import com.chinamobile.ots.homebb.domain.Department;

import java.util.ArrayList;

/**
 * The licence-organisation service's list of departments under a code (Gson target).
 */
public class DepartmentResponse {
    /**
     * Null when the answer has no detail key; Gson fills it by field name.
     */
    private ArrayList<Department> detail;

    public ArrayList<Department> getDetail() {
        return detail;
    }
}

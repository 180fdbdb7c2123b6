package com.chinamobile.ots.homebb.ui2;

import com.chinamobile.ots.homebb.model.SelectCaseBean;

import java.util.Comparator;

/**
 * 实现排序接口
 */
public class PlanComparator implements Comparator<Object> {

    /**
     * Sorts beans by selected index in descending order, so the higher index comes first; equal
     * indexes return 0, and objects that are not SelectCaseBean always compare as 0.
     */
    @Override
    public int compare(Object lhs, Object rhs) {
        int index = 0;
        if (lhs instanceof SelectCaseBean) {
            if (((SelectCaseBean) lhs).getSelectedIndex() < ((SelectCaseBean) rhs).getSelectedIndex()) {
                index = 1;
            } else if (((SelectCaseBean) lhs).getSelectedIndex() > ((SelectCaseBean) rhs).getSelectedIndex()) {
                index = -1;
            }
        }
        return index;
    }
}

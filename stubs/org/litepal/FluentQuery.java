// Stand-in for LitePal's FluentQuery (org.litepal): the result of LitePal.where(...).
package org.litepal;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** conditions[0] is the where clause with ? marks, the rest its arguments. */
    public <T> T findFirst(Class<T> modelClass) {
        String selection = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = selection != null ? LitePal.rest(conditions) : null;
        List<T> list = LitePal.query(modelClass, selection, args, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}

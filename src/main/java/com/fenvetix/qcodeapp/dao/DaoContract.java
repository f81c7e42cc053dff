/*
 * Package-private query-by-example operations that BaseDao implements, where an entity's non-null
 * fields serve as conditions or values.
 */
package com.fenvetix.qcodeapp.dao;

import java.util.List;

interface DaoContract<T> {
    Long insert(T entity);

    int update(T sets, T whereClauses);

    int delete(T whereClauses);

    List<T> queryByExample(T example);

    List<T> query(T example, String orderColumn, Integer pageNo, Integer pageCount);

}

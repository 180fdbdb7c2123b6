/*
 * Generic data-access contract for a model type M: insert, update, delete by id, queries, and a
 * model instance.
 */
package com.evrerel.report.map.db.dao.base;

import java.io.Serializable;
import java.util.List;

public interface DAO<M> {
    
    long insert(M m);
    
    int update(M m);
    
    int delete(Serializable id);
    
    List<M> findByCondition(String sql);
    List<M> findAll();
    
    M getInstance();
}

/*
 * Keeps one shared pool of String-to-Object hash maps so callers can reuse maps instead of
 * allocating a new one each time. Callers borrow a map, fill it, and hand it back through
 * returnObject, which empties it before it goes back into the commons-pool2 pool. The nested
 * config and factory classes set the pool limits and how new maps are built.
 */
package com.misara.srv.syncoindi.objectpools;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.PooledObjectFactory;
import org.apache.commons.pool2.impl.DefaultPooledObject;
import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

public final class MapPerfDataPool {
  private static final int MAX_IDLE = 200000;

  private static final int MAX_WAIT_MILLIS = 3000;

  private static final int COLUMNS = 50;

  private static final MapPerfDataPool INSTANCE = new MapPerfDataPool();

  /**
   * Created once together with the singleton; each new map comes from the factory, and every limit
   * comes from the config class below.
   */
  private final MapPerfDataObjectPool pool = new MapPerfDataObjectPool(
      new MapPerfDataObjectFactory(), new MapPerfDataConfig());

  private MapPerfDataPool() {

  }

  public static MapPerfDataPool getInstance() {
    return INSTANCE;
  }

  /**
   * When all 200000 maps are out, this call blocks for up to 3000 ms and then throws.
   */
  public Map<String, Object> borrowObject() throws Exception {
    return pool.borrowObject();
  }

  public void returnObject(Map<String, Object> perfData) {
    // A null map is ignored. Any other map is cleared first, so the next borrower never sees the
    // previous caller's entries.
    if (perfData != null) {
      initPerfData(perfData);
      pool.returnObject(perfData);
    }
  }

  private void initPerfData(Map<String, Object> perfData) {
    perfData.clear();
  }

  static class MapPerfDataConfig extends GenericObjectPoolConfig<Map<String, Object>> {
    MapPerfDataConfig() {
      setMaxIdle(MAX_IDLE);
      // Max total equals max idle, so every map the pool creates can sit idle in it without being
      // destroyed.
      setMaxTotal(MAX_IDLE);
      setMaxWaitMillis(MAX_WAIT_MILLIS);
    }
  }

  static class MapPerfDataObjectPool extends GenericObjectPool<Map<String, Object>> {
    MapPerfDataObjectPool(PooledObjectFactory<Map<String, Object>> factory,
        GenericObjectPoolConfig<Map<String, Object>> config) {
      super(factory, config);
    }
  }
  static class MapPerfDataObjectFactory extends BasePooledObjectFactory<Map<String, Object>> {
    @Override
    public Map<String, Object> create() {
      // An initial capacity of 50 gives a table of 64 slots, which holds 48 entries at the default
      // load factor before it resizes.
      return new HashMap<>(COLUMNS);
    }

    @Override
    public PooledObject<Map<String, Object>> wrap(Map<String, Object> perfData) {
      return new DefaultPooledObject<>(perfData);
    }
  }
}

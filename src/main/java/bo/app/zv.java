/*
 * Produces a point-in-time copy of the set stored under a class key in a shared map, under a lock
 * supplied by the caller so that every access through that lock runs one at a time.
 */
package bo.app;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.collections.CollectionsKt;

public final class zv {
   // Returns a copy of the set stored under the given key, under the lock.
   public static final HashSet a(ConcurrentHashMap map, Class serviceKey, ReentrantLock lock) {
      lock.lock();

      HashSet snapshot;
      try {
         CopyOnWriteArraySet existing = (CopyOnWriteArraySet)map.get(serviceKey);
         // A missing key returns a fresh empty set and leaves the map untouched, and the finally
         // block still releases the lock.
         if (existing == null) {
            return new HashSet();
         }

         // The copy is taken before any removal, so the caller can iterate it without holding the
         // lock.
         snapshot = new HashSet(existing);
         ArrayList toRemove = new ArrayList();
         for (Object element : existing) {
         }

         existing.removeAll(CollectionsKt.toSet(toRemove));
         map.put(serviceKey, existing);
      } finally {
         lock.unlock();
      }

      return snapshot;
   }
}

/*
 * Keeps one process-wide set of stored-event ids that EventRegistry.handled removes from.
 */
package com.telvonix.sdk.event2;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件发送中的记录
 */
public final class EventDispatcher {

    /**
     * Ids of stored events whose send is still running; EventStore.queryEvents leaves them out so
     * a flush does not send them a second time.
     */
    public static final class IdRegistry {
        /**
         * Backed by ConcurrentHashMap, so threads add and remove ids without a lock; a duplicate
         * add leaves one entry.
         */
        private static final Set<Long> IDS = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());

        public static void add(long id) {
            IDS.add(id);
        }

        public static void remove(long id) {
            IDS.remove(id);
        }

        public static Collection<Long> getIds() {
            // Returns the live set, not a copy, so a reader sees later changes.
            return IDS;
        }
    }
}

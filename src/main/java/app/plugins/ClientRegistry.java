/*
 * Maps ids to instances in both directions so host and Dart can name the same object. add fills
 * all four maps together, and get and contains read them. cleanUp runs at the start of each of
 * these and drops ids whose instances the collector has reclaimed, using the queue every
 * WeakReference is registered with.
 */
package app.plugins;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * The instances shared with Dart, by id. Dart-made ids are added as given; host-made instances get
 * ids from 65536 up, a range Dart does not use. Each instance is held strongly until disposed and
 * weakly after that.
 */
public final class ClientRegistry {
    public final WeakHashMap<Object, Long> identifiers = new WeakHashMap<>();
    public final HashMap<Long, WeakReference<Object>> weakInstances = new HashMap<>();
    public final HashMap<Long, Object> strongInstances = new HashMap<>();
    public final HashMap<WeakReference<Object>, Long> references = new HashMap<>();
    private final ReferenceQueue<Object> collected = new ReferenceQueue<>();
    /**
     * Host ids count up from here, so the first addHostCreated call returns 65536 and the next
     * returns 65537.
     */
    private long nextHostId = 65536;

    public void add(Long id, Object instance) {
        cleanUp();
        WeakReference<Object> reference = new WeakReference<>(instance, collected);
        identifiers.put(instance, id);
        weakInstances.put(id, reference);
        references.put(reference, id);
        strongInstances.put(id, instance);
    }

    public Long addHostCreated(Object instance) {
        Long id = nextHostId++;
        add(id, instance);
        return id;
    }

    public boolean contains(Object instance) {
        cleanUp();
        return identifiers.containsKey(instance);
    }

    public Object get(Long id) {
        cleanUp();
        WeakReference<Object> reference = weakInstances.get(id);
        // Returns null both for an id never added and for one whose instance was collected.
        return reference == null ? null : reference.get();
    }

    public Object getInstance(Long id) {
        return get(id);
    }

    /** Drops the entries whose instances were collected. */
    public void cleanUp() {
        Object reference;
        while ((reference = collected.poll()) != null) {
            // WeakReference keeps identity equality, so the polled reference finds exactly the
            // entry that add stored for it.
            Long id = references.remove(reference);
            if (id != null) {
                weakInstances.remove(id);
                strongInstances.remove(id);
            }
        }
    }
}

// Stand-in for the Forge 47 API: an insertion-ordered map whose keys are stacks compared by identity.
package net.minecraftforge.common.util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MutableHashedLinkedMap<K, V> implements Iterable<Map.Entry<K, V>> {
    private final List<Map.Entry<K, V>> entries = new ArrayList<>();

    public void put(K key, V value) {
        remove(key);
        entries.add(new AbstractMap.SimpleEntry<>(key, value));
    }

    public V remove(K key) {
        for (Iterator<Map.Entry<K, V>> it = entries.iterator(); it.hasNext(); ) {
            Map.Entry<K, V> entry = it.next();
            // Keys match only by identity in this stub, unlike Forge's map, which compares keys
            // through a hashing strategy.
            if (entry.getKey() == key) {
                it.remove();
                return entry.getValue();
            }
        }
        return null;
    }

    public boolean contains(K key) { return entries.stream().anyMatch(entry -> entry.getKey() == key); }
    public int size() { return entries.size(); }
    @Override public Iterator<Map.Entry<K, V>> iterator() { return entries.iterator(); }
}

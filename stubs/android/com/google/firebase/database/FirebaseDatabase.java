// Stand-in for Firebase Realtime Database (com.google.firebase.database), which is not served.
// One in-process tree per running app, whatever URL is given: the URLs in the code are
// placeholders of one project. Paths are split on '/', empty segments skipped.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

/**
 * Keeps the tree as nested TreeMaps under the instance lock. write copies values in: lists become
 * index-keyed nodes, Float and Double become Double, other numbers become Long, nulls are dropped
 * and emptied parents are pruned. read copies nodes back out, so callers never hold the stored
 * maps.
 */
public class FirebaseDatabase {

    private static final Map<FirebaseApp, FirebaseDatabase> databases = new WeakHashMap<>();

    final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Children are kept sorted by key; a leaf is a String, Boolean, Long or Double.
    private final TreeMap<String, Object> root = new TreeMap<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        synchronized (databases) {
            FirebaseApp app = FirebaseApp.getInstance();
            FirebaseDatabase database = databases.get(app);
            if (database == null) {
                database = new FirebaseDatabase();
                databases.put(app, database);
            }
            return database;
        }
    }

    /**
     * The URL is ignored here, whereas Firebase opens the database at that URL.
     */
    public static FirebaseDatabase getInstance(String url) {
        return getInstance();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, segments(Collections.<String>emptyList(), path));
    }

    static List<String> segments(List<String> parent, String path) {
        List<String> result = new ArrayList<>(parent);
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }

    /** Copy of the value at the path: a HashMap for a node with children, the leaf itself, or null. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return copyOut(node);
    }

    /** Puts the value at the path, replacing what was there; null removes it and empty parents. */
    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Object stored = copyIn(value);
        if (path.isEmpty()) {
            root.clear();
            if (stored instanceof Map) {
                root.putAll((Map<String, Object>) stored);
            }
            return;
        }
        List<TreeMap<String, Object>> parents = new ArrayList<>();
        TreeMap<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            parents.add(node);
            Object next = node.get(path.get(i));
            if (!(next instanceof TreeMap)) {
                if (stored == null) {
                    return;
                }
                next = new TreeMap<String, Object>();
                node.put(path.get(i), next);
            }
            node = (TreeMap<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (stored == null) {
            node.remove(last);
        } else {
            node.put(last, stored);
        }
        for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
            parents.get(i).remove(path.get(i));
            node = parents.get(i);
        }
    }

    private static Object copyIn(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> node = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = copyIn(entry.getValue());
                if (child != null) {
                    node.put(String.valueOf(entry.getKey()), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof List) {
            TreeMap<String, Object> node = new TreeMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = copyIn(list.get(i));
                if (child != null) {
                    node.put(String.valueOf(i), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value;
    }

    /**
     * This always gives a HashMap, even for index-keyed nodes, where Firebase gives back a List.
     */
    private static Object copyOut(Object node) {
        if (node instanceof Map) {
            Map<String, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) entry.getKey(), copyOut(entry.getValue()));
            }
            return copy;
        }
        return node;
    }
}

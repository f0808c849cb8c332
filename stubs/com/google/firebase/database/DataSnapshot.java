// Stand-in for the Firebase Realtime Database client: the value at one path of the tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the object as it was written, unlike Firebase, which gives numbers back as Long or
     * Double.
     */
    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String path) {
        DataSnapshot snapshot = this;
        for (String key : path.split("/")) {
            if (!key.isEmpty())
                snapshot = new DataSnapshot(key, snapshot.value instanceof Map ? ((Map<?, ?>) snapshot.value).get(key) : null);
        }
        return snapshot;
    }

    public boolean hasChild(String path) {
        return child(path).value != null;
    }

    /**
     * Children come in the order they were first written, unlike Firebase, which orders them by
     * key.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
        }
        return children;
    }
}

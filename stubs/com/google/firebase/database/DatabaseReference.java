// Stand-in for the Firebase Realtime Database client: a path in the in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String[] keys;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.keys = Arrays.stream(path.split("/")).filter(key -> !key.isEmpty()).toArray(String[]::new);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, String.join("/", keys) + "/" + path);
    }

    // Writes at once; null removes the value.
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        // Returns void and keeps the object itself, unlike Firebase, which returns a Task and
        // stores a converted copy.
        synchronized (database) {
            Map<String, Object> node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                if (!(node.get(keys[i]) instanceof Map))
                    node.put(keys[i], new LinkedHashMap<String, Object>());
                node = (Map<String, Object>) node.get(keys[i]);
            }
            if (value == null)
                node.remove(keys[keys.length - 1]);
            else
                node.put(keys[keys.length - 1], value);
        }
    }

    // As the real client does, the value is read and delivered on the main thread after this returns.
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            DataSnapshot snapshot;
            synchronized (database) {
                snapshot = new DataSnapshot(null, database.root).child(String.join("/", keys));
            }
            listener.onDataChange(snapshot);
        });
    }
}

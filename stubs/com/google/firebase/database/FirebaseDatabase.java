// Stand-in for Firebase's Realtime Database (not served by the registry): a tree of values loaded
// from stubs/firebase-database.json for each run of the application, kept in memory.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Application app;
    final JSONObject root;
    final List<DatabaseReference> watched = new ArrayList<>();

    private FirebaseDatabase(Application app) {
        this.app = app;
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-database.json")) {
            root = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("firebase-database.json can't be read", e);
        }
    }

    /** The database of the running application: a new application sees the data file as it is. */
    public static FirebaseDatabase getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || instance.app != app) instance = new FirebaseDatabase(app);
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0], null);
    }

    Object valueAt(String[] path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        return node;
    }

    void setValueAt(String[] path, Object value) {
        JSONObject node = root;
        try {
            for (int i = 0; i < path.length - 1; i++) {
                JSONObject next = node.optJSONObject(path[i]);
                if (next == null) node.put(path[i], next = new JSONObject());
                node = next;
            }
            // In this stub, the value is stored as given, and custom objects are not turned into
            // maps as Firebase does; an empty path, the root, fails with an index error, where
            // Firebase replaces the whole tree.
            node.put(path[path.length - 1], value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // Listeners at, above and below the changed path hear of it.
        for (DatabaseReference ref : watched) {
            if (ref.contains(path) || new DatabaseReference(this, path, null).contains(ref.path)) answer(ref);
        }
    }

    void answer(DatabaseReference ref) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (watched.contains(ref)) ref.listener.onDataChange(new DataSnapshot(valueAt(ref.path)));
        });
    }
}

// Stand-in for Firebase's Realtime Database (not served by the registry): a path in the tree.
package com.google.firebase.database;

import java.util.Arrays;

public class DatabaseReference {
    private final FirebaseDatabase db;
    final String[] path;
    final ValueEventListener listener;

    DatabaseReference(FirebaseDatabase db, String[] path, ValueEventListener listener) {
        this.db = db;
        this.path = path;
        this.listener = listener;
    }

    public DatabaseReference child(String key) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = key;
        return new DatabaseReference(db, childPath, null);
    }

    /** Answers on the main thread with the value here, and again after each change at or under it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        // No watch is ever cancelled in this stub, so onCancelled is never called, while Firebase
        // calls it when a read is denied.
        DatabaseReference watch = new DatabaseReference(db, path, listener);
        db.watched.add(watch);
        db.answer(watch);
        return listener;
    }

    /** Stops the listener that was added at this path: it hears nothing more. */
    public void removeEventListener(ValueEventListener listener) {
        db.watched.removeIf(watch -> watch.listener == listener && Arrays.equals(watch.path, path));
    }

    /** Changes the tree: a null value removes the key. */
    public void setValue(Object value) {
        db.setValueAt(path, value);
    }

    boolean contains(String[] other) {
        return other.length >= path.length && Arrays.equals(path, Arrays.copyOf(other, path.length));
    }
}

/*
 * Stand-in for SQLCipher for Android's Java API (net.sqlcipher), which no registry serves with
 * the support-library build used here: only the members the app calls. The database is a plain
 * android.database.sqlite one; nothing is encrypted (the app opens it with an empty password).
 */
package net.sqlcipher;

/** SQLCipher's cursor type; the stand-in's cursors are Android cursors. */
public interface Cursor extends android.database.Cursor {
}

/*
 * Stand-in for SQLCipher's net.sqlcipher.SQLException (see Cursor.java): SQLite errors of the
 * stand-in database are handed on as this type, as SQLCipher throws them.
 */
package net.sqlcipher;

public class SQLException extends RuntimeException {

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}

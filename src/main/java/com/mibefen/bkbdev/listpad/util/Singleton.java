/*
 * Lazily creates one shared instance on the first getInstance call; it carries no state.
 */
package com.mibefen.bkbdev.listpad.util;

public final class Singleton {
    private static Singleton instance;

    public static Singleton getInstance() {
        if (instance == null) {
            instance = new Singleton();
        }
        return instance;
    }

}

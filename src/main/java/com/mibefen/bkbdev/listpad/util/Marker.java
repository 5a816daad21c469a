/*
 * Declares an empty final class with no fields or methods.
 */
package com.mibefen.bkbdev.listpad.util;

public final class Marker {
}

// Stand-in for the host platform's utilities (the host can't be had here): only the members called.
package org.jkiss.utils;

public class CommonUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Null gives an empty string.
     */
    public static String toString(Object object) {
        return toString(object, "");
    }

    public static String toString(Object object, String def) {
        return object == null ? def : object.toString();
    }

    public static <T extends Enum<T>> T fromOrdinal(Class<T> enumClass, int ordinal) {
        return enumClass.getEnumConstants()[ordinal];
    }
}

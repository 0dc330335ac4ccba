// Stand-in for the host platform's annotation (the host can't be had here).
package org.jkiss.code;

import java.lang.annotation.Documented;

/**
 * Marks a value that may be null.
 */
@Documented
public @interface Nullable {
}

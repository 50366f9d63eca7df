// Stand-in for the LitePal ORM (not served here): the column annotation its beans carry.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only ignore and defaultValue exist here, while LitePal's Column also offers nullable and unique.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** The field is not stored. */
    boolean ignore() default false;

    /** SQL default given to the column when it is added to an existing table. */
    String defaultValue() default "";
}

// Stand-in for com.base.core.db.annotation.Column (the missing com.base library): a field stored in a column;
// type, when set, is the column's SQL type, else it follows the Java type.
package com.base.core.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    String type() default "";
}

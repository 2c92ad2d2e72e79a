// Stand-in for com.base.core.db.annotation.Id (the missing com.base library): marks the integer key column,
// which SQLite assigns on insert.
package com.base.core.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}

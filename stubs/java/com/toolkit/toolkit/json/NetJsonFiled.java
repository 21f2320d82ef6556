// Stand-in for the toolkit library's NetJsonFiled: marks a model field that JsonHttp fills from the JSON key of the same name.
package com.toolkit.toolkit.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NetJsonFiled {
	/** Element class of an ArrayList field. */
	String objClassName() default "";
}

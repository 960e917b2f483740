// Stand-in for the maker's JSON library annotation that names a property (PropertyInfo reads it).
package com.transsion.json.annotations;

import com.transsion.json.JsonObjectFactory;
import com.transsion.json.defaults.DefaultTransformer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface TserializedName {
    String name() default "";

    Class<? extends DefaultTransformer> transformer() default DefaultTransformer.class;

    Class<? extends JsonObjectFactory> objectFactory() default JsonObjectFactory.class;

    boolean include() default true;
}

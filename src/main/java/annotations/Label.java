package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标签注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Label {
    /**
     * 标签名
     */
    String value() default "";
}

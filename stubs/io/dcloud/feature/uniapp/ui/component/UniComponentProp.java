/* Stand-in of the uni-app runtime (not served by any registry): only what the plug-ins call. */
package io.dcloud.feature.uniapp.ui.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks the setter of a component property that a page sets by name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UniComponentProp {
    String name();
}

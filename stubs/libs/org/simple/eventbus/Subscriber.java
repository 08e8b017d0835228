/*
 * Stand-in for AndroidEventBus's org.simple.eventbus.Subscriber annotation (the library is not served
 * by any registry). Marks a public one-argument method that EventBus.register picks up; the app only
 * passes tag (HomeTabActivity, Menu_Fragment, Order_Fragment, Shouyi_Fragment).
 */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /** The tag a post must carry to reach this method. */
    String tag();
}

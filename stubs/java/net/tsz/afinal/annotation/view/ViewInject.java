// Stand-in for afinal's ViewInject annotation (net.tsz.afinal, the app's fork that names views by id string):
// marks a field to be filled by FinalActivity.initInjectedView, optionally wiring a click handler by method name.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {

	/** Name of the view id (R.id.&lt;name&gt;) looked up in the source view. */
	String idString();

	/** Name of a method taking a View on the injected object, called when the view is clicked. */
	String click() default "";
}

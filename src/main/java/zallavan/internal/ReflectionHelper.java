/*
 * Invokes a public method by name through reflection. Each checked reflection failure, including
 * an exception thrown by the target, is wrapped in RuntimeException.
 */
package zallavan.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ReflectionHelper {

	@SuppressWarnings("unchecked")
	private static <T> T invokeMethod(Object object, Class<?> clazz, String className, String methodName, Class<?>[] paramTypes, Object[] params) {
		try {
			// The class comes from clazz, else from the object's runtime class, else from
			// className. callMethod passes neither, so its object must be non-null.
			if (clazz == null) {
				if (object != null) {
					clazz = object.getClass();
				} else {
					clazz = Class.forName(className);
				}
			}
			Method method = clazz.getMethod(methodName, paramTypes);
			return (T) method.invoke(object, params);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T> T callMethod(Object object, String methodName, Class<?>[] paramTypes, Object[] params) {
		return invokeMethod(object, null, null, methodName, paramTypes, params);
	}
}

package com.fenvetix.qcodeapp.net;

/**
 * Creates the implementation of an Api interface: X in package p is implemented by p.impl.XImpl,
 * as the app's Api classes are laid out; a class is created itself.
 */
public class HttpBinderFactory {

    @SuppressWarnings("unchecked")
    public static <T> T createBinder(Class<T> service) {
        try {
            if (!service.isInterface()) {
                return service.newInstance();
            }
            String name = service.getPackage().getName() + ".impl." + service.getSimpleName() + "Impl";
            return (T) Class.forName(name).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("No implementation of " + service.getName(), e);
        }
    }
}

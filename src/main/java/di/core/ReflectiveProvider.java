/*
 * Builds a new instance of type by reflection on every get call. It selects a constructor, looks
 * up each parameter in the given scope by its class and optional Label name, and then invokes the
 * constructor with the results. RegistryScope stores it only inside a CachingProvider.
 */
package di.core;

import common.annotation.Nullable;

import common.util.ByteUtils;

import annotations.Inject;
import annotations.Label;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class ReflectiveProvider<T> implements Provider<T> {
    public final Class<T> type;

    public ReflectiveProvider(Class<T> type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get(Scope scope) {
        ByteUtils.checkNotNull(type);

        Constructor<T> ctor;
        try {
            ctor = null;
            Constructor<?>[] ctors = type.getDeclaredConstructors();
            // A sole constructor is used unless private or protected; otherwise the one marked with Inject.
            if (ctors.length == 1) {
                // Package-private and public constructors pass; a sole private or protected one
                // leaves ctor null.
                if ((ctors[0].getModifiers() & (Modifier.PRIVATE | Modifier.PROTECTED)) == 0) {
                    ctor = (Constructor<T>) ctors[0];
                }
            } else {
                // Takes the first eligible constructor marked Inject, in the order
                // getDeclaredConstructors returns, which the reflection API leaves unspecified.
                for (Constructor<?> constructor : ctors) {
                    if ((constructor.getModifiers() & (Modifier.PRIVATE | Modifier.PROTECTED)) != 0) {
                        continue;
                    }
                    if (constructor.getAnnotation(Inject.class) != null) {
                        ctor = (Constructor<T>) constructor;
                        break;
                    }
                }
            }
            // Fails when no constructor qualifies, for example two public ones with none marked
            // Inject; the exception is wrapped below.
            Objects.requireNonNull(ctor);
            // Lets newInstance call a package-private constructor from outside its package.
            ctor.setAccessible(true);
        } catch (Exception e) {
            throw new IllegalStateException("can't access null param constructor:" + type, e);
        }

        final Annotation[][] paramAnnotations = ctor.getParameterAnnotations();
        final Class<?>[] paramTypes = ctor.getParameterTypes();
        List<Object> params = null;
        for (int i = 0; i < paramTypes.length; i++) {
            Class<?> paramType = paramTypes[i];
            String name = null;
            final Annotation[] annotations = paramAnnotations[i];
            // Without Label the name stays null, which matches only bindings registered without a
            // name; for example, a parameter (@Label("x") Bar b) is looked up as find(Bar.class,
            // "x").
            Label label = ByteUtils.findAnnotation(annotations, Label.class);
            if (label != null) {
                name = label.value();
            }
            // With RegistryScope this may itself build the dependency, so constructing one object
            // can recursively construct its whole dependency chain.
            Object param = scope.find(paramType, name);
            // A missing dependency always fails; only the exception type depends on whether the
            // parameter carries Nullable.
            if (param == null) {
                if (ByteUtils.findAnnotation(annotations, Nullable.class) == null) {
                    throw new IllegalStateException(String.format("can't inject %s, named %s", paramType, name));
                } else {
                    throw new ProvisionException(String.format("Not found %s, when create %s", paramType, this.type));
                }
            }

            // For a zero-parameter constructor the list is never created and newInstance gets
            // null, which reflection accepts as an empty argument list.
            if (params == null) {
                params = new LinkedList<>();
            }
            params.add(param);
        }

        try {
            return ctor.newInstance(params != null ? params.toArray() : null);
        } catch (Exception e) {
            // This also wraps exceptions thrown by the constructor itself, which reflection
            // delivers as InvocationTargetException.
            throw new IllegalStateException("Can't new instance: " + type, e);
        }
    }
}

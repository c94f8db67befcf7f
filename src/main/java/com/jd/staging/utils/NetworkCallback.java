package com.jd.staging.utils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Result of a NetworkHelper call, on the main thread. getType() is the type argument the subclass
 * gives, which NetworkHelper's Gson parse uses; a type variable in it (as in ListFragment's
 * NetworkCallback<List<T>>) is resolved from the class of the enclosing object.
 */
public abstract class NetworkCallback<T> {
    public abstract void onResponse(T data);

    public abstract void onFailure(IOException exception);

    public Type getType() {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Object outer = null;
        for (Field field : getClass().getDeclaredFields()) {
            if (field.getName().startsWith("this$")) {
                try {
                    field.setAccessible(true);
                    outer = field.get(this);
                } catch (IllegalAccessException e) {
                    outer = null;
                }
            }
        }
        return outer == null ? type : resolve(type, outer.getClass());
    }

    private static Type resolve(Type type, Class<?> context) {
        if (type instanceof TypeVariable) {
            TypeVariable<?> variable = (TypeVariable<?>) type;
            GenericDeclaration declaration = variable.getGenericDeclaration();
            for (Class<?> c = context; c != null; c = c.getSuperclass()) {
                Type superType = c.getGenericSuperclass();
                if (superType instanceof ParameterizedType && ((ParameterizedType) superType).getRawType() == declaration) {
                    TypeVariable<?>[] params = ((Class<?>) declaration).getTypeParameters();
                    for (int i = 0; i < params.length; i++) {
                        if (params[i].equals(variable)) {
                            return resolve(((ParameterizedType) superType).getActualTypeArguments()[i], context);
                        }
                    }
                }
            }
            return type;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Type[] args = p.getActualTypeArguments().clone();
            for (int i = 0; i < args.length; i++) {
                args[i] = resolve(args[i], context);
            }
            return TypeToken.getParameterized(p.getRawType(), args).getType();
        }
        return type;
    }
}

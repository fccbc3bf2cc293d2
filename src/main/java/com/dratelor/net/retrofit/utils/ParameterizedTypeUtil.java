/*
 * Reflection helpers that resolve generic type arguments. getParameterizedType reads the first
 * type argument a class passes to its generic superclass. getTrueType maps a type variable to its
 * actual argument by name, or turns a generic array of a concrete class into that array class.
 */
package com.dratelor.net.retrofit.utils;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class ParameterizedTypeUtil {

    private ParameterizedTypeUtil() {}

    /**
     * 获得真正的参数类型,
     * @param type
     * @param typeParameters
     * @param actualTypeArguments
     * @return
     */
    private static Type getTrueType(Type type, TypeVariable<?>[] typeParameters, Type[] actualTypeArguments) {
        if (type instanceof TypeVariable) {
            final TypeVariable typeVariable = (TypeVariable) type;
            final String name = typeVariable.getName();
            //从typeParameters中获取相同名称的类型
            if (actualTypeArguments != null) {
                // Matches by name and returns the argument at the same index, so both arrays must
                // be in the same declaration order; an unmatched variable is returned as is.
                for (int i = 0; i < typeParameters.length; i++) {
                    if (name.equals(typeParameters[i].getName())) {
                        return actualTypeArguments[i];
                    }
                }
            }

            return typeVariable;
        } else if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            // 判断是不是具体的类型(Class类型)
            // 若为 Class 则执行Array.newInstance()生成数组类型
            if (componentType instanceof Class) {
                // A zero-length array is built only to get its class; for example, a component of
                // String.class gives String[].class.
                return Array.newInstance((Class<?>) componentType, 0).getClass();
            }
        }
        return type;
    }

    /**
     * 求出实际的参数类型
     * @param type
     * @return
     */
    public static Type getParameterizedType(Class<?> type) {
        Type realType = null;
        //反射获取到呗实体的父类类型
        Type genType = type.getGenericSuperclass();
        if (genType == null || !(genType instanceof ParameterizedType))
            return realType;
        //获取继承类的的泛型参数
        Type[] args = ((ParameterizedType)genType).getActualTypeArguments();
        if (args == null || 0 == args.length)
            return realType;
        // For class A extends B<String, Integer> this yields String.class. A raw or non-generic
        // superclass gives null, and C<X> extends B<X> yields the TypeVariable X.
        realType = args[0];

        return realType;
    }
}

/*
 * Static reflection helpers for logging a class's members and reaching non-public ones. The dump
 * methods log the members declared by a class through Log. getFieldNames and
 * getFieldNamesWithValue return the same names as lists. reflectMethod, setFieldAccessible and
 * setMethodAccessible look up a declared member and switch off its access checks. The String
 * overloads resolve the name with Class.forName and forward to the Class forms. reflectMethod and
 * the String forms let lookup failures propagate, while the set*Accessible methods log them and
 * return null.
 */
package com.tencent.support.util;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * 反射相关的调试与辅助方法.
 * 
 */
public class ReflectHelper {
    private static final String LOG_TAG = "tagorewang:ReflectHelper";

    /**
     * Logs the canonical name at info level, then fields and methods at verbose level. Only
     * members declared by clazz itself are listed, not inherited ones.
     */
    public static void dumpClass(Class clazz) {
        Log.i(LOG_TAG, clazz.getCanonicalName());
        dumpFields(clazz);
        dumpMethods(clazz);
    }
    
    public static void dumpClass(String className) throws ClassNotFoundException {
       dumpClass(Class.forName(className));
    }
    
    public static void dumpClass(String className, boolean deepReflect) throws ClassNotFoundException {
        if (deepReflect) {
            Class clazz = Class.forName(className);
            
            Log.i(LOG_TAG, clazz.getCanonicalName());
            
            // 接口
            Class[] interfaces = clazz.getInterfaces();
            for (Class inf : interfaces) {
                dumpClass(inf);
            }
            
            // 父类
            clazz = Class.forName(className);
            while (clazz != null && !clazz.equals(Object.class)) {
                dumpClass(clazz);
                
                clazz = clazz.getSuperclass();
            }

            return;
        }

        dumpClass(className);
    }

    public static void dumpFields(Class clazz) {
        // Uses the default that shows values of static final fields.
        dumpFields(clazz, true);
    }

    public static void dumpFields(Class clazz, boolean showConstValue) {
        Log.v(LOG_TAG, clazz.getCanonicalName());

        // 所有定义的Field,包括private/protected/public,但不包括父类的
        for (Field field : clazz.getDeclaredFields()) {
            StringBuilder sb = new StringBuilder();
            sb.append("  - ");
            sb.append(Modifier.toString(field.getModifiers()));
            sb.append(' ');
            sb.append(field.getType().getSimpleName());
            sb.append(' ');
            sb.append(field.getName());

            int mod = field.getModifiers();
            // Values are read with a null receiver, so only static fields qualify. With
            // showConstValue set, only static final ones qualify; with it clear, every static
            // field does. A read that fails just leaves the value off.
            if (Modifier.isStatic(mod) && (!showConstValue || Modifier.isFinal(mod))) {
                try {
                    field.setAccessible(true);
                    Object o = field.get(null);
                    sb.append(" = ").append(o);
                } catch (Exception err) {
                }
            }

            Log.v(LOG_TAG, sb.toString());
        }
    }

    public static void dumpMethods(Class clazz) {
        Log.v(LOG_TAG, clazz.getCanonicalName());

        // 所有定义的method,包括private/protected/public,但不包括父类的
        for (Method method : clazz.getDeclaredMethods()) {
            Class[] paramCls = method.getParameterTypes();

            StringBuilder sb = new StringBuilder();
            // The return type goes through Class.toString while parameters use getName. A line
            // reads like "  - class java.lang.String f(int, [I)", with "void" for no return value.
            sb.append("  - ").append(method.getReturnType()).append(' ').append(method.getName()).append('(');

            int len = paramCls.length;
            for (int i = 0; i != len; i++) {
                sb.append(paramCls[i].getName());

                if (i != len - 1) {
                    sb.append(", ");
                }
            }

            sb.append(')');

            Log.v(LOG_TAG, sb.toString());
        }
    }

    /**
     * Returns the names of clazz's own fields in the order getDeclaredFields gives them.
     */
    public static ArrayList getFieldNames(Class clazz) {
        ArrayList names = new ArrayList();

        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            names.add(field.getName());
        }

        return names;
    }

    public static ArrayList getFieldNames(String className) throws ClassNotFoundException {
        return getFieldNames(Class.forName(className));
    }
    
    public static ArrayList getFieldNamesWithValue(Class clazz) {
        ArrayList names = new ArrayList();

        // 所有定义的Field,包括private/protected/public,但不包括父类的
        for (Field field : clazz.getDeclaredFields()) {
            StringBuilder sb = new StringBuilder();
            sb.append(field.getName());

            int mod = field.getModifiers();
            // Only static final fields get " = value", as in "MAX = 10"; other entries hold the
            // bare name.
            if (Modifier.isStatic(mod) && Modifier.isFinal(mod)) {
                try {
                    field.setAccessible(true);
                    Object o = field.get(null);
                    sb.append(" = ").append(o);
                } catch (Exception err) {
                }
            }

            names.add(sb.toString());
        }

        return names;
    }
    
    public static ArrayList getFieldNamesWithValue(String className) throws ClassNotFoundException {
        return getFieldNamesWithValue(Class.forName(className));
    }
    
    /**
     * Searches clazz's own declared methods, then the declarations of its direct superclass only.
     * A miss there throws that lookup's NoSuchMethodException, and with no superclass the first
     * exception is rethrown.
     */
    public static Method reflectMethod(Class clazz, String name, Class... parameterTypes) throws NoSuchMethodException {
        Method result = null;
        try {
            result = clazz.getDeclaredMethod(name, parameterTypes);
        } catch (Exception e) {
            // 本类中找不到时到父类中查找
            if (clazz.getSuperclass() != null) {
                result = clazz.getSuperclass().getDeclaredMethod(name, parameterTypes);
            }
            if (result == null) {
                throw e;
            }
        }

        // Switched to accessible so private or protected methods can be invoked.
        result.setAccessible(true);
        return result;
    }

    public static Method reflectMethod(String className, String name, Class... parameterTypes) throws ClassNotFoundException, NoSuchMethodException {
        return reflectMethod(Class.forName(className), name, parameterTypes);
    }
    
    /**
     * <pre>
     * 设置成员变量可访问.
     * </pre>
     */
    public static Field setFieldAccessible(Class clazz, String fieldName) {
        // Looks in clazz only and dumps nothing on a miss.
        return setFieldAccessible(clazz, fieldName, false);
    }
    
    /**
     * Returns the field made accessible: reflection hands out a new Field on each lookup, so only
     * this one can be read and written. A null class or empty name gives null. Every failure is
     * only logged and gives null; fields are dumped only for NoSuchFieldException when
     * dumpIfNoSuchField is set.
     */
    public static Field setFieldAccessible(Class clazz, String fieldName, boolean dumpIfNoSuchField) {
        if (clazz == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }
        
        Log.v(LOG_TAG, String.format("setFieldAccessible cls: %1$s name: %2$s dumpIfNoSuchField: %3$b", clazz, fieldName, dumpIfNoSuchField));
        
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } catch(Exception err) {
            Log.w(LOG_TAG, "setFieldAccessible failed caused by ", err);
            if (dumpIfNoSuchField && (err instanceof NoSuchFieldException)) {
                if (dumpIfNoSuchField) {
                    dumpFields(clazz);
                }
            }
        }
        return null;
    }
    
    public static Method setMethodAccessible(Class clazz, String methodName, Class... parameterTypes) {
        // Defaults: look in clazz itself, with no dump on a miss.
        return setMethodAccessible(clazz, methodName, parameterTypes, false);
    }
    
    public static Method setMethodAccessible(Class clazz, String methodName, Class[] parameterTypes, boolean dumpIfNoSuchField) {
        return setMethodAccessible(clazz, methodName, parameterTypes, false, dumpIfNoSuchField);
    }
    
    /**
     * Returns the method made accessible, or null, as setFieldAccessible does. superMethod
     * searches only the direct superclass, yet a dump lists clazz's own methods.
     */
    public static Method setMethodAccessible(Class clazz, String methodName, Class[] parameterTypes, boolean superMethod, boolean dumpIfNoSuchField) {
        if (clazz == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        
        Log.v(LOG_TAG, String.format("setMethodAccessible cls: %1$s name: %2$s superFlag: %3$b dumpIfNoSuchField: %4$b", clazz, methodName, superMethod, dumpIfNoSuchField));
        
        try {
            // When superMethod is set but clazz has no superclass, the resulting exception lands
            // in the catch and null is returned.
            Method method = (superMethod ? clazz.getSuperclass() : clazz).getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch(Exception err) {
            Log.w(LOG_TAG, "setMethodAccessible failed caused by ", err);
            if (dumpIfNoSuchField && (err instanceof NoSuchMethodException)) {
                if (dumpIfNoSuchField) {
                    dumpMethods(clazz);
                }
            }
        }
        return null;
    }
    
    /**
     * Looks among the direct superclass's own declarations, so a method that clazz overrides
     * resolves to the parent's declaration, with no dump on a miss.
     */
    public static Method setSuperMethodAccessible(Class clazz, String methodName, Class... parameterTypes) {
        return setSuperMethodAccessible(clazz, methodName, parameterTypes, false);
    }
    
    public static Method setSuperMethodAccessible(Class clazz, String methodName, Class[] parameterTypes, boolean dumpIfNoSuchField) {
        return setMethodAccessible(clazz, methodName, parameterTypes, true, dumpIfNoSuchField);
    }
}

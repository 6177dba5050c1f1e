/*
 * Fills a class's static fields from their @SafeField annotations. init walks the class's own
 * static fields and, for each annotated one, copies the value of the same-named static field of
 * the annotation's target class. When that field is missing, unreadable or null, it falls back to
 * the typed default held in the annotation. setValue does the write and picks that default by the
 * field's type. Failures are logged per field, so one bad field does not stop the others.
 */
package com.tencent.support.util;

import com.tencent.support.annotation.SafeField;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * <pre>
 * 根据SafeField注解初始化类中的静态成员.
 * </pre>
 */
public class AnnotationUtil {
    private static final String LOG_TAG = "tagorewang:AnnotationUtil";

    public static void init(Class clazz) {
        if (clazz == null) {
            return;
        }

        // 所有定义的Field,包括private/protected/public,但不包括父类的
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }

            for (Annotation annotation : field.getDeclaredAnnotations()) {
                try {
                    if (annotation instanceof SafeField) {
                        SafeField safeField = (SafeField) annotation;

                        try {
                            // The source field is read with a null receiver, so only a static
                            // field in the target works; any exception here falls back to the
                            // annotation's values.
                            final Field f = (safeField.target()).getDeclaredField(field.getName());
                            f.setAccessible(true);
                            Object value = f.get(null);
                            if (null != value) {
                                setValue(field, value);
                            } else {
                                Log.w(LOG_TAG, "get null value of field: " + field.getName());
                                setValue(field, safeField);
                            }
                        } catch (Exception ignore) {
                            setValue(field, safeField);
                        }
                        // Only the first SafeField on a field is used.
                        break;
                    }
                } catch (Exception err) {
                    Log.e(LOG_TAG, "init err: ", err);
                }
            }

        }
    }

    private static void setValue(Field field, Object value) throws IllegalAccessException {
        if (null == field) {
            return;
        }
        field.setAccessible(true);
        Class type = field.getType();
        // The field's declared type picks the annotation element: int32, bool, string, float32,
        // int64 or float64. Any other primitive is set from a boxed 0 and any other reference type
        // to null.
        if (value instanceof SafeField) {// 如果传入的是定义的注解, 则使用注解中的值
            SafeField a = (SafeField) value;
            if (Integer.TYPE.equals(type)) {
                field.set(null, a.int32());
            } else if (Boolean.TYPE.equals(type)) {
                field.set(null, a.bool());
            } else if (String.class.equals(type)) {
                field.set(null, a.string());
            } else if (Float.TYPE.equals(type)) {
                field.set(null, a.float32());
            } else if (Long.TYPE.equals(type)) {
                field.set(null, a.int64());
            } else if (Double.TYPE.equals(type)) {
                field.set(null, a.float64());
            } else {
                if (type.isPrimitive()) {
                    field.set(null, 0);
                } else {
                    field.set(null, null);
                }
            }
        } else {
            // A value read from the target field is stored as is; Field.set does any unboxing or
            // widening the field's type needs.
            field.set(null, value);
        }
    }
}

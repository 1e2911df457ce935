package app.ad.delay;

import java.lang.reflect.Field;

/**
 * Reads private fields of third-party ad SDK objects, where their ad data is kept. Each read
 * throws when the field is not there, so a caller's parse fails as a whole.
 */
public final class AdUtils {

    private AdUtils() {
    }

    /** The value of the named field, declared by the object's class or one of its superclasses. */
    public static Object getField(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        if (target == null) {
            throw new NoSuchFieldException(fieldName + " of null");
        }
        Field field = findField(target.getClass(), fieldName);
        if (field == null) {
            throw new NoSuchFieldException(fieldName + " in " + target.getClass().getName());
        }
        field.setAccessible(true);
        return field.get(target);
    }

    public static Object readField(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        return getField(target, fieldName);
    }

    /**
     * The named field's value when it is of the given type; else the value of the first field
     * whose declared type is that type (obfuscated SDKs rename their fields between versions).
     */
    public static Object readFieldOfType(Object target, String fieldName, String typeName)
            throws NoSuchFieldException, IllegalAccessException {
        if (target == null) {
            throw new NoSuchFieldException(fieldName + " of null");
        }
        Field named = findField(target.getClass(), fieldName);
        if (named != null) {
            named.setAccessible(true);
            Object value = named.get(target);
            if (value != null && isOfType(value.getClass(), typeName)) {
                return value;
            }
        }
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (isOfType(field.getType(), typeName)) {
                    field.setAccessible(true);
                    return field.get(target);
                }
            }
        }
        throw new NoSuchFieldException(fieldName + " of type " + typeName + " in " + target.getClass().getName());
    }

    /** The ad data an SDK ad object keeps in the named field. */
    public static Object parseRealAdData(Object ad, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        return getField(ad, fieldName);
    }

    private static Field findField(Class<?> type, String fieldName) {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            try {
                return current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static boolean isOfType(Class<?> type, String typeName) {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            if (current.getName().equals(typeName)) {
                return true;
            }
            for (Class<?> implemented : current.getInterfaces()) {
                if (implemented.getName().equals(typeName)) {
                    return true;
                }
            }
        }
        return false;
    }
}

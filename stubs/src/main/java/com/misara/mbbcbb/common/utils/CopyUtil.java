package com.misara.mbbcbb.common.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the shared deep copy helper: copies an object into a new object of the class asked
 * for through its JSON form (Jackson), so beans of like fields convert into each other; a value that
 * does not fit gives a ServiceException.
 */
public final class CopyUtil {
    private CopyUtil() {
    }

    public static <T> T deepCopy(Object source, Class<T> clazz) throws ServiceException {
        if (source == null) {
            return null;
        }
        try {
            return JsonUtil.getMapper().convertValue(source, clazz);
        } catch (IllegalArgumentException e) {
            throw new ServiceException("cannot copy into " + clazz.getSimpleName() + ": " + e.getMessage(), e);
        }
    }

    /**
     * Copies a serializable object graph whole, keeping each element's own class.
     */
    public static Object deepCopy(Object source) throws ServiceException {
        if (source == null) {
            return null;
        }
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
                out.writeObject(source);
            }
            try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(
                new java.io.ByteArrayInputStream(bytes.toByteArray()))) {
                return in.readObject();
            }
        } catch (java.io.IOException | ClassNotFoundException e) {
            throw new ServiceException("cannot copy " + source.getClass().getSimpleName() + ": " + e.getMessage(), e);
        }
    }

    public static <T> List<T> deepCopyList(List<?> source, Class<T> clazz) throws ServiceException {
        if (source == null) {
            return null;
        }
        List<T> copies = new ArrayList<>(source.size());
        for (Object item : source) {
            copies.add(deepCopy(item, clazz));
        }
        return copies;
    }
}

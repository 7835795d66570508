/*
 * Copies a Serializable object by writing it to an in-memory byte array with ObjectOutputStream
 * and reading it back with ObjectInputStream. Every object reachable from the input must therefore
 * be serializable too, and the copy shares no mutable state with the original.
 */
package com.huawei.nce.analyzer.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Deep copy through Java serialization.
 */
public final class DeepCopy
{
    private static final Logger LOGGER = OssLogFactory.getLogger(DeepCopy.class);

    private DeepCopy()
    {
    }

    /**
     * realize deep copy
     *
     * @param obj the given model
     * @param <T> will illustrated by actual model type
     * @return the copy of obj
     */
    public static <T extends Serializable> T clone(T obj)
    {
        T clonedObj = null;
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        // The output streams are closed by try-with-resources, and the input streams are declared
        // outside it so the finally block can close them.
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
             ObjectOutputStream outputStream = new ObjectOutputStream(byteArrayOutputStream))
        {
            outputStream.writeObject(obj);
            byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The cast is unchecked, and the object read back has the same class as the one
            // written.
            clonedObj = (T) objectInputStream.readObject();
        }
        catch (IOException | ClassNotFoundException e)
        {
            // Failures are logged and swallowed, so the method returns null when the copy fails; a
            // null input also gives null.
            LOGGER.error("deep copy error {}", e);
        }
        finally
        {
            try
            {
                if (objectInputStream != null)
                {
                    objectInputStream.close();
                }
            }
            catch (IOException e)
            {
                LOGGER.error("close copy stream failed {}", e);
            }
            try
            {
                if (byteArrayInputStream != null)
                {
                    byteArrayInputStream.close();
                }
            }
            catch (IOException e)
            {
                LOGGER.error("close copy stream failed {}", e);
            }
        }
        return clonedObj;
    }
}

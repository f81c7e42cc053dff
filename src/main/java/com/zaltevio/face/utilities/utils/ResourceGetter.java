package com.zaltevio.face.utilities.utils;

import android.content.res.Resources;

/**
 * Finds a resource of the host app by name through the app's R class, since the SDK ships no
 * resources of its own.
 */
public class ResourceGetter {
    /** @throws Resources.NotFoundException when the app defines no such resource */
    public static int getResourceIdByName(String packageName, String type, String name) {
        try {
            return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new Resources.NotFoundException(type + "/" + name + " in " + packageName);
        }
    }
}

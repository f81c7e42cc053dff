package com.fenvetix.qcodeapp.dao;

import com.fenvetix.platform.face.codec.CipherUtil;
import com.fenvetix.qcodeapp.common.CLKLPosDecipher;

import java.lang.reflect.Field;

/**
 * Turns non-null String fields in place between their stored form (encrypt*: enciphered with
 * CipherUtil.encrypt, applied before a write) and their plain form (decrypt*: deciphered with
 * CipherUtil.decrypt, applied after a read), by reflection. Only fields declared on the
 * object's own class are touched, not inherited ones. Other field types are never changed.
 */
public class FieldCipher {
    // Enciphered key; deciphered on every use.
    private static final String CIPHER_KEY = "CBidC7Q8iWDbajisLV7/h3LudXNpc/gpC+t393KZOuiXjDeQlSL/vg==";

    private static final CLKLPosDecipher decipher = new CLKLPosDecipher();

    private static Field[] getDeclaredFieldsOf(Object o) {
        Class<?> c = o.getClass();
        return c.getDeclaredFields();
    }

    /**
     * Skips CREATOR, loginName and isAudioOpen. It returns the same object it was given.
     */
    public static Object encryptFields(Object o) {

        for (Field field : getDeclaredFieldsOf(o)) {
            try {
                field.setAccessible(true);
                String fieldName = field.getName();
                if (field.get(o) != null && !fieldName.equals("CREATOR")
                        && !fieldName.equals("loginName")
                        && !fieldName.equals("isAudioOpen")) {

                    Object obj = field.get(o);
                    if (field.getType() == String.class) {
                        field.set(o, CipherUtil.encrypt(obj.toString(), decipher.decrypt(CIPHER_KEY)));
                    }
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return o;
    }

    /**
     * Deciphers with the same exclusions as encryptFields(). Calling it twice deciphers twice, so
     * each decryptFields must be paired with exactly one matching encryptFields.
     */
    public static void decryptFields(Object o) {

        for (Field field : getDeclaredFieldsOf(o)) {
            try {
                field.setAccessible(true);
                String fieldName = field.getName();
                if (field.get(o) != null && !fieldName.equals("CREATOR")
                        && !fieldName.equals("loginName")
                        && !fieldName.equals("isAudioOpen")) {

                    Object obj = field.get(o);
                    if (field.getType() == String.class) {
                        field.set(o, CipherUtil.decrypt(obj.toString(), decipher.decrypt(CIPHER_KEY)));
                    }
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips readed and id in place of isAudioOpen. Pair it only with decryptFieldsExcept(),
     * because the two variants leave different fields in clear text.
     */
    public static void encryptFieldsExcept(Object o) {

        for (Field field : getDeclaredFieldsOf(o)) {
            try {
                field.setAccessible(true);
                String fieldName = field.getName();
                if (field.get(o) != null && !fieldName.equals("CREATOR")
                        && !fieldName.equals("readed")
                        && !fieldName.equals("loginName")
                        && !fieldName.equals("id")) {

                    Object obj = field.get(o);
                    if (field.getType() == String.class) {
                        field.set(o, CipherUtil.encrypt(obj.toString(), decipher.decrypt(CIPHER_KEY)));
                    }
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The key is deciphered again for every field. The exclusions must match
     * encryptFieldsExcept().
     */
    public static void decryptFieldsExcept(Object o) {

        for (Field field : getDeclaredFieldsOf(o)) {
            try {
                field.setAccessible(true);
                String fieldName = field.getName();
                if (field.get(o) != null && !fieldName.equals("CREATOR")
                        && !fieldName.equals("readed")
                        && !fieldName.equals("loginName")
                        && !fieldName.equals("id")) {

                    Object obj = field.get(o);
                    if (field.getType() == String.class) {
                        field.set(o, CipherUtil.decrypt(obj.toString(), decipher.decrypt(CIPHER_KEY)));
                    }
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


}

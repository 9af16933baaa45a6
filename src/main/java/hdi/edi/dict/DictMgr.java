package hdi.edi.dict;

import hdi.edi.dict.annotations.ObjType;
import hdi.edi.parser.TransactionType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.reflect.FieldUtils;

public final class DictMgr {
    private DictMgr() {
    }

    /**
     * One dictionary field per field of the class, by name. A field's type, or a list's element
     * type, is looked up as the first ObjType whose class it is, then made specific to the
     * transaction.
     */
    public static Map<String, DictField> getDictFieldsByName(Class<?> clazz, TransactionType transactionType) {
        Map<String, DictField> dictFields = new LinkedHashMap<>();
        for (Field field : FieldUtils.getAllFieldsList(clazz)) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            boolean isList = List.class.isAssignableFrom(field.getType());
            Class<?> type = isList
                    ? (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0]
                    : field.getType();
            ObjType objType = objTypeOf(type);
            dictFields.put(field.getName(), new DictField(field.getName(),
                    objType == null ? null : objType.getTypeForTran(field, transactionType), isList));
        }
        return dictFields;
    }

    private static ObjType objTypeOf(Class<?> type) {
        if (type == String.class) {
            return ObjType.STRING;
        }
        return Arrays.stream(ObjType.values()).filter(objType -> classOf(objType) == type).findFirst().orElse(null);
    }

    /**
     * Null for the types that have no class.
     */
    private static Class<?> classOf(ObjType objType) {
        try {
            return objType.clazz();
        } catch (IllegalStateException e) {
            return null;
        }
    }
}

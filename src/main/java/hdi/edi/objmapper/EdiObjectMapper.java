package hdi.edi.objmapper;

import hdi.edi.parser.Elt;
import hdi.edi.parser.EltSet;
import hdi.edi.qualifier.EdiQualifier;
import hdi.util.WordStringUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;

import org.apache.commons.lang3.reflect.FieldUtils;

/**
 * Copies element values into an object: each element fills the field named after it in
 * camelCase (revenue_code fills revenueCode) when the object has that field and the value fits
 * its type (String, BigDecimal or EdiQualifier). Other elements are skipped.
 */
public class EdiObjectMapper<T> {
    public T populateObject(T obj, EltSet eltSet) {
        for (Elt elt : eltSet.elts()) {
            Field field = FieldUtils.getField(obj.getClass(), WordStringUtils.snakeToCamel(elt.name()), true);
            Object value = field == null ? null : valueFor(elt, field.getType());
            if (value != null) {
                try {
                    FieldUtils.writeField(field, obj, value, true);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot set " + field, e);
                }
            }
        }
        return obj;
    }

    private Object valueFor(Elt elt, Class<?> type) {
        if (type == String.class) {
            return elt.valAsStr();
        }
        if (type == BigDecimal.class && elt.val() instanceof BigDecimal) {
            return elt.val();
        }
        return type == EdiQualifier.class ? elt.qualifier() : null;
    }
}

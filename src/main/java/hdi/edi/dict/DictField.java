package hdi.edi.dict;

import hdi.edi.dict.annotations.ObjType;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * A field of a model class in the data dictionary. The type is null for a plain value other than
 * a string.
 */
@Getter
@RequiredArgsConstructor
@ToString
@Accessors(fluent = true)
public class DictField {
    private final String name;
    private final ObjType objType;
    private final boolean isList;
}

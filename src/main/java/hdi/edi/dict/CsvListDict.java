package hdi.edi.dict;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * List of the headers used in CSV field lists.
 */
@Getter
@Setter
@Accessors(fluent=true)
@EqualsAndHashCode
@ToString
public class CsvListDict {
    /**
     * Fluent accessors: name() reads and name(value) sets. Equality covers all three fields.
     */
    private String name;
    private DictObj dictObj;
    private String objDesc;
}

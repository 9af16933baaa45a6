package hdi.edi.csv;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

/**
 * Where a CSV column's value sits in the header object: the field, the key of the nearest object
 * holding it (null at the root) and, inside a list, the list's length.
 */
@RequiredArgsConstructor
@ToString
public class PathContext {
    @Getter
    private final String ownerObjectKey;
    @Getter
    private final String fieldKey;
    /** The column's header, its path with 1-based list positions, e.g. "adj.2.amount". */
    @Getter
    private final String columnName;
    private final int numberOfRepeats;

    /**
     * 1 for a column outside any list.
     */
    public int numberOfRepeats() {
        return numberOfRepeats;
    }
}

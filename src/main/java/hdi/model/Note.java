/*
 * Holds one note: its reference code and free text, both null until set.
 */
package hdi.model;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * An NTE segment.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class Note {
    private String referenceCode;
    private String description;
}

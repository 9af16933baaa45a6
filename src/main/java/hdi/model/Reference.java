/*
 * Holds one REF identifier with its qualifier and optional description, each null until set.
 */
package hdi.model;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * A REF segment.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class Reference {
    private String qualifier;
    private String identification;
    private String description;
}

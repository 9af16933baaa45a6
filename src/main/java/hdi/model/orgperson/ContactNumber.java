package hdi.model.orgperson;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * One number of a PER segment, e.g. TE for telephone.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class ContactNumber {
    private String qualifier;
    private String number;
}

/*
 * Holds one contact's function code and name, and the numbers listed for it.
 */
package hdi.model.orgperson;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * A PER segment.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class ContactInfo {
    private String contactFunctionCode;
    private String name;
    /**
     * Starts empty and keeps each number in order.
     */
    private List<ContactNumber> contactNumber = new ArrayList<>();
}

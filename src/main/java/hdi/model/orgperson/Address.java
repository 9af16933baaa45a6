package hdi.model.orgperson;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * The N3 and N4 segments of a party.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class Address {
    private String line1;
    private String line2;
    private String city;
    private String state;
    private String postalCode;
    private String countryCode;
}

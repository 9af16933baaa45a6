package hdi.model.orgperson;

import hdi.model.Reference;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * A party named by an N1 or NM1 loop; name is the organization or last name.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class OrgOrPerson {
    private String entityIdentifierCode;
    private String entityTypeQualifier;
    private String name;
    private String firstName;
    private String middleName;
    private String namePrefix;
    private String nameSuffix;
    private String idCodeQualifier;
    private String identifier;
    private String birthDate;
    private String genderCode;
    private Address address;
    private List<ContactInfo> contact = new ArrayList<>();
    private List<Reference> additionalId = new ArrayList<>();
}

package hdi.model.claim;

import hdi.model.Amount;
import hdi.model.orgperson.OrgOrPerson;
import hdi.model.payment.Adjustment;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * An other subscriber (SBR loop) of an 837 claim: the coverage, its payer and its adjustments.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class OtherSubscriber {
    private String payerResponsibilityCode;
    private String individualRelationshipCode;
    private String groupNumber;
    private String groupName;
    private String claimFilingIndicatorCode;
    private OrgOrPerson subscriber;
    private OrgOrPerson payer;
    private List<Adjustment> adj = new ArrayList<>();
    private List<Amount> amounts = new ArrayList<>();
}

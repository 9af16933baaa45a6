package hdi.edi;

import hdi.edi.parser.TransactionType;
import hdi.model.claim.Claim;
import hdi.model.orgperson.OrgOrPerson;
import hdi.model.payment.Payment;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * One transaction set: its sender and receiver (835: payer and payee; 837: submitter and receiver) and the objects built from it.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class EdiTransaction {
    private TransactionType transactionType;
    private String controlNumber;
    private OrgOrPerson sender;
    private OrgOrPerson receiver;
    private List<Payment> payments = new ArrayList<>();
    private List<Claim> claims = new ArrayList<>();

    /**
     * The payments of an 835, the claims of an 837.
     */
    public List<?> objects() {
        return transactionType == TransactionType.PAYMENT ? payments : claims;
    }
}

/*
 * Checks the data dictionary generated for payment CSV columns. Each column path is matched to the
 * model field it comes from, along with that field's type and repeat count. ObjType names and
 * field lookup by class are checked too.
 */
package hdi.edi.dict;

import hdi.edi.dict.annotations.ObjType;
import hdi.edi.parser.TransactionType;
import hdi.model.payment.Payment;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CsvDictGeneratorTest {
    private static CsvDictField column(List<CsvDictField> dict, String columnName) {
        // Fails with NoSuchElementException when no column has that name.
        return dict.stream().filter(field -> field.pathContext().getColumnName().equals(columnName)).findFirst().orElseThrow();
    }

    @Test
    void paymentDictionaryListsTheColumnsWithTheirFields() {
        List<CsvDictField> dict = new CsvDictGenerator().genDict(TransactionType.PAYMENT, "default");

        CsvDictField payerName = column(dict, "payer.name");
        assertEquals("name", payerName.dictField().name());
        assertEquals(ObjType.STRING, payerName.dictField().objType());
        assertEquals(1, payerName.numberOfRepeats());
        assertEquals("city", column(dict, "payer.address.city").dictField().name());
        assertEquals("identifier", column(dict, "patient.identifier").dictField().name());
        CsvDictField firstAdjustment = column(dict, "adj.1.groupCode");
        // Only the first repeat of adj carries the count 3, and later repeats report 0.
        assertEquals(3, firstAdjustment.numberOfRepeats());
        assertEquals(0, column(dict, "adj.2.groupCode").numberOfRepeats());
        assertEquals("amount", column(dict, "supplementalAmt.1.amount").dictField().name());
        assertEquals(ObjType.STRING, column(dict, "patientControlNumber").dictField().objType());
        // Reason codes are owned by "reason", which the class map does not hold.
        assertTrue(dict.stream().noneMatch(field -> "reason".equals(field.pathContext().getOwnerObjectKey())));
    }

    @Test
    void objTypesNameThemselvesAndTypeTheFieldsOfTheirClasses() {
        // The expected names match what WordStringUtils.enumNameToObjName gives for these constant
        // names.
        assertEquals("PartyIdName", ObjType.PARTY_ID_NAME.typeName());
        assertEquals("Reference", ObjType.REFERENCE.typeName());
        // Fields are looked up by name on the Payment class for the payment transaction type, and
        // otherClaimRelatedId is a list of Reference.
        DictField references = DictMgr.getDictFieldsByName(Payment.class, TransactionType.PAYMENT).get("otherClaimRelatedId");
        assertEquals(ObjType.REFERENCE, references.objType());
        assertTrue(references.isList());
    }
}

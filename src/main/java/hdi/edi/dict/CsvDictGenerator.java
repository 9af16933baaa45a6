package hdi.edi.dict;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import hdi.codeent.CodeEntity;
import hdi.edi.csv.ConversionSchema;
import hdi.edi.csv.CsvConversionResults;
import hdi.edi.csv.CsvConverter;
import hdi.edi.csv.JsonToCsvConverter;
import hdi.edi.csv.PathContext;
import hdi.edi.csv.SchemaHolder;
import hdi.edi.parser.TransactionType;
import hdi.model.Amount;
import hdi.model.Quantity;
import hdi.model.Reference;
import hdi.model.orgperson.Address;
import hdi.model.orgperson.ContactInfo;
import hdi.model.orgperson.ContactNumber;
import hdi.model.orgperson.OrgOrPerson;
import hdi.model.payment.Adjustment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class CsvDictGenerator {
    /**
     * Generate the data dictionary for the given transaction (based upon the given schema)
     *
     * @param transactionType the transaction node type
     * @param schemaName      the schema name
     * @return list of fields making up the dictionary
     */
    public List<CsvDictField> genDict(TransactionType transactionType, String schemaName) {
        // Spin up the conversion schema for the given type
        var schemaHolder = SchemaHolder.loadSchemas();
        var schema = schemaHolder.findSchema(schemaName, transactionType);

        // Using the conversion schema, create the header row using the top-level object: let the converter
        // parse our schema and create the headers and simply use them.
        var headerObject = schema.headerObject();
        var jsonConverter = new JsonToCsvConverter(schema);
        // Headers are built in metadata mode. The loop below accepts only PathContext columns and
        // throws on any other value.
        jsonConverter.isMetadataMode(true);
        JsonNode rootNode = CsvConverter.JSON_SERIALIZER_FOR_CSV.valueToTree(headerObject);
        CsvConversionResults conversionResults = jsonConverter.createHeaders((ObjectNode) rootNode);
        Map<String, List<Object>> allListsHeaders = conversionResults.getTopRows();
        // Only the "Main" top row is used. If it is absent, row is null and the loop throws
        // NullPointerException.
        var row = allListsHeaders.get("Main");

        // Make a class lookup hash map
        var classMap = createClassMap(schema, transactionType);

        // For each column, find the corresponding dict field of its owner class
        var dictFields = new ArrayList<CsvDictField>();
        // Holds the owner class of the previous column. Field lookups are reloaded only when this
        // class changes, so a run of same-class columns shares one lookup.
        Class<?> curClass = null;
        Map<String, DictField> fieldsByName = new HashMap<>();
        for (Object colVal : row) {
            if (colVal instanceof PathContext pathContext) {
                String objKey = pathContext.getOwnerObjectKey();
                // Root-level columns have no owner key, and the class map stores the root class
                // under "".
                if (objKey == null)
                    objKey = "";
                Class<?> ownerClass = classMap.get(objKey);
                // Columns whose owner key is not in the class map are logged and dropped, so the
                // result can be shorter than the row.
                if (ownerClass != null) {
                    var csvDictField = new CsvDictField(pathContext);
                    // The check compares classes, not keys. Consecutive payer and payee columns
                    // both map to OrgOrPerson, so they form one run and only its first column gets
                    // a repeat count.
                    if (curClass != ownerClass) {
                        // New class...retrieve the dict fields for the class
                        curClass = ownerClass;
                        fieldsByName = DictMgr.getDictFieldsByName(curClass, transactionType);
                        // If this is a repeating list, get the repeating field count
                        csvDictField.numberOfRepeats(pathContext.numberOfRepeats());
                    }
                    // This is null when the class has no dictionary entry for this key, but the
                    // column is still added.
                    DictField dictField = fieldsByName.get(pathContext.getFieldKey());
                    csvDictField.dictField(dictField);
                    dictFields.add(csvDictField);
                } else
                    log.warn("No class found for context: {}", pathContext);
            }
            else
                throw new IllegalStateException("Unexpected row type: " + colVal.getClass().getName());
        }
        return dictFields;
    }

    /**
     * Hashmap of the key to the owner node class.
     *
     * @param conversionSchema the schema
     * @return the hashmap of keys to classes.
     */
    private Map<String, Class<?>> createClassMap(ConversionSchema conversionSchema, TransactionType transactionType) {
        // Keys must match the owner keys reported by PathContext, and several keys share one
        // class.
        Map<String, Class<?>> classMap = new HashMap<>();
        Class<?> rootClass = conversionSchema.headerObject().getClass();
        classMap.put("", rootClass);  // Key is empty for the root because the owner key is null for nodes in the root node.
        classMap.put("adj", Adjustment.class);
        classMap.put("payer", OrgOrPerson.class);
        classMap.put("payee", OrgOrPerson.class);
        classMap.put("patient", OrgOrPerson.class);
        classMap.put("subscriber", OrgOrPerson.class);
        classMap.put("correctedPatient", OrgOrPerson.class);
        classMap.put("correctedPayer", OrgOrPerson.class);
        classMap.put("crossoverCarrier", OrgOrPerson.class);
        classMap.put("otherSubscriber", OrgOrPerson.class);
        classMap.put("serviceProvider", OrgOrPerson.class);
        classMap.put("address", Address.class);
        classMap.put("facility", CodeEntity.class);
        classMap.put("contact", ContactInfo.class);
        classMap.put("contactNumber", ContactNumber.class);
        classMap.put("otherClaimRelatedId", Reference.class);
        classMap.put("additionalId", Reference.class);

        classMap.put("supplementalAmt", Amount.class);
        classMap.put("supplementalQty", Quantity.class);
        return classMap;
    }
}

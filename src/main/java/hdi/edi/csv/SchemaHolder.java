/*
 * Loads every CSV conversion schema found among the resources in one pass, then looks one up by
 * name and transaction type. For each schema name and each transaction type, the matching
 * resource, if it exists, is read as a Payment for payments or a Claim for any other type. That
 * instance becomes the schema's header template.
 */
package hdi.edi.csv;

import hdi.edi.parser.TransactionType;
import hdi.model.claim.Claim;
import hdi.model.payment.Payment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The CSV schemas shipped as resources, /schemas/&lt;name&gt;-&lt;transaction type&gt;.json, each
 * the JSON template of a header object.
 */
public class SchemaHolder {
    /**
     * Only these names are tried. A new schema needs an entry here and a resource for each type it
     * covers.
     */
    private static final List<String> SCHEMA_NAMES = List.of("default");

    private final List<ConversionSchema> schemas = new ArrayList<>();

    public static SchemaHolder loadSchemas() {
        SchemaHolder schemaHolder = new SchemaHolder();
        for (String name : SCHEMA_NAMES) {
            for (TransactionType transactionType : TransactionType.values()) {
                URL template = SchemaHolder.class.getResource("/schemas/" + name + "-" + transactionType + ".json");
                // A missing resource is skipped. For that name and type findSchema then throws
                // instead of returning a schema.
                if (template != null) {
                    Class<?> headerClass = transactionType == TransactionType.PAYMENT ? Payment.class : Claim.class;
                    try {
                        Object headerObject = CsvConverter.JSON_SERIALIZER_FOR_CSV.readValue(template, headerClass);
                        schemaHolder.schemas.add(new ConversionSchema(name, transactionType, headerObject));
                    } catch (IOException e) {
                        // One unreadable template fails the whole load, not just its own schema.
                        throw new UncheckedIOException("Cannot read CSV schema " + template, e);
                    }
                }
            }
        }
        return schemaHolder;
    }

    public ConversionSchema findSchema(String name, TransactionType transactionType) {
        // A null name matches nothing, because equals is called on the stored name, so it ends in
        // the IllegalArgumentException.
        return schemas.stream()
                .filter(schema -> schema.name().equals(name) && schema.transactionType() == transactionType)
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No CSV conversion schema '" + name + "' for " + transactionType));
    }
}

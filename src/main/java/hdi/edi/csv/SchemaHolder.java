package hdi.edi.csv;

import hdi.edi.parser.TransactionType;

public class SchemaHolder {
    public static SchemaHolder loadSchemas() {
        return new SchemaHolder();
    }

    public ConversionSchema findSchema(String name, TransactionType transactionType) {
        throw new UnsupportedOperationException("CSV schemas are not available yet");
    }
}

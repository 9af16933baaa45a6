package hdi.edi.csv;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class JsonToCsvConverter {
    public JsonToCsvConverter(ConversionSchema schema) {
    }

    public void isMetadataMode(boolean isMetadataMode) {
    }

    public CsvConversionResults createHeaders(ObjectNode node) {
        throw new UnsupportedOperationException("CSV headers are not available yet");
    }
}

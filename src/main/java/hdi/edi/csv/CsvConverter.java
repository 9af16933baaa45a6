package hdi.edi.csv;

import com.fasterxml.jackson.databind.ObjectMapper;

public class CsvConverter {
    public static final ObjectMapper JSON_SERIALIZER_FOR_CSV = new ObjectMapper();
}

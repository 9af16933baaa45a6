package hdi.edi.csv;

import java.util.List;
import java.util.Map;

public class CsvConversionResults {
    public Map<String, List<Object>> getTopRows() {
        return Map.of();
    }
}

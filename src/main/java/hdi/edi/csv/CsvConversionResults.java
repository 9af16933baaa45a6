package hdi.edi.csv;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

/**
 * Cells by row: "Main" holds the header object's cells and, for headers, "Lines" the line
 * columns; the line rows hold the cells of each line.
 */
@Getter
public class CsvConversionResults {
    private final Map<String, List<Object>> topRows = new LinkedHashMap<>();
    private final List<List<Object>> lineRows = new ArrayList<>();
}

package hdi.edi.csv;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * Turns header objects into CSV cells by walking the schema's template: each value of the
 * template is a column, a nested object adds its columns in place, a list of N elements gives N
 * column groups, and the template's "lines" list gives the line columns.
 */
public class JsonToCsvConverter {
    public static final String MAIN = "Main";
    public static final String LINES = "Lines";
    private static final String LINES_FIELD = "lines";

    private final ObjectNode mainTemplate;
    private final JsonNode lineTemplate;
    /** Header cells are PathContext instead of column names. */
    @Setter
    @Accessors(fluent = true)
    private boolean isMetadataMode;

    public JsonToCsvConverter(ConversionSchema schema) {
        mainTemplate = CsvConverter.JSON_SERIALIZER_FOR_CSV.valueToTree(schema.headerObject());
        lineTemplate = mainTemplate.remove(LINES_FIELD).path(0);
    }

    /**
     * The header cells: "Main" for the node's columns, "Lines" for the line columns.
     */
    public CsvConversionResults createHeaders(ObjectNode node) {
        ObjectNode main = node.deepCopy();
        main.remove(LINES_FIELD);
        CsvConversionResults results = new CsvConversionResults();
        walk(main, null, null, "", 1, results.getTopRows().computeIfAbsent(MAIN, key -> new ArrayList<>()), true);
        walk(lineTemplate, null, null, LINES_FIELD + ".", 1, results.getTopRows().computeIfAbsent(LINES, key -> new ArrayList<>()), true);
        return results;
    }

    /**
     * The cells of one header object: its "Main" row and one row for each of its lines.
     */
    public CsvConversionResults createRows(Object headerObject) {
        JsonNode data = CsvConverter.JSON_SERIALIZER_FOR_CSV.valueToTree(headerObject);
        CsvConversionResults results = new CsvConversionResults();
        walk(mainTemplate, data, null, "", 1, results.getTopRows().computeIfAbsent(MAIN, key -> new ArrayList<>()), false);
        for (JsonNode line : data.path(LINES_FIELD)) {
            List<Object> row = new ArrayList<>();
            walk(lineTemplate, line, null, "", 1, row, false);
            results.getLineRows().add(row);
        }
        return results;
    }

    private void walk(JsonNode template, JsonNode data, String ownerKey, String path, int repeats, List<Object> cells, boolean isHeader) {
        for (Map.Entry<String, JsonNode> field : template.properties()) {
            String key = field.getKey();
            JsonNode value = field.getValue();
            JsonNode dataValue = data == null ? null : data.get(key);
            if (value.isObject()) {
                walk(value, dataValue, key, path + key + ".", repeats, cells, isHeader);
            } else if (value.isArray()) {
                for (int i = 0; i < value.size(); i++) {
                    walk(value.get(i), dataValue == null ? null : dataValue.get(i), key, path + key + "." + (i + 1) + ".", value.size(), cells, isHeader);
                }
            } else if (isHeader) {
                cells.add(isMetadataMode ? new PathContext(ownerKey, key, path + key, repeats) : path + key);
            } else {
                cells.add(dataValue == null || dataValue.isNull() ? "" : dataValue.asText());
            }
        }
    }
}

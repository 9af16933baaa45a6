/*
 * Lists the output formats and the file extension each one writes by default. CSV and Excel share
 * the row-based writing path.
 */
package hdi.edi.converter;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.experimental.Accessors;

/**
 * JSONL is NDJSON: one JSON object a line.
 */
@Getter
@RequiredArgsConstructor
@Accessors(fluent = true)
public enum OutputFormat {
    CSV("csv"),
    EXCEL("xlsx"),
    JSON("json"),
    JSONL("jsonl");

    private final String extension;

    public boolean isCsvOrExcel() {
        return this == CSV || this == EXCEL;
    }
}

package hdi.edi.dict;

import hdi.edi.csv.PathContext;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * One column of the CSV data dictionary. The number of repeats is set on the first column of a
 * run of one class only.
 */
@Getter
@Setter
@RequiredArgsConstructor
@Accessors(fluent = true)
public class CsvDictField {
    private final PathContext pathContext;
    private int numberOfRepeats;
    private DictField dictField;
}

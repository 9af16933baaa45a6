package hdi.edi.csv;

import hdi.edi.parser.TransactionType;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.experimental.Accessors;

/**
 * A named CSV layout for one transaction type. The header object is an instance of the header
 * class (Payment, Claim) whose nested objects, list lengths and lines decide the columns.
 */
@Getter
@RequiredArgsConstructor
@Accessors(fluent = true)
public class ConversionSchema {
    private final String name;
    private final TransactionType transactionType;
    private final Object headerObject;
}

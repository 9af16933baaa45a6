package hdi.edi.validation;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Where an issue was found: the 1-based number of the segment in its file.
 */
@Getter
@RequiredArgsConstructor
@Accessors(fluent = true)
public class SourceLocation {
    private final int segmentNumber;
}

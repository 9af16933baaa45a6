package hdi.model;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * A DTM or DTP segment; DTP gives the format qualifier, e.g. RD8 for a date range.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class DateTimePeriod {
    private String qualifier;
    private String formatQualifier;
    private String date;
    private String time;
}

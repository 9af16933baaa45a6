package hdi.edi.validation;

import hdi.edi.parser.EdiSeg;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * One problem found in a file. Setters return the issue, so the details can be chained.
 */
@Getter
@Setter
@Accessors(fluent = true)
public class ValidationIssue {
    private final IssueType issueType;
    private final SourceLocation location;
    /** The segment the issue is about; the segment it was found in unless set otherwise. */
    private String segment;
    private String message;
    private String fieldName;
    private String value;
    private String element;
    private String ediString;

    public ValidationIssue(IssueType issueType, EdiSeg seg) {
        this.issueType = issueType;
        this.location = new SourceLocation(seg.index());
        this.segment = seg.id();
    }

    public String message() {
        return message;
    }

    /**
     * The message is formatted with String.format only when arguments are given.
     */
    public ValidationIssue message(String format, Object... args) {
        this.message = args.length == 0 ? format : String.format(format, args);
        return this;
    }
}

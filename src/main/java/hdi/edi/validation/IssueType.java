package hdi.edi.validation;

public enum IssueType {
    /** Envelope (ISA/GS/ST) pairing, control numbers and counts. */
    CONTROL
}

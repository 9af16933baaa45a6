package hdi.edi.parser;

import java.util.Arrays;

/**
 * The kind of a transaction set, told by ST01 and, for 837, by the implementation guide in ST03
 * or GS08 (X222 professional, X223 institutional, X224 dental). ALL stands for every type.
 */
public enum TransactionType {
    PAYMENT("835", ""),
    PROF("837", "X222"),
    INST("837", "X223"),
    DENTAL("837", "X224"),
    CLAIM_ACK("277", ""),
    MEMBER_COVERAGE("834", ""),
    ALL(null, "");

    private final String transactionSetId;
    private final String versionMarker;

    TransactionType(String transactionSetId, String versionMarker) {
        this.transactionSetId = transactionSetId;
        this.versionMarker = versionMarker;
    }

    /**
     * Null when the set is none of the above.
     */
    public static TransactionType of(String transactionSetId, String version) {
        return Arrays.stream(values())
                .filter(type -> type.transactionSetId != null && type.transactionSetId.equals(transactionSetId))
                .filter(type -> type.versionMarker.isEmpty() || version != null && version.contains(type.versionMarker))
                .findFirst()
                .orElse(null);
    }

    public boolean isClaim() {
        return this == PROF || this == INST || this == DENTAL;
    }
}

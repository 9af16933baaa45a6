package hdi.edi.parser;

public final class EdiFormattingUtils {

    private EdiFormattingUtils() {
    }

    /**
     * The segment id and the element's 2-digit position, e.g. "SE01".
     */
    public static String createEltDiscriminator(EdiSeg seg, Elt elt) {
        return String.format("%s%02d", seg.id(), elt.position());
    }
}

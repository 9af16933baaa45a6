/*
 * Lists known releases, each pairing a version string with a short description, exposed through
 * fluent getters version() and desc().
 */
package hdi.edi.dict;

import lombok.Getter;
import lombok.experimental.Accessors;

@Getter
@Accessors(fluent=true)
public enum Release {
    REL_2_11("2.11", "Inst. Claims"),
    REL_2_14_8("2.14.8", "834 changes"),
    REL_2_14_9("2.14.9", "837 Line Segments: SV5"),
    REL_2_14_10("2.14.10", "List of Notes"),
    REL_2_15_0("2.15.0", "EDI Generation; SNIP Validations"),
    NONE("000", "None");

    private final String version;
    private final String desc;

    Release(final String version, final String desc) {
        this.version = version;
        this.desc = desc;
    }

    /**
     * Prefixes the stored version with "v", so REL_2_14_8 yields "v2.14.8" and NONE yields "v000".
     */
    public String humanReadableVersion() {
        return "v" + version;
    }
}

/*
 * Converts snake_case names, including enum constant names, to camel case by splitting on
 * underscores and capitalizing every word after the first.
 */
package hdi.util;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public final class WordStringUtils {

    private WordStringUtils() {
    }

    /**
     * "PARTY_ID_NAME" gives "PartyIdName".
     */
    public static String enumNameToObjName(Enum<?> value) {
        return StringUtils.capitalize(snakeToCamel(value.name().toLowerCase(Locale.ROOT)));
    }

    /**
     * "patient_control_number" gives "patientControlNumber".
     */
    public static String snakeToCamel(String name) {
        StringBuilder camel = new StringBuilder();
        for (String word : name.split("_")) {
            // An empty first piece leaves the builder empty, so the next word stays lower case:
            // "_a" gives "a".
            camel.append(camel.length() == 0 ? word : StringUtils.capitalize(word));
        }
        return camel.toString();
    }
}

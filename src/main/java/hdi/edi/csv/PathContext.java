package hdi.edi.csv;

/**
 * Where a CSV column's value sits in the header object.
 */
public class PathContext {
    public String getOwnerObjectKey() {
        return null;
    }

    public String getFieldKey() {
        return null;
    }

    public int numberOfRepeats() {
        return 0;
    }
}

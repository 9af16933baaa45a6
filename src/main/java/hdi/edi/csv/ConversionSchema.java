package hdi.edi.csv;

public class ConversionSchema {
    public Object headerObject() {
        return null;
    }
}

package hdi.edi.converter;

/**
 * Receives one line of progress text at a time, on the converting thread.
 */
public interface ConversionProgressListener {
    void progress(String message);
}

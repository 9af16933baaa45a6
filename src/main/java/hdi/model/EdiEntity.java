package hdi.model;

import hdi.codeent.CodeEntity;

/**
 * An object built from a segment; it takes the codes that are found in that segment.
 */
public interface EdiEntity {
    void addCodeEntityForSeg(CodeEntity codeEntity);
}

package hdi.edi.parser.control;

import hdi.edi.parser.SegmentType;

import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * What an opening control segment pairs with. Every closing segment holds the count of its
 * children at position 1 and the opening segment's control number at position 2.
 */
@Getter
@Setter
@RequiredArgsConstructor
@Accessors(fluent = true)
public class ControlSegMeta {
    private final SegmentType segType;
    private final SegmentType closingSegType;
    private final SegmentType parentSegType;
    private final List<SegmentType> childrenSegTypes;
    private final int closingSegCountPos = 1;
    private final int closingSegControlNumberPos = 2;
    private int controlNumberPos;
}

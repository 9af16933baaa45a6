package hdi.edi.parser.control;

import hdi.edi.parser.EdiSeg;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * An opened control segment and the children counted under it until it is closed.
 */
@Getter
@Setter
@RequiredArgsConstructor
@Accessors(fluent = true)
public class ControlSegState {
    private final EdiSeg seg;
    private boolean isClosed;
    private int childrenCount;

    public void close() {
        isClosed = true;
    }

    public void incrChildrenCount() {
        childrenCount++;
    }
}

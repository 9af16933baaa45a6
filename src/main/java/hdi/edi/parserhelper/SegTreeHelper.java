package hdi.edi.parserhelper;

import hdi.edi.parser.EdiSeg;

import java.util.ArrayList;
import java.util.List;

public class SegTreeHelper {
    /**
     * The segments of the trees in file order: each segment, then its children.
     */
    public List<EdiSeg> toFlatList(List<EdiSeg> tree) {
        List<EdiSeg> segs = new ArrayList<>();
        for (EdiSeg seg : tree) {
            segs.add(seg);
            segs.addAll(toFlatList(seg.childSegs()));
        }
        return segs;
    }
}

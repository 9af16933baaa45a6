package hdi.edi.dict;

import hdi.edi.parser.TransactionType;

import java.util.Map;

public final class DictMgr {
    private DictMgr() {
    }

    public static Map<String, DictField> getDictFieldsByName(Class<?> clazz, TransactionType transactionType) {
        throw new UnsupportedOperationException("The dictionary is not available yet");
    }
}

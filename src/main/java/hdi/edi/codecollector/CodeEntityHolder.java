package hdi.edi.codecollector;

import hdi.codeent.CodeEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The distinct codes of a transaction, in the order they were first found.
 */
public class CodeEntityHolder {
    private final Map<CodeEntity, CodeEntity> codeEntities = new LinkedHashMap<>();

    /**
     * Returns the instance already held when an equal one was added before, else the given one.
     */
    public CodeEntity add(CodeEntity codeEntity) {
        return codeEntities.computeIfAbsent(codeEntity, key -> codeEntity);
    }

    public void addAll(Collection<CodeEntity> codeEntitiesToAdd) {
        codeEntitiesToAdd.forEach(this::add);
    }

    public List<CodeEntity> codeEntities() {
        return new ArrayList<>(codeEntities.values());
    }
}

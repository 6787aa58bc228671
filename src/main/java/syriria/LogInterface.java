/*
 * Callers report progress through setAndamento and each log line through addLogItem, with or
 * without an id. They query the two flags to decide on error dialogs and on saving.
 */
package syriria;

import contabil.TipoItemLog;

/**
 * Receives the messages of an export (or of a recontabilização): each log line with its item,
 * description, optional id and weight, and the progress text shown while it runs.
 */
public interface LogInterface {

    void addLogItem(Object item, String descricao, TipoItemLog tipoItemLog);

    void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog);

    void setAndamento(String andamento);

    /** Whether errors may be shown to the user in message boxes. */
    boolean podeExibirErro();

    /** Whether a Critico line was logged; the files are then not saved. */
    boolean haProblemaCritico();
}

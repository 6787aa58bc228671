/*
 * Replacement written for this program: stands in for the maker's library enum
 * eddydata.modelo.tabela.StatusTabela, the edit state of an editable grid.
 */
package eddydata.modelo.tabela;

public enum StatusTabela {
    NAVEGACAO, INSERCAO, ALTERACAO
}

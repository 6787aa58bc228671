/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato, the database structure update that
 * Login3 runs right after connecting.
 */
package eddydata.modelo.abstrato;

import componente.Acesso;

public abstract class ModeloAtualizarEstruturaBdAbstrato {

    public abstract void atualizar(Acesso acesso);
}

/*
 * Subclass of ImportarReceita that only passes principal and acesso through to the parent
 * constructor, so reading, checking and entering the records all come from the parent.
 */
package contabil;

import componente.Acesso;

import comum.modelo.FrmPrincipal;

/**
 * Import of the collections of the active debt (dívida ativa) from the tax system's file. The
 * file has the B/M records of ImportarReceita, the fichas being those of the debt revenues, so the
 * records are checked and entered as ImportarReceita does.
 */
public class ImportarDivida extends ImportarReceita {

    public ImportarDivida(FrmPrincipal principal, Acesso acesso) {
        super(principal, acesso);
    }
}

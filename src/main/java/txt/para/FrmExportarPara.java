/*
 * Reuses the whole SAGRES export. Only the court label in the title, process description and error
 * message changes, along with the field separator, which becomes ';'.
 */
package txt.para;

import componente.Acesso;

import txt.sagres.FrmExportarSagres;

/**
 * Monthly export of the budget execution to the audit court of Pará: the same record files as the
 * SAGRES export (empenhos, liquidações, pagamentos, receitas of the month), ';' separated.
 */
public class FrmExportarPara extends FrmExportarSagres {

    public FrmExportarPara(Acesso acesso) {
        super(acesso);
    }

    @Override
    protected String getTribunal() {
        return "TCE-PA";
    }

    @Override
    protected String separador() {
        return ";";
    }
}

/*
 * Lists revenue execution for the period, keeping only revenue codes that start with 17, 24 or
 * 9172. It uses the base revenue query and its parameters.
 */
package contabil;

import componente.Acesso;

/** Transfers received: revenue of the transfer classes (1.7 current and 2.4 capital transfers) in the period. */
public class DlgTransferenciaRecebida extends DlgRelatorioBase {

    public DlgTransferenciaRecebida(Acesso acesso) {
        super(null, acesso, "TRANSFERÊNCIAS RECEBIDAS");
        adicionarPeriodo();
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // STARTING WITH is a prefix match, so a code such as 1718 is included, while 1270 is not.
        exibirListagem(visualizar, periodo(), sqlExecucaoReceita("R.ID_RECEITA", "R.NOME",
                "AND (R.ID_RECEITA STARTING WITH '17' OR R.ID_RECEITA STARTING WITH '24' OR R.ID_RECEITA STARTING WITH '9172')"), paramReceita());
    }
}

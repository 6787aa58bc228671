/*
 * Has no input fields: it runs one query over the current exercise that lists every event with
 * each of its items and their debit and credit accounts.
 */
package contabil;

import componente.Acesso;

/** Listing of the accounting events (eventos) of the exercise with the debit and credit accounts of each item. */
public class DlgEvento extends DlgRelatorioBase {

    public DlgEvento(Acesso acesso) {
        super(null, acesso, "EVENTOS CONTÁBEIS");
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // The caption is empty because there is no period. The left joins keep events without
        // items as one row with empty item and account columns, and items match on both the event
        // id and TIPO_EVENTO.
        exibirListagem(visualizar, "", "SELECT EV.ID_EVENTO AS EVENTO, EV.TIPO_EVENTO AS TIPO, EV.NOME, I.ID_ITEM AS ITEM,"
                + " PD.ID_PLANO || ' ' || PD.NOME AS DEBITO, PC.ID_PLANO || ' ' || PC.NOME AS CREDITO\n"
                + "FROM CONTABIL_EVENTO EV LEFT JOIN CONTABIL_EVENTO_ITEM I ON I.ID_EVENTO = EV.ID_EVENTO AND I.TIPO_EVENTO = EV.TIPO_EVENTO\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = I.ID_DEBITO\nLEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = I.ID_CREDITO\n"
                + "WHERE EV.ID_EXERCICIO = ? ORDER BY EV.TIPO_EVENTO, EV.ID_EVENTO, I.ID_ITEM", Global.exercicio);
    }
}

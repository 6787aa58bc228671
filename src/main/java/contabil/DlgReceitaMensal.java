/*
 * Lists every revenue ficha with its forecast and two correlated sums of its collections, all
 * through exibirListagem with a month subtitle.
 */
package contabil;

import componente.Acesso;
import javax.swing.JComboBox;

/** Monthly revenue: for every revenue ficha, the forecast, what was collected in the month and up to it. */
public class DlgReceitaMensal extends DlgRelatorioBase {

    private final JComboBox cbMes;

    public DlgReceitaMensal(Acesso acesso) {
        super(null, acesso, "RECEITA MENSAL");
        cbMes = adicionar("Mês:", comboMes());
        montar();
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        int mes = mes(cbMes);
        // The soma fragment stops right after the month expression and is completed twice: with "=
        // ?" for the month alone and with "<= ?" for January up to it. That is why mes is passed
        // twice before órgão and exercise. Example: month 3 sums March for NO_MES and January to
        // March for ATE_O_MES.
        String soma = "(SELECT COALESCE(SUM(L.VALOR), 0) FROM CONTABIL_LANCTO_RECEITA L WHERE L.ID_FICHA = FR.ID_FICHA AND L.ID_ORGAO = FR.ID_ORGAO"
                + " AND L.ID_EXERCICIO = FR.ID_EXERCICIO AND L.TIPO IN ('REO', 'ROA') AND EXTRACT(MONTH FROM L.DATA) ";
        exibirListagem(visualizar, "Mês: " + nomeMes(cbMes) + "/" + Global.exercicio,
                "SELECT FR.ID_FICHA AS FICHA, R.ID_RECEITA AS RECEITA, R.NOME, FR.VL_ORCADA AS PREVISTO, " + soma + "= ?) AS NO_MES, " + soma + "<= ?) AS ATE_O_MES\n"
                + "FROM CONTABIL_FICHA_RECEITA FR JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = FR.ID_REGRECEITA\n"
                + "WHERE FR.ID_ORGAO = ? AND FR.ID_EXERCICIO = ? ORDER BY R.ID_RECEITA", mes, mes, Global.Orgao.id, Global.exercicio);
    }
}

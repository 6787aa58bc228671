/*
 * Builds its form from one month combo and, on OK, passes the month number, its name and the
 * órgãos to RptAcompanhamentoPercentualPessoal.
 */
package contabil;

import componente.Acesso;
import javax.swing.JComboBox;
import relatorio.RptAcompanhamentoPercentualPessoal;

/** Month of reference for the follow-up of the personnel expense percentage. */
public class DlgAcompanhamentoPercentualPessoal extends DlgRelatorioBase {

    private final JComboBox cbMes;

    public DlgAcompanhamentoPercentualPessoal(Acesso acesso) {
        this(acesso, "ACOMPANHAMENTO DO PERCENTUAL DE PESSOAL");
    }

    /**
     * Protected so a subclass can reuse the form under another title; fields are added before
     * montar(), as in every dialog here.
     */
    protected DlgAcompanhamentoPercentualPessoal(Acesso acesso, String titulo) {
        super(null, acesso, titulo);
        cbMes = adicionar("Mês de referência:", comboMes());
        montar();
    }

    @Override
    protected void ok(boolean visualizar) {
        // The month goes both as a number for the query and as a name for the heading.
        new RptAcompanhamentoPercentualPessoal(this, acesso, visualizar, mes(cbMes), orgaos(), nomeMes(cbMes)).exibirRelatorio();
    }
}

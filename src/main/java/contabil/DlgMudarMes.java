/*
 * Stores the month picked in Global.Competencia.mes and makes the main window redraw its default
 * body, then closes.
 */
package contabil;

import componente.Util;
import comum.Funcao;
import javax.swing.JComboBox;

/** Changes the working month (competência) of the session and refreshes the status line of the main window. */
public class DlgMudarMes extends DlgRelatorioBase {

    private final FrmPrincipal1 principal;
    private final JComboBox cbMes;

    public DlgMudarMes(FrmPrincipal1 principal) {
        super(principal, Global.gAcesso, "ALTERAR MÊS DE COMPETÊNCIA");
        this.principal = principal;
        cbMes = adicionar("Mês:", comboMes());
        montar();
        labSubTitulo.setText("Selecione o novo mês de trabalho");
        setAcao("Confirmar");
    }

    @Override
    protected void ok(boolean visualizar) {
        int mes = mes(cbMes);
        // A closed month only raises a warning; the change of month still goes through below.
        if (Funcao.mesEncerradoContabil(acesso, Global.Orgao.id, Global.exercicio, mes)) {
            Util.mensagemAlerta("O mês de " + Util.getNomeMes(mes) + " está encerrado.");
        }
        Global.Competencia.mes = (byte) mes;
        principal.exibirCorpoPadrao();
        dispose();
    }
}

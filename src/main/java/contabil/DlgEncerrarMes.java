/*
 * Loads the closed state of each of the twelve months into checkboxes. On Salvar it sends the
 * whole array of states to encerramentoMensalContabil in one call, confirms and closes the dialog.
 */
package contabil;

import componente.Acesso;
import componente.Util;
import comum.Funcao;
import javax.swing.JCheckBox;

/**
 * Monthly closing (encerramento mensal) of the órgão's exercise: one box per month, checked for
 * the closed ones; saving stores the months checked through Funcao.encerramentoMensalContabil, so
 * postings dated in a closed month are refused by the screens.
 */
public class DlgEncerrarMes extends DlgRelatorioBase {

    private final String orgao;
    private final int exercicio;
    /**
     * Slot m-1 holds month m, so index 0 is January; ok reads the boxes back in the same order.
     */
    private final JCheckBox[] meses = new JCheckBox[12];

    public DlgEncerrarMes(Acesso acesso, String orgao, int exercicio) {
        super(null, acesso, "ENCERRAMENTO MENSAL - " + exercicio);
        this.orgao = orgao;
        this.exercicio = exercicio;
        for (int m = 1; m <= 12; m++) {
            // Each box starts checked when mesEncerradoContabil reports that month as closed.
            meses[m - 1] = adicionar(null, check(Util.getNomeMes(m).toUpperCase(), Funcao.mesEncerradoContabil(acesso, orgao, exercicio, m)));
        }
        montar();
        labSubTitulo.setText("Marque os meses encerrados");
        setAcao("Salvar");
    }

    @Override
    protected void ok(boolean visualizar) {
        boolean[] marcados = new boolean[12];
        for (int i = 0; i < 12; i++) {
            marcados[i] = meses[i].isSelected();
        }
        // All twelve states are sent together, so an unchecked box is sent as unchecked for its
        // month, not merely left out.
        Funcao.encerramentoMensalContabil(acesso, marcados, orgao, exercicio);
        Util.mensagemInformacao("Encerramento mensal salvo.");
        dispose();
    }
}

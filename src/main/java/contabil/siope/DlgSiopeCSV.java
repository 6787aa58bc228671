/*
 * Asks for a period and a destination folder, then runs RptSiopeCSV_2018 from primeiroDia() to the
 * end of the chosen bimester, with the expense, revenue and payment-by-account flags. The folder
 * path must be set before exibirRelatorio.
 */
package contabil.siope;

import componente.Acesso;

import contabil.DlgRelatorioBase;
import contabil.Global;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Generates the SIOPE CSV file of a bimester (or of the whole exercise) through RptSiopeCSV_2018:
 * revenue and expense, or only one of them, the payments optionally taken by accounting account.
 */
public class DlgSiopeCSV extends DlgRelatorioBase {

    private final JComboBox cbBimestre;
    private final JCheckBox chkDespesa, chkReceita, chkPagtoConta;

    public DlgSiopeCSV(Acesso acesso, String tipo) {
        super(null, acesso, "Arquivo SIOPE (CSV) - " + tipo);
        cbBimestre = adicionar("Período:", comboOpcoes("Anual", "1º Bimestre", "2º Bimestre", "3º Bimestre", "4º Bimestre", "5º Bimestre", "6º Bimestre"));
        chkDespesa = adicionar(null, check("Apenas despesa", false));
        chkReceita = adicionar(null, check("Apenas receita", false));
        chkPagtoConta = adicionar(null, check("Pagamentos por conta contábil", false));
        montar();
        setAcao("Gerar");
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        int bimestre = cbBimestre.getSelectedIndex();
        // Index 0 (Anual) ends in December, and bimester n ends in month 2n, so the 3rd bimester
        // ends in June.
        int mes = bimestre == 0 ? 12 : bimestre * 2;
        // lengthOfMonth gives the true last day, leap years included: month 2 of 2024 gives
        // 29/02/2024.
        String fim = String.format("%02d/%02d/%d", java.time.YearMonth.of(Global.exercicio, mes).lengthOfMonth(), mes, Global.exercicio);
        javax.swing.JFileChooser pasta = new javax.swing.JFileChooser();
        pasta.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
        // Cancelling the folder choice generates nothing.
        if (pasta.showSaveDialog(this) != javax.swing.JFileChooser.APPROVE_OPTION) {
            return;
        }
        RptSiopeCSV_2018 rpt = new RptSiopeCSV_2018(acesso, Global.Orgao.id, primeiroDia(), fim, this, mes, chkDespesa.isSelected(),
                chkReceita.isSelected(), chkPagtoConta.isSelected(), bimestre);
        rpt.setCaminhoCsv(pasta.getSelectedFile().getPath());
        rpt.exibirRelatorio();
    }
}

/*
 * Modal dialog that picks isolated or consolidated scope, then runs an RptConsultaSql built as an
 * anonymous subclass. Its getDados fetches revenue by category over the whole exercise and fills
 * the updated and balance columns. The radio selection is read twice: by ok when building the
 * órgão list, and again when the report asks for its data, for the subtitle.
 */
package relatorio.reo;

import componente.Acesso;
import componente.Util;
import contabil.Global;
import java.util.List;
import java.util.Map;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import relatorio.RptConsultaSql;

/**
 * Declaração de contas anuais (DCA) pelos saldos do exercício: o anexo I-C - balanço orçamentário,
 * receitas orçamentárias por natureza (previsão inicial, previsão atualizada, receitas realizadas e
 * saldo), do órgão corrente (isolado) ou de todos os órgãos (consolidado).
 */
public class DlgDCAMSC extends JDialog {

    private final Acesso acesso;
    /**
     * Used only in the subtitle text.
     */
    private final String anexo;

    public DlgDCAMSC(Acesso acesso, String titulo, String anexo) {
        // Modal with no owner frame; pack runs after the title label is set, so the label's width
        // is counted.
        super((java.awt.Frame) null, true);
        this.acesso = acesso;
        this.anexo = anexo;
        initComponents();
        setTitle(titulo);
        labTitulo.setText(titulo);
        pack();
    }

    private void ok() {
        final String orgaos = rdIsolado.isSelected() ? Util.quotarStr(Global.Orgao.id)
                : relatorio.balanco.syriria.RptSyririaDividaFundadaConsolidado.todosOrgaos(acesso);
        // The report title is the label text, trimmed.
        RptConsultaSql rpt = new RptConsultaSql(this, acesso, true, "dca_anexo_ic", labTitulo.getText().trim(), null) {
            @Override
            protected List<Map<String, Object>> getDados() throws Exception {
                subtitulo = "DCA " + anexo + " - " + (rdIsolado.isSelected() ? "ISOLADO" : "CONSOLIDADO") + " - EXERCÍCIO " + Global.exercicio;
                // The first expression groups by the first character of ID_RECEITA; the period
                // spans the exercise from inicioExercicio to fimExercicio.
                List<Map<String, Object>> l = receita("SUBSTRING(R.ID_RECEITA FROM 1 FOR 1)", "R.ID_RECEITA", "R.NOME", orgaos, "",
                        inicioExercicio(), fimExercicio(), "");
                for (Map<String, Object> m : l) {
                    // The updated column copies VL_ORCADA, so both forecast columns always show
                    // the same value.
                    m.put("VL_ATUALIZADA", m.get("VL_ORCADA"));
                    // The balance is realized minus forecast, each converted by dbl: 1200
                    // arrecadada and 1000 orçada give 200.
                    m.put("VL_SALDO", dbl(m.get("VL_ARRECADADA")) - dbl(m.get("VL_ORCADA")));
                }
                return l;
            }
        };
        // The dialog is disposed after the report has been displayed.
        rpt.exibirRelatorio();
        dispose();
    }

    private void initComponents() {
        labTitulo = new JLabel();
        rdIsolado = new JRadioButton("Isolado", true);
        rdConsolidado = new JRadioButton("Consolidado");
        // The ButtonGroup keeps exactly one scope selected; Isolado starts selected.
        ButtonGroup grupo = new ButtonGroup();
        grupo.add(rdIsolado);
        grupo.add(rdConsolidado);
        btnOk = new JButton("Imprimir");
        btnCancelar = new JButton("Cancelar");
        btnOk.addActionListener(evt -> ok());
        btnCancelar.addActionListener(evt -> dispose());
        // Closing the window disposes the dialog, as Cancelar does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(labTitulo, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup().addComponent(rdIsolado).addComponent(rdConsolidado))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(btnOk).addComponent(btnCancelar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(labTitulo)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(rdIsolado).addComponent(rdConsolidado))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(btnOk).addComponent(btnCancelar)));
    }

    private JLabel labTitulo;
    private JRadioButton rdIsolado;
    private JRadioButton rdConsolidado;
    private JButton btnOk;
    private JButton btnCancelar;
}

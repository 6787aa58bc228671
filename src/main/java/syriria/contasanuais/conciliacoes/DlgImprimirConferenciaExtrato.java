/*
 * Lets the user pick a month and two filters, then hands RptConferenciaExtrato an SQL query. The
 * query covers the órgão's accounts with CAIXA = 'N', left-joined with their monthly statement
 * values for the current exercício. Visualizar and Imprimir both go through imprimir and differ
 * only in the visualizar flag. The chosen month and the "only with difference" choice reach the
 * report as arguments apart from the query.
 */
package syriria.contasanuais.conciliacoes;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;
import contabil.Global;
import relatorio.RptConferenciaExtrato;

/**
 * Prints the conference of the month's closing: for each bank account of the órgão, the balance
 * reconciled by the adjustments against the statement balance typed in the reconciliation
 * (RptConferenciaExtrato), optionally only the accounts where they differ.
 */
public class DlgImprimirConferenciaExtrato extends HotkeyDialog {

    private final Acesso acesso;

    public DlgImprimirConferenciaExtrato(Acesso acesso) {
        // Modal dialog with no owner frame.
        super((java.awt.Frame) null, true);
        this.acesso = acesso;
        initComponents();
        setTitle("Conferência de fechamento");
        // The combo holds the twelve month names in order, so index 0 is January.
        for (int i = 1; i <= 12; i++) {
            cmbMes.addItem(Util.getNomeMes(i));
        }
        pack();
    }

    private void imprimir(boolean visualizar) {
        // Adds 1 to the combo index to get the month number; for example, the fourth item (index
        // 3) gives mes 4.
        int mes = cmbMes.getSelectedIndex() + 1;
        // All twelve month columns are always selected, and the chosen month only travels to the
        // report. The left join keeps accounts that have no statement row; their month columns
        // then come back null. The exercício is concatenated as a number and the órgão id goes
        // through Util.quotarStr. The ATIVO filter is appended only while its box is checked.
        String sql = "select C.ID_CONTA, C.NOME, E.JANEIRO, E.FEVEREIRO, E.MARCO, E.ABRIL, E.MAIO, E.JUNHO, E.JULHO, E.AGOSTO,"
                + " E.SETEMBRO, E.OUTUBRO, E.NOVEMBRO, E.DEZEMBRO\nfrom CONTABIL_CONTA C\n"
                + "left join CONTABIL_CONCIL_AJUSTE_EXTRATO E on E.ID_CONTA = C.ID_CONTA and E.ID_ORGAO = C.ID_ORGAO and E.ID_EXERCICIO = " + Global.exercicio
                + "\nwhere C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and C.CAIXA = 'N'"
                + (ckAtivas.isSelected() ? " and C.ATIVO = 'S'" : "") + "\norder by C.ID_CONTA";
        try {
            // Any failure building or showing the report is caught and shown through Util.erro,
            // and the dialog stays open for another try.
            new RptConferenciaExtrato(this, acesso, sql, visualizar, mes, ckDiferenca.isSelected()).exibirRelatorio();
        } catch (Exception ex) {
            Util.erro("Falha ao imprimir a conferência.", ex);
        }
    }

    private void initComponents() {
        lblMes = new javax.swing.JLabel("Mês:");
        cmbMes = new javax.swing.JComboBox<String>();
        ckDiferenca = new javax.swing.JCheckBox("Apenas contas com diferença");
        ckAtivas = new javax.swing.JCheckBox("Apenas contas ativas", true);
        btnVisualizar = new javax.swing.JButton("Visualizar");
        btnImprimir = new javax.swing.JButton("Imprimir");
        btnFechar = new javax.swing.JButton("Fechar");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        btnVisualizar.addActionListener(evt -> imprimir(true));
        btnImprimir.addActionListener(evt -> imprimir(false));
        btnFechar.addActionListener(evt -> dispose());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup().addComponent(lblMes).addComponent(cmbMes))
                .addComponent(ckDiferenca).addComponent(ckAtivas)
                .addGroup(layout.createSequentialGroup().addComponent(btnVisualizar).addComponent(btnImprimir).addComponent(btnFechar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblMes)
                        .addComponent(cmbMes, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(ckDiferenca).addComponent(ckAtivas)
                .addGroup(layout.createParallelGroup().addComponent(btnVisualizar).addComponent(btnImprimir).addComponent(btnFechar)));
    }

    private javax.swing.JButton btnFechar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.JCheckBox ckAtivas;
    private javax.swing.JCheckBox ckDiferenca;
    private javax.swing.JComboBox<String> cmbMes;
    private javax.swing.JLabel lblMes;
}
